/*
 * Parses a MapQuest route JSON response into a model once, then answers queries from it:
 * bounding-box corners, total distance and time, a polyline built from the route shape, and an
 * HTML directions string. setMapQuestResponseData has to run first; until it has stored a
 * response, getDistance and getTime return null and getDirectionsText returns an empty string. The
 * inner ImageGetter resolves the "a" and "b" image sources that getDirectionsText embeds, plus any
 * other URL, so the HTML can be shown in the TextView passed to it.
 */
package com.quarivo.selnerix.util.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.map.model.Leg;
import com.quarivo.selnerix.map.model.Maneuver;
import com.quarivo.selnerix.map.model.MapQuestResponse;
import com.quarivo.selnerix.map.route.PicassoTargetDrawable;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.NumberUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.geocoder.LatLngBounds;
import selnerix.quarivo.com.sdk.model.geocoder.PolylineOptions;
import selnerix.quarivo.com.sdk.rest.DoubleGsonTypeAdapter;

/**
 * Class for parsing JSON data returned from MQ
 */
public class MapQuestHelper {

    private static final String TAG = "MapQuestHelper";

    /**
     * One shared Gson parses leniently, reads Double values through the custom adapter and leaves
     * HTML characters unescaped.
     */
    private static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(Double.class, new DoubleGsonTypeAdapter())
            .setLenient()
            .create();

    private Context mContext;
    private MapQuestResponse mMapQuestResponse;
    private LatLng mUpperLeft;
    private LatLng mLowerRight;
    /**
     * Set only as a side effect of getPolylineOptions, and only when the shape has at least one
     * point.
     */
    private LatLng mCenterLatLng = null;

    public MapQuestHelper(Context context) {
        mContext = context;
    }

    /**
     * The JSONObject is turned back into a string for Gson. Any failure, such as a missing route
     * or bounding box, is logged and swallowed. Fields assigned before the failure keep their new
     * values, so mMapQuestResponse can be set while the corners still hold older values or null.
     */
    public void setMapQuestResponseData(JSONObject jo) {

        try {
            mMapQuestResponse = gson.fromJson(jo.toString(), MapQuestResponse.class);
            mUpperLeft = new LatLng(mMapQuestResponse.getRoute().getBoundingBox().getUl().getLat(),
                    mMapQuestResponse.getRoute().getBoundingBox().getUl().getLng());
            mLowerRight = new LatLng(mMapQuestResponse.getRoute().getBoundingBox().getLr().getLat(),
                    mMapQuestResponse.getRoute().getBoundingBox().getLr().getLng());
        } catch (Exception e) {
            Log.e(TAG, "Error occurred in Json parse", e);
        }
    }

    public LatLngBounds getLatLngBounds() {
        return new LatLngBounds(mUpperLeft, mLowerRight);
    }

    /**
     * Overwrites the lower-right corner with a point 0.001 degrees above the upper-left in both
     * latitude and longitude. For example, UL (40.0, -75.0) gives LR (40.001, -74.999), and later
     * getLatLngBounds calls also return this small box.
     */
    public LatLngBounds getFakeLatLngBounds() {
        mLowerRight = new LatLng(mUpperLeft.getLat() + 0.001, mUpperLeft.getLng() + 0.001);
        return new LatLngBounds(mUpperLeft, mLowerRight);
    }
    /**
     * The result is a pixel count, not a map zoom level; a 1080-pixel-wide display gives 108.
     */
    public int getZoom() {
        // 10% of the screen width
        return (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.1);
    }

    public Double getDistance() {
        if (mMapQuestResponse != null) {
            return mMapQuestResponse.getRoute().getDistance();
        }
        return null;
    }

    public Integer getTime() {
        if (mMapQuestResponse != null) {
            return mMapQuestResponse.getRoute().getTime();
        }
        return null;
    }

    public PolylineOptions getPolylineOptions() {

        try {
            ArrayList<LatLng> points = new ArrayList<>();

            // Shape points are a flat list of alternating latitude and longitude, so [40.1, -75.2,
            // 40.2, -75.3] yields two LatLngs. An odd-length list throws on get(i + 1), which the
            // catch below turns into a null result.
            List<Double> inputPoints = mMapQuestResponse.getRoute().getShape().getShapePoints();
            for (int i = 0; i < inputPoints.size(); i = i + 2) {
                double lat = inputPoints.get(i);
                double lng = inputPoints.get(i + 1);
                points.add(new LatLng(lat, lng));
            }

            // Create and assign PolylineOptions
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(points);
            if (!points.isEmpty()) {
                // Picks the middle point by index: five points give index 2, and four points also
                // give index 2.
                mCenterLatLng = points.get(points.size() / 2);
            }
            return polylineOptions;
        } catch (Exception e) {
            Log.e(TAG, "Error occurred in Polyline parse", e);
            return null;
        }
    }

