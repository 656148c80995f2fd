/*
 * Renders MapQuest maps inside a WebView by reading an HTML template from assets, replacing its
 * placeholders with the API key, coordinates and options, and loading the result with an asset
 * base URL. Depending on the method, a single marker, a cluster of labelled points, a computed
 * route or a given polyline is shown. The page calls back into Java through a registered
 * JavaScript interface, which forwards marker drags and load completion to the optional
 * DragCallback and LoadedCallback. The draggable flag is shared by showPoi, which writes it into
 * the marker template, and by setDraggable, which later toggles dragging through page scripts.
 */
package com.quarivo.selnerix.map.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FileUtils;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.regex.Matcher;

import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.geocoder.LatLngBounds;
import selnerix.quarivo.com.sdk.model.geocoder.PolylineOptions;

public class MapWebView extends WebView {

    /**
     * Holds at most one callback each; null is allowed, and the JavaScript bridge checks for null
     * before calling.
     */
    private DragCallback mDragCallback;
    private LoadedCallback loadCallback;
    private boolean draggable;

    /**
     * Every constructor calls init, so settings and the JavaScript bridge are in place however the
     * view is inflated or created.
     */
    public MapWebView(Context context) {
        super(context);
        init();
    }

    public MapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MapWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public MapWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.mDragCallback = dragCallback;
    }

    public void setOnLoadCallback(LoadedCallback loadedCallback) {
        this.loadCallback = loadedCallback;
    }

    public void onDestroy() {

    }
    public void onLowMemory() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        // The script runs 2000 ms later and reads this.draggable at that moment, so if
        // setDraggable(true) and then setDraggable(false) are called within the delay, both posted
        // runs call disableMarkerDragging.
        this.draggable = draggable;
        // the page needs time to load before the marker script can be called
        postDelayed(() -> {
            if (this.draggable) {
                this.loadUrl("javascript:enableMarkerDragging()");
            } else {
                this.loadUrl("javascript:disableMarkerDragging()");
            }
        }, 2000);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the parent is told not to intercept the gesture, so pans on the map are
        // not taken by an enclosing scroll container; ACTION_UP gives interception back.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public LatLng addMarker(LatLng coordinate){
        // Both branches load the same non-draggable marker page, which also resets the draggable
        // field to false; the input coordinate is returned unchanged.
        boolean isNormal = getResources().getBoolean(R.bool.normal_screen);
        if(isNormal){
            showPoi(coordinate, false);
        }else {
            showPoi(coordinate, false);
        }
        return coordinate;
    }

    public void removeMarker(LatLng coordinate){

    }

    public void clear(){

    }

    public LatLng markLocation(LatLng coordinate){
        return coordinate;
    }

    public void moveCamera(LatLngBounds latLngBounds, int step){

    }

    public void moveCamera(LatLng coordinate, float zoom){

    }

    public void setSatelliteMode(){

    }

    public void setStreetMode(){

    }

    public void addMarkers(LatLngBounds bounds, List<LatLng> geocoderDtos) {
        // The bounds' upper-left and lower-right corners become the cluster page's start and end
        // coordinates.
        showPoiCluster(bounds.getUL(), bounds.getLR(), geocoderDtos);
    }

    private void init() {
        WebSettings webSettings = this.getSettings();
        // JavaScript must be on for the templates to draw the map and to call the bridge
        // registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= 26 /*Build.VERSION_CODES.O*/) {
            // From API 26 the renderer is given bound priority, and with true that priority is
            // waived while the view is not visible.
            this.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Cached resources are used whenever present, even if stale, and the network is used only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(false);

        // The page reaches the Java methods of MyNewJavascriptInterface under the name
        // "MyNewJavascriptInterface".
        addJavascriptInterface(new MyNewJavascriptInterface(), "MyNewJavascriptInterface");

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Always grant the page's geolocation request without retaining it
                callback.invoke(origin, true, false);
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output is written to the debug log with its source line and file;
                // returning true marks the message as handled.
                Log.d("MyApplication", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }
        });
    }

    public void showPoi(LatLng coordinate){
        // Reuses the current draggable setting, so the marker keeps whatever dragging state was
        // last set.
        showPoi(coordinate, this.draggable);
    }

    public void showPoi(LatLng coordinate, boolean draggable){
        // The flag is stored before the template is filled, so the page and later setDraggable
        // calls see the same value.
        this.draggable = draggable;
        String template = FileUtils.Companion.readFileFromAsset(getContext(), "mapquest_marker.html");
        // If the asset is missing or empty the old page stays loaded; replaceFirst replaces only
        // the first occurrence of each placeholder, and the key is passed through quoteReplacement
        // so any $ or \ in it is taken literally.
        if (!TextUtils.isEmpty(template)) {
            template = template.replaceFirst("#api_key", Matcher.quoteReplacement(getContext().getString(R.string.MQ_apiKey)));
            // The same coordinate serves as the map centre and the marker position.
            template = template.replaceFirst("#center_coordinate", coordinate.getLat() + "," + coordinate.getLng());
            template = template.replaceFirst("#poi_coordinate", coordinate.getLat() + "," + coordinate.getLng());
            template = template.replaceFirst("#draggable", this.draggable + "");
            this.loadDataWithBaseURL("file:///android_asset/mapquest_marker.html", template, "text/html", "UTF-8", null);
        }
    }
    public void showPoiCluster(LatLng perCoordinates, LatLng bottomCoordinates, List<LatLng> geocoders){
        String template = FileUtils.Companion.readFileFromAsset(getContext(), "mapquest_cluster.html");
        if (!TextUtils.isEmpty(template)) {
            template = template.replaceFirst("#api_key", Matcher.quoteReplacement(getContext().getString(R.string.MQ_apiKey)));
            template = template.replaceFirst("#start_lat", perCoordinates.getLat().toString());
            template = template.replaceFirst("#start_lng", perCoordinates.getLng().toString());
            template = template.replaceFirst("#end_lat", bottomCoordinates.getLat().toString());
            template = template.replaceFirst("#end_lng", bottomCoordinates.getLng().toString());
            if(geocoders != null && !geocoders.isEmpty()){
                StringBuilder stringBuilder = new StringBuilder();
                for(LatLng geo: geocoders){
                    // Each point becomes a JavaScript array entry with a quoted label, so points
                    // (1.0,2.0,"A") and (3.0,4.0,"B") give [1.0,2.0,"A"],[3.0,4.0,"B"], with a
                    // trailing comma; a null label is written as the string "null".
                    stringBuilder.append("[").append(geo.getLat()).append(",").append(geo.getLng()).append(",").append(JSONObject.quote(String.valueOf(geo.getLabel()))).append("],");
                }
                // With a null or empty list this replacement is skipped and the #coordinates
                // placeholder stays in the page.
                template = template.replaceFirst("#coordinates", Matcher.quoteReplacement(stringBuilder.toString()));
            }
            this.loadDataWithBaseURL("file:///android_asset/mapquest_cluster.html", template, "text/html", "UTF-8", null);
        }
    }
    public void showRoute(LatLng startCoordinates, LatLng endCoordinates, boolean avoidHighways, boolean avoidTolls, String unit, String routeType){
        String template = FileUtils.Companion.readFileFromAsset(getContext(), "mapquest_route.html");
        if (!TextUtils.isEmpty(template)) {
            template = template.replaceFirst("#api_key", Matcher.quoteReplacement(getContext().getString(R.string.MQ_apiKey)));
            template = template.replaceFirst("#start_lat", startCoordinates.getLat().toString());
            template = template.replaceFirst("#start_lng", startCoordinates.getLng().toString());
            template = template.replaceFirst("#end_lat", endCoordinates.getLat().toString());
            template = template.replaceFirst("#end_lng", endCoordinates.getLng().toString());
            template = template.replaceFirst("#start_coordinate", startCoordinates.getLat() + "," + startCoordinates.getLng());
            template = template.replaceFirst("#end_coordinate", endCoordinates.getLat() + "," + endCoordinates.getLng());
            // The flags become a JavaScript string list: both give 'limited access','toll road',
            // one gives its single entry, and neither gives an empty string.
            if(avoidHighways && avoidTolls){
                template = template.replaceFirst("#avoids", "'limited access','toll road'");
            }else if(avoidHighways){
                template = template.replaceFirst("#avoids", "'limited access'");
            }else if(avoidTolls){
                template = template.replaceFirst("#avoids", "'toll road'");
            }else {
                template = template.replaceFirst("#avoids", "");
            }
            // routeType and unit are wrapped in double quotes so the page receives them as string
            // literals.
            template = template.replaceFirst("#routeType", "\"" + routeType +"\"");
            template = template.replaceFirst("#unit", "\"" + unit +"\"");
            this.loadDataWithBaseURL("file:///android_asset/mapquest_route.html", template, "text/html", "UTF-8", null);
        }
    }
    private void writeToFile(String data,Context context) {
        try {
            // Writes the given text to mapquest_route.html in the external cache directory; an
            // IOException is logged and not rethrown.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(context.getExternalCacheDir() + "/mapquest_route.html"));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
    public void showRoute(LatLng startCoordinates, LatLng endCoordinates, PolylineOptions polylineOptions){
        String template = FileUtils.Companion.readFileFromAsset(getContext(), "mapquest.html");
        if (!TextUtils.isEmpty(template)) {
            template = template.replaceFirst("#api_key", Matcher.quoteReplacement(getContext().getString(R.string.MQ_apiKey)));
            template = template.replaceFirst("#start_lat", startCoordinates.getLat().toString());
            template = template.replaceFirst("#start_lng", startCoordinates.getLng().toString());
            template = template.replaceFirst("#end_lat", endCoordinates.getLat().toString());
            template = template.replaceFirst("#end_lng", endCoordinates.getLng().toString());
            template = template.replaceFirst("#start_coordinate", startCoordinates.getLat() + "," + startCoordinates.getLng());
            template = template.replaceFirst("#end_coordinate", endCoordinates.getLat() + "," + endCoordinates.getLng());
            // Polyline points are written as [lat,lng], entries with a trailing comma; without a
            // polyline or points the #coordinates placeholder is left as is.
            if(polylineOptions != null && polylineOptions.getPoints() != null){
                StringBuilder stringBuilder = new StringBuilder();
                for(LatLng geo: polylineOptions.getPoints()){
                    stringBuilder.append("[").append(geo.getLat()).append(",").append(geo.getLng()).append("],");
                }
                template = template.replaceFirst("#coordinates", Matcher.quoteReplacement(stringBuilder.toString()));
            }

            this.loadDataWithBaseURL("file:///android_asset/mapquest.html", template, "text/html", "UTF-8", null);
        }
    }

    /**
     * The page calls these methods on the WebView's background bridge thread, not the UI thread,
     * so callbacks that touch views must post to the main thread.
     */
    public class MyNewJavascriptInterface {

        @JavascriptInterface
        public final void showToast(String toast) {
            // nothing to do here
        }

        @JavascriptInterface
        public final void onDrag(double lat, double lng) {
            if (mDragCallback != null)
                mDragCallback.onDrag(new LatLng(lat, lng));
        }

        @JavascriptInterface
        public final void onLoaded() {
            if (loadCallback != null)
                loadCallback.onLoaded();
        }
    }

    public interface DragCallback {
        /**
         * Receives each new marker position reported by the page while dragging.
         */
        void onDrag(LatLng coordinate);
    }

    public interface LoadedCallback {
        /**
         * Signals that the loaded map page has reported itself ready.
         */
        void onLoaded();
    }

}
