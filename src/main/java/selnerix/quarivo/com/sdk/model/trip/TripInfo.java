/*
 * Holds one trip record as Gson reads and writes it. The record covers the start and destination
 * addresses with typed and captured coordinates, the mileage override and home-commute settings,
 * approval and rejection state, custom field definitions with their values, and lists of
 * references, project codes and job costings offered for the trip. Fields with @SerializedName are
 * bound to the JSON key they name. The few fields without annotations carry client-side state such
 * as address accuracy, offline flags and availability flags. The two clear methods reset one side
 * of the trip, and getAdvancedCustomFieldById looks up a field definition. The public constants
 * repeat JSON key names, including some keys with no matching field here.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selnerix.quarivo.com.sdk.model.address.ProjectCode;
import selnerix.quarivo.com.sdk.model.approvals.FlagDetail;
import selnerix.quarivo.com.sdk.model.search.JobCosting;
import selnerix.quarivo.com.sdk.model.search.Reference;

/**
 * Implements Serializable, so Java serialization writes every non-transient field, including the
 * unannotated client-side ones. Every non-null object held in a field must itself be serializable,
 * or writing throws NotSerializableException. No serialVersionUID is declared, so the JVM derives
 * one from the class shape; adding or removing fields changes it and makes previously serialized
 * instances unreadable.
 */
public class TripInfo implements Serializable {

    /**
     * Same key as the serialized name of isHome below.
     */
    public static final String IS_HOME = "is_home";

    /**
     * Keys for the address text and address-book id of each end of the trip; each matches a bound
     * field of the same name.
     */
    public static final String FROM_ADDRESS = "from_address";
    public static final String FROM_ADDRESS_ID = "from_address_id";
    public static final String TO_ADDRESS = "to_address";
    public static final String TO_ADDRESS_ID = "to_address_id";

    /**
     * Typed or geocoded coordinates use the from_/to_ keys, while the captured_ keys belong to the
     * separate capturedFrom/capturedTo fields; the clear methods reset only the former.
     */
    public static final String FROM_LATITUDE = "from_latitude";
    public static final String FROM_LONGITUDE = "from_longitude";
    public static final String CAPTURED_FROM_LATITUDE = "captured_from_latitude";
    public static final String CAPTURED_FROM_LONGITUDE = "captured_from_longitude";
    public static final String TO_LATITUDE = "to_latitude";
    public static final String TO_LONGITUDE = "to_longitude";
    public static final String CAPTURED_TO_LATITUDE = "captured_to_latitude";
    public static final String CAPTURED_TO_LONGITUDE = "captured_to_longitude";

    /**
     * None of the address-book keys or the memo key needs a special field; memo is bound below,
     * but the three add_to_address_book keys have no field in this class.
     */
    public static final String ADD_TO_ADDRESS_BOOK = "add_to_address_book";
    public static final String ADD_TO_ADDRESS_BOOK_FROM = "add_to_address_book_from";
    public static final String ADD_TO_ADDRESS_BOOK_TO = "add_to_address_book_to";
    public static final String MEMO = "memo";

    /**
     * These four keys match the two custom field definition lists, their two value maps and the
     * attachment map.
     */
    public static final String CUSTOM_FIELDS = "custom_fields";
    public static final String CUSTOM_FIELDS_VALUES = "custom_fields_values";
    public static final String ADVANCED_CUSTOM_FIELDS = "advanced_custom_fields";
    public static final String ADVANCED_CUSTOM_FIELDS_VALUES = "advanced_custom_fields_values";
    public static final String ADVANCED_CUSTOM_FIELDS_ATTACHMENT_DATA = "advanced_custom_fields_attachment_data";

    /**
     * STATE has no bound field here, whereas rejected_by and rejected_memo are bound to rejectedBy
     * and rejectedMemo.
     */
    public static final String STATE = "state";
    public static final String REJECTED_BY = "rejected_by";
    public static final String REJECTED_MEMO = "rejected_memo";

    public static final String ROUND_TRIP = "round_trip";
    public static final String IS_MOBILE_CHECKIN = "is_mobile_checkin";
    public static final String SHORTEST_ROUTE = "shortest_route";

