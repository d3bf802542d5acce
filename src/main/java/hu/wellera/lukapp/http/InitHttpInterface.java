/*
 * Declares the init GET, which sends the caller's locale as a request header and returns an Init.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.Init;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface InitHttpInterface {
    @GET("init")
    Call<Init> getInit(@Header("locale") String locale);
}
