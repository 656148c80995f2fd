package selnerix.quarivo.com.sdk.rest;

import android.os.Build;
import android.util.Log;

import java.security.Security;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.conscrypt.Conscrypt;

public class OkHttpClientFactory {

    private static final String TAG = "OkHttpClientFactory";
    private static final int DEFAULT_CONNECT_TIMEOUT = 15; // In seconds
    private static final int DEFAULT_READ_TIMEOUT = 30; // In seconds
    /** Runs and tests set the stand-in server's URL here; every request then goes to it. */
    public static final String STUB_URL_PROPERTY = "selnerix.stub.url";

    /**
     * When true, Conscrypt becomes the first security provider process-wide, not only for this
     * client.
     */
    public static OkHttpClient.Builder getNewOkHttpClientBuilder(boolean forceTLS12) {
        if (forceTLS12) {
            enableTls13();
        }
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(toStandIn(chain.request().url())).build()));
    }

    /**
     * The URL with the stand-in server's scheme, host and port when its property is set (path and
     * query kept), else unchanged.
     */
    public static HttpUrl toStandIn(HttpUrl url) {
        String standIn = System.getProperty(STUB_URL_PROPERTY);
        if (standIn == null) {
            return url;
        }
        HttpUrl target = HttpUrl.get(standIn);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    public static OkHttpClient.Builder getNewOkHttpsSafeClientBuilder() {
        // True below Android 10, so each call there tries the insertion again; an
        // already-installed provider is left in place.
        return getNewOkHttpClientBuilder(isTLSEnableNeeded());
    }

    // Installs Conscrypt as the preferred security provider
    private static void enableTls13() {
        Log.i(TAG, "Enabling HTTPS compatibility mode");
        try {
            Security.insertProviderAt(Conscrypt.newProvider(), 1);
        } catch (Exception e) {
            // A failure is only logged; the builder is still returned with the platform's
            // providers.
            Log.e(TAG, "Error while setting TLS", e);
        }
    }

    public static boolean isTLSEnableNeeded() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
