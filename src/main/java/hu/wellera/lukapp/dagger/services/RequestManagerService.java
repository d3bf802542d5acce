/*
 * Lazily creates the Glide RequestManager used for image loading, after switching Glide's URL
 * loading to the injected OkHttpClient.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class RequestManagerService {

    private RequestManager requestManager;
    private final Context context;
    private final OkHttpClient httpClient;

    public RequestManagerService(Context context, OkHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    /**
     * Only the first call registers the OkHttp loader and resolves the manager; later calls return
     * the cached instance. Replacing the GlideUrl-to-InputStream loader makes image requests use
     * httpClient and its configuration.
     */
    public RequestManager getRequestManager() {
        if (requestManager == null) {
            Glide glide = Glide.get(context);
            glide.getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));
            requestManager = glide
                    .getRequestManagerRetriever().get(context);
        }
        return requestManager;
    }
}
