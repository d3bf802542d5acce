/*
 * Builds a single OkHttpClient for the app and passes it to each API interface provider in this
 * module. provideHttpClient stores its injected services in fields and builds the client only on
 * the first call. The request interceptor reads those fields each time a request is sent, so a
 * later call that replaces them changes what the existing client uses. Requests pass three
 * application interceptors in the order they were added: the "@" hint reader, the header writer,
 * then basic auth. TLS uses the platform's default X509 trust manager, and responses can be stored
 * in a disk cache of 10 * 1024 * 1024 = 10,485,760 bytes.
 */
package hu.wellera.lukapp.dagger.modules;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.Provides;

import hu.wellera.lukapp.LukAppApplication;
import hu.wellera.lukapp.dagger.services.FirebaseService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.UserPreferencesService;
import hu.wellera.lukapp.dagger.services.interceptor.BasicAuthInterceptor;
import hu.wellera.lukapp.http.DiscountCodeHttpInterface;
import hu.wellera.lukapp.http.FuelingPointHttpInterface;
import hu.wellera.lukapp.http.InitHttpInterface;
import hu.wellera.lukapp.http.PrivacyPolicyHttpInterface;
import hu.wellera.lukapp.http.ProfileHttpInterface;
import hu.wellera.lukapp.http.SessionHttpInterface;
import hu.wellera.lukapp.http.StationHttpInterface;
import hu.wellera.lukapp.models.Session;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

@dagger.Module
public class HttpModule extends AbstractNetModule {

    /**
     * Header name that the "@" hint interceptor writes so the client's cache may keep marked
     * responses.
     */
    private static final String CACHE_CONTROL = "Cache-Control";

    /**
     * These fields are assigned by provideHttpClient before the client is built. The header
     * interceptor reads userPreferencesService, firebaseService and logService on every request,
     * so they must be set before any call goes out.
     */
    private BasicAuthInterceptor basicAuthInterceptor;
    private UserPreferencesService userPreferencesService;
    private FirebaseService firebaseService;
    private LogService logService;
    /**
     * Null until createHttpClient runs once, then returned for every later call.
     */
    private OkHttpClient okHttpClient;
    /**
     * Used only to find the cache directory while the client is being built.
     */
    private Context context;

    @Provides
    @Singleton
    public OkHttpClient provideHttpClient(Context context, BasicAuthInterceptor basicAuthInterceptor,
                                          FirebaseService firebaseService, LogService logService,
                                          UserPreferencesService userPreferencesService) {

        // The fields are assigned before the null check because createHttpClient reads them. They
        // are overwritten on every call, even when a client already exists.
        this.context = context;
        this.basicAuthInterceptor = basicAuthInterceptor;
        this.firebaseService = firebaseService;
        this.logService = logService;
        this.userPreferencesService = userPreferencesService;

        if (okHttpClient == null) {
            createHttpClient();
        }

        return okHttpClient;
    }

    @Provides
    @Singleton
    public BasicAuthInterceptor provideBasicAuthInterceptor() {
        return new BasicAuthInterceptor("topapp_api", "YOUR_API_PASSWORD");
    }

    @Provides
    @Singleton
    public SessionHttpInterface provideSessionHttpInterface(OkHttpClient httpClient) {
        // Each provider below passes the same singleton client to createHttpInterface from the
        // parent module, so all interfaces share its interceptors, cache and timeouts.
        return createHttpInterface(SessionHttpInterface.class, httpClient);
    }

    @Provides
    @Singleton
    public ProfileHttpInterface provideProfileHttpInterface(OkHttpClient httpClient) {
        return createHttpInterface(ProfileHttpInterface.class, httpClient);
    }

    @Provides
    @Singleton
    public StationHttpInterface provideStationHttpInterface(OkHttpClient httpClient) {
        return createHttpInterface(StationHttpInterface.class, httpClient);
    }

    @Provides
    @Singleton
    public DiscountCodeHttpInterface provideDiscountCodeHttpInterface(OkHttpClient httpClient) {
        return createHttpInterface(DiscountCodeHttpInterface.class, httpClient);
    }

    @Provides
    @Singleton
    public InitHttpInterface provideInitHttpInterface(OkHttpClient httpClient) {
        return createHttpInterface(InitHttpInterface.class, httpClient);
    }

    @Provides
    @Singleton
    public FuelingPointHttpInterface provideFuelingPointHttpInterface(OkHttpClient httpClient) {
        return createHttpInterface(FuelingPointHttpInterface.class, httpClient);
    }

