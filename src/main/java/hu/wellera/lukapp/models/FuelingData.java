/*
 * Carries the actual price, actual liters and product name of a fueling as nullable boxed values;
 * RefuelData holds one and checks its price in isRefuelDataValid.
 */
package hu.wellera.lukapp.models;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Výdaj adatok, alapból null.
 */
public class FuelingData {
    Double actualPrice;

    Double actualLiter;

    String productName;

    public Double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Double getActualLiter() {
        return actualLiter;
    }

    public void setActualLiter(Double actualLiter) {
        this.actualLiter = actualLiter;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Prints the three fields in the default ToStringBuilder style, showing unset ones as null.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("actualPrice", actualPrice)
                .append("actualLiter", actualLiter)
                .append("productName", productName)
                .toString();
    }
}
