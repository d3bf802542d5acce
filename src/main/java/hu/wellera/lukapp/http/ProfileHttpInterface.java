/*
 * Retrofit endpoint declarations covering backend login with a Firebase ID token, station error
 * reports and reservation cancellation, billing addresses, fuel cards, license plates, fueling
 * history, account deletion and settings, credit cards, starting and stopping fueling, one-click
 * payment and game participation. Each method only describes a request: Retrofit builds the
 * implementation, and the returned Call does nothing until it is executed or enqueued. Methods
 * typed Call<Void> give the caller only the HTTP outcome, with no parsed body.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.CancelReservationRequest;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.CreditCardOneClickPayment;
import hu.wellera.lukapp.models.ErrorReport;
import hu.wellera.lukapp.models.FirebaseIdTokenWrapper;
import hu.wellera.lukapp.models.FuelCard;
import hu.wellera.lukapp.models.Fueling;
import hu.wellera.lukapp.models.GameParticipationWrapper;
import hu.wellera.lukapp.models.MessageResponse;
import hu.wellera.lukapp.models.OneClickPayCreditCardRequest;
import hu.wellera.lukapp.models.PayWithOneClickResponse;
import hu.wellera.lukapp.models.RegisterCardResponse;
import hu.wellera.lukapp.models.Reservation;
import hu.wellera.lukapp.models.SendUserSettingsRequest;
import hu.wellera.lukapp.models.StartFuelAutoPayRequest;
import hu.wellera.lukapp.models.StartFuelRequest;
import hu.wellera.lukapp.models.StartFuelResponse;
import hu.wellera.lukapp.models.UserCar;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProfileHttpInterface {

    /**
     * The locale goes in a header and the token goes in the body, and the response carries no
     * body.
     */
    @POST("profile/login")
    Call<Void> getLogin(@Header("locale") String locale, @Body FirebaseIdTokenWrapper idToken);

    /*
        STATION
     */

    @POST("stations/charger/cancel")
    Call<List<Reservation>> cancelReservation(@Body CancelReservationRequest cancelReservationRequest);

    /**
     * Returns a MessageResponse instead of Void, so the caller gets a parsed reply object.
     */
    @POST("stations/error_report")
    Call<MessageResponse> errorReport(@Body ErrorReport errorReport);

    /*
        PROFILE
     */

    @POST("profile/sendbillingdata")
    Call<Void> setBillingData(@Body BillAddress billData);

    /**
     * Returns a single BillAddress, while getBillingDatas below returns a list of them.
     */
    @GET("profile/getbillingdata")
    Call<BillAddress> getBillingData();

    /**
     * Retrofit URL-encodes the tax number into the path segment, and nothing in this declaration
     * checks its format.
     */
    @GET("profile/taxVerify/{taxNumber}")
    Call<BillAddress> taxVerify(@Path("taxNumber") String taxNumber);

    @GET("profile/getbillingdatas")
    Call<List<BillAddress>> getBillingDatas();

    /**
     * Ids for deletion are longs placed in the path, and the same pattern is used for fuel cards,
     * license plates and credit cards.
     */
    @DELETE("profile/deleteaddress/{addressId}")
    Call<Void> deleteAddress(@Path("addressId") long addressId);

    @POST("profile/sendfuelcard")
    Call<Void> sendFuelCard(@Body FuelCard fuelCard);

    @GET("profile/getfuelcards")
    Call<List<FuelCard>> getFuelCards();

    @DELETE("profile/deletefuelcard/{cardId}")
    Call<Void> deleteFuelCard(@Path("cardId") long cardId);

    @POST("profile/sendlicenseplate")
    Call<Void> sendlicenseplate(@Body UserCar userCar);

    @GET("profile/getlicenseplates")
    Call<List<UserCar>> getlicenseplates();

    @DELETE("profile/deletelicenseplate/{userCarId}")
    Call<Void> deleteLicensePlate(@Path("userCarId") long userCarId);

    @GET("profile/fuelings")
    Call<List<Fueling>> getFuelings();

    /**
     * Takes no parameters, so nothing in the request built from this declaration names the user.
     */
    @DELETE("profile/delete")
    Call<Void> deleteUser();

    @POST("profile/sendUserSettings")
    Call<Void> sendUserSettings(@Body SendUserSettingsRequest request);

    /**
     *  Creditcard
     */

    @GET("profile/getcreditcards")
    Call<List<CreditCard>> getStationCreditCards();

    @DELETE("profile/deletecreditcard/{creditCardId}")
    Call<Void> deleteCreditCard(@Path("creditCardId") long creditCardId);

    /**
     * Sits outside the profile path and returns a RegisterCardResponse.
     */
    @GET("registercard")
    Call<RegisterCardResponse> registerCreditCard();

    @POST("profile/choose-creditcard")
    Call<Void> chooseCreditCardForOneClickPayment(@Body CreditCardOneClickPayment creditCardOneClickPayment);

    /**
     * Returns a StartFuelResponse, while the auto-pay and one-click variants below both return
     * PayWithOneClickResponse.
     */
    @POST("startFuel")
    Call<StartFuelResponse> startFuel(@Body StartFuelRequest startFuelRequest);

    /**
     * The payment data id is a String here, unlike the long ids used by the delete endpoints.
     */
    @GET("stopFuel/{paymentDataId}")
    Call<Void> stopFuel(@Path("paymentDataId") String paymentDataId);

    @POST("startFuelWithAutoPay")
    Call<PayWithOneClickResponse> startFuelAutoPay(@Body StartFuelAutoPayRequest startFuelAutoPayRequest);

    @POST("paywithoneclick")
    Call<PayWithOneClickResponse> payWithOneClick(@Body OneClickPayCreditCardRequest oneClickPayCreditCardRequest);

    /**
     *  Gamification
     */

    @POST("profile/sendGameParticipation")
    Call<Void> sendGameParticipation(@Body GameParticipationWrapper gameParticipationWrapper);

}
