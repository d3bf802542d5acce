/*
 * Retrofit declarations for looking up stations by coordinates, cancelling reservations and
 * running the card payment flow. Coordinates and flags are written into path segments, and the
 * payment reply is fetched from a full URL supplied when the call is made.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.CancelReservationRequest;
import hu.wellera.lukapp.models.Reservation;
import hu.wellera.lukapp.models.SimplePayPaymentV2Request;
import hu.wellera.lukapp.models.SimplePayPaymentV2Response;
import hu.wellera.lukapp.models.SimplepayV2Reply;
import hu.wellera.lukapp.models.Station;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface StationHttpInterface {

    /**
     * The double coordinates are written into the path as text; for example, id 5 with 47.5 and
     * 19.04 gives stations/5/47.5/19.04.
     */
    @GET("stations/{stationId}/{lat}/{lon}")
    Call<Station> getStation(@Path("stationId") long stationId, @Path("lat") double lat, @Path("lon") double lon);

    @GET("stations/{lat}/{lon}")
    Call<List<Station>> getStations(@Path("lat") double lat, @Path("lon") double lon);

    /**
     * The boolean becomes a true or false path segment, as in stations/47.5/19.04/distances/false.
     */
    @GET("stations/{lat}/{lon}/distances/{getDistances}")
    Call<List<Station>> getStationsWithOptionalDistance(@Path("lat") double lat, @Path("lon") double lon, @Path("getDistances") boolean getDistances);

    @POST("stations/charger/cancel")
    Call<List<Reservation>> cancelReservation(@Body CancelReservationRequest cancelReservationRequest);

    /**
     * The boxed Long and Boolean path values must be non-null, because Retrofit rejects null path
     * parameters.
     */
    @POST("simplepay/init_payment/{paymentId}/{saveCard}/{registration}")
    Call<SimplePayPaymentV2Response> requestSimplePayPayment(@Path("paymentId") Long paymentId,
                                                             @Path("saveCard") Boolean saveCard,
                                                             @Path("registration") Boolean registration,
                                                             @Body SimplePayPaymentV2Request simplePayRequest);

    @GET
    Call<SimplepayV2Reply> getSimplepayV2Reply(@Url String simplepayReplyUrl);
}
