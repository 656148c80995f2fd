/*
 * Models one logged trip on top of TripInfo: Gson fills visits, trip endpoints, start and end
 * times and the user-modified fields. The helper methods pick a start time and an id by falling
 * back from TripInfo's values to this class's own values or the offline id. Other helpers find
 * visits that carry an offline id and reset every destination field at once.
 * creationDestinationAddressType is the only field here without Gson annotations.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.Visit;

public class TripLoggerInfo extends TripInfo {

    /**
     * Null when the reply has no "visits"; hasOfflineVisit checks for that before looping.
     */
    @SerializedName("visits")
    @Expose
    private ArrayList<Visit> visits;
    @SerializedName("trip_from")
    @Expose
    private String tripFrom;

    @SerializedName("trip_to")
    @Expose
    private String tripTo;

    /**
     * The raw "start_time" value; getRealStartTime falls back to it only when TripInfo's trip
     * start time is empty.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    /**
     * The two user-modified fields have only getters here, so Gson sets them by reflection when
     * parsing.
     */
    @SerializedName("user_modified_to")
    @Expose
    private String userModifiedTo;

    @SerializedName("user_modified_from")
    @Expose
    private String userModifiedFrom;


    private String creationDestinationAddressType;

    /**
     * toAddressId and fromAddressId are fields inherited from TripInfo; these overrides read and
     * write them directly.
     */
    @Override
    public String getToAddressId() {
        return toAddressId;
    }

    @Override
    public void setToAddressId(String toAddressId) {
        this.toAddressId = toAddressId;
    }

    @Override
    public String getFromAddressId() {
        return fromAddressId;
    }

    @Override
    public void setFromAddressId(String fromAddressId) {
        this.fromAddressId = fromAddressId;
    }

    /**
     * Prefers TripInfo's trip start time, then startTime, and returns an empty string rather than
     * null when both are empty. For example, a null trip start time and a set startTime give
     * startTime.
     */
    public String getRealStartTime(){
        if(!TextUtils.isEmpty(getTripStartTime()))
             return getTripStartTime();
        else if(!TextUtils.isEmpty(getStartTime()))
            return getStartTime();
        else
            return "";
    }

    /**
     * Returns the server trip id if it is non-empty, otherwise a non-empty offline trip id,
     * otherwise null. For example, an empty trip id and a set offline id give the offline id.
     */
    public String getID(){

        if(!TextUtils.isEmpty(getTripId())){
            return getTripId();
        }else if(TextUtils.isEmpty(getTripId()) && !TextUtils.isEmpty(getOfflineTripId())){
            return getOfflineTripId();
        }

        return null;
    }

    /**
     * Returns true at the first visit with a non-empty offline visit id. A null list or an empty
     * list gives false.
     */
    public boolean hasOfflineVisit(){
        if(getVisits() != null && !getVisits().isEmpty()){
            for(Visit visit : visits){
                if(!TextUtils.isEmpty(visit.getOfflineVisitId())){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Nulls the destination id, address parts, full address, accuracy and name through the
     * TripInfo setters; the origin fields are left as they were.
     */
    public void clearDestinationAddress(){
        setToAddressId(null);
        setToAddress(null);
        setToCity(null);
        setToZip(null);
        setToState(null);
        setDestinationAddress(null);
        setDestinationAddressAcuracy(null);
        setDestinationName(null);
    }

    /**
     * The string from super.toString() is appended straight after fromAddressId, without a
     * separator.
     */
    @Override
    public String toString() {
        return "TripLoggerInfo{" +
                "visits=" + visits +
                ", tripFrom='" + tripFrom + '\'' +
                ", tripTo='" + tripTo + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", toAddressId='" + toAddressId + '\'' +
                ", fromAddressId='" + fromAddressId + '\'' +
                super.toString() +
                '}';
    }

    public String getCreationDestinationAddressType() {
        return creationDestinationAddressType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTripFrom() {
        return tripFrom;
    }

    public String getTripTo() {
        return tripTo;
    }

    public String getUserModifiedFrom() {
        return userModifiedFrom;
    }

    public String getUserModifiedTo() {
        return userModifiedTo;
    }

    public ArrayList<Visit> getVisits() {
        return visits;
    }

    public void setCreationDestinationAddressType(String creationDestinationAddressType) {
        this.creationDestinationAddressType = creationDestinationAddressType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTripFrom(String tripFrom) {
        this.tripFrom = tripFrom;
    }

    public void setTripTo(String tripTo) {
        this.tripTo = tripTo;
    }

    public void setVisits(ArrayList<Visit> visits) {
        this.visits = visits;
    }



}
