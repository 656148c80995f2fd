/*
 * Builds the Gson instances and the Retrofit-backed ApiService used for API calls. All three Gson
 * configurations share the date format, snake_case field naming, lenient parsing and the Double
 * adapter. They differ in custom adapters: the first handles TripLoggerInfo and
 * AdvancedCustomField, the second only AdvancedCustomField, the third neither. That split lets
 * each custom deserializer hand the remaining parsing to a Gson that will not call it again.
 * provideRepository wraps a cached Retrofit that is rebuilt when ApiConfig.BASE_URL changes.
 */
package selnerix.quarivo.com.sdk.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import selnerix.quarivo.com.sdk.config.ApiConfig;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

public class NetworkModule {

    public static final FieldNamingPolicy API_JSON_NAMING_POLICY = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
    public static final int TIMEOUT = 60;
    public static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
    /**
     * Only this instance goes into Retrofit's converter, so response bodies reach the
     * TripLoggerInfo and AdvancedCustomField deserializers through it.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat(API_DATE_FORMAT).disableHtmlEscaping().registerTypeAdapter(TripLoggerInfo.class, new TripLoggerInfoDeserializer())
            .registerTypeAdapter(AdvancedCustomField.class, new AdvancedCustomFieldDeserializer())
            .registerTypeAdapter(Double.class, new DoubleGsonTypeAdapter())
            .setFieldNamingPolicy(API_JSON_NAMING_POLICY).setLenient().create();
    /**
     * Used by TripLoggerInfoDeserializer: it lacks the TripLoggerInfo adapter, so parsing does not
     * re-enter it, but it keeps AdvancedCustomField's so nested fields still get their dropdown
     * handling.
     */
    public static final Gson gsonForSpecialDeserialization = new GsonBuilder().setDateFormat(API_DATE_FORMAT).disableHtmlEscaping()
            .registerTypeAdapter(AdvancedCustomField.class, new AdvancedCustomFieldDeserializer()).registerTypeAdapter(Double.class, new DoubleGsonTypeAdapter())
            .setFieldNamingPolicy(API_JSON_NAMING_POLICY).setLenient().create();
    public static final Gson gsonEmptyDeserialization = new GsonBuilder().setDateFormat(API_DATE_FORMAT).disableHtmlEscaping().registerTypeAdapter(Double.class, new DoubleGsonTypeAdapter())
            .setFieldNamingPolicy(API_JSON_NAMING_POLICY).setLenient().create();

    /**
     * Kept across provideRepository calls and replaced whenever its base URL no longer matches.
     */
    private static Retrofit retrofit;

    public static ApiService provideRepository() {
        return new RetrofitRestRepository(provideRetrofit());
    }

    // Rebuilds the cached Retrofit instance when the base URL has changed
    private static Retrofit provideRetrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equalsIgnoreCase(ApiConfig.BASE_URL)) {
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);

            // Starts from the factory's builder, then overrides its timeouts, so connect, read and
            // write all use TIMEOUT, 60 seconds.
            OkHttpClient.Builder builder = OkHttpClientFactory.getNewOkHttpsSafeClientBuilder();
            builder.followSslRedirects(true);
            builder.retryOnConnectionFailure(true);
            builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
            builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = builder.build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
