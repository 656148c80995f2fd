/*
 * Holds one quick check-in point read by Gson, with its address, coordinates and capture date and
 * time. The app adds mileage and timelineType later. Only locationId, the address fields and the
 * coordinates have setters, so date, time, source and locationType stay as read. compareTo sorts
 * points by their date and time text.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuickCheckInLocation implements Serializable, Comparable<QuickCheckInLocation> {

    @Expose
    @SerializedName("location_id")
    private String locationId;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("address_id")
    private String addressId;

    @Expose
    @SerializedName("address_name")
    private String addressName;

    @Expose
    @SerializedName("address1")
    private String address1;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("zip")
    private String zip;

    /**
     * The boxed Double and Integer fields stay null when their key is missing, so unboxing them
     * without a check throws.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("source")
    private Integer source;

    @Expose
    @SerializedName("location_type")
    private Integer locationType;

    public String getLocationId() {
        return locationId;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getSource() {
        return source;
    }

    public Integer getLocationType() {
        return locationType;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    // Filled in by the list screen, not sent by the API; kept when the list travels in an Intent.
    private Double mileage;
    /**
     * Stays 0 until setTimelineType runs.
     */
    private int timelineType;

    /**
     * Null until setMileage is called. The setter takes a primitive double, so it cannot set the
     * value back to null.
     */
    public Double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public int getTimelineType() {
        return timelineType;
    }

    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
    }

    /**
     * Orders by capture time: date, then time ("yyyy-MM-dd" and "HH:mm[:ss]" compare as text).
     */
    @Override
    public int compareTo(QuickCheckInLocation other) {
        // A null date or time becomes empty text, so a point with no date starts with a space. It
        // then sorts before any point whose date starts with a digit, because a space is lower
        // than every digit.
        String mine = (date == null ? "" : date) + " " + (time == null ? "" : time);
        String theirs = (other.date == null ? "" : other.date) + " " + (other.time == null ? "" : other.time);
        // Plain string order applies. On the same date "09:05" comes before "10:00", and "09:05"
        // comes before "09:05:30" because a prefix sorts first. An hour written as "9:05" would
        // sort after "10:00", so both sides need zero-padded fields.
        return mine.compareTo(theirs);
    }
}
