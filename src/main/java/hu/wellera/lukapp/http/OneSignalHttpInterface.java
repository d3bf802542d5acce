/*
 * Declares one POST that sends the wrapped id as the body to the onesignal endpoint, and the Void
 * result means no response body is read.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.OneSignalIdWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OneSignalHttpInterface {

    @POST("onesignal")
    Call<Void> sendOneSignalId(@Body OneSignalIdWrapper oneSignalIdWrapper);

}
