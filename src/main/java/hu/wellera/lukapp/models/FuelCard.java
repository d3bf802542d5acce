package hu.wellera.lukapp.models;

import hu.wellera.lukapp.util.StringUtils;

import java.util.Objects;

/**
 * A fuel card of the user. The backend fills name, licence plate and the QR code (a base64 PNG)
 * from the card number.
 */
public class FuelCard {

    /**
     * Every card number starts with this; the form asks only for the digits after it.
     */
    private static final String CARD_NUMBER_PREFIX = "708337";

    private Long id;
    private String cardNumber;
    private String name;
    private String licensePlate;
    private String qrCode;

    public FuelCard() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getName() {
        return name;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * A card the backend has not stored yet, such as the placeholder row for adding one, has no
     * id.
     */
    public boolean isNew() {
        return id == null;
    }

    /**
     * The number must be the fixed prefix followed by at least one more digit, and digits only.
     */
    public boolean isDataValid() {
        return cardNumber != null
                && cardNumber.startsWith(CARD_NUMBER_PREFIX)
                && cardNumber.length() > CARD_NUMBER_PREFIX.length()
                && StringUtils.isNumeric(cardNumber);
    }

    /**
     * Compares what the fuel card form edits: the id and the card number.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FuelCard that = (FuelCard) o;
        return Objects.equals(id, that.id) && Objects.equals(cardNumber, that.cardNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, cardNumber);
    }
}
