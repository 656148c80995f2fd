/*
 * A latitude and longitude pair read from "lat" and "lng", with an optional label set only through
 * the three-argument constructor. getLat and getLatitude return the same field, as do getLng and
 * getLongitude.
 */
package selnerix.quarivo.com.sdk.model.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatLng implements Serializable {

    @Expose
    @SerializedName("lat")
    private Double lat;

    @Expose
    @SerializedName("lng")
    private Double lng;

    public LatLng() {
    }

    public LatLng(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    private String label;

    public LatLng(double lat, double lng, String label) {
        this.lat = lat;
        this.lng = lng;
        this.label = label;
    }

    public Double getLatitude() {
        return lat;
    }

    public Double getLongitude() {
        return lng;
    }

    public String getLabel() {
        return label;
    }
}
