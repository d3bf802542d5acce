/*
 * Declares a POST to privacy_policy/sendmarketing with a SendMarketingWrapper body, and its Void
 * result reports only success or failure.
 */
package hu.wellera.lukapp.http;

import hu.wellera.lukapp.models.SendMarketingWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PrivacyPolicyHttpInterface {

    @POST("privacy_policy/sendmarketing")
    Call<Void> sendMarketing(@Body SendMarketingWrapper sendMarketingWrapper);

}
