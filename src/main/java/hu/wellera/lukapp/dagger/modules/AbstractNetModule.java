package hu.wellera.lukapp.dagger.modules;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AbstractNetModule {

    /**
     * Builds a new Retrofit instance on every call. Each interface gets its own converter but
     * shares the client that is passed in.
     */
    protected <T> T createHttpInterface(final Class<T> clazz, OkHttpClient okHttpClient) {
        // The interceptor is configured but never attached to the client
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        Retrofit.Builder builder =  new Retrofit.Builder().client(okHttpClient);
        // Retrofit rejects a base URL that lacks a trailing slash. Endpoint paths resolve relative
        // to it, so a path starting with "/" would drop the "app/rest/" segment. The system property
        // lukapp.backend.url points the app at another backend, such as the stand-in in stubs/.
        builder.baseUrl(System.getProperty("lukapp.backend.url", "https://backend.example/app/rest/"));
        builder.addConverterFactory(GsonConverterFactory.create(getGson()));
        // Answers reach the callbacks on the main thread, as Retrofit itself arranges on Android; on
        // another JVM (the Robolectric host) they would come on OkHttp's threads, and the services'
        // subjects, which do not replay, could then answer before the caller subscribes.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

    private Gson getGson(){
        // The date pattern has no zone, so dates are read and written in the device's default time
        // zone. Pretty printing adds whitespace to every body Gson writes.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .setPrettyPrinting()
                .create();
    }

}
