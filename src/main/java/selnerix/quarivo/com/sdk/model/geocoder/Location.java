/*
 * One geocoded location: street, adminArea5, adminArea3, postal code, a geocodeQualityCode String
 * and a nested LatLng read from "latLng". All values come straight from the JSON with no parsing,
 * and any missing key leaves its field null, so latLng must be checked before reading coordinates.
 */
package selnerix.quarivo.com.sdk.model.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {

    @Expose
    @SerializedName("street")
    private String street;

    @Expose
    @SerializedName("adminArea5")
    private String adminArea5;

    @Expose
    @SerializedName("adminArea3")
    private String adminArea3;

    @Expose
    @SerializedName("postalCode")
    private String postalCode;

    @Expose
    @SerializedName("geocodeQualityCode")
    private String geocodeQualityCode;

    @Expose
    @SerializedName("latLng")
    private LatLng latLng;

    public String getStreet() {
        return street;
    }

    public String getAdminArea5() {
        return adminArea5;
    }

    public String getAdminArea3() {
        return adminArea3;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getGeocodeQualityCode() {
        return geocodeQualityCode;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