    // trip attributes
    public static final String TRIP_ID = "trip_id";
    /**
     * DATE and TRIP_DATE are distinct keys, and only trip_date is bound to a field (tripDate); the
     * same holds for START_TIME/END_TIME versus TRIP_START_TIME/TRIP_END_TIME.
     */
    public static final String DATE = "date";
    public static final String TRIP_DATE = "trip_date";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String TRIP_START_TIME = "trip_start_time";
    public static final String TRIP_END_TIME = "trip_end_time";
    public static final String START_NAME = "start_name";
    public static final String START_ADDRESS = "start_address";
    /**
     * DESTINATION and DESTINATION_CITY have no field; destination_address and destination_name do.
     */
    public static final String DESTINATION = "destination";
    public static final String DESTINATION_ADDRESS = "destination_address";
    public static final String DESTINATION_CITY = "destination_city";
    public static final String DESTINATION_NAME = "destination_name";
    public static final String AVOID_TOLLS = "avoid_tolls";
    public static final String AVOID_HIGHWAYS = "avoid_highways";
    public static final String PROJECT_CODE = "project_code";
    public static final String REFERENCE = "reference";
    public static final String TRIP_DURATION = "trip_duration";
    public static final String JOB_COSTING = "job_costing";
    public static final String JOB_COSTING_NAME = "job_costing_name";
    public static final String JOB_COSTING_DESCR = "job_costing_descr";

    /**
     * Each list key pairs with a total-entries key, both bound to fields below; the totals are
     * kept as strings, not counts.
     */
    public static final String REFERENCES_TOTAL_ENTRIES = "references_total_entries";
    public static final String REFERENCES = "references";
    public static final String PROJECT_CODES_TOTAL_ENTRIES = "project_codes_total_entries";
    public static final String PROJECT_CODES = "project_codes";
    /**
     * The value of this constant is "program_code", which is not the serialized name of any field
     * in this class.
     */
    public static final String PROGRAM_CODE_TITLE = "program_code";
    public static final String JOB_COSTINGS_TOTAL_ENTRIES = "job_costings_total_entries";
    public static final String JOB_COSTINGS = "job_costings";

    /**
     * Only miles and override_miles are bound; the kms variants have no field here.
     */
    public static final String MILES = "miles";
    public static final String KMS = "kms";
    public static final String OVERRIDE_MILES = "override_miles";
    public static final String OVERRIDE_KMS = "override_kms";
    public static final String IS_CHECKIN_FROM = "is_checkin_from";
    public static final String IS_CHECKIN_TO = "is_checkin_to";
    /**
     * to_user_modified is bound to toUserModified, while user_modified_from and user_modified_to
     * match no field.
     */
    public static final String TO_USER_MODIFIED = "to_user_modified";
    public static final String USER_MODIFIED_FROM = "user_modified_from";
    public static final String USER_MODIFIED_TO = "user_modified_to";
    public static final String INCOMPLETE_DATA = "incomplete_data";
    public static final String TRIP_STATUS = "trip_status";
    public static final String MANUAL_OVERRIDE = "manual_override";
    public static final String ENTER_OVERRIDE_MILEAGE = "enter_override_mileage";
    public static final String ENTER_OVERRIDE_KMS = "enter_override_kms";
    public static final String OVERRIDE_HOME_DEDUCTION = "override_home_deduction";
    /**
     * The constant name drops the "with_" prefix, but its value is the exact key bound to
     * overrideHomeCommute.
     */
    public static final String OVERRIDE_HOME_COMMUTE = "with_override_home_commute";
    public static final String OVERRIDE_HOME_COMMUTE_LABEL = "override_home_commute_label";

    /**
     * START_CITY has no bound field; the start side's city is bound under from_city (FROM_CITY),
     * while TO_CITY matches toCity directly.
     */
    public static final String START_CITY = "start_city";
    public static final String TO_CITY = "to_city";
    public static final String TRIP_FLAG = "trip_flag";
    public static final String TRIP_CHECKIN_ID = "trip_checkin_id";
    public static final String TURN_BY_TURN_DIRECTIONS = "turn_by_turn_directions";

    /**
     * No field uses from_name or to_name; the start and destination names are bound as start_name
     * and destination_name.
     */
    public static final String FROM_NAME = "from_name";
    public static final String TO_NAME = "to_name";

    public static final String FROM_CITY = "from_city";
    public static final String FROM_STATE = "from_state";
    public static final String FROM_ZIP = "from_zip";
    public static final String TO_STATE = "to_state";
    public static final String TO_ZIP = "to_zip";
    /**
     * ZIP is a bare key with no field; the bound postal codes are from_zip and to_zip.
     */
    public static final String ZIP = "zip";
    public static final String ADDED_VIA = "added_via";

