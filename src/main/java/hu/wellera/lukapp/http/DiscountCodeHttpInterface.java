/*
 * Retrofit GET declarations under discountcode that return one discount code, a storno discount
 * code, and the list of coupons, each as a Call the caller must execute or enqueue.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.Coupon;
import hu.wellera.lukapp.models.DiscountCode;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DiscountCodeHttpInterface {

    @GET("discountcode/getdiscountcode")
    Call<DiscountCode> getDiscountCode();

    @GET("discountcode/getstornodiscountcode")
    Call<DiscountCode> getStornoDiscountCode();

    @GET("discountcode/getdiscountcodes")
    Call<List<Coupon>> getCoupons();
}
