/*
 * Builds MapQuest geocoding request URLs as strings without sending them. The public methods check
 * their input and return null for out-of-range coordinates or a null or empty address. Otherwise
 * they delegate to a MapQuestGeocoder held through the private BaseGeocoder type. BaseGeocoder
 * supplies the query-string helpers. Each helper appends key=value followed by "&", so every URL
 * ends with an ampersand, and only the API key goes in unencoded.
 */
package com.quarivo.selnerix.map.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CMGeocoder {
    /**
     * Set once by the constructor; all three URL builders go through it.
     */
    BaseGeocoder geocoder = null;

    public CMGeocoder(Context context, Locale locale, String mapQuestApiKey) {
        geocoder = new MapQuestGeocoder(context, locale, mapQuestApiKey);
    }

    public CMGeocoder(Context context, String mapQuestApiKey) {
        this(context, DEFAULT_LOCALE, mapQuestApiKey);
    }

    /**
     * Used by the two-argument constructor even though it is declared below it; as a static final
     * it is initialised when the class loads, before any constructor runs.
     */
    private static final Locale DEFAULT_LOCALE = Locale.US;

    public String createFromLocationUrl(double latitude, double longitude, int maxResults) {
        // Bounds are inclusive: latitude 90 and longitude -180 pass, 90.5 returns null, and NaN
        // fails every comparison, so it returns null too.
        if ((latitude >= -90 && latitude <= 90) && (longitude >= -180 && longitude <= 180)) {
            return geocoder.getFromLocation(latitude, longitude, maxResults);
        }
        return null;
    }

    public String createFromLocationUrl(String address, String city, String state, String zip, int maxResults) {
        // A null or empty address gives null; the other fields are passed through as given.
        if(address != null && address.length() != 0){
            return geocoder.getFromLocationName(address, city, state, zip, maxResults);
        }
        return null;
    }

    public String createFromLocationSearchAreaUrl(String locationName, int maxResults) {
        // The whole query is one free-text string here rather than separate street, city, state
        // and zip fields.
        if(locationName != null && locationName.length() != 0){
            return geocoder.getFromLocationNameSearchArea(locationName, maxResults);
        }
        return null;
    }

    static boolean isPresent() {
        return true;
    }

    /**
     * Holds context, locale and headers plus the query-string helpers; subclasses supply the three
     * URL builders.
     */
    private abstract class BaseGeocoder {
        Context context;
        Locale locale;
        HashMap<String, String> headers;

        public abstract String getFromLocation(double latitude, double longitude, int maxResults);
        public abstract String getFromLocationName(String addrTxt, String city, String state, String zip, int maxResults);
        public abstract String getFromLocationNameSearchArea(String addrTxt, int maxResults);

        public BaseGeocoder() {}

        /**
         * The only constructor that sets context and fills headers, adding a Referer entry from
         * getReferer.
         */
        public BaseGeocoder(Context context) {
            this.context = context;
            headers = new HashMap<String, String>();
            headers.put("Referer", getReferer());
        }

        public BaseGeocoder(Context context, Locale locale) {
            this();
            this.locale = locale;
        }

        /**
         * Form-encodes as UTF-8, so spaces become "+" and a comma becomes "%2C"; if the charset
         * were refused, the raw value would be returned.
         */
        public final String encode(String value) {
            String encoded = value;
            try {
                encoded = URLEncoder.encode(value, "UTF8");
            } catch (UnsupportedEncodingException exp) {
                // shouldn't happen
            }
            return encoded;
        }

        /**
         * Example: key "location" and value "Main St" append "location=Main+St&".
         */
        public final StringBuilder appendEncodedKeyValue(StringBuilder url, String key, String value) {
            url.append(key).append("=").append(encode(value)).append("&");
            return url;
        }

        /**
         * Inserts the value as is; in this code it is used only for the API key.
         */
        public final StringBuilder appendKeyValue(StringBuilder url, String key, String value) {
            url.append(key).append("=").append(value).append("&");
            return url;
        }

        /**
         * True when the key is absent, holds JSON null, or its value's string form is empty;
         * isNull is checked first, so get is not reached for a missing key.
         */
        public final boolean isEmpty(JSONObject json, String key) throws JSONException {
            return (json.isNull(key) || String.valueOf(json.get(key)).length() == 0);
        }

        public String getReferer() {
            return "android://" + context.getPackageName();
        }
    }

    private class MapQuestGeocoder extends BaseGeocoder {

        /**
         * Sent unencoded as the key parameter on every request.
         */
        String apiKey;

        /**
         * Constructs new instance of MapQuest Geocoder.
         *
         * @param context android Context
         * @param locale  Locale to use for results
         * @param apiKey  API key
         */
        public MapQuestGeocoder(Context context, Locale locale, String apiKey) {
            this.apiKey = apiKey;
        }

        @Override
        public String getFromLocation(double latitude, double longitude, int maxResults) {
            // Reverse lookup: latitude 40.5 and longitude -75.25 add location=40.5%2C-75.25& after
            // the key, inFormat and outFormat parameters.
            StringBuilder url = new StringBuilder("https://www.mapquestapi.com/geocoding/v1/reverse?");            appendRequiredParameters(url);
            appendEncodedKeyValue(url, "location", latitude + "," + longitude);
            return url.toString();
        }

        @Override
        public String getFromLocationName(String addrTxt, String city, String state, String zip, int maxResults) {
            StringBuilder url = new StringBuilder("https://www.mapquestapi.com/geocoding/v1/address?");
            // Structured lookup: besides the key, the request is one URL-encoded json parameter
            // whose fields go into the JSON text as given, so a null field becomes the text null.
            appendKeyValue(url, "key", apiKey);
            appendEncodedKeyValue(url, "json", "{\"options\":{\"maxResults\":" + maxResults + "},\"location\":{\"street\":\"" + addrTxt + "\",\"city\":\"" + city + "\",\"state\":\"" + state + "\",\"postalCode\":\"" + zip + "\"}}");
            return url.toString();
        }

        @Override
        public String getFromLocationNameSearchArea(String locationName, int maxResults) {
            StringBuilder url = new StringBuilder("https://www.mapquestapi.com/geocoding/v1/address?");
            appendRequiredParameters(url);
            // Free-text lookup: the text and maxResults go as separate encoded parameters after
            // the shared ones.
            appendEncodedKeyValue(url, "location", locationName);
            appendEncodedKeyValue(url, "maxResults", "" + maxResults);
            return url.toString();
        }

        /**
         * Common prefix for the reverse and free-text URLs: the raw key, then inFormat=kvp and
         * outFormat=json.
         */
        private StringBuilder appendRequiredParameters(StringBuilder url) {
            appendKeyValue(url, "key", apiKey);
            appendEncodedKeyValue(url, "inFormat", "kvp");
            appendEncodedKeyValue(url, "outFormat", "json");
            return url;
        }
    }


}