    public String getDirectionsText(String beforePlace, String afterPlace) {

        if (mMapQuestResponse == null || mMapQuestResponse.getRoute() == null) {
            return "";
        }

        String unit;
        // A unit of "M" in any case gives miles; any other value, including null, gives km.
        if ("M".equalsIgnoreCase(mMapQuestResponse.getRoute().getOptions().getUnit())) {
            unit = " miles";
        } else {
            unit = " km";
        }

        StringBuilder sb = new StringBuilder();
        // A route with no legs produces an empty string.
        if (mMapQuestResponse.getRoute().getLegs().size() > 0) {

            // Rounds to one decimal place: 12.345 becomes 123.45, rounds to 123, then becomes
            // 12.3.
            double roundOff = Math.round(mMapQuestResponse.getRoute().getDistance() * 10.0) / 10.0;

            sb.append("<b>Distance: </b>");
            sb.append(NumberUtil.floorDecimals(roundOff, 1, 1, false));
            sb.append(unit);
            sb.append(" (about ");
            // Route time is in seconds and is scaled to milliseconds for the formatter.
            sb.append(DateUtil.TimeUtils.millisToLongDHMS(mMapQuestResponse.getRoute().getTime() * 1000, true));
            sb.append(")<br><div style=\"clear: both;\">");

            for (int i = 0; i < mMapQuestResponse.getRoute().getLegs().size(); i++) {
                Leg leg = mMapQuestResponse.getRoute().getLegs().get(i);

                // The "a" source is turned into the ic_a drawable by ImageGetter. beforePlace and
                // afterPlace are appended as raw HTML.
                sb.append("<span style=\"vertical-align: middle;\"><img style=\"vertical-align: middle;\" alt=\"\" src=\"a\">");
                sb.append(beforePlace);
                sb.append("</span><br><br>");

                int l = 1;
                // Stops before the last maneuver of each leg, so it is not listed. The counter l
                // starts again at 1 for every leg.
                for (int j = 0; j < leg.getManeuvers().size() - 1; j++) {
                    Maneuver maneuver = leg.getManeuvers().get(j);

                    roundOff = Math.round(maneuver.getDistance() * 10.0) / 10.0;

                    sb.append("<span>");
                    sb.append("&nbsp;&nbsp;" + l + ".&nbsp;");
                    l++;
                    sb.append(maneuver.getNarrative());
                    sb.append("</span> <span style=\"float:right;\">(" + NumberUtil.floorDecimals(roundOff, 1, 1, false));
                    sb.append(unit.concat(")</span>"));
                    sb.append("<br>");
                }
            }

            // The "b" destination marker is added once, after all legs, and closes the div opened
            // above.
            sb.append("<span style=\"vertical-align: middle;\"><img style=\"vertical-align: middle;\" alt=\"\" src=\"b\">");
            sb.append(afterPlace);
            sb.append("</span></div>");
        }

        return sb.toString();
    }

    /**
     * Returns the upper-left corner of the route bounding box, not a device fix.
     */
    public LatLng getActualPosition() {
        return mUpperLeft;
    }


    /**
     * This is an inner class, so it uses the enclosing helper's mContext to load resources.
     */
    public class ImageGetter implements Html.ImageGetter {

        private TextView parent;

        public ImageGetter(TextView parent) {
            this.parent = parent;
        }

        @Override
        public Drawable getDrawable(String source) {

            // The two marker sources map to bundled drawables. Their bounds are set to the
            // intrinsic size because a drawable with empty bounds takes no space in the text.
            if (source.equalsIgnoreCase("a")
                    || source.equalsIgnoreCase("b")) {

                int resId = 0;

                if (source.equalsIgnoreCase("a")) {
                    resId = R.drawable.ic_a;
                } else if (source.equalsIgnoreCase("b")) {
                    resId = R.drawable.ic_b;
                }

                Drawable d = mContext.getResources().getDrawable(resId);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            } else {

                // Any other source is loaded by Picasso as a URL and shows dot_marker until it
                // loads. The target is returned at once, before the image arrives; when the bitmap
                // lands, invalidating the parent TextView makes it redraw with the image.
                PicassoTargetDrawable target = new PicassoTargetDrawable(mContext) {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        super.onBitmapLoaded(bitmap, from);
                        parent.invalidate();
                    }
                };
                Picasso.get()
                        .load(source)
                        .placeholder(R.drawable.dot_marker)
                        .into(target);
                return target;
            }
        }
    }
}
