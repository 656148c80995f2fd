/*
 * Holds one visit of a trip, filled by Gson from the JSON names in its SerializedName annotations
 * or through setters, and implements Serializable. It carries three groups of place data: what was
 * captured on the device, start and end coordinates, and a linked address entry. toMap flattens
 * the non-null fields into string pairs under the key constants. getTripId and getId fall back to
 * offline IDs when the main IDs are empty, and getName picks a display label from the names or an
 * offline marker.
 */
package selnerix.quarivo.com.sdk.model.trip;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Visit implements Serializable {

  /**
   * Keys written by toMap. Where a field has the same meaning, its key equals that field's JSON
   * name, so the map and the JSON share one set of names. auto_captured, visit_is_duplicate and
   * visit_duplicate_reason come from toMap's arguments instead.
   */
  public static final String VISIT_REFERENCE = "visit_reference";
  public static final String VISIT_PROJECT_CODE = "visit_project_code";
  public static final String VISIT_MEMO = "visit_memo";
  public static final String JOB_COSTING = "visit_job_costing";
  public static final String AUTO_CAPTURED = "auto_captured";
  public static final String VISIT_TYPE = "visit_type";
  public static final String VISIT_ID = "visit_id";
  public static final String VISIT_IS_DUPLICATE = "visit_is_duplicate";
  public static final String VISIT_DUPLICATE_REASON = "visit_duplicate_reason";
  public static final String ADD_TO_ADDRESS_BOOK = "add_to_address_book";
  public static final String CAPTURED_START_DATE = "captured_start_date";
  public static final String CAPTURED_START_TIME = "captured_start_time";
  public static final String CAPTURED_END_DATE = "captured_end_date";
  public static final String CAPTURED_END_TIME = "captured_end_time";
  public static final String VISIT_DURATION = "visit_duration";
  public static final String CAPTURED_NAME = "captured_name";
  public static final String CAPTURED_STREET = "captured_street";
  public static final String CAPTURED_STREET_2 = "captured_street2";
  public static final String CAPTURED_CITY = "captured_city";
  public static final String CAPTURED_STATE = "captured_state";
  public static final String CAPTURED_ZIP = "captured_zip";
  public static final String CAPTURED_LATITUDE = "captured_latitude";
  public static final String CAPTURED_LONGITUDE = "captured_longitude";
  public static final String START_LATITUDE = "start_latitude";
  public static final String START_LONGITUDE = "start_longitude";
  public static final String END_LATITUDE = "end_latitude";
  public static final String END_LONGITUDE = "end_longitude";
  public static final String ADDRESS_ID = "address_id";
  public static final String ADDRESS_NAME = "address_name";
  public static final String ADDRESS_STREET = "address_street";
  public static final String ADDRESS_STREET_2 = "address_street2";
  public static final String ADDRESS_CITY = "address_city";
  public static final String ADDRESS_STATE = "address_state";
  public static final String ADDRESS_ZIP = "address_zip";
  public static final String TRIP_ID = "trip_id";
  public static final String ADDRESS_LATITUDE = "address_latitude";
  public static final String ADDRESS_LONGITUDE = "address_longitude";
  public static final String START_TIME_IN_MILLIS = "start_time_in_millis";
  public static final String USER_MODIFIED = "user_modified";
  /**
   * Read by getId, which returns it when non-empty and otherwise falls back to offlineVisitId.
   */
  @SerializedName("visit_id")
  @Expose
  private String visitId;
  @SerializedName("visit_type")
  @Expose
  private Integer visitType;
  @SerializedName("captured_start_date")
  @Expose
  private String capturedStartDate;
  @SerializedName("captured_start_time")
  @Expose
  private String capturedStartTime;
  /**
   * Boxed so an absent JSON value stays null; getStartTimeInMillis turns that null into 0.
   */
  @SerializedName("start_time_in_millis")
  @Expose
  private Long startTimeInMillis;
  @SerializedName("captured_end_date")
  @Expose
  private String capturedEndDate;
  @SerializedName("captured_end_time")
  @Expose
  private String capturedEndTime;
  @SerializedName("visit_duration")
  @Expose
  private String visitDuration;
  @SerializedName("captured_name")
  @Expose
  private String capturedName;
  @SerializedName("captured_street")
  @Expose
  private String capturedStreet;
  @SerializedName("captured_street2")
  @Expose
  private String capturedStreet2;
  @SerializedName("captured_city")
  @Expose
  private String capturedCity;
  @SerializedName("captured_state")
  @Expose
  private String capturedState;
  @SerializedName("captured_zip")
  @Expose
  private String capturedZip;
  /**
   * Has no Gson annotations and is neither written by toMap nor shown in toString.
   */
  private String creationAddressType;
  /**
   * Coordinates are Doubles here and become strings in toMap through Double.toString, so 40.5 is
   * sent as "40.5".
   */
  @SerializedName("captured_latitude")
  @Expose
  private Double capturedLatitude;
  @SerializedName("captured_longitude")
  @Expose
  private Double capturedLongitude;
  @SerializedName("start_latitude")
  @Expose
  private Double startLatitude;
  @SerializedName("start_longitude")
  @Expose
  private Double startLongitude;
  @SerializedName("end_latitude")
  @Expose
  private Double endLatitude;
  @SerializedName("end_longitude")
  @Expose
  private Double endLongitude;
  @SerializedName("address_id")
  @Expose
  private String addressId;
  @SerializedName("address_name")
  @Expose
  private String addressName;
  @SerializedName("address_street")
  @Expose
  private String addressStreet;
  @SerializedName("address_street2")
  @Expose
  private String addressStreet2;
  @SerializedName("address_city")
  @Expose
  private String addressCity;
  @SerializedName("address_state")
  @Expose
  private String addressState;
  @SerializedName("address_zip")
  @Expose
  private String addressZip;
  @SerializedName("trip_id")
  @Expose
  private String tripId;
  /**
   * Unlike the captured, start and end coordinates, the address coordinates are kept as strings,
   * and toMap does not write them.
   */
  @SerializedName("address_latitude")
  @Expose
  private String addressLatitude;
  @SerializedName("address_longitude")
  @Expose
  private String addressLongitude;
  @SerializedName("user_modified")
  @Expose
  private String userModified;

  /**
   * Fallback IDs without Gson annotations; getTripId and getId return them only when tripId or
   * visitId is null or empty.
   */
  private String offlineTripId;
  private String offlineVisitId;

  /**
   * Primitive, so it starts at 0. It is separate from startTimeInMillis and appears only in
   * toString and its own getter and setter.
   */
  private long visitStartTime;

  @SerializedName("visit_reference")
  @Expose
  private String visitReference;

  @SerializedName("visit_project_code")
  @Expose
  private String visitProjectCode;

  @SerializedName("visit_memo")
  @Expose
  private String visitMemo;

  @SerializedName("visit_job_costing")
  @Expose
  private String jobCosting;

  /**
   * Starts as false; toMap unboxes it, so it must not be null when toMap runs.
   */
  @SerializedName("add_to_address_book")
  @Expose
  private Boolean addToAddressBook = false;

  /**
   * Builds a new map on each call. A null field is left out rather than sent as an empty value,
   * and flags become "1" or "0". For example, autoCaptured true, visitIsDuplicate false and a
   * reason "moved" give auto_captured=1 and visit_is_duplicate=0, with no visit_duplicate_reason
   * key.
   */
  public Map<String, String> toMap(boolean autoCaptured, boolean visitIsDuplicate, String visitDuplicateReason) {
    Map<String, String> extras = new HashMap<>();
    if (tripId != null) {
      extras.put(Visit.TRIP_ID, tripId);
    }
    // Written on every call, whatever the fields hold.
    extras.put(AUTO_CAPTURED, autoCaptured ? "1" : "0");
    if (visitId != null) {
      extras.put(Visit.VISIT_ID, visitId);
    }

    // A missing type is only logged; the map is still returned without visit_type.
    if (visitType != null) {
      extras.put(Visit.VISIT_TYPE, visitType.toString());
    } else {
      Log.d("ERROR", "missing visit type");
    }

    // Captured dates and times are passed through as the strings they hold, with no parsing or
    // format check.
    if (capturedStartDate != null) {
      extras.put(Visit.CAPTURED_START_DATE, capturedStartDate);
    }
    if (capturedStartTime != null) {
      extras.put(Visit.CAPTURED_START_TIME, capturedStartTime);
    }
    if (capturedEndDate != null) {
      extras.put(Visit.CAPTURED_END_DATE, capturedEndDate);
    }
    if (capturedEndTime != null) {
      extras.put(Visit.CAPTURED_END_TIME, capturedEndTime);
    }
    if (capturedName != null) {
      extras.put(Visit.CAPTURED_NAME, capturedName);
    }
    if (capturedStreet != null) {
      extras.put(Visit.CAPTURED_STREET, capturedStreet);
    }
    if (capturedCity != null) {
      extras.put(Visit.CAPTURED_CITY, capturedCity);
    }
    if (capturedState != null) {
      extras.put(Visit.CAPTURED_STATE, capturedState);
    }
    if (capturedZip != null) {
      extras.put(Visit.CAPTURED_ZIP, capturedZip);
    }

    if (capturedLatitude != null) {
      extras.put(Visit.CAPTURED_LATITUDE, capturedLatitude.toString());
    }
    if (capturedLongitude != null) {
      extras.put(Visit.CAPTURED_LONGITUDE, capturedLongitude.toString());
    }

    // Start coordinates are skipped silently when null, while the end coordinates below also log a
    // message.
    if (startLatitude != null) {
      extras.put(Visit.START_LATITUDE, startLatitude.toString());
    }
    if (startLongitude != null) {
      extras.put(Visit.START_LONGITUDE, startLongitude.toString());
    }

    // A missing end coordinate is logged at debug level under the tag ERROR and then skipped, like
    // any other null field.
    if (endLatitude != null) {
      extras.put(Visit.END_LATITUDE, endLatitude.toString());
    } else {
      Log.d("ERROR", "missing endLatitude");
    }
    if (endLongitude != null) {
      extras.put(Visit.END_LONGITUDE, endLongitude.toString());
    } else {
      Log.d("ERROR", "missing endLongitude");
    }

    // Of the address fields only the ID is sent; the address name, street, city, state, zip and
    // coordinates stay out of the map.
    if (addressId != null ) {
      extras.put(Visit.ADDRESS_ID, addressId);
    }

    // HashMap keeps no insertion order, so the position of these puts makes no difference to
    // callers.
    if (capturedStreet2 != null) {
      extras.put(Visit.CAPTURED_STREET_2, capturedStreet2);
    }
    if (visitReference != null) {
      extras.put(Visit.VISIT_REFERENCE, visitReference);
    }
    if (visitProjectCode != null) {
      extras.put(Visit.VISIT_PROJECT_CODE, visitProjectCode);
    }
    if (visitMemo != null) {
      extras.put(Visit.VISIT_MEMO, visitMemo);
    }
    if (jobCosting != null) {
      extras.put(Visit.JOB_COSTING, jobCosting);
    }

    // Both flags are always written, whatever the other fields hold.
    extras.put(Visit.VISIT_IS_DUPLICATE, (visitIsDuplicate ? "1" : "0"));
    // addToAddressBook is unboxed here, so a null value throws NullPointerException.
    extras.put(Visit.ADD_TO_ADDRESS_BOOK, (addToAddressBook ? "1" : "0"));

    // The reason is sent only when the visit is marked duplicate and a reason is given; an empty
    // string still counts as given.
    if (visitIsDuplicate) {
      if (visitDuplicateReason != null) {
        extras.put(Visit.VISIT_DUPLICATE_REASON, visitDuplicateReason);
      }
    }

    return extras;
  }

    /**
     * Lists most fields for logging; startLatitude, startLongitude, creationAddressType,
     * userModified, the offline IDs and addToAddressBook are left out.
     */
    @Override
    public String toString() {
        return   "Visit{" +
                "visitId='" + visitId + '\'' +
                ", visitType='" + visitType + '\'' +
                ", capturedStartDate='" + capturedStartDate + '\'' +
                ", capturedStartTime='" + capturedStartTime + '\'' +
                ", capturedEndDate='" + capturedEndDate + '\'' +
                ", capturedEndTime='" + capturedEndTime + '\'' +
                ", visitDuration='" + visitDuration + '\'' +
                ", capturedName='" + capturedName + '\'' +
                ", capturedStreet='" + capturedStreet + '\'' +
                ", capturedStreet2='" + capturedStreet2 + '\'' +
                ", capturedCity='" + capturedCity + '\'' +
                ", capturedState='" + capturedState + '\'' +
                ", capturedZip='" + capturedZip + '\'' +
                ", capturedLatitude=" + capturedLatitude + "'" +
                ", capturedLongitude=" + capturedLongitude + "'" +
                ", endLatitude=" + endLatitude + "'" +
                ", endLongitude=" + endLongitude + "'" +
                ", addressId='" + addressId + '\'' +
                ", addressName='" + addressName + '\'' +
                ", addressStreet='" + addressStreet + '\'' +
                ", addressStreet2='" + addressStreet2 + '\'' +
                ", addressCity='" + addressCity + '\'' +
                ", addressState='" + addressState + '\'' +
                ", addressZip='" + addressZip + '\'' +
                ", addressLatitude='" + addressLatitude + '\'' +
                ", addressLongitude='" + addressLongitude + '\'' +
                ", tripId='" + tripId + '\'' +

                ", visitReference='" + visitReference + '\'' +
                ", visitProjectCode='" + visitProjectCode + '\'' +
                ", visitMemo='" + visitMemo + '\'' +
                ", jobCosting=" + jobCosting +
                ", visitStartTime=" + visitStartTime +

                ", startTimeInMillis=" + startTimeInMillis + "}";
    }

  /**
   * TextUtils.isEmpty treats null and "" alike, so tripId wins only when it has text. Otherwise
   * offlineTripId is returned if it has text, and null when neither does. For example, tripId ""
   * with offlineTripId "t1" gives "t1".
   */
  public String getTripId() {
    if ( !TextUtils.isEmpty( this.tripId ) ) {
        return this.tripId;
    } else if ( TextUtils.isEmpty( this.tripId ) && !TextUtils.isEmpty( this.offlineTripId ) ) {
      return this.offlineTripId;
    }
    return null;
  }

  /**
   * Uses the same fallback as getTripId for the visit ID: visitId if it has text, else
   * offlineVisitId if it has text, else null. getVisitId returns visitId raw.
   */
  public String getId() {
    if ( !TextUtils.isEmpty( this.visitId ) ) {
      return this.visitId;
    } else if ( TextUtils.isEmpty( this.visitId ) && !TextUtils.isEmpty( this.offlineVisitId ) ) {
      return this.offlineVisitId;
    }
    return null;
  }

  /**
   * Never returns null: a missing value reads as 0, so callers cannot tell an unset time from a
   * time of 0.
   */
  public Long getStartTimeInMillis() {
    return (startTimeInMillis != null) ? startTimeInMillis : 0L;
  }

  /**
   * Stores the value boxed, so afterwards the getter returns it as given, 0 included.
   */
  public void setStartTimeInMillis(long time) { startTimeInMillis = Long.valueOf( time ); }

  /**
   * Picks a label in this order: a non-empty capturedName, then a non-empty addressName, then an
   * offline marker when offlineVisitId is non-null, else "". For example, capturedName "" and
   * addressName "Depot" give "Depot".
   */
  public String getName() {
    if ( capturedName != null && !capturedName.isEmpty() ) {
      return capturedName;
    } else if ( addressName != null && !addressName.isEmpty()  ) {
      return addressName;
    } else if ( offlineVisitId != null ) {
      // The label is HTML markup with a span and a line break; unset coordinates print as "null".
      return "<span style=\"color:red;\">Offline visit</span>" +
          "<br>" + getCapturedLatitude() + " / " + getCapturedLongitude();
    }
    return "";
  }

  /**
   * Sets the names and captured address to "" rather than null, so toMap still sends these keys
   * with empty values, and getName falls through to the offline marker or "". capturedStreet2, the
   * other address fields and all coordinates are left as they were.
   */
  public void clearInheritedAddress() {
    capturedName = "";
    capturedStreet = "";
    capturedCity = "";
    capturedState = "";
    capturedZip = "";
    addressName = "";
  }

  /**
   * May return null if setAddToAddressBook was given null.
   */
  public Boolean getAddToAddressBook() {
    return addToAddressBook;
  }

  public String getAddressCity() {
    return addressCity;
  }

  public String getAddressId() {
    return addressId;
  }

  public String getAddressLatitude() {
    return addressLatitude;
  }

  public String getAddressLongitude() {
    return addressLongitude;
  }

  public String getAddressName() {
    return addressName;
  }

  public String getAddressState() {
    return addressState;
  }

  public String getAddressStreet() {
    return addressStreet;
  }

  public String getAddressStreet2() {
    return addressStreet2;
  }

  public String getAddressZip() {
    return addressZip;
  }

  public String getCapturedCity() {
    return capturedCity;
  }

  public String getCapturedEndDate() {
    return capturedEndDate;
  }

  public String getCapturedEndTime() {
    return capturedEndTime;
  }

  public Double getCapturedLatitude() {
    return capturedLatitude;
  }

  public Double getCapturedLongitude() {
    return capturedLongitude;
  }

  public String getCapturedName() {
    return capturedName;
  }

  public String getCapturedStartDate() {
    return capturedStartDate;
  }

  public String getCapturedStartTime() {
    return capturedStartTime;
  }

  public String getCapturedState() {
    return capturedState;
  }

  public String getCapturedStreet() {
    return capturedStreet;
  }

  public String getCapturedStreet2() {
    return capturedStreet2;
  }

  public String getCapturedZip() {
    return capturedZip;
  }

  public String getCreationAddressType() {
    return creationAddressType;
  }

  public Double getEndLatitude() {
    return endLatitude;
  }

  public Double getEndLongitude() {
    return endLongitude;
  }

  public String getJobCosting() {
    return jobCosting;
  }

  /**
   * Raw offline ID; getTripId applies the fallback.
   */
  public String getOfflineTripId() {
    return offlineTripId;
  }

  public String getOfflineVisitId() {
    return offlineVisitId;
  }

  public Double getStartLatitude() {
    return startLatitude;
  }

  public Double getStartLongitude() {
    return startLongitude;
  }

  public String getUserModified() {
    return userModified;
  }

  public String getVisitDuration() {
    return visitDuration;
  }

  /**
   * Raw value with no fallback; getId applies the offline fallback.
   */
  public String getVisitId() {
    return visitId;
  }

  public String getVisitMemo() {
    return visitMemo;
  }

  public String getVisitProjectCode() {
    return visitProjectCode;
  }

  public String getVisitReference() {
    return visitReference;
  }

  /**
   * Returns 0 when never set.
   */
  public long getVisitStartTime() {
    return visitStartTime;
  }

  public Integer getVisitType() {
    return visitType;
  }

  /**
   * Passing null here makes the next toMap call throw when it unboxes the flag.
   */
  public void setAddToAddressBook(Boolean addToAddressBook) {
    this.addToAddressBook = addToAddressBook;
  }

  public void setAddressCity(String addressCity) {
    this.addressCity = addressCity;
  }

  public void setAddressId(String addressId) {
    this.addressId = addressId;
  }

  public void setAddressLatitude(String addressLatitude) {
    this.addressLatitude = addressLatitude;
  }

  public void setAddressLongitude(String addressLongitude) {
    this.addressLongitude = addressLongitude;
  }

  public void setAddressName(String addressName) {
    this.addressName = addressName;
  }

  public void setAddressState(String addressState) {
    this.addressState = addressState;
  }

  public void setAddressStreet(String addressStreet) {
    this.addressStreet = addressStreet;
  }

  public void setAddressStreet2(String addressStreet2) {
    this.addressStreet2 = addressStreet2;
  }

  public void setAddressZip(String addressZip) {
    this.addressZip = addressZip;
  }

  public void setCapturedCity(String capturedCity) {
    this.capturedCity = capturedCity;
  }

  public void setCapturedEndDate(String capturedEndDate) {
    this.capturedEndDate = capturedEndDate;
  }

  public void setCapturedEndTime(String capturedEndTime) {
    this.capturedEndTime = capturedEndTime;
  }

  public void setCapturedLatitude(Double capturedLatitude) {
    this.capturedLatitude = capturedLatitude;
  }

  public void setCapturedLongitude(Double capturedLongitude) {
    this.capturedLongitude = capturedLongitude;
  }

  /**
   * An empty name makes getName fall through to addressName.
   */
  public void setCapturedName(String capturedName) {
    this.capturedName = capturedName;
  }

  public void setCapturedStartDate(String capturedStartDate) {
    this.capturedStartDate = capturedStartDate;
  }

  public void setCapturedStartTime(String capturedStartTime) {
    this.capturedStartTime = capturedStartTime;
  }

  public void setCapturedState(String capturedState) {
    this.capturedState = capturedState;
  }

  public void setCapturedStreet(String capturedStreet) {
    this.capturedStreet = capturedStreet;
  }

  public void setCapturedStreet2(String capturedStreet2) {
    this.capturedStreet2 = capturedStreet2;
  }

  public void setCapturedZip(String capturedZip) {
    this.capturedZip = capturedZip;
  }

  public void setCreationAddressType(String creationAddressType) {
    this.creationAddressType = creationAddressType;
  }

  public void setEndLatitude(Double endLatitude) {
    this.endLatitude = endLatitude;
  }

  public void setEndLongitude(Double endLongitude) {
    this.endLongitude = endLongitude;
  }

  public void setJobCosting(String jobCosting) {
    this.jobCosting = jobCosting;
  }

  public void setOfflineTripId(String offlineTripId) {
    this.offlineTripId = offlineTripId;
  }

  /**
   * Any non-null value, even "", makes getName return the offline marker when both names are
   * empty.
   */
  public void setOfflineVisitId(String offlineVisitId) {
    this.offlineVisitId = offlineVisitId;
  }

  public void setStartLatitude(Double startLatitude) {
    this.startLatitude = startLatitude;
  }

  public void setStartLongitude(Double startLongitude) {
    this.startLongitude = startLongitude;
  }

  /**
   * Once this holds text, getTripId returns it instead of offlineTripId.
   */
  public void setTripId(String tripId) {
    this.tripId = tripId;
  }

  public void setUserModified(String userModified) {
    this.userModified = userModified;
  }

  public void setVisitDuration(String visitDuration) {
    this.visitDuration = visitDuration;
  }

  public void setVisitId(String visitId) {
    this.visitId = visitId;
  }

  public void setVisitMemo(String visitMemo) {
    this.visitMemo = visitMemo;
  }

  public void setVisitProjectCode(String visitProjectCode) {
    this.visitProjectCode = visitProjectCode;
  }

  public void setVisitReference(String visitReference) {
    this.visitReference = visitReference;
  }

  /**
   * Does not touch startTimeInMillis; the two times are kept apart.
   */
  public void setVisitStartTime(long visitStartTime) {
    this.visitStartTime = visitStartTime;
  }

  /**
   * Setting null makes toMap log a message and leave visit_type out.
   */
  public void setVisitType(Integer visitType) {
    this.visitType = visitType;
  }
}
