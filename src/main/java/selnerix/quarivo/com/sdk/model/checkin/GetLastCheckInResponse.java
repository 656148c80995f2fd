/*
 * Models the body of a last-check-in reply. On top of the error and logged codes from Response, it
 * carries the origin place (id, coordinates, name and postal address), a source label, the
 * captured coordinates, and details of the check-in itself. Gson fills each field from the
 * snake_case key given in its @SerializedName, and GetLastCheckIn reads the check-in id and codes
 * to decide between error, warning and logout. Every field is boxed or a String, so any key
 * missing from the reply leaves null behind.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class GetLastCheckInResponse extends Response {

    /**
     * The from_* fields describe the origin place; its id is a string, while its coordinates below
     * are Double.
     */
    @SerializedName("from_address_id")
    @Expose
    private String fromAddressId;

    /**
     * Boxed so that a missing coordinate stays null instead of defaulting to 0.0, which would be a
     * real point on the map.
     */
    @SerializedName("from_latitude")
    @Expose
    private Double fromLatitude;

    @SerializedName("from_longitude")
    @Expose
    private Double fromLongitude;

    @SerializedName("from_name")
    @Expose
    private String fromName;

    @SerializedName("from_address")
    @Expose
    private String fromAddress;

    @SerializedName("from_city")
    @Expose
    private String fromCity;

    @SerializedName("from_state")
    @Expose
    private String fromState;

    @SerializedName("from_zip")
    @Expose
    private String fromZip;

    /**
     * A free-form label held as received; no code here interprets it.
     */
    @SerializedName("source")
    @Expose
    private String source;

    /**
     * The captured coordinates are kept apart from the from_* pair, so both positions can be read
     * from one reply.
     */
    @SerializedName("captured_latitude")
    @Expose
    private Double capturedLatitude;

    @SerializedName("captured_longitude")
    @Expose
    private Double capturedLongitude;

    /**
     * Kept as a string because GetLastCheckIn.isJustWarningError returns true when it equals "0"
     * ignoring case; changing its type or format changes that check.
     */
    @SerializedName("checkin_id")
    @Expose
    private String checkInId;

    @SerializedName("checkin_memo")
    @Expose
    private String checkInMemo;

    /**
     * The start time arrives as three separate strings for hour, minute and second; combining or
     * parsing them is left to the caller.
     */
    @SerializedName("checkin_start_hour")
    @Expose
    private String checkInStartHour;

    @SerializedName("checkin_start_minute")
    @Expose
    private String checkInStartMinute;

    @SerializedName("checkin_start_second")
    @Expose
    private String checkInStartSecond;

    /**
     * A string flag rather than a boolean, so the caller decides which text means the check-in is
     * deletable.
     */
    @SerializedName("checkin_can_be_deleted")
    @Expose
    private String checkInCanBeDeleted;

    @SerializedName("is_checkin_from")
    @Expose
    private String isCheckinFrom;

    /**
     * Builds a debug string by concatenation, so a null Double or String prints as null instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "GetLastCheckInResponse{" +
                "fromAddressId='" + fromAddressId + '\'' +
                ", fromLatitude=" + fromLatitude +
                ", fromLongitude=" + fromLongitude +
                ", fromName='" + fromName + '\'' +
                ", fromAddress='" + fromAddress + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", fromState='" + fromState + '\'' +
                ", fromZip='" + fromZip + '\'' +
                ", source='" + source + '\'' +
                ", capturedLatitude='" + capturedLatitude + '\'' +
                ", capturedLongitude='" + capturedLongitude + '\'' +
                ", checkInId='" + checkInId + '\'' +
                ", checkInMemo='" + checkInMemo + '\'' +
                ", checkInStartHour='" + checkInStartHour + '\'' +
                ", checkInStartMinute='" + checkInStartMinute + '\'' +
                ", checkInCanBeDeleted='" + checkInCanBeDeleted + '\'' +
                '}';
    }

    /**
     * Like the other Double getters, this may return null, and unboxing that null into a double
     * throws NullPointerException.
     */
    public Double getCapturedLatitude() {
        return capturedLatitude;
    }

    public Double getCapturedLongitude() {
        return capturedLongitude;
    }

    public String getCheckInCanBeDeleted() {
        return checkInCanBeDeleted;
    }

    public String getCheckInId() {
        return checkInId;
    }

    public String getCheckInMemo() {
        return checkInMemo;
    }

    public String getCheckInStartHour() {
        return checkInStartHour;
    }

    public String getCheckInStartMinute() {
        return checkInStartMinute;
    }

    public String getCheckInStartSecond() {
        return checkInStartSecond;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getFromAddressId() {
        return fromAddressId;
    }

    public String getFromCity() {
        return fromCity;
    }

    /**
     * Returns null when "from_latitude" was absent, so check it before using the value in distance
     * or map math.
     */
    public Double getFromLatitude() {
        return fromLatitude;
    }

    public Double getFromLongitude() {
        return fromLongitude;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromState() {
        return fromState;
    }

    public String getFromZip() {
        return fromZip;
    }

    public String getIsCheckinFrom() {
        return isCheckinFrom;
    }

    public String getSource() {
        return source;
    }

    /**
     * The setters assign without checks or copying, so any value, null included, replaces what
     * Gson parsed.
     */
    public void setCapturedLatitude(Double capturedLatitude) {
        this.capturedLatitude = capturedLatitude;
    }

    public void setCapturedLongitude(Double capturedLongitude) {
        this.capturedLongitude = capturedLongitude;
    }

    public void setCheckInCanBeDeleted(String checkInCanBeDeleted) {
        this.checkInCanBeDeleted = checkInCanBeDeleted;
    }

    public void setCheckInId(String checkInId) {
        this.checkInId = checkInId;
    }

    public void setCheckInMemo(String checkInMemo) {
        this.checkInMemo = checkInMemo;
    }

    public void setCheckInStartHour(String checkInStartHour) {
        this.checkInStartHour = checkInStartHour;
    }

    public void setCheckInStartMinute(String checkInStartMinute) {
        this.checkInStartMinute = checkInStartMinute;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setFromAddressId(String fromAddressId) {
        this.fromAddressId = fromAddressId;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setFromLatitude(Double fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public void setFromLongitude(Double fromLongitude) {
        this.fromLongitude = fromLongitude;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromState(String fromState) {
        this.fromState = fromState;
    }

    public void setFromZip(String fromZip) {
        this.fromZip = fromZip;
    }

    public void setIsCheckinFrom(String isCheckinFrom) {
        this.isCheckinFrom = isCheckinFrom;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