    /**
     * Filled only by deserialization or reflection, since the class has a getter but no setter for
     * it.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("trip_id")
    @Expose
    private String tripId;
    /**
     * Dates, times and durations stay as the raw JSON strings; nothing in this class parses or
     * validates them.
     */
    @SerializedName("trip_date")
    @Expose
    private String tripDate;
    @SerializedName("trip_start_time")
    @Expose
    private String tripStartTime;
    @SerializedName("trip_end_time")
    @Expose
    private String tripEndTime;
    /**
     * startName and startAddress form a second set of start fields beside fromAddress;
     * clearStartTripValues leaves these two untouched.
     */
    @SerializedName("start_name")
    @Expose
    private String startName;
    @SerializedName("start_address")
    @Expose
    private String startAddress;
    /**
     * Protected rather than private, so subclasses and classes in this package can read and write
     * it directly without going through the setter.
     */
    @SerializedName("from_address")
    @Expose
    protected String fromAddress;
    @SerializedName("from_address_id")
    @Expose
    protected String fromAddressId;
    /**
     * Boxed Double, so null means no coordinate; the clear methods rely on this by setting the
     * coordinates to null rather than to 0.0.
     */
    @SerializedName("from_latitude")
    @Expose
    private Double fromLatitude;
    @SerializedName("from_longitude")
    @Expose
    private Double fromLongitude;

    /**
     * The captured coordinates are kept apart from fromLatitude/fromLongitude, and neither clear
     * method resets them.
     */
    @SerializedName("captured_from_latitude")
    @Expose
    private Double capturedFromLatitude;
    @SerializedName("captured_from_longitude")
    @Expose
    private Double capturedFromLongitude;

    /**
     * Like startName and startAddress, these two are not reset by clearDestinationTripValues.
     */
    @SerializedName("destination_name")
    @Expose
    private String destinationName;
    @SerializedName("destination_address")
    @Expose
    private String destinationAddress;
    @SerializedName("to_address")
    @Expose
    private String toAddress;
    @SerializedName("to_address_id")
    @Expose
    protected String toAddressId;
    @SerializedName("to_latitude")
    @Expose
    private Double toLatitude;
    @SerializedName("to_longitude")
    @Expose
    private Double toLongitude;

    @SerializedName("captured_to_latitude")
    @Expose
    private Double capturedToLatitude;
    @SerializedName("captured_to_longitude")
    @Expose
    private Double capturedToLongitude;

    /**
     * Yes/no style settings such as round trip, manual override and avoid options are held as
     * strings exactly as received, not as booleans.
     */
    @SerializedName("round_trip")
    @Expose
    private String roundTrip;
    @SerializedName("manual_override")
    @Expose
    private String manualOverride;
    @SerializedName("with_override_home_commute")
    @Expose
    private String overrideHomeCommute;
    @SerializedName("override_home_commute_label")
    @Expose
    private String overrideHomeCommuteLabel;
    @SerializedName("override_miles")
    @Expose
    private String overrideMiles;
    @SerializedName("project_code")
    @Expose
    private String projectCode;
    @SerializedName("reference")
    @Expose
    private String reference;
    @SerializedName("avoid_highways")
    @Expose
    private String avoidHighways;
    @SerializedName("avoid_tolls")
    @Expose
    private String avoidTolls;
    @SerializedName("trip_status")
    @Expose
    private String tripStatus;
    @SerializedName("rejected_by")
    @Expose
    private String rejectedBy;
    @SerializedName("rejected_memo")
    @Expose
    private String rejectedMemo;
    @SerializedName("job_costing")
    @Expose
    private String jobCosting;
    @SerializedName("job_costing_name")
    @Expose
    private String jobCostingName;
    @SerializedName("job_costing_descr")
    @Expose
    private String jobCostingDescr;
    /**
     * Distance is held as a string; any numeric use must parse it and handle null or non-numeric
     * text.
     */
    @SerializedName("miles")
    @Expose
    private String miles;
    @SerializedName("memo")
    @Expose
    private String memo;
    /**
     * Primitive int, so a missing key leaves it at 0, while the Integer fields below stay null
     * when their key is absent.
     */
    @SerializedName("is_home")
    @Expose
    private int isHome;
    @SerializedName("trip_duration")
    @Expose
    private String tripDuration;
    /**
     * Integer fields read as null when absent; unboxing one into an int without a null check
     * throws NullPointerException.
     */
    @SerializedName("shortest_route")
    @Expose
    private Integer shortestRoute;
    @SerializedName("incomplete_data")
    @Expose
    private Integer incompleteData;
    /**
     * The field, getter and setter are all spelled isCheckingFrom, while the JSON key is
     * is_checkin_from.
     */
    @SerializedName("is_checkin_from")
    @Expose
    private Integer isCheckingFrom;
    @SerializedName("is_checkin_to")
    @Expose
    private Integer isCheckinTo;
    @SerializedName("to_user_modified")
    @Expose
    private String toUserModified;

