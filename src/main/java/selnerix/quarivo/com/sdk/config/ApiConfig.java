package selnerix.quarivo.com.sdk.config;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

import selnerix.quarivo.com.sdk.rest.OkHttpClientFactory;

/**
 * The API host. BASE_URL is the folder that holds index.php; the live host is used unless a
 * domain keyword picks another one. When the stand-in server's property is set, the URL points at
 * it (path kept).
 */
public class ApiConfig {

    private static final String LIVE_URL = "https://app.fleetapp.example/mobile/mapi/";
    private static final String KEYWORD_URL = "https://%s.fleetapp.example/mobile/mapi/";
    private static final List<String> DOMAIN_KEYWORDS = Arrays.asList("test", "staging", "demo");

    public static String BASE_URL = standIn(LIVE_URL);

    public static void changeBaseUrlToLive() {
        BASE_URL = standIn(LIVE_URL);
    }

    public static boolean isDomainAKeyword(String domain) {
        return domain != null && DOMAIN_KEYWORDS.contains(domain.toLowerCase(Locale.US));
    }

    public static void changeBaseUrlToDomainKeyword(String keyword) {
        BASE_URL = standIn(String.format(KEYWORD_URL, keyword.toLowerCase(Locale.US)));
    }

    private static String standIn(String url) {
        return OkHttpClientFactory.toStandIn(HttpUrl.get(url)).toString();
    }
}
