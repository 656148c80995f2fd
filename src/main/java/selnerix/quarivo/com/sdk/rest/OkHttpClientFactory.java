package selnerix.quarivo.com.sdk.rest;

import android.os.Build;
import android.util.Log;

import java.security.Security;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.conscrypt.Conscrypt;

public class OkHttpClientFactory {

    private static final String TAG = "OkHttpClientFactory";
    private static final int DEFAULT_CONNECT_TIMEOUT = 15; // In seconds
    private static final int DEFAULT_READ_TIMEOUT = 30; // In seconds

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
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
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
