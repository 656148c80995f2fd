/*
 * Downloads one URL's body on a background thread and parses it as a JSON object, stripping a
 * function-call wrapper when the body is not bare JSON. Only the first URL passed to execute is
 * read. Once a connection is opened it is closed in the finally block, and errors are logged under
 * TAG before null is returned.
 */
package com.quarivo.selnerix.map.route;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a directions response in the background and hands its JSON to onPostExecute, which the
 * callers override. A JSONP answer (callback=renderAdvancedNarrative) is unwrapped first. Any
 * failure gives null.
 */
public class RouteCalculator extends AsyncTask<String, Void, JSONObject> {

    private static final String TAG = "RouteCalculator";

    @Override
    protected JSONObject doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            String url = urls[0];
            String stubUrl = System.getProperty("selnerix.stub.url");
            if (stubUrl != null) {
                url = url.replaceFirst("^https?://[^/]+/", stubUrl);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until end of stream in 8 KB chunks, so the whole body is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            String body = out.toString("UTF-8").trim();
            if (!body.startsWith("{")) {
                // Keeps the text between the first '(' and the last ')'. With no parentheses the
                // substring call throws, and the catch returns null.
                body = body.substring(body.indexOf('(') + 1, body.lastIndexOf(')'));
            }
            return new JSONObject(body);
        } catch (Exception e) {
            Log.e(TAG, "route request failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