    /**
     * Not initialised, so this map stays null until the JSON supplies it or the setter is called;
     * callers must check before reading entries.
     */
    @SerializedName("custom_fields_values")
    @Expose
    private HashMap<String, String> customFieldsValues;


    @SerializedName("advanced_custom_fields_values")
    @Expose
    private HashMap<String, String> advancedCustomFieldsValues;


    /**
     * Maps a string key to its AttachmentData; like the value maps, it is null unless supplied.
     */
    @SerializedName("advanced_custom_fields_attachment_data")
    @Expose
    private HashMap<String, AttachmentData> advancedCustomFieldsAttachmentsData;

    /**
     * Starts as an empty list. The class has only the implicit no-argument constructor, so Gson
     * runs this initialiser and an absent key leaves the list empty. An explicit JSON null or a
     * null passed to the setter still replaces it with null.
     */
    @SerializedName("custom_fields")
    @Expose
    private List<CustomField> customFields = new ArrayList<>();

    @SerializedName("advanced_custom_fields")
    @Expose
    private List<AdvancedCustomField> advancedCustomFields = new ArrayList<>();

    /**
     * Totals arrive as strings and are not checked against the size of the matching list.
     */
    @SerializedName("references_total_entries")
    @Expose
    private String referencesTotalEntries;
    @SerializedName("references")
    @Expose
    private List<Reference> references = new ArrayList<>();
    @SerializedName("project_codes_total_entries")
    @Expose
    private String projectCodesTotalEntries;
    @SerializedName("project_codes")
    @Expose
    private List<ProjectCode> projectCodes = new ArrayList<>();
    @SerializedName("job_costings_total_entries")
    @Expose
    private String jobCostingsTotalEntries;
    @SerializedName("job_costings")
    @Expose
    private List<JobCosting> jobCostings = new ArrayList<>();

    @SerializedName("is_mobile_checkin")
    @Expose
    private Integer isMobileCheckIn;


    @SerializedName("added_via")
    @Expose
    private String addedVia;
    @SerializedName("from_city")
    @Expose
    private String fromCity;
    @SerializedName("from_state")
    @Expose
    private String fromState;
    @SerializedName("from_zip")
    @Expose
    private String fromZip;
    @SerializedName("to_city")
    @Expose
    private String toCity;
    @SerializedName("to_state")
    @Expose
    private String toState;
    @SerializedName("to_zip")
    @Expose
    private String toZip;

    /**
     * Unlike the other lists this one has no initialiser, so it is null when the key is absent; it
     * has no setter.
     */
    @SerializedName("flag_details")
    @Expose
    private List<FlagDetail> flagDetails;

    /**
     * userName and userStatus have getters only, so like userId they are filled by deserialization
     * alone.
     */
    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("user_status")
    @Expose
    private String userStatus;

    private String startAddressAcuracy;
    private String destinationAddressAcuracy;

    private String startAddressUserModified;
    private String destinationAddressUserModified;

    private String offlineTripId;
    private boolean offlineFromAddress;
    private boolean offlineToAddress;
    /**
     * Both flags start false and the matching clear method sets them back to false.
     */
    private boolean isStartAddressAvailable = false;
    private boolean isDestinationAddressAvailable = false;


