/*
 * Declares the session POST, which sends a Device as the body and returns a Session.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.Device;
import hu.wellera.lukapp.models.Session;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SessionHttpInterface {
    @POST("session")
    Call<Session> getSession(@Body Device device);
}
