/*
 * Declares one Retrofit POST that sends a CheckFuelingPointStateRequest as the body and reads no
 * response body, so only the HTTP outcome matters.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.CheckFuelingPointStateRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FuelingPointHttpInterface {

    @POST("checkFuelingPointState")
    Call<Void> checkFuelingPointState(@Body CheckFuelingPointStateRequest checkFuelingPointStateRequest);
}