    @Provides
    @Singleton
    public PrivacyPolicyHttpInterface providePrivacyPolicyHttpInterface(OkHttpClient httpClient) {
        return createHttpInterface(PrivacyPolicyHttpInterface.class, httpClient);
    }

    private void createHttpClient() {

        // BASIC logs the request line and the response status, with size and timing, but no
        // headers or bodies.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Holds the platform default trust manager, or null if it could not be obtained.
        X509TrustManager trustManager = getTrustManagerForTrustAllCerts();

        // Interceptors run in the order they are added. So the "@" hints are removed before the
        // header and auth interceptors see the request, and the Cache-Control rewrite is applied
        // to the response after those interceptors return.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .sslSocketFactory(getSslFactory(trustManager), trustManager)

                .retryOnConnectionFailure(true)
                .readTimeout(34L, TimeUnit.SECONDS)
                .cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024))
                .addInterceptor(provideCustomAnnotationsInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        try {
                            Request original = chain.request();
                            HttpUrl originalHttpUrl = original.url();

                            // The URL is copied without changes, so the path and query stay as the
                            // caller built them.
                            HttpUrl url = originalHttpUrl.newBuilder().build();
                            // header() replaces any existing value of the same name, so a caller's
                            // Content-type is overwritten. The method and body are reattached
                            // unchanged.
                            Request.Builder requestBuilder = original.newBuilder()
                                    .url(url)
                                    .header("Content-type", "application/json")
                                    .header("ServerAPIVersion", LukAppApplication.appVersion)
                                    .method(original.method(), original.body());

                            // With no stored session, requests go out without the session and
                            // userId headers.
                            Session session = userPreferencesService.getSession();
                            if (session != null) {
                                requestBuilder.header("session", session.getSessionId());
                                requestBuilder.header("userId", session.getUserId());
                            }
                            // isUserLoggedIn is checked first, so getCurrentUser is consulted only
                            // for a logged-in user. Anonymous users, and users with no stored
                            // token, send no idToken.
                            if (firebaseService.isUserLoggedIn() && !firebaseService.getCurrentUser().isAnonymous()) {
                                String firebaseToken = userPreferencesService.getFirebaseToken();
                                if (firebaseToken != null) {
                                    requestBuilder.header("idToken", firebaseToken);
                                }
                            }

                            Request request = requestBuilder.build();

                            Log.d("OkHttpClientModule", "Request Http Url:" + request.url());

                            return chain.proceed(request);

                        } catch (Exception e) {
                            // Failures, including IOExceptions from proceed, are logged and then
                            // rethrown so the caller still sees them. The rethrow compiles because
                            // only IOException or unchecked exceptions can reach this point.
                            logService.logException(this, e);
                            throw e;
                        }
                    }
                });

        // Added last, so it runs after the header interceptor and sees the headers set above.
        builder.addInterceptor(basicAuthInterceptor);

        this.okHttpClient = builder.build();
    }

    // Reads per-request hints from the "@" header, strips it, and applies them to the response
    private Interceptor provideCustomAnnotationsInterceptor() {

        // Example: a request carrying "@: cacheResponse" is sent without that header, and its
        // response comes back with "Cache-Control: max-age=600", since 10 minutes is 600 seconds.
        return chain -> {
            Request request = chain.request();

            // values() gives an empty list when there is no "@" header. The loop is then skipped
            // and the response is returned unchanged.
            List<String> annotations = request.headers().values("@");
            request = request.newBuilder().removeHeader("@").build();

            Response response = chain.proceed(request);


            // The first "cacheResponse" value returns at once. Other values are ignored, and
            // duplicates change nothing.
            for (String annotation : annotations) {
                switch (annotation) {
                    case "cacheResponse":
                        CacheControl cacheControl = new CacheControl.Builder()
                                .maxAge(10, TimeUnit.MINUTES)
                                .build();
                        // Replaces any Cache-Control the server sent.
                        return response.newBuilder().header(CACHE_CONTROL, cacheControl.toString()).build();
                }
            }

            return response;
        };
    }


    private SSLSocketFactory getSslFactory(TrustManager trustManager) {
        try {
            // Passing null key managers means no client certificate is offered. The given trust
            // manager decides which server certificates are accepted.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            return sslContext.getSocketFactory();

        } catch (Exception e) {
            // On any failure the exception is recorded and the method returns null.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    private X509TrustManager getTrustManagerForTrustAllCerts() {
        try {
            // Initialising with a null KeyStore loads the system's default certificate store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is expected. Anything else throws here, is caught
            // below, is recorded, and null is returned.
            if (trustManagers.length != 1 || ((trustManagers[0] instanceof X509TrustManager) == false)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return X509TrustManager.class.cast(trustManagers[0]);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

}
