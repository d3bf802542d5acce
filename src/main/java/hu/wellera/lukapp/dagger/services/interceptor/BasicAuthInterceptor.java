/*
 * An OkHttp interceptor that sets a fixed HTTP Basic Authorization header on each request passing
 * through it and then inspects the response. For error responses (status 400 or above) it reads
 * the body, logs it to Crashlytics with the method, path and status, and returns a response
 * rebuilt with a fresh body holding the same text. A second, URL-gated branch reads other bodies
 * the same way and writes a full request/response dump to Logcat through getResponseText.
 */
package hu.wellera.lukapp.dagger.services.interceptor;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hu.wellera.lukapp.models.ResponseError;
import hu.wellera.lukapp.util.StringUtils;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class BasicAuthInterceptor implements Interceptor {

    /**
     * Computed once in the constructor: Credentials.basic yields "Basic " followed by the Base64
     * encoding of user:password.
     */
    private final String credentials;

    public BasicAuthInterceptor(String user, String password) {
        this.credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header() replaces any Authorization header already on the request instead of adding a
        // second one.
        Request authenticatedRequest = request.newBuilder()
                .header("Authorization", credentials).build();
        Response proceed = chain.proceed(authenticatedRequest);
        if (proceed.code() >= 400) {
            // An error response without a body ends the call with an IOException instead of being
            // passed on.
            if (proceed.body() == null) throw new IOException("Váratlan hiba");
            // string() consumes the body, so the response is rebuilt below with the same text and
            // content type. Returning the original would hand callers a body that has already been
            // read.
            String responseBodyString = proceed.body().string();
            // encodedPath leaves out the query string, so the log line holds only the method,
            // path, status and body text.
            FirebaseCrashlytics.getInstance().log("HTTP_INTERCEPT " + request.method() + " " + request.url().encodedPath() + " " + proceed.code() + "\n" + responseBodyString);
            return proceed.newBuilder()
                    .body(ResponseBody.create(responseBodyString, proceed.body().contentType()))
                    .build();
        }
        // When the gate allows the URL, the body is read, logged to Logcat and replaced, as in the
        // error branch.
        if (isInterceptionEnabled(request.url())) {
            String responseBodyString = "";
            if (proceed.body() != null) {
                responseBodyString = proceed.body().string();
            }
            log(request, proceed, responseBodyString);
            proceed = proceed.newBuilder()
                    .body(ResponseBody.create(responseBodyString, proceed.body().contentType()))
                    .build();
        }
        return proceed;
    }

    private boolean isInterceptionEnabled(HttpUrl url) {
        return false;
    }

    private void log(Request request, Response proceed, String responseBodyString) {
        Log.i("INTERCEPT_HTTP_REQUEST", getResponseText(request, proceed, responseBodyString));
    }

    /**
     * Copies the request body into a buffer, then joins the headers, URL, method, body, status and
     * response text into one framed block. If writing the request body fails, the exception is
     * recorded in Crashlytics and an empty string is returned. The buffer is closed in every case.
     */
    private String getResponseText(Request request, Response proceed, String responseBodyString) {
        String url, requestMethod, requestBody, responseCode, resBody, requestHeaders;
        Buffer requestBuffer = new Buffer();
        String response;
        try {
            Headers headers = request.headers();
            if (request.body() != null) {
                request.body().writeTo(requestBuffer);
            }
            requestMethod = request.method();
            url = request.url().toString();

            requestHeaders = "[Headers]" + "\n " + headers.toString();
            url = "Url: " + url;
            requestMethod = "Method: " + requestMethod;
            requestBody = "Request Body: " + prettyPrintAsJson(requestBuffer);
            responseCode = "Response Code: " + "\n\n" + proceed.code();
            resBody = "Response Body: " + "\n\n" + responseBodyString;
            response = "<<<<-------------------------------------------------------------------------------------------"
                    + '\n' + requestHeaders
                    + '\n' + url
                    + '\n' + requestMethod
                    + '\n' + requestBody
                    + '\n' + responseCode
                    + '\n' + resBody
                    + '\n' + "------------------------------------------------------------------------------------------->>>>";

            return response;
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            requestBuffer.close();
        }
        return "";
    }

    /**
     * readUtf8 drains the buffer, and Gson then serializes the text as a JSON string literal
     * rather than as parsed JSON. For example, {"a":1} comes out as "{\"a\":1}".
     */
    private String prettyPrintAsJson(Buffer requestBuffer) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String read = requestBuffer.readUtf8();
        return gson.toJson(read);
    }

    /**
     * Reading the text consumes the body; empty text gives an empty string.
     */
    private String prettyPrintAsJson(ResponseBody body) throws IOException {
        String responseText = body.string();
        if (StringUtils.isNotEmpty(responseText)) {
            return responseText;
        }
        return "";
    }

    /**
     * Serializes the error object as indented JSON.
     */
    private String prettyPrintAsJson(ResponseError error) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(error);
    }

}