    /**
     * Scans advancedCustomFields in order and returns the first entry whose id equals the argument
     * ignoring case. With ids "ACF1" and "acf2", a query of "acf1" returns the first entry. It
     * returns null when the list is null, empty or has no match. A null argument never matches,
     * because equalsIgnoreCase(null) is false. Each element must have a non-null id, since the
     * comparison is called on the element's id.
     */
    public AdvancedCustomField getAdvancedCustomFieldById(String advancedCustomFieldId) {

        if (advancedCustomFields != null) {
            for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
                if (advancedCustomField.getAdvancedCustomFieldId().equalsIgnoreCase(advancedCustomFieldId)) {
                    return advancedCustomField;
                }
            }
        }
        return null;
    }

    /**
     * Builds a one-line description with string fields in single quotes and numbers, flags and
     * collections unquoted, so a null string prints as 'null'. Collections print through their own
     * toString, so list output depends on the element types. userId, userName, userStatus,
     * toUserModified, flagDetails, the advanced custom field list and maps, and the offline fields
     * are left out.
     */
    @Override
    public String toString() {
        return "TripInfo{" +
                "tripId='" + tripId + '\'' +
                ", tripDate='" + tripDate + '\'' +
                ", tripStartTime='" + tripStartTime + '\'' +
                ", tripEndTime='" + tripEndTime + '\'' +
                ", startName='" + startName + '\'' +
                ", startAddress='" + startAddress + '\'' +
                ", fromAddress='" + fromAddress + '\'' +
                ", fromAddressId='" + fromAddressId + '\'' +
                ", fromLatitude=" + fromLatitude +
                ", fromLongitude=" + fromLongitude +
                ", capturedFromLatitude=" + capturedFromLatitude +
                ", capturedFromLongitude=" + capturedFromLongitude +
                ", destinationName='" + destinationName + '\'' +
                ", destinationAddress='" + destinationAddress + '\'' +
                ", toAddress='" + toAddress + '\'' +
                ", toAddressId='" + toAddressId + '\'' +
                ", toLatitude=" + toLatitude +
                ", toLongitude=" + toLongitude +
                ", capturedToLatitude=" + capturedToLatitude +
                ", capturedToLongitude=" + capturedToLongitude +
                ", roundTrip='" + roundTrip + '\'' +
                ", manualOverride='" + manualOverride + '\'' +
                ", overrideHomeCommute='" + overrideHomeCommute + '\'' +
                ", overrideHomeCommuteLabel='" + overrideHomeCommuteLabel + '\'' +
                ", overrideMiles='" + overrideMiles + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", reference='" + reference + '\'' +
                ", avoidHighways='" + avoidHighways + '\'' +
                ", avoidTolls='" + avoidTolls + '\'' +
                ", tripStatus='" + tripStatus + '\'' +
                ", rejectedBy='" + rejectedBy + '\'' +
                ", rejectedMemo='" + rejectedMemo + '\'' +
                ", jobCosting='" + jobCosting + '\'' +
                ", jobCostingName='" + jobCostingName + '\'' +
                ", jobCostingDescr='" + jobCostingDescr + '\'' +
                ", miles='" + miles + '\'' +
                ", memo='" + memo + '\'' +
                ", isHome=" + isHome +
                ", tripDuration='" + tripDuration + '\'' +
                ", shortestRoute=" + shortestRoute +
                ", incompleteData=" + incompleteData +
                ", isCheckingFrom=" + isCheckingFrom +
                ", isCheckinTo=" + isCheckinTo +
                ", customFieldsValues=" + customFieldsValues +
                ", customFields=" + customFields +
                ", referencesTotalEntries='" + referencesTotalEntries + '\'' +
                ", references=" + references +
                ", projectCodesTotalEntries='" + projectCodesTotalEntries + '\'' +
                ", projectCodes=" + projectCodes +
                ", jobCostingsTotalEntries='" + jobCostingsTotalEntries + '\'' +
                ", jobCostings=" + jobCostings +
                ", isMobileCheckIn=" + isMobileCheckIn +
                ", addedVia='" + addedVia + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", fromState='" + fromState + '\'' +
                ", fromZip='" + fromZip + '\'' +
                ", toCity='" + toCity + '\'' +
                ", toState='" + toState + '\'' +
                ", toZip='" + toZip + '\'' +
                ", isStartAddressAvailable=" + isStartAddressAvailable +
                ", isDestinationAddressAvailable=" + isDestinationAddressAvailable +
                ", startAddressAcuracy='" + startAddressAcuracy + '\'' +
                ", destinationAddressAcuracy='" + destinationAddressAcuracy + '\'' +
                ", startAddressUserModified='" + startAddressUserModified + '\'' +
                ", destinationAddressUserModified='" + destinationAddressUserModified + '\'' +
                '}';
    }

    /**
     * Resets the destination side: strings become "" rather than null, the availability flag
     * becomes false and the coordinates become null. After the call, getToAddress() returns "" and
     * getToLatitude() returns null, so checks must treat the two differently. destinationName,
     * destinationAddress, the captured destination coordinates, toUserModified,
     * destinationAddressUserModified and offlineToAddress are left unchanged.
     */
    public void clearDestinationTripValues() {
        destinationAddressAcuracy = "";
        isDestinationAddressAvailable = false;
        toAddress = "";
        toAddressId = "";
        toCity = "";
        toState = "";
        toZip = "";

        toLatitude = null;
        toLongitude = null;
    }

    /**
     * Mirror of clearDestinationTripValues for the start side, with the same "" for text and null
     * for coordinates. startName, startAddress, the captured start coordinates,
     * startAddressUserModified and offlineFromAddress keep their values.
     */
    public void clearStartTripValues() {
        startAddressAcuracy = "";
        isStartAddressAvailable = false;
        fromAddress = "";
        fromAddressId = "";
        fromCity = "";
        fromState = "";
        fromZip = "";

        fromLatitude = null;
        fromLongitude = null;
    }

    public String getAddedVia() {
        return addedVia;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller are seen by this
     * trip and by getAdvancedCustomFieldById.
     */
    public List<AdvancedCustomField> getAdvancedCustomFields() {
        return advancedCustomFields;
    }

    public HashMap<String, AttachmentData> getAdvancedCustomFieldsAttachmentsData() {
        return advancedCustomFieldsAttachmentsData;
    }

    public HashMap<String, String> getAdvancedCustomFieldsValues() {
        return advancedCustomFieldsValues;
    }

    public String getAvoidHighways() {
        return avoidHighways;
    }

    public String getAvoidTolls() {
        return avoidTolls;
    }

    public Double getCapturedFromLatitude() {
        return capturedFromLatitude;
    }

    public Double getCapturedFromLongitude() {
        return capturedFromLongitude;
    }

    public Double getCapturedToLatitude() {
        return capturedToLatitude;
    }

    public Double getCapturedToLongitude() {
        return capturedToLongitude;
    }

    /**
     * Returns the live list; it may be null after deserializing an explicit null or after
     * setCustomFields(null).
     */
    public List<CustomField> getCustomFields() {
        return customFields;
    }

    /**
     * May return null, since the map has no initialiser.
     */
    public HashMap<String, String> getCustomFieldsValues() {
        return customFieldsValues;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getDestinationAddressAcuracy() {
        return destinationAddressAcuracy;
    }

    public String getDestinationAddressUserModified() {
        return destinationAddressUserModified;
    }

    public String getDestinationName() {
        return destinationName;
    }

    /**
     * May return null when the JSON had no flag_details key.
     */
    public List<FlagDetail> getFlagDetails() {
        return flagDetails;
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
     * Returns null when no coordinate was supplied or after clearStartTripValues.
     */
    public Double getFromLatitude() {
        return fromLatitude;
    }

    public Double getFromLongitude() {
        return fromLongitude;
    }

    public String getFromState() {
        return fromState;
    }

    public String getFromZip() {
        return fromZip;
    }

    public Integer getIncompleteData() {
        return incompleteData;
    }

    /**
     * Returns the boxed value, which is null when the key was absent.
     */
    public Integer getIsCheckinTo() {
        return isCheckinTo;
    }

    public Integer getIsCheckingFrom() {
        return isCheckingFrom;
    }

    /**
     * Never null; 0 both when the key was absent and when it was sent as 0.
     */
    public int getIsHome() {
        return isHome;
    }

    public Integer getIsMobileCheckIn() {
        return isMobileCheckIn;
    }

    public String getJobCosting() {
        return jobCosting;
    }

    public String getJobCostingDescr() {
        return jobCostingDescr;
    }

    public String getJobCostingName() {
        return jobCostingName;
    }

    public List<JobCosting> getJobCostings() {
        return jobCostings;
    }

    public String getJobCostingsTotalEntries() {
        return jobCostingsTotalEntries;
    }

    public String getManualOverride() {
        return manualOverride;
    }

    public String getMemo() {
        return memo;
    }

    public String getMiles() {
        return miles;
    }

    /**
     * offlineTripId is only set through its setter, never by the JSON mapping's annotations.
     */
    public String getOfflineTripId() {
        return offlineTripId;
    }

    public String getOverrideHomeCommute() {
        return overrideHomeCommute;
    }

    public String getOverrideHomeCommuteLabel() {
        return overrideHomeCommuteLabel;
    }

    public String getOverrideMiles() {
        return overrideMiles;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public List<ProjectCode> getProjectCodes() {
        return projectCodes;
    }

    public String getProjectCodesTotalEntries() {
        return projectCodesTotalEntries;
    }

    public String getReference() {
        return reference;
    }

    public List<Reference> getReferences() {
        return references;
    }

    public String getReferencesTotalEntries() {
        return referencesTotalEntries;
    }

    public String getRejectedBy() {
        return rejectedBy;
    }

    public String getRejectedMemo() {
        return rejectedMemo;
    }

    public String getRoundTrip() {
        return roundTrip;
    }

    public Integer getShortestRoute() {
        return shortestRoute;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartAddressAcuracy() {
        return startAddressAcuracy;
    }

    public String getStartAddressUserModified() {
        return startAddressUserModified;
    }

    public String getStartName() {
        return startName;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getToAddressId() {
        return toAddressId;
    }

    public String getToCity() {
        return toCity;
    }

    /**
     * Returns null when no coordinate was supplied or after clearDestinationTripValues.
     */
    public Double getToLatitude() {
        return toLatitude;
    }

    public Double getToLongitude() {
        return toLongitude;
    }

    public String getToState() {
        return toState;
    }

    public String getToUserModified() {
        return toUserModified;
    }

    public String getToZip() {
        return toZip;
    }

    public String getTripDate() {
        return tripDate;
    }

    public String getTripDuration() {
        return tripDuration;
    }

    public String getTripEndTime() {
        return tripEndTime;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserStatus() {
        return userStatus;
    }

    /**
     * False until set, and reset to false by clearDestinationTripValues.
     */
    public boolean isDestinationAddressAvailable() {
        return isDestinationAddressAvailable;
    }

    public boolean isOfflineFromAddress() {
        return offlineFromAddress;
    }

    public boolean isOfflineToAddress() {
        return offlineToAddress;
    }

    public boolean isStartAddressAvailable() {
        return isStartAddressAvailable;
    }

    public void setAddedVia(String addedVia) {
        this.addedVia = addedVia;
    }

    /**
     * Stores the caller's list without copying; passing null makes getAdvancedCustomFieldById
     * return null for every id.
     */
    public void setAdvancedCustomFields(List<AdvancedCustomField> advancedCustomFields) {
        this.advancedCustomFields = advancedCustomFields;
    }

    public void setAdvancedCustomFieldsAttachmentsData(HashMap<String, AttachmentData> advancedCustomFieldsAttachmentsData) {
        this.advancedCustomFieldsAttachmentsData = advancedCustomFieldsAttachmentsData;
    }

    public void setAdvancedCustomFieldsValues(HashMap<String, String> advancedCustomFieldsValues) {
        this.advancedCustomFieldsValues = advancedCustomFieldsValues;
    }

    public void setAvoidHighways(String avoidHighways) {
        this.avoidHighways = avoidHighways;
    }

    public void setAvoidTolls(String avoidTolls) {
        this.avoidTolls = avoidTolls;
    }

    public void setCapturedFromLatitude(Double capturedFromLatitude) {
        this.capturedFromLatitude = capturedFromLatitude;
    }

    public void setCapturedFromLongitude(Double capturedFromLongitude) {
        this.capturedFromLongitude = capturedFromLongitude;
    }

    public void setCapturedToLatitude(Double capturedToLatitude) {
        this.capturedToLatitude = capturedToLatitude;
    }

    public void setCapturedToLongitude(Double capturedToLongitude) {
        this.capturedToLongitude = capturedToLongitude;
    }

    /**
     * Stores the given list as is; later changes to it by the caller show through getCustomFields.
     */
    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public void setCustomFieldsValues(HashMap<String, String> customFieldsValues) {
        this.customFieldsValues = customFieldsValues;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setDestinationAddressAcuracy(String destinationAddressAcuracy) {
        this.destinationAddressAcuracy = destinationAddressAcuracy;
    }

    /**
     * Writes the flag that clearDestinationTripValues resets, so a later clear undoes this call.
     */
    public void setDestinationAddressAvailable(boolean destinationAddressAvailable) {
        isDestinationAddressAvailable = destinationAddressAvailable;
    }

    public void setDestinationAddressUserModified(String destinationAddressUserModified) {
        this.destinationAddressUserModified = destinationAddressUserModified;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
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

    public void setFromState(String fromState) {
        this.fromState = fromState;
    }

    public void setFromZip(String fromZip) {
        this.fromZip = fromZip;
    }

    public void setIncompleteData(Integer incompleteData) {
        this.incompleteData = incompleteData;
    }

    public void setIsCheckinTo(Integer isCheckinTo) {
        this.isCheckinTo = isCheckinTo;
    }

    public void setIsCheckingFrom(Integer isCheckingFrom) {
        this.isCheckingFrom = isCheckingFrom;
    }

    /**
     * Takes a primitive, so this field cannot be set back to an absent state; 0 is its only
     * default.
     */
    public void setIsHome(int isHome) {
        this.isHome = isHome;
    }

    public void setIsMobileCheckIn(Integer isMobileCheckIn) {
        this.isMobileCheckIn = isMobileCheckIn;
    }

    public void setJobCosting(String jobCosting) {
        this.jobCosting = jobCosting;
    }

    public void setJobCostingDescr(String jobCostingDescr) {
        this.jobCostingDescr = jobCostingDescr;
    }

    public void setJobCostingName(String jobCostingName) {
        this.jobCostingName = jobCostingName;
    }

    public void setJobCostings(List<JobCosting> jobCostings) {
        this.jobCostings = jobCostings;
    }

    public void setJobCostingsTotalEntries(String jobCostingsTotalEntries) {
        this.jobCostingsTotalEntries = jobCostingsTotalEntries;
    }

    public void setManualOverride(String manualOverride) {
        this.manualOverride = manualOverride;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    /**
     * The two offline flags are plain booleans with no JSON annotation and are not touched by the
     * clear methods.
     */
    public void setOfflineFromAddress(boolean offlineFromAddress) {
        this.offlineFromAddress = offlineFromAddress;
    }

    public void setOfflineToAddress(boolean offlineToAddress) {
        this.offlineToAddress = offlineToAddress;
    }

    public void setOfflineTripId(String offlineTripId) {
        this.offlineTripId = offlineTripId;
    }

    public void setOverrideHomeCommute(String overrideHomeCommute) {
        this.overrideHomeCommute = overrideHomeCommute;
    }

    public void setOverrideHomeCommuteLabel(String overrideHomeCommuteLabel) {
        this.overrideHomeCommuteLabel = overrideHomeCommuteLabel;
    }

    public void setOverrideMiles(String overrideMiles) {
        this.overrideMiles = overrideMiles;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setProjectCodes(List<ProjectCode> projectCodes) {
        this.projectCodes = projectCodes;
    }

    public void setProjectCodesTotalEntries(String projectCodesTotalEntries) {
        this.projectCodesTotalEntries = projectCodesTotalEntries;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReferences(List<Reference> references) {
        this.references = references;
    }

    public void setReferencesTotalEntries(String referencesTotalEntries) {
        this.referencesTotalEntries = referencesTotalEntries;
    }

    public void setRejectedBy(String rejectedBy) {
        this.rejectedBy = rejectedBy;
    }

    public void setRejectedMemo(String rejectedMemo) {
        this.rejectedMemo = rejectedMemo;
    }

    public void setRoundTrip(String roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setShortestRoute(Integer shortestRoute) {
        this.shortestRoute = shortestRoute;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartAddressAcuracy(String startAddressAcuracy) {
        this.startAddressAcuracy = startAddressAcuracy;
    }

    /**
     * Writes the flag that clearStartTripValues resets, so a later clear undoes this call.
     */
    public void setStartAddressAvailable(boolean startAddressAvailable) {
        isStartAddressAvailable = startAddressAvailable;
    }

    public void setStartAddressUserModified(String startAddressUserModified) {
        this.startAddressUserModified = startAddressUserModified;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setToAddressId(String toAddressId) {
        this.toAddressId = toAddressId;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    /**
     * Passing null marks the destination coordinate as absent, matching what
     * clearDestinationTripValues does.
     */
    public void setToLatitude(Double toLatitude) {
        this.toLatitude = toLatitude;
    }

    public void setToLongitude(Double toLongitude) {
        this.toLongitude = toLongitude;
    }

    public void setToState(String toState) {
        this.toState = toState;
    }

    public void setToUserModified(String toUserModified) {
        this.toUserModified = toUserModified;
    }

    public void setToZip(String toZip) {
        this.toZip = toZip;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public void setTripDuration(String tripDuration) {
        this.tripDuration = tripDuration;
    }

    public void setTripEndTime(String tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    /**
     * Stores the status string as given; nothing in this class checks it against a set of allowed
     * values.
     */
    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }
}
