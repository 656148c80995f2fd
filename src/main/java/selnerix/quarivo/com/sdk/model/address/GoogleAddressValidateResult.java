/*
 * Holds an accuracy string plus latitude and longitude, read by Gson from JSON keys of the same
 * names, on top of the state it inherits through YahooAddressValidate from Response.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleAddressValidateResult extends YahooAddressValidate {
    @Override
    public String toString() {
        // Joins the three fields with the inherited error message for debugging; a null field
        // prints as the text null because string concatenation renders null that way.
        return "GoogleAddressValidateResult{" +
                "accuracy='" + accuracy + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ",  getErrorMessage()='" + getErrorMessage() + '\'' +
                '}';
    }

    @SerializedName("accuracy")
    @Expose
    private String accuracy;
    /**
     * Boxed Double, so an absent key leaves null rather than 0.0 and callers must check before
     * unboxing.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
