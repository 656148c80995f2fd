/*
 * Builds, fills and validates the editable form used to sync an offline-logged trip, then turns it
 * into multipart request parts. showTrip draws the header, address, settings and custom-field
 * blocks into the given layout from a TripLoggerInfo, then asks the presenter for nearby
 * addresses. setNearbyAddressData receives those answers and rebuilds each address dropdown after
 * a home and work radius check. Every address source (dropdown option, GPS reverse geocoding,
 * search result, quick location) writes both the visible fields and the shared tripInfo. Before
 * submit, checkRequiredFields and validateStartAndDestinationAddresses run, and createFieldMap
 * delivers the finished map through a callback once route mileage is known.
 */
package com.quarivo.selnerix.triplogger.syncofflinetrip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.common.CMConstants;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.util.Constant;
import com.quarivo.selnerix.map.util.RouteHelper;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.trip.view.CustomFieldsCreator;
import com.quarivo.selnerix.trip.view.TripCreateViewHelper;
import com.quarivo.selnerix.triplogger.syncofflinetrip.activity.SyncTripActivity;
import com.quarivo.selnerix.triplogger.syncofflinetrip.presenter.SyncTripPresenter;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.FileAttachmentFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

/**
 * Holds every view reference and selection flag for one form, tied to one layout and one trip at a
 * time. Most view fields stay null until the display block that creates them has run, so methods
 * that touch them assume showTrip has already built that block.
 */
public class SyncTripViewHelper {

    /**
     * Key given to display-only views such as the option dropdowns and summary fields.
     * createFieldMap skips any view whose key is empty, so these views stay in the validation set
     * but never become request parts.
     */
    private static final String NO_FIELD_KEY = "";
    /**
     * Item ids shared by both address dropdowns and matched in their itemSelected switches. Each
     * id must stay unique across the whole option list, including the capture and persisted ids
     * declared further down, or one option would trigger another's handler.
     */
    private static final int MANUALLY_ENTER_ADDRESS_ID = 106;
    /**
     * Passed to addView so the view lands in the plain views set, which checkRequiredFields
     * validates only while visible, instead of the custom set, which it validates regardless of
     * visibility.
     */
    private static final boolean IS_NOT_CUSTOM_FIELD = false;
    private static final boolean NOT_ENABLED = false;

    private static final int HOME_ID = 103;
    private static final int WORK_ID = 104;
    /**
     * The Nearby option is added to a dropdown only while the latest nearby lookup for that end
     * returned at least one address.
     */
    private static final int NEARBY_ADDRESSES_ID = 107;

    /**
     * Request part keys used by createFieldMap. INCOMPLETE_DATA, FEWEST_MILES and
     * MILES_SUBSTRACTED are first written from local state and then written again by the route
     * callback or its completion listener, which run afterwards.
     */
    protected static final String INCOMPLETE_DATA = "incomplete_data";
    protected static final String FEWEST_MILES = "fewest_miles";
    protected static final String MILES_SUBSTRACTED = "miles_subtracted";
    protected static final String FROM_ADDRESS_ID = "from_address_id";
    protected static final String TO_ADDRESS_ID = "to_address_id";


    /**
     * Keys for the coordinates captured with the trip; createFieldMap sends the mOriginal* values
     * under them whatever address the user finally picks, so the server receives both the captured
     * point and the chosen one.
     */
    private static final String CAPTURED_FROM_LATITUDE = "captured_from_latitude";
    private static final String CAPTURED_FROM_LONGITUDE = "captured_from_longitude";
    private static final String CAPTURED_TO_LATITUDE = "captured_to_latitude";
    private static final String CAPTURED_TO_LONGITUDE = "captured_to_longitude";
    /**
     * Ids for the capture-from-GPS option, kept separate for start and destination so each
     * dropdown's switch sends it to its own reverse-geocoding path.
     */
    protected static final int CAPTURE_START_ADDRESS_ID = 128;
    protected static final int CAPTURE_DEST_ADDRESS_ID = 129;
    private static final String FROM_LATITUDE = "from_latitude";
    private static final String FROM_LONGITUDE = "from_longitude";
    private static final String TO_LATITUDE = "to_latitude";
    private static final String TO_LONGITUDE = "to_longitude";
    /**
     * Ids for the original-address option, which is offered only when the trip arrived with a
     * street address for that end.
     */
    protected static final int PERSISTED_START_ADDRESSES_ID = 112;
    protected static final int PERSISTED_DEST_ADDRESSES_ID = 1122;
    private static final String IS_CHECKIN_FROM = "is_checkin_from";
    private static final String IS_CHECKIN_TO = "is_checkin_to";
    private static final String T_CLIENT_NO = "t_client_no";
    private static final String T_PROJECT_CODE = "t_project_code";
    private static final String T_LOCATION = "t_location";
    private static final String DUPLICATE_TRIP_REASON = "duplicate_trip_reason";
    private static final String IS_MOBILE_CHECKIN = "is_mobile_checkin";
    private static final String DUPLICATE_TRIP = "duplicate_trip";
    private static final String IS_HOME = "is_home";
    private static final String TRIP_DURATION = "trip_duration";

    /**
     * The add-to-address-book switches exist only when adding addresses is allowed, and the
     * home-deduction switch only when its setting allows; every use in this class checks them for
     * null first.
     */
    protected SwitchFieldView mAddToAddressBookFrom,
            mManualOverrideHomeDeduction;
    public SwitchFieldView mAddToAddressBookTo;
    /**
     * The date field is always created and required; the time fields exist only when the times
     * setting is non-null.
     */
    protected DateFieldView mDateFieldView;
    protected TimeFieldView mStartTimeFieldView,
            mEndTimeFieldView;

    /**
     * Option dropdowns heading each address block. Their item lists stay empty until
     * getOptionsDropdownValuesForStart/Dest run after the nearby lookup answers.
     */
    protected DropdownWithIdType mStartAddressQuickCaptureDropdown,
            mDestAddressQuickCaptureDropdown;
    protected EditTextFieldView mStartAddressTextFieldView,
            mStartCityTextFieldView,
            mStartStateTextFieldView,
            mDestinationAddressTextFieldView,
            mDestinationNameAddressFieldView,
            mDestinationCityTextFieldView,
            mDestinationStateTextFieldView,
            mStartNameAddressFieldView;
    /**
     * mNearbyAddress* shows the nearby result and, when several were found, a select button that
     * opens the address search; m*InputFieldView shows a read-only summary of an original, home,
     * office or quick-capture pick. The selection handlers show one of them and hide the other.
     */
    public EditTextFieldView mNearbyAddressInputFieldStart,
            mNearbyAddressInputFieldDest,
            mStartInputFieldView,
            mDestInputFieldView;
    protected ZipEditTextFieldView mStartZip;
    protected ZipEditTextFieldView mDestinationZip;
    /**
     * Handed to CustomFieldsCreator when advanced custom fields are built; it is final and true,
     * so those fields are always created editable.
     */
    protected final boolean isEditMode = true;
    protected Double mStartLatitude,
            mStartLongitude,
            mStartLatitudeForNearbyPicker,
            mStartLongitudeForNearbyPicker,
            mDestinationLatitude,
            mDestinationLongitude,
            mDestinationLatitudeForNearbyPicker,
            mDestinationLongitudeForNearbyPicker;
    /**
     * True when the latest nearby lookup for that end returned one or more addresses. It adds the
     * Nearby option to the dropdown and steers which option the radius logic picks automatically.
     */
    protected boolean mHasNearbyAddressStart = false, mHasNearbyAddressDest = false;
    /**
     * Sent as from_address_id and to_address_id. A picked saved address supplies its id, while
     * home and office reset it to "0".
     */
    protected String mStartAddressId = "0", mDestinationAddressId = "0";
    /**
     * Id of the dropdown item last chosen for each end; -1 until the first selection.
     */
    protected int mSelectedSpinnerItemIdStart = -1, mSelectedSpinnerItemIdDest = -1;
    /**
     * Shared trip model. showTrip replaces it, every address path writes into it, and RouteHelper
     * reads it to compute mileage; the default instance only covers access before showTrip.
     */
    protected TripLoggerInfo tripInfo = new TripLoggerInfo();
    /**
     * Snapshot of the trip's addresses as received, built in showTrip before any option can
     * overwrite tripInfo. An Original option is offered only when its street address is non-null.
     */
    private Address mPersistedAddressStart;
    private Address mPersistedAddressDest;
    private EditTextFieldView mReferencesTextFieldView,
            mProjectCodesTextFieldView,
            mJobCostingsTextFieldView;
    private EditTextFieldView mOverridemiles;
    private TextAreaFieldView mMemoTextAreaFieldView;
    protected LinearLayout fieldsLayout;
    private LinearLayout startAddressFieldsLayout;
    private LinearLayout destinationAddressFieldsLayout;
    protected SwitchFieldView mRoundTripSwitchField;
    protected SwitchFieldView mManualOverrideSwitchField;
    /**
     * Coordinates captured with the trip, saved before any selection. They anchor the nearby
     * lookup, GPS capture, address search and radius check, they replace failed geocoding results,
     * and they are sent as the captured_* parts.
     */
    private Double mOriginalFromLatitude,
            mOriginalFromLongitude,
            mOriginalToLatitude,
            mOriginalToLongitude;

    /**
     * Set whenever an option fills an address block, and by the zip listener whenever a zip is
     * entered.
     */
    private boolean mZipFromStart = false, mZipFromDest = false;
    /**
     * True after home, office or a search result filled the block; the zip listener then locks the
     * fields instead of looking the zip up. clearStartAddressFields and
     * clearDestinationAddressFields reset it.
     */
    private boolean mSelectedAddressFromOptionStart = false,
            mSelectedAddressFromOptionDest = false;
    /**
     * True once the home option filled that end, so a name of home counts as coming from the
     * profile and the home-name checks stay quiet. The clear methods reset it.
     */
    private boolean mHomeStartWasClicked = false, mHomeDestinationWasClicked = false;
    /**
     * When true the text watchers leave the add-to-address-book switches alone; it is exposed
     * through isQuickCapture.
     */
    private boolean mIsQuickCapture = false;
    /**
     * Check-in trips skip the destination home-name check in checkToAddressHome.
     */
    private boolean mIsCheckinTrip = false;
    /**
     * Last state of each add-to-address-book switch. It picks which cannot-be-home message the
     * home checks show.
     */
    private boolean mIsFromChecked;
    private boolean mIsToChecked;
    /**
     * Set when the user picks Nearby. The next result with several addresses then opens the
     * address search once, and the re-populate flag is cleared so that result does not rebuild the
     * dropdown and undo the user's pick.
     */
    private boolean mIsNearbySelectedByUserStart = false;
    private boolean mIsDropdownValuesRePopulateStart = true;
    private boolean mIsNearbySelectedByUserDest = false;
    private boolean mIsDropdownValuesRePopulateDest = true;
    /**
     * Local mileage values. createFieldMap sends the rounded or plain set depending on
     * isMilesRounded, and clearMileageValues resets them whenever an address changes. The route
     * callback later writes its own values under the same keys.
     */
    private float mMilesSubstracted = 0;
    private String mMiles = "";
    private String mMilesRounded = "";
    /**
     * Mirrors the round-trip switch; createFieldMap uses it to choose between the rounded and
     * plain mileage fields.
     */
    private boolean isMilesRounded = false;
    private int mTripDuration = 0;
    private int mTripDurationRounded = 0;
    private int mIsHome = 0;
    /**
     * "1" when mileage is missing or a required field is invalid, otherwise "0"; recomputed by
     * checkIncompleteData each time createFieldMap runs.
     */
    private String mIncompleteData = "0";
    private float mMilesSubstractedRounded = 0;

    /**
     * Field views by role: plain fields, custom fields and advanced custom fields. LinkedHashSet
     * keeps insertion order, so validation and request parts follow on-screen order, and adding
     * the same view twice leaves one entry.
     */
    private Set<FieldView> views = new LinkedHashSet<FieldView>();
    private Set<FieldView> customViews = new LinkedHashSet<FieldView>();
    private Set<FieldView> advancedCustomViews = new LinkedHashSet<FieldView>();
    /**
     * Map preview; clearMileageValues checks it for null before clearing and hiding it.
     */
    private NewRouteView routeView = null;

    /**
     * Quick locations for each end. When one is present with a source above 0, the options methods
     * hand that end to the quick-capture path, which hides the dropdown; a source of 0 behaves
     * like no location for auto-selection.
     */
    private QuickCheckInLocation mDefaultStartAddressQuickLocation = null, mDefaultDestinationAddressQuickLocation = null;
    private boolean isNewDesign = true;
    /**
     * Sent under the T_CLIENT_NO, T_PROJECT_CODE and T_LOCATION keys only when non-null.
     */
    private String mTclientNo = "";
    private String mTprojectCode = "";
    private String mTlocation = "";
    /**
     * Sent as is_mobile_checkin.
     */
    private int isMobileCheckIn = 0;
    private SyncTripPresenter mSyncTripPresenter;
    /**
     * Set by each dropdown choice. Only ADDRESS_TYPE_MANUAL, used by capture, original and manual
     * entry, makes the validate methods geocode the typed address; the initial empty value never
     * matches, so geocoding is skipped.
     */
    private String mStartAdressType = "";
    private String mDestAdressType = "";
    /**
     * Set when geocoding the typed address fails and the captured coordinates are used instead.
     * Sent as user_modified_from/to as "1" or "0".
     */
    private boolean startAddressUserModified = false;
    private boolean destinationAddressUserModified = false;
    /**
     * Taken from the layout. Click handlers cast it to SyncTripActivity to start activities for
     * result, so the layout must belong to that activity.
     */
    private final Context mContext;
    private final AddressGeodecoder mAddressGeodecoder;
    /**
     * Optional clear buttons found in the layout; every use checks them for null.
     */
    private TextView mStartClearTextView;
    private TextView mDestinationClearTextView;


    /**
     * Stores the layout and its context and creates the geocoder; no field views exist until
     * showTrip runs.
     */
    public SyncTripViewHelper(LinearLayout allFieldsLayout) {
        fieldsLayout = allFieldsLayout;
        mContext = fieldsLayout.getContext();
        mAddressGeodecoder = new AddressGeodecoder(mContext);
    }

    /**
     * Entry point. A null trip only replaces tripInfo and draws nothing. Otherwise the captured
     * coordinates and original addresses are saved first, because later selections overwrite
     * tripInfo; the blocks are drawn next, and the nearby lookups go last since their answers
     * update views those blocks create.
     */
    public void showTrip(TripLoggerInfo trip) {
        tripInfo = trip;

        if (trip != null) {
            mOriginalFromLatitude = tripInfo.getFromLatitude();
            mOriginalFromLongitude = tripInfo.getFromLongitude();
            mOriginalToLatitude = tripInfo.getToLatitude();
            mOriginalToLongitude = tripInfo.getToLongitude();

            createPersistedAddressStartFromTripLoggerInfo(tripInfo);
            createPersistedAddressDestFromTripLoggerInfo(tripInfo);

            displayHeaderBlock();
            displayStartAddressBlock();
            displayDestinationAddressBlock();
            displayUserSettingsBlock();
            // The advanced block runs only when a placement setting exists; the block itself reads
            // the setting again to choose the top or bottom container.
            if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()) {
                displayAdvancedCustomFieldsBlock();
            }
            displayCustomFieldsBlock();
            // Both lookups go through the presenter and may answer in either order; each answer
            // only touches its own block.
            callNearbyAddressForStart();
            callNearbyAddressForDest();
        }
    }

    /**
     * Copies the trip's start name, address and coordinates into an Address, so the Original Start
     * Address option can restore them after tripInfo has been overwritten by other picks.
     */
    private void createPersistedAddressStartFromTripLoggerInfo(TripLoggerInfo tripLoggerInfo) {
        mPersistedAddressStart = new Address();
        mPersistedAddressStart.setAddressName(tripLoggerInfo.getStartName());
        mPersistedAddressStart.setAddress(tripLoggerInfo.getFromAddress());
        mPersistedAddressStart.setCity(tripLoggerInfo.getFromCity());
        mPersistedAddressStart.setState(tripLoggerInfo.getFromState());
        mPersistedAddressStart.setZip(tripLoggerInfo.getFromZip());
        mPersistedAddressStart.setLatitude(tripLoggerInfo.getFromLatitude());
        mPersistedAddressStart.setLongitude(tripLoggerInfo.getFromLongitude());
    }

    /**
     * Destination twin of the start snapshot, used by the Original Destination Address option.
     */
    private void createPersistedAddressDestFromTripLoggerInfo(TripLoggerInfo tripLoggerInfo) {
        mPersistedAddressDest = new Address();
        mPersistedAddressDest.setAddressName(tripLoggerInfo.getDestinationName());
        mPersistedAddressDest.setAddress(tripLoggerInfo.getToAddress());
        mPersistedAddressDest.setCity(tripLoggerInfo.getToCity());
        mPersistedAddressDest.setState(tripLoggerInfo.getToState());
        mPersistedAddressDest.setZip(tripLoggerInfo.getToZip());
        mPersistedAddressDest.setLatitude(tripLoggerInfo.getToLatitude());
        mPersistedAddressDest.setLongitude(tripLoggerInfo.getToLongitude());
    }

    /**
     * Adds the required date field, optional start and end times, and the reference, project-code
     * and job-costing fields when the settings enable them, each filled from tripInfo. Each picker
     * button opens the shared selection list, and onActivityResult writes the picked value back
     * into the matching field.
     */
    public void displayHeaderBlock() {
        LinearLayout headerFieldsLayout = fieldsLayout.findViewById(R.id.header_fields);
        mDateFieldView = DateFieldView.createField(mContext, "trip_date", StringUtils.title(mContext, "date"), isNewDesign);
        mDateFieldView.setEnableMode(true);
        mDateFieldView.setRequired(true);
        addView(headerFieldsLayout, mDateFieldView, IS_NOT_CUSTOM_FIELD);
        headerFieldsLayout.addView(createHorizontalLine());
        // The stored date must follow yyyy-MM-dd. A value that fails to parse is only logged and
        // leaves the date field empty, which checkRequiredFields then reports as missing.
        if (tripInfo.getTripDate() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(tripInfo.getTripDate());
                mDateFieldView.update(date, false);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A null times setting adds no time fields. Otherwise 0 shows only start, 1 only end and 2
        // both; for example 1 gives a hidden, disabled start field and a visible, editable end
        // field. Both fields are still added to views, so each is sent whenever it holds a value.
        Integer times = Session.MileageSettings.getAllowUsersToEnterTimes();
        if (times != null) {
            mStartTimeFieldView = (TimeFieldView) TimeFieldView.createField(mContext, "trip_start_time", StringUtils.title(mContext, "start_time"), isNewDesign).required(Session.MileageSettings.isEnterTimesRequired());
            mStartTimeFieldView.setEnableMode(times == 0 || times == 2);
            mStartTimeFieldView.setVisibility(times == 0 || times == 2 ? View.VISIBLE : View.GONE);
            addView(headerFieldsLayout, mStartTimeFieldView, IS_NOT_CUSTOM_FIELD);
            headerFieldsLayout.addView(createHorizontalLine());
            if (tripInfo.getTripStartTime() != null) {
                mStartTimeFieldView.update(tripInfo.getTripStartTime(), false);
            }

            mEndTimeFieldView = (TimeFieldView) TimeFieldView.createField(mContext, "trip_end_time", StringUtils.title(mContext, "end_time"), isNewDesign).required(Session.MileageSettings.isEnterTimesRequired());
            mEndTimeFieldView.setEnableMode(times == 1 || times == 2);
            mEndTimeFieldView.setVisibility(times == 1 || times == 2 ? View.VISIBLE : View.GONE);
            addView(headerFieldsLayout, mEndTimeFieldView, IS_NOT_CUSTOM_FIELD);
            headerFieldsLayout.addView(createHorizontalLine());
            if (tripInfo.getTripEndTime() != null) {
                mEndTimeFieldView.update(tripInfo.getTripEndTime(), false);
            }
        }


        // The list_type extra and the request code are the same number per field (1 reference, 2
        // project code, 3 job costing), and onActivityResult relies on that code to pick the
        // target field. With limit-to-list on, typing is disabled and values come only from the
        // list.
        if (Session.MileageSettings.displayReference()) {
            mReferencesTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                    mContext, "reference", StringUtils.title(mContext, "reference"), true, isNewDesign,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                            intent.putExtra("list_type", 1);
                            ((SyncTripActivity) mContext).startActivityForResult(intent, 1);
                        }
                    }).required(Session.MileageSettings.isReferenceMandatory());
            mReferencesTextFieldView.setEnableMode(!Session.MileageSettings.displayReferenceLimitToList());
            mReferencesTextFieldView.setSelectButtonVisibility(true);

            addView(headerFieldsLayout, mReferencesTextFieldView, IS_NOT_CUSTOM_FIELD);
            headerFieldsLayout.addView(createHorizontalLine());
            if (tripInfo.getReference() != null) {
                mReferencesTextFieldView.update(tripInfo.getReference());
            }
        }

        if (Session.MileageSettings.displayProjectCode()) {
            mProjectCodesTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                    mContext, "project_code", StringUtils.title(mContext, "project_code"), true, isNewDesign,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                            intent.putExtra("list_type", 2);
                            ((SyncTripActivity) mContext).startActivityForResult(intent, 2);
                        }
                    }).<EditTextFieldView>required(Session.MileageSettings.isProjectCodeMandatory()).required(Session.MileageSettings.isProjectCodeMandatory());
            mProjectCodesTextFieldView.setEnableMode(!Session.MileageSettings.displayProjectCodeLimitToList());
            mProjectCodesTextFieldView.setSelectButtonVisibility(true);

            addView(headerFieldsLayout, mProjectCodesTextFieldView, IS_NOT_CUSTOM_FIELD);
            headerFieldsLayout.addView(createHorizontalLine());
            if (tripInfo.getProjectCode() != null) {
                mProjectCodesTextFieldView.update(tripInfo.getProjectCode());
            }
        }

        if (Session.MileageSettings.displayJobCosting()) {
            mJobCostingsTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                    mContext, "job_costing", StringUtils.title(mContext, "job_costing"), true, isNewDesign, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                            intent.putExtra("list_type", 3);
                            ((SyncTripActivity) mContext).startActivityForResult(intent, 3);
                        }
                    }).required(Session.MileageSettings.isJobCostingMandatory());
            mJobCostingsTextFieldView.setEnableMode(!Session.MileageSettings.displayJobCostingLimitToList());
            mJobCostingsTextFieldView.setSelectButtonVisibility(true);
            mJobCostingsTextFieldView.update(tripInfo.getJobCosting());

            addView(headerFieldsLayout, mJobCostingsTextFieldView, IS_NOT_CUSTOM_FIELD);
            if (tripInfo.getJobCosting() != null) {
                mJobCostingsTextFieldView.update(tripInfo.getJobCosting());
            }
        }
    }

    /**
     * Builds the start block in this order: option dropdown, nearby summary, name,
     * selected-address summary, street, city, state, zip and the add-to-address-book switch. Does
     * nothing when the layout has no start container. Whether the fields can be typed into depends
     * on the trip-entry address setting.
     */
    private void displayStartAddressBlock() {
        startAddressFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.start_address_fields);
        if (startAddressFieldsLayout != null) {
            this.startAddressFieldsLayout.setVisibility(View.VISIBLE);
            mStartAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext, NO_FIELD_KEY, mContext.getString(R.string.starting_address), R.layout.dropdown_field2);
            mStartAddressQuickCaptureDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
                @Override
                public void itemSelected(BaseSpinnerData item) {
                    // The id is recorded before dispatch. The address type set in each case
                    // decides later geocoding: capture, original and manual count as manual and
                    // get geocoded at submit, while home, work and nearby keep their known
                    // coordinates.
                    mSelectedSpinnerItemIdStart = item.getIntItemId();
                    switch (item.getIntItemId()) {
                        case CAPTURE_START_ADDRESS_ID:
                            mStartAdressType = "ADDRESS_TYPE_MANUAL";
                            captureStartAddressSelected();
                            break;
                        case PERSISTED_START_ADDRESSES_ID:
                            mStartAdressType = "ADDRESS_TYPE_MANUAL";
                            persistedStartAddressSelected();
                            break;
                        case HOME_ID:
                            mStartAdressType = "ADDRESS_TYPE_HOME";
                            homeSelectedStart();
                            break;
                        case WORK_ID:
                            mStartAdressType = "ADDRESS_TYPE_WORK";
                            workSelectedStart();
                            break;
                        case MANUALLY_ENTER_ADDRESS_ID:
                            mStartAdressType = "ADDRESS_TYPE_MANUAL";
                            manuallyEnterStartSelected();
                            break;
                        case NEARBY_ADDRESSES_ID:
                            mStartAdressType = "ADDRESS_TYPE_NEARBY";
                            // Marks a user-driven pick so a later multi-address answer opens the
                            // search, and stops that answer from rebuilding the dropdown and
                            // replacing the user's choice.
                            mIsNearbySelectedByUserStart = true;
                            mIsDropdownValuesRePopulateStart = false;
                            nearbyAddressSelectedStart();
                            break;
                    }
                }
            });
            addView(startAddressFieldsLayout, mStartAddressQuickCaptureDropdown, IS_NOT_CUSTOM_FIELD);
            startAddressFieldsLayout.addView(createHorizontalLine());

            // Hidden and disabled until a nearby result arrives; its select button opens the
            // address search, whose answer returns under request code 101.
            mNearbyAddressInputFieldStart = EditTextFieldView.createField(mContext, NO_FIELD_KEY, mContext.getString(R.string.selected_address), true, isNewDesign, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStartAddressSearchForQuickCapture();
                }
            });
            mNearbyAddressInputFieldStart.setSelectButtonVisibility(true);
            mNearbyAddressInputFieldStart.setVisibility(View.GONE);
            mNearbyAddressInputFieldStart.setEnabled(false);
            addView(startAddressFieldsLayout, mNearbyAddressInputFieldStart, IS_NOT_CUSTOM_FIELD);

            mStartNameAddressFieldView = EditTextFieldView.createField(mContext, "from_name", StringUtils.title(mContext, "start_name"), NOT_ENABLED, isNewDesign, null);
            mStartNameAddressFieldView.setRequired(true);
            // With the trip-entry address setting off these fields stay read-only and get the
            // disabled look, so their values can come only from the dropdown options.
            mStartNameAddressFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mStartNameAddressFieldView.setDisabledBackground();
            }
            addView(startAddressFieldsLayout, mStartNameAddressFieldView, IS_NOT_CUSTOM_FIELD);
            startAddressFieldsLayout.addView(createHorizontalLine());

            // Read-only summary shown for original, home, office or quick-capture picks while the
            // editable fields are hidden.
            mStartInputFieldView = EditTextFieldView.createField(mContext, NO_FIELD_KEY, mContext.getString(R.string.selected_address), NOT_ENABLED, isNewDesign, null);
            mStartInputFieldView.setEnableMode(false);
            mStartInputFieldView.setVisibility(View.GONE);
            addView(startAddressFieldsLayout, mStartInputFieldView, IS_NOT_CUSTOM_FIELD);

            mStartAddressTextFieldView = EditTextFieldView.createField(mContext, "from_address", StringUtils.title(mContext, "start_address"), NOT_ENABLED, isNewDesign, null);
            mStartAddressTextFieldView.setRequired(true);
            mStartAddressTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mStartAddressTextFieldView.setDisabledBackground();
            }
            addView(startAddressFieldsLayout, mStartAddressTextFieldView, IS_NOT_CUSTOM_FIELD);
            startAddressFieldsLayout.addView(createHorizontalLine());

            mStartCityTextFieldView = EditTextFieldView.createField(mContext, "from_city", StringUtils.title(mContext, "start_city"), NOT_ENABLED, isNewDesign, null);
            mStartCityTextFieldView.setRequired(true);
            mStartCityTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mStartCityTextFieldView.setDisabledBackground();
            }
            addView(startAddressFieldsLayout, mStartCityTextFieldView, IS_NOT_CUSTOM_FIELD);
            startAddressFieldsLayout.addView(createHorizontalLine());

            mStartStateTextFieldView = EditTextFieldView.createField(mContext, "from_state", StringUtils.title(mContext, "state"), NOT_ENABLED, isNewDesign, null);
            mStartStateTextFieldView.setRequired(true);
            mStartStateTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mStartStateTextFieldView.setDisabledBackground();
            }
            addView(startAddressFieldsLayout, mStartStateTextFieldView, IS_NOT_CUSTOM_FIELD);
            startAddressFieldsLayout.addView(createHorizontalLine());

            mStartZip = ZipEditTextFieldView.createField(mContext, "from_zip", StringUtils.title(mContext, "zip"), NOT_ENABLED, isNewDesign, null);
            mStartZip.setRequired(true);
            mStartZip.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mStartZip.setDisabledBackground();
            }
            // Without non-US addresses the zip accepts digits only.
            if (!Session.AddressSettings.allowNonUsAddresses()) {
                mStartZip.setToNumeric();
            }
            // On an entered zip, if an option already filled the block the fields are locked
            // instead. Otherwise a lookup runs only for an all-digit zip while city and state are
            // both empty; for example 12345 with blank city and state asks the presenter, while
            // the same zip after typing a city does nothing.
            mStartZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
                @Override
                public void onGetZip(String zipcode) {
                    mZipFromStart = true;
                    if (mSelectedAddressFromOptionStart) {
                        enableOrDisableStartAddressFields(false);
                    } else if (TextUtils.isDigitsOnly(zipcode) &&
                            TextUtils.isEmpty(mStartCityTextFieldView.getValue()) &&
                            TextUtils.isEmpty(mStartStateTextFieldView.getValue())) {
                        if (Util.hasNetworkConnection(mContext)) {
                            mSyncTripPresenter.getInfoByZip(zipcode);
                        } else {
                            DialogFactory.noNetworkAvailable(mContext);
                        }
                    }
                }
            });

            addView(startAddressFieldsLayout, mStartZip, IS_NOT_CUSTOM_FIELD);
            startAddressFieldsLayout.addView(createHorizontalLine());

            // Appears only when adding addresses is allowed. Turning it on while the name reads
            // home (any case, trimmed) and the home option was not used shows an error and clears
            // the name, so a typed home cannot be saved to the address book.
            if (Session.MileageSettings.allowAddAddress()) {
                mAddToAddressBookFrom = SwitchFieldView.createField(mContext, "add_to_address_book_from", StringUtils.title(mContext, "add_to_address_book"), isNewDesign);
                mAddToAddressBookFrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mIsFromChecked = isChecked;
                        if (mIsFromChecked && !mHomeStartWasClicked) {
                            if (!TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
                                DialogFactory.showError(mContext, mContext.getString(R.string.address_cannot_be_home));
                                mStartNameAddressFieldView.update("");
                            }
                        }
                    }
                });
                addView(startAddressFieldsLayout, mAddToAddressBookFrom, IS_NOT_CUSTOM_FIELD);
            }

            // Attached only after all start fields exist, because the watcher and focus listener
            // touch them.
            setTextWatcherToStartFields();

            // The clear button is optional in the layout; it empties the block and resets the
            // selection flags.
            mStartClearTextView = fieldsLayout.findViewById(R.id.clear_start_address_button);
            if (mStartClearTextView != null) {
                mStartClearTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearStartAddressFields();
                    }
                });
            }
            // Unlike the hidden separators above, this line is visible and closes the block.
            startAddressFieldsLayout.addView(createVisibleHorizontalLine());

        }
    }

    /**
     * Mirrors the start block for the destination, with end_address_fields as container and
     * request code 102 for the search. Its text watcher only toggles the add-to-address-book
     * switch and does not call checkForAddressFields.
     */
    public void displayDestinationAddressBlock() {
        destinationAddressFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.end_address_fields);
        if (destinationAddressFieldsLayout != null) {
            this.destinationAddressFieldsLayout.setVisibility(View.VISIBLE);
            mDestAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext, NO_FIELD_KEY, mContext.getString(R.string.destination_address), R.layout.dropdown_field2);
            mDestAddressQuickCaptureDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
                @Override
                public void itemSelected(BaseSpinnerData item) {
                    mSelectedSpinnerItemIdDest = item.getIntItemId();
                    switch (item.getIntItemId()) {
                        case CAPTURE_DEST_ADDRESS_ID:
                            mDestAdressType = "ADDRESS_TYPE_MANUAL";
                            captureDestAddressSelected();
                            break;
                        case PERSISTED_DEST_ADDRESSES_ID:
                            mDestAdressType = "ADDRESS_TYPE_MANUAL";
                            persistedDestAddressSelected();
                            break;
                        case HOME_ID:
                            mDestAdressType = "ADDRESS_TYPE_HOME";
                            homeSelectedDest();
                            break;
                        case WORK_ID:
                            mDestAdressType = "ADDRESS_TYPE_WORK";
                            workSelectedDest();
                            break;
                        case MANUALLY_ENTER_ADDRESS_ID:
                            mDestAdressType = "ADDRESS_TYPE_MANUAL";
                            manuallyEnterDestSelected();
                            break;
                        case NEARBY_ADDRESSES_ID:
                            mDestAdressType = "ADDRESS_TYPE_NEARBY";
                            mIsNearbySelectedByUserDest = true;
                            mIsDropdownValuesRePopulateDest = false;
                            nearbyAddressSelectedDest();
                            break;
                    }
                }
            });
            addView(destinationAddressFieldsLayout, mDestAddressQuickCaptureDropdown, IS_NOT_CUSTOM_FIELD);
            destinationAddressFieldsLayout.addView(createHorizontalLine());

            mNearbyAddressInputFieldDest = EditTextFieldView.createField(mContext, NO_FIELD_KEY, mContext.getString(R.string.selected_address), true, isNewDesign, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDestAddressSearchForQuickCapture();
                }
            });
            mNearbyAddressInputFieldDest.setSelectButtonVisibility(true);
            mNearbyAddressInputFieldDest.setVisibility(View.GONE);
            mNearbyAddressInputFieldDest.setEnabled(false);
            addView(destinationAddressFieldsLayout, mNearbyAddressInputFieldDest, IS_NOT_CUSTOM_FIELD);

            mDestinationNameAddressFieldView = EditTextFieldView.createField(mContext, "to_name", StringUtils.title(mContext, "destination_name"), NOT_ENABLED, isNewDesign, null);
            mDestinationNameAddressFieldView.setRequired(true);
            mDestinationNameAddressFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mDestinationNameAddressFieldView.setDisabledBackground();
            }
            addView(destinationAddressFieldsLayout, mDestinationNameAddressFieldView, IS_NOT_CUSTOM_FIELD);
            destinationAddressFieldsLayout.addView(createHorizontalLine());

            mDestInputFieldView = EditTextFieldView.createField(mContext, NO_FIELD_KEY, mContext.getString(R.string.selected_address), NOT_ENABLED, isNewDesign, null);
            mDestInputFieldView.setEnableMode(false);
            mDestInputFieldView.setVisibility(View.GONE);
            addView(destinationAddressFieldsLayout, mDestInputFieldView, IS_NOT_CUSTOM_FIELD);

            mDestinationAddressTextFieldView = EditTextFieldView.createField(mContext, "to_address", StringUtils.title(mContext, "destination_address"), NOT_ENABLED, isNewDesign, null);
            mDestinationAddressTextFieldView.setRequired(true);
            mDestinationAddressTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mDestinationAddressTextFieldView.setDisabledBackground();
            }
            addView(destinationAddressFieldsLayout, mDestinationAddressTextFieldView, IS_NOT_CUSTOM_FIELD);
            destinationAddressFieldsLayout.addView(createHorizontalLine());

            mDestinationCityTextFieldView = EditTextFieldView.createField(mContext, "to_city", StringUtils.title(mContext, "destination_city"), NOT_ENABLED, isNewDesign, null);
            mDestinationCityTextFieldView.setRequired(true);
            mDestinationCityTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mDestinationCityTextFieldView.setDisabledBackground();
            }
            addView(destinationAddressFieldsLayout, mDestinationCityTextFieldView, IS_NOT_CUSTOM_FIELD);
            destinationAddressFieldsLayout.addView(createHorizontalLine());

            mDestinationStateTextFieldView = EditTextFieldView.createField(mContext, "to_state", StringUtils.title(mContext, "state"), NOT_ENABLED, isNewDesign, null);
            mDestinationStateTextFieldView.setRequired(true);
            mDestinationStateTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mDestinationStateTextFieldView.setDisabledBackground();
            }
            addView(destinationAddressFieldsLayout, mDestinationStateTextFieldView, IS_NOT_CUSTOM_FIELD);
            destinationAddressFieldsLayout.addView(createHorizontalLine());

            mDestinationZip = ZipEditTextFieldView.createField(mContext, "to_zip", StringUtils.title(mContext, "zip"), NOT_ENABLED, isNewDesign, null);
            mDestinationZip.setRequired(true);
            mDestinationZip.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
            if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
                mDestinationZip.setDisabledBackground();
            }
            if (!Session.AddressSettings.allowNonUsAddresses()) {
                mDestinationZip.setToNumeric();
            }
            mDestinationZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
                @Override
                public void onGetZip(String zipcode) {
                    mZipFromDest = true;
                    if (mSelectedAddressFromOptionDest) {
                        enableOrDisableDestinationAddressFields(false);
                    } else if (TextUtils.isDigitsOnly(zipcode) &&
                            TextUtils.isEmpty(mDestinationCityTextFieldView.getValue()) &&
                            TextUtils.isEmpty(mDestinationStateTextFieldView.getValue())) {
                        if (Util.hasNetworkConnection(mContext)) {
                            mSyncTripPresenter.getInfoByZip(zipcode);
                        } else {
                            DialogFactory.noNetworkAvailable(mContext);
                        }
                    }
                }
            });

            addView(destinationAddressFieldsLayout, mDestinationZip, IS_NOT_CUSTOM_FIELD);
            destinationAddressFieldsLayout.addView(createHorizontalLine());

            if (Session.MileageSettings.allowAddAddress()) {
                mAddToAddressBookTo = SwitchFieldView.createField(mContext, "add_to_address_book_to", StringUtils.title(mContext, "add_to_address_book"), isNewDesign);
                mAddToAddressBookTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mIsToChecked = isChecked;
                        if (mIsToChecked && !mHomeDestinationWasClicked) {
                            if (!TextUtils.isEmpty(mDestinationNameAddressFieldView.getValue()) && mDestinationNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
                                DialogFactory.showError(mContext, mContext.getString(R.string.address_cannot_be_home));
                                mDestinationNameAddressFieldView.update("");
                            }
                        }
                    }
                });
                addView(destinationAddressFieldsLayout, mAddToAddressBookTo, IS_NOT_CUSTOM_FIELD);
            }

            setTextWatcherToDestinationFields();

            mDestinationClearTextView = fieldsLayout.findViewById(R.id.clear_dest_address_button);
            if (mDestinationClearTextView != null) {
                mDestinationClearTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDestinationAddressFields();
                    }
                });
            }
            destinationAddressFieldsLayout.addView(createVisibleHorizontalLine());

        }
    }

    /**
     * Opens the address search centred on the captured start point and asks for a result back.
     * Coordinates and marker distance travel as strings, so a missing coordinate is sent as the
     * text null. The answer comes back in onActivityResult under code 101.
     */
    private void setStartAddressSearchForQuickCapture() {
        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", true);
        intent.putExtra("latitude", mOriginalFromLatitude + "");
        intent.putExtra("longitude", mOriginalFromLongitude + "");
        intent.putExtra("marker_distance", Session.CompanySettings.getMarkerDistance() + "");
        ((SyncTripActivity) mContext).startActivityForResult(intent, 101);
    }

    /**
     * Same as the start search, but centred on the captured destination point and answered under
     * request code 102.
     */
    private void setDestAddressSearchForQuickCapture() {
        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", true);
        intent.putExtra("latitude", mOriginalToLatitude + "");
        intent.putExtra("longitude", mOriginalToLongitude + "");
        intent.putExtra("marker_distance", Session.CompanySettings.getMarkerDistance() + "");
        ((SyncTripActivity) mContext).startActivityForResult(intent, 102);
    }

    /**
     * Registers the view for validation and submission, then attaches it. A failing attach, such
     * as a view that already has a parent, is only logged, and the view stays registered, so it is
     * still validated and sent.
     */
    protected void addView(ViewGroup parent, FieldView v, boolean isCustomField) {
        if (isCustomField) {
            customViews.add(v);
        } else {
            views.add(v);
        }
        try {
            parent.addView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A 1-pixel divider created GONE, so it takes no space. Margins and height are raw pixels, not
     * density-independent units.
     */
    private View createHorizontalLine() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);

        View view = new View(mContext);
        params.setMargins(10, 0, 10, 0);
        view.setLayoutParams(params);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * A visible 2-pixel gray divider with 10-pixel margins on all sides.
     */
    private View createVisibleHorizontalLine() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                2);

        View view = new View(mContext);
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        return view;
    }

    /**
     * Locks or unlocks the five start fields together; the zip uses setEnabledEditText rather than
     * setEnabled.
     */
    private void enableOrDisableStartAddressFields(boolean enable) {
        mStartNameAddressFieldView.setEnabled(enable);
        mStartAddressTextFieldView.setEnabled(enable);
        mStartCityTextFieldView.setEnabled(enable);
        mStartStateTextFieldView.setEnabled(enable);
        mStartZip.setEnabledEditText(enable);
    }

    private void enableOrDisableDestinationAddressFields(boolean enable) {
        mDestinationNameAddressFieldView.setEnabled(enable);
        mDestinationAddressTextFieldView.setEnabled(enable);
        mDestinationCityTextFieldView.setEnabled(enable);
        mDestinationStateTextFieldView.setEnabled(enable);
        mDestinationZip.setEnabledEditText(enable);
    }

    /**
     * One watcher serves street, city, state and zip. onTextChanged shows the add-to-address-book
     * switch when the change inserted characters and hides it when it only deleted: typing a
     * letter gives count 1 and shows it, a backspace gives count 0 and hides it.
     */
    private void setTextWatcherToStartFields() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAddToAddressBookFrom != null && !mIsQuickCapture) {
                    mAddToAddressBookFrom.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
                checkForAddressFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The name gets a focus listener instead, so the home check runs once when the user leaves
        // the field rather than on each keystroke.
        mStartNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkFromAddressHome();
                }
            }
        });

        mStartAddressTextFieldView.setTextWatcherListener(textWatcher);
        mStartCityTextFieldView.setTextWatcherListener(textWatcher);
        mStartStateTextFieldView.setTextWatcherListener(textWatcher);
        mStartZip.setTextWatcherListener(textWatcher);
    }

    /**
     * Destination twin of setTextWatcherToStartFields; its onTextChanged only toggles the switch.
     */
    private void setTextWatcherToDestinationFields() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAddToAddressBookTo != null && !mIsQuickCapture) {
                    mAddToAddressBookTo.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mDestinationNameAddressFieldView.setOnFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkToAddressHome();
                }
            }
        });

        mDestinationAddressTextFieldView.setTextWatcherListener(textWatcher);
        mDestinationCityTextFieldView.setTextWatcherListener(textWatcher);
        mDestinationStateTextFieldView.setTextWatcherListener(textWatcher);
        mDestinationZip.setTextWatcherListener(textWatcher);
    }

    /**
     * Returns true, shows an error and clears the name when the start name is home but the home
     * option was not used and the trip's start does not match the profile home. The message
     * depends on whether the add-to-address-book switch is on.
     */
    public boolean checkFromAddressHome() {
        boolean isTrue = false;
        if (!mHomeStartWasClicked && checkIfStartAddressIsHomeNotFromProfile()) {
            isTrue = true;
            DialogFactory.showError(mContext, mContext.getString(mIsFromChecked ? R.string.address_cannot_be_home : R.string.trip_address_cannot_be_home));
            mStartNameAddressFieldView.update("");
        }
        return isTrue;
    }

    /**
     * True only when street, city, state and zip of the start block are all non-empty; the name is
     * not considered, and a missing zip alone gives false.
     */
    protected boolean checkForAddressFields() {
        boolean hasPersistedStartAddressInfo = true;
        hasPersistedStartAddressInfo = hasPersistedStartAddressInfo && !TextUtils.isEmpty(mStartAddressTextFieldView.getValue());
        hasPersistedStartAddressInfo = hasPersistedStartAddressInfo && !TextUtils.isEmpty(mStartCityTextFieldView.getValue());
        hasPersistedStartAddressInfo = hasPersistedStartAddressInfo && !TextUtils.isEmpty(mStartStateTextFieldView.getValue());
        hasPersistedStartAddressInfo = hasPersistedStartAddressInfo && !TextUtils.isEmpty(mStartZip.getValue());
        return hasPersistedStartAddressInfo;
    }

    /**
     * True only for a typed home that cannot be traced to the profile; null or empty names give
     * false.
     */
    private boolean checkIfStartAddressIsHomeNotFromProfile() {
        return mStartNameAddressFieldView != null &&
                mStartNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) &&
                mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home") &&
                !checkIfSourceIsHomeFromProfile();
    }

    /**
     * Compares the trip's start values, not the visible fields, with the profile home. Any single
     * match is enough: a start in the same state as home alone returns true. A missing user,
     * settings or home value throws inside the try and is swallowed, keeping whatever earlier
     * checks set.
     */
    private boolean checkIfSourceIsHomeFromProfile() {
        boolean isHome = false;
        try {
            if (tripInfo.getFromAddress() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeAddress().equals(tripInfo.getFromAddress())) {
                isHome = true;
            }
            if (tripInfo.getFromState() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeState().equals(tripInfo.getFromState())) {
                isHome = true;
            }
            if (tripInfo.getFromCity() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeCity().equals(tripInfo.getFromCity())) {
                isHome = true;
            }
            if (tripInfo.getFromZip() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeZip().equals(tripInfo.getFromZip())) {
                isHome = true;
            }
        } catch (Exception e) {
        }
        return isHome;
    }

    /**
     * Empties the start fields, resets the home and option flags so the zip listener and home
     * checks act again, re-applies the editable setting and clears mileage. tripInfo's start
     * values are not touched here.
     */
    protected void clearStartAddressFields() {
        mStartNameAddressFieldView.update("");
        mStartAddressTextFieldView.update("");
        mStartCityTextFieldView.update("");
        mStartStateTextFieldView.update("");
        mStartZip.update("");

        mHomeStartWasClicked = false;
        mSelectedAddressFromOptionStart = false;
        enableOrDisableStartAddressFields(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        clearMileageValues();
    }

    private void clearDestinationAddressFields() {
        mDestinationNameAddressFieldView.update("");
        mDestinationAddressTextFieldView.update("");
        mDestinationCityTextFieldView.update("");
        mDestinationStateTextFieldView.update("");
        mDestinationZip.update("");

        mHomeDestinationWasClicked = false;
        mSelectedAddressFromOptionDest = false;
        enableOrDisableDestinationAddressFields(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        clearMileageValues();
    }

    /**
     * Called whenever an address changes so stale mileage is not sent. mMiles becomes empty, which
     * makes checkIncompleteData report incomplete data. Only the rounded duration and subtraction
     * are reset; the plain ones keep their earlier values.
     */
    private void clearMileageValues() {
        mMiles = "";
        mMilesRounded = "0";
        mTripDurationRounded = 0;
        mMilesSubstractedRounded = 0;
        if (routeView != null) {
            routeView.clearMap();
            routeView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up saved addresses near the captured start point as a background request; a missing
     * coordinate is passed as the text null.
     */
    public void callNearbyAddressForStart() {
        callNearbyAddress(mOriginalFromLatitude + "", mOriginalFromLongitude + "", "", true);
    }

    public void callNearbyAddressForDest() {
        callNearbyAddress(mOriginalToLatitude + "", mOriginalToLongitude + "", "", false);
    }

    /**
     * The request carries the start flag and isBackground true. Without a network only a dialog
     * appears and this request fills nothing.
     */
    public void callNearbyAddress(String lat, String lon, String addressType, boolean forStart) {
        if (Util.hasNetworkConnection(mContext)) {
            mSyncTripPresenter.getNearbyAddress(lat, lon, Session.CompanySettings.getMarkerDistance() + "", addressType, forStart, true);
        } else {
            DialogFactory.noNetworkAvailable(mContext);
        }
    }

    /**
     * Presenter callback for nearby lookups; isStart routes the result to its block. The requests
     * sent from this class pass isBackground true from showTrip and false when the user picks
     * Nearby.
     */
    public void setNearbyAddressData(AddressListResult result, boolean isStart, boolean isBackground) {
        if (isStart) {
            populateNearbyDataForStart(result, isBackground);
        } else {
            populateNearbyDataForDest(result, isBackground);
        }
    }

    /**
     * No result or an empty list hides the nearby field. Exactly one address fills the start block
     * and its id at once. Several set the field to a select-nearby prompt, clear the trip's start
     * values and, if the user had just picked Nearby, open the search once.
     */
    protected void populateNearbyDataForStart(AddressListResult result, boolean isBackground) {
        boolean isThereManyNearbyAddresses = false;
        if (result == null ||
                result.getAddresses().isEmpty()) {
            mHasNearbyAddressStart = false;
            mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        } else if (result.getAddresses().size() == 1) {
            mHasNearbyAddressStart = true;
            Address address = result.getAddresses().get(0);
            mStartAddressId = address.getAddressId();

            String nearbyText = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mNearbyAddressInputFieldStart.update(nearbyText);
            mNearbyAddressInputFieldStart.setSelectButtonVisibility(false);

            setStartAddressFields(address.getDisplayName(), address.getAddress(), address.getCity(), address.getState(),
                    address.getZip(), address.getLatitude(), address.getLongitude(), address.getAccuracy());
        } else if (result.getAddresses().size() > 1) {
            mHasNearbyAddressStart = true;
            isThereManyNearbyAddresses = true;
            mNearbyAddressInputFieldStart.update(mContext.getString(R.string.select_nearby_location));
            mNearbyAddressInputFieldStart.setSelectButtonVisibility(true);
            tripInfo.clearStartTripValues();
            if (mIsNearbySelectedByUserStart) {
                setStartAddressSearchForQuickCapture();
                mIsNearbySelectedByUserStart = false;
            }
        }

        // Skipped after a user-driven Nearby pick so the dropdown keeps that choice. The
        // many-addresses argument is true when the result has more than one address or the flag
        // above is set, which coincide: three addresses give true, one gives false.
        if (mIsDropdownValuesRePopulateStart) {
            Address address = null;
            if (mHasNearbyAddressStart) {
                address = result.getAddresses().get(0);
            }
            getOptionsDropdownValuesForStart(address, result != null && result.getAddresses() != null && result.getAddresses().size() > 1 || isThereManyNearbyAddresses, isBackground);
        }
    }

    /**
     * Destination twin of populateNearbyDataForStart, filling the destination block and its
     * address id.
     */
    protected void populateNearbyDataForDest(AddressListResult result, boolean isBackground) {
        boolean isThereManyNearbyAddresses = false;
        if (result == null ||
                result.getAddresses().isEmpty()) {
            mHasNearbyAddressDest = false;
            mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        } else if (result.getAddresses().size() == 1) {
            mHasNearbyAddressDest = true;
            Address address = result.getAddresses().get(0);
            mDestinationAddressId = address.getAddressId();

            String nearbyText = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mNearbyAddressInputFieldDest.update(nearbyText);
            mNearbyAddressInputFieldDest.setSelectButtonVisibility(false);

            setDestinationAddressFields(address.getDisplayName(), address.getAddress(), address.getCity(), address.getState(),
                    address.getZip(), address.getLatitude(), address.getLongitude(), address.getAccuracy());
        } else if (result.getAddresses().size() > 1) {
            mHasNearbyAddressDest = true;
            isThereManyNearbyAddresses = true;
            mNearbyAddressInputFieldDest.update(mContext.getString(R.string.select_nearby_location));
            mNearbyAddressInputFieldDest.setSelectButtonVisibility(true);
            tripInfo.clearDestinationTripValues();
            if (mIsNearbySelectedByUserDest) {
                setDestAddressSearchForQuickCapture();
                mIsNearbySelectedByUserDest = false;
            }
        }

        if (mIsDropdownValuesRePopulateDest) {
            Address address = null;
            if (mHasNearbyAddressDest) {
                address = result.getAddresses().get(0);
            }
            getOptionsDropdownValuesForDest(address, result != null && result.getAddresses() != null && result.getAddresses().size() > 1 || isThereManyNearbyAddresses, isBackground);
        }
    }

    /**
     * Writes an address into the start fields, the start coordinates and tripInfo, and marks the
     * start as available. An empty name leaves the trip's start name untouched, so a GPS capture,
     * which passes an empty name, keeps the original name in tripInfo.
     */
    protected void setStartAddressFields(String name, String address, String city, String state, String zip, double lat, double lon, String accuracy) {
        mStartNameAddressFieldView.update(name);
        mStartAddressTextFieldView.update(address);
        mStartCityTextFieldView.update(city);
        mStartStateTextFieldView.update(state);
        mStartZip.update(zip);
        mStartLatitude = lat;
        mStartLongitude = lon;
        mStartLatitudeForNearbyPicker = lat;
        mStartLongitudeForNearbyPicker = lon;

        if (!TextUtils.isEmpty(name)) {
            tripInfo.setStartName(name);
        }
        tripInfo.setFromAddress(address);
        tripInfo.setFromCity(city);
        tripInfo.setFromState(state);
        tripInfo.setFromZip(zip);
        tripInfo.setFromLatitude(lat);
        tripInfo.setFromLongitude(lon);
        tripInfo.setStartAddressAcuracy(accuracy);
        tripInfo.setStartAddressAvailable(true);
    }

    /**
     * Destination twin of setStartAddressFields, except that the name is always written to the
     * trip, even when empty, and the nearby-picker coordinates are not set.
     */
    protected void setDestinationAddressFields(String name, String address, String city, String state, String zip, double lat, double lon, String accuracy) {
        mDestinationNameAddressFieldView.update(name);
        mDestinationAddressTextFieldView.update(address);
        mDestinationCityTextFieldView.update(city);
        mDestinationStateTextFieldView.update(state);
        mDestinationZip.update(zip);
        mDestinationLatitude = lat;
        mDestinationLongitude = lon;

        tripInfo.setDestinationName(name);
        tripInfo.setToAddress(address);
        tripInfo.setToCity(city);
        tripInfo.setToState(state);
        tripInfo.setToZip(zip);
        tripInfo.setToLatitude(lat);
        tripInfo.setToLongitude(lon);
        tripInfo.setDestinationAddressAcuracy(accuracy);
        tripInfo.setDestinationAddressAvailable(true);
    }

    /**
     * Default used by background lookups: the trip's original start address when it had one,
     * otherwise a GPS capture of the captured point. The dropdown selection is posted, and the
     * handler is also run here directly.
     */
    public void selectDefaultStartAddressOption() {
        if (mPersistedAddressStart.getAddress() == null) {
            selectCaptureStartAddress();
        } else {
            mSelectedSpinnerItemIdStart = PERSISTED_START_ADDRESSES_ID;
            mStartAddressQuickCaptureDropdown.postSelectById(PERSISTED_START_ADDRESSES_ID);
            persistedStartAddressSelected();
        }
    }

    /**
     * Destination twin of selectDefaultStartAddressOption.
     */
    public void selectDefaultDestAddressOption() {
        if (mPersistedAddressDest.getAddress() == null) {
            selectCaptureDestAddress();
        } else {
            mSelectedSpinnerItemIdDest = PERSISTED_DEST_ADDRESSES_ID;
            mDestAddressQuickCaptureDropdown.postSelectById(PERSISTED_DEST_ADDRESSES_ID);
            persistedDestAddressSelected();
        }
    }

    /**
     * Selects GPS capture for the start and runs its handler directly.
     */
    public void selectCaptureStartAddress() {
        mSelectedSpinnerItemIdStart = CAPTURE_START_ADDRESS_ID;
        mStartAddressQuickCaptureDropdown.postSelectById(CAPTURE_START_ADDRESS_ID);
        captureStartAddressSelected();
    }

    public void selectCaptureDestAddress() {
        mSelectedSpinnerItemIdDest = CAPTURE_DEST_ADDRESS_ID;
        mDestAddressQuickCaptureDropdown.postSelectById(CAPTURE_DEST_ADDRESS_ID);
        captureDestAddressSelected();
    }

    /**
     * Rebuilds the start options after the radius check and may pick one. The list holds, in
     * order: Original (if any), Capture, Nearby (if found), Home and Work (when near or radius
     * changes are allowed, and the profile address is valid), and Manual. If the session lacks
     * user settings the callback never runs and the old list stays.
     */
    protected void getOptionsDropdownValuesForStart(final Address nearbyAddress, final boolean hasManyNearbyAddresses, final boolean isBackground) {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isNearH, boolean isNearW, boolean isHomeClosest, boolean isWorkClosest, boolean isAddressClosest) {
                List<BaseSpinnerData> listItems = new ArrayList<>();
                boolean isSet = false;
                addStartPersistedAddressIfExists(listItems);
                listItems.add(new BaseSpinnerData(CAPTURE_START_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_START_ADDRESS)));

                if (mHasNearbyAddressStart) {
                    listItems.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.NEARBY_ADDRESSES)));
                }
                if ((isNearH || Session.CompanySettings.allowRadiusChange()) && Session.UserSettings.isHomeValid()) {
                    listItems.add(new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home")));
                }
                if ((isNearW || Session.CompanySettings.allowRadiusChange()) && Session.UserSettings.isWorkValid()) {
                    listItems.add(new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work")));
                }
                listItems.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
                mStartAddressQuickCaptureDropdown.updateListWithNoSelectItem(listItems, true);

                // Home or work is auto-picked only when no nearby address is closer and there is
                // no quick location with a positive source. With both near, the closer one wins;
                // with one near, that one wins. For example home at 200 m and work at 900 m, both
                // inside the radius, picks home.
                if (!isAddressClosest &&
                        (mDefaultStartAddressQuickLocation == null ||
                                ((mDefaultStartAddressQuickLocation.getSource() != null &&
                                        mDefaultStartAddressQuickLocation.getSource() == 0)))
                ) {
                    if (isNearH && isNearW) {
                        if (isHomeClosest && Session.UserSettings.isHomeValid()) {
                            mStartAddressQuickCaptureDropdown.selectById(HOME_ID);
                            homeSelectedStart();
                            isSet = true;
                        }

                        if (isWorkClosest && Session.UserSettings.isWorkValid()) {
                            mStartAddressQuickCaptureDropdown.selectById(WORK_ID);
                            workSelectedStart();
                            isSet = true;
                        }
                    } else {
                        if (!isNearW && isNearH) {
                            mStartAddressQuickCaptureDropdown.selectById(HOME_ID);
                            homeSelectedStart();
                            isSet = true;
                        }
                        if (isNearW && !isNearH) {
                            mStartAddressQuickCaptureDropdown.selectById(WORK_ID);
                            workSelectedStart();
                            isSet = true;
                        }
                    }
                }
                // Both branches below settle the selection themselves
                if (!mHasNearbyAddressStart && !isNearH && !isNearW) {
                    // Nothing nearby and neither home nor work near: background lookups fall back
                    // to the default option, while a user-driven lookup goes straight to GPS
                    // capture.
                    isSet = true;
                    if (isBackground) {
                        selectDefaultStartAddressOption();
                    } else {
                        mStartAddressQuickCaptureDropdown.selectById(CAPTURE_START_ADDRESS_ID);
                        captureStartAddressSelected();
                    }
                } else if (mHasNearbyAddressStart && (!isNearH && !isNearW || isAddressClosest)) {
                    // A nearby address exists and either nothing else is near or it is the
                    // closest. In the background an original start address takes priority;
                    // otherwise a single nearby address is applied directly and several switch the
                    // block to the Nearby picker.
                    isSet = true;
                    if (isBackground && mPersistedAddressStart.getAddress() != null) {
                        selectDefaultStartAddressOption();
                    } else {
                        if (!hasManyNearbyAddresses && nearbyAddress != null) {
                            setStartAddressFromSearchResult(nearbyAddress, true);
                        } else if (hasManyNearbyAddresses) {
                            clearStartAddressFields();
                            mStartAddressQuickCaptureDropdown.selectById(NEARBY_ADDRESSES_ID);
                            setNearbyAddressFieldsStart();
                        }
                    }
                }

                // A quick location with a positive source overrides whatever was picked above and
                // locks the start block.
                if (mDefaultStartAddressQuickLocation != null && mDefaultStartAddressQuickLocation.getSource() > 0) {
                    setStartAddressFromQuickCapture();
                }
                // Background lookups that picked nothing still get the default option; for example
                // home and work both near with home closer but not a valid profile address leaves
                // isSet false.
                if (!isSet && isBackground) {
                    selectDefaultStartAddressOption();
                }

            }
        }, mOriginalFromLatitude, mOriginalFromLongitude, nearbyAddress);
    }

    /**
     * Destination twin of the start version. Home and Work are listed only when actually near,
     * without the radius-change setting, and Capture uses the general capture label.
     */
    protected void getOptionsDropdownValuesForDest(final Address nearbyAddress, final boolean hasManyNearbyAddresses, final boolean isBackground) {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isNearH, boolean isNearW, boolean isHomeClosest, boolean isWorkClosest, boolean isAddressClosest) {
                List<BaseSpinnerData> listItems = new ArrayList<>();
                boolean isSet = false;
                addDestPersistedAddressIfExists(listItems);
                listItems.add(new BaseSpinnerData(CAPTURE_DEST_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_ADDRESS)));

                if (mHasNearbyAddressDest) {
                    listItems.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.NEARBY_ADDRESSES)));
                }
                if (isNearH && Session.UserSettings.isHomeValid()) {
                    listItems.add(new BaseSpinnerData(HOME_ID, CMConstants.getTranslationForLabel(mContext, "Home")));
                }
                if (isNearW && Session.UserSettings.isWorkValid()) {
                    listItems.add(new BaseSpinnerData(WORK_ID, CMConstants.getTranslationForLabel(mContext, "Work")));
                }
                listItems.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, CMConstants.getTranslationForLabel(mContext, CMConstants.MANUALLY_ENTER_ADDRESS)));
                mDestAddressQuickCaptureDropdown.updateListWithNoSelectItem(listItems, true);

                if (!isAddressClosest &&
                        (mDefaultDestinationAddressQuickLocation == null ||
                                ((mDefaultDestinationAddressQuickLocation.getSource() != null &&
                                        mDefaultDestinationAddressQuickLocation.getSource() == 0)))
                ) {
                    if (isNearH && isNearW) {
                        if (isHomeClosest && Session.UserSettings.isHomeValid()) {
                            mDestAddressQuickCaptureDropdown.selectById(HOME_ID);
                            homeSelectedDest();
                            isSet = true;
                        }

                        if (isWorkClosest && Session.UserSettings.isWorkValid()) {
                            mDestAddressQuickCaptureDropdown.selectById(WORK_ID);
                            workSelectedDest();
                            isSet = true;
                        }
                    } else {
                        if (!isNearW && isNearH) {
                            mDestAddressQuickCaptureDropdown.selectById(HOME_ID);
                            homeSelectedDest();
                            isSet = true;
                        }
                        if (isNearW && !isNearH) {
                            mDestAddressQuickCaptureDropdown.selectById(WORK_ID);
                            workSelectedDest();
                            isSet = true;
                        }
                    }
                }

                // Both branches below settle the selection themselves
                if (!mHasNearbyAddressDest && !isNearH && !isNearW) {
                    isSet = true;
                    if (isBackground) {
                        selectDefaultDestAddressOption();
                    } else {
                        mDestAddressQuickCaptureDropdown.selectById(CAPTURE_DEST_ADDRESS_ID);
                        captureDestAddressSelected();
                    }
                } else if (mHasNearbyAddressDest && (!isNearH && !isNearW || isAddressClosest)) {
                    isSet = true;
                    // In the background the trip's original destination wins over a nearby match;
                    // otherwise one nearby address is applied and several open picker mode.
                    if (isBackground && mPersistedAddressDest.getAddress() != null) {
                        selectDefaultDestAddressOption();
                    } else {
                        if (!hasManyNearbyAddresses && nearbyAddress != null) {
                            setDestinationAddressFromSearchResult(nearbyAddress, true);
                        } else if (hasManyNearbyAddresses) {
                            clearDestinationAddressFields();
                            mDestAddressQuickCaptureDropdown.selectById(NEARBY_ADDRESSES_ID);
                            setNearbyAddressFieldsDest();
                        }
                    }
                }
                if (mDefaultDestinationAddressQuickLocation != null && mDefaultDestinationAddressQuickLocation.getSource() > 0) {
                    setDestAddressFromQuickCapture();
                }
                if (!isSet && isBackground) {
                    selectDefaultDestAddressOption();
                }
            }
        }, mOriginalToLatitude, mOriginalToLongitude, nearbyAddress);
    }

    /**
     * Measures with Location.distanceBetween how far home, work and the nearby address are from
     * the given point, reports which lie inside the radius and which is closest, and calls the
     * listener synchronously. Nothing is reported when the session has no user settings.
     */
    private void checkRadiusForHomeAndWork(WorkAndHomeNearbyListener listener, Double lat, Double lon, Address nearbyAddress) {
        boolean isNearHome = false;
        boolean isNearWork = false;
        boolean homeIsClosest = false;
        boolean workIsClosest = false;
        boolean addressIsClosest = false;

        // marker distance is in miles, the radius in meters
        float radius = ((Session.CompanySettings.getMarkerDistance() / Constant.MILE) * 1000.0F);
        float homeDistance[] = {Float.MAX_VALUE};
        float workDistance[] = {Float.MAX_VALUE};
        float addressDistance[] = new float[1];

        if (Session.getUser() != null &&
                Session.getUser().getLoginResult() != null &&
                Session.getUser().getLoginResult().getUserSettings() != null) {
            UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
            if (userSettings.getHomeLat() != null && userSettings.getHomeLong() != null && lat != null && lon != null) {
                Location.distanceBetween(userSettings.getHomeLat(), userSettings.getHomeLong(), lat, lon, homeDistance);
            }
            if (userSettings.getWorkLat() != null && userSettings.getWorkLong() != null && lat != null && lon != null) {
                Location.distanceBetween(userSettings.getWorkLat(), userSettings.getWorkLong(), lat, lon, workDistance);
            }
            if (nearbyAddress != null && nearbyAddress.getLatitude() != null && nearbyAddress.getLongitude() != null && lat != null && lon != null) {
                Location.distanceBetween(nearbyAddress.getLatitude(), nearbyAddress.getLongitude(), lat, lon, addressDistance);
            }

            // Each distance array is filled only when both points are known. An unmeasured home or
            // work point keeps the largest float, so it never counts as near.
            if (homeDistance[0] < radius) {
                isNearHome = true;
            }

            if (workDistance[0] < radius) {
                isNearWork = true;
            }

            // the nearby address wins only when it is nearer than both home and work
            if (nearbyAddress != null && addressDistance[0] < radius
                    && addressDistance[0] < workDistance[0] && addressDistance[0] < homeDistance[0]) {
                addressIsClosest = true;
            }

            // When home and work are both inside the radius exactly one is marked closest, and
            // equal distances favour home. For example home at 300 m and work at 250 m gives
            // workIsClosest.
            if (isNearHome && isNearWork) {
                if (homeDistance[0] > workDistance[0]) {
                    workIsClosest = true;
                } else {
                    homeIsClosest = true;
                }
            }

            listener.onWorkAndHomeIsNear(isNearHome, isNearWork, homeIsClosest, workIsClosest, addressIsClosest);
        }
    }

    /**
     * Receives the radius check: which of home and work are inside the radius, which of the two is
     * closer when both are, and whether the nearby address beats both.
     */
    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean isNearHome, boolean isNearWork, boolean isHomeClosest, boolean isWorkClosest, boolean isAddressClosest);
    }

    /**
     * Shows the editable start fields and reverse-geocodes the captured start point; a progress
     * dialog stays up until the geocoder calls back. Unlike the destination version, the fields
     * are not cleared first.
     */
    protected void captureStartAddressSelected() {
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.VISIBLE);
        MaterialProgressFactory.show(mContext);
        getLocationByGPS(mOriginalFromLatitude, mOriginalFromLongitude, true);
    }

    /**
     * Makes the destination name editable, resets the add-to-address-book switch, clears the block
     * and its mileage and shows the clear button before reverse-geocoding the captured destination
     * point.
     */
    protected void captureDestAddressSelected() {
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestInputFieldView.setVisibility(View.GONE);

        setDestinationViewVisiblity(View.VISIBLE);
        mDestinationNameAddressFieldView.setEnabled(true);
        mDestinationNameAddressFieldView.setEnabledEditText(true);
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.VISIBLE);
            mAddToAddressBookTo.setChecked(false);
        }
        clearDestinationAddressFields();
        setVisibilityDestClearValue(View.VISIBLE);
        MaterialProgressFactory.show(mContext);
        getLocationByGPS(mOriginalToLatitude, mOriginalToLongitude, false);
    }

    /**
     * Shows or hides the five editable start fields together; the summary fields and the switch
     * are handled by the callers.
     */
    protected void setStartAddressViewVisibilty(int visibility) {
        mStartNameAddressFieldView.setVisibility(visibility);
        mStartAddressTextFieldView.setVisibility(visibility);
        mStartCityTextFieldView.setVisibility(visibility);
        mStartStateTextFieldView.setVisibility(visibility);
        mStartZip.setVisibility(visibility);
    }

    protected void setDestinationViewVisiblity(int visibility) {
        mDestinationNameAddressFieldView.setVisibility(visibility);
        mDestinationAddressTextFieldView.setVisibility(visibility);
        mDestinationCityTextFieldView.setVisibility(visibility);
        mDestinationStateTextFieldView.setVisibility(visibility);
        mDestinationZip.setVisibility(visibility);
    }

    /**
     * Reverse-geocodes a point into street, city, state and zip, then writes them with an empty
     * name and the same coordinates. Empty results and errors only show a snackbar and leave the
     * fields as they were; every path hides the progress dialog.
     */
    private void getLocationByGPS(final double lat, final double lon, final boolean forStart) {
        mAddressGeodecoder.validateGps(lat, lon, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(String address, String city, String state, String zip, String accuracy) {
                if (forStart) {
                    setStartAddressFields("", address, city, state, zip, lat, lon, accuracy);
                } else {
                    setDestinationAddressFields("", address, city, state, zip, lat, lon, accuracy);
                }
                MaterialProgressFactory.hide();
            }

            @Override
            public void onEmptyResult() {
                Snackbar.make(fieldsLayout, R.string.address_not_found, Snackbar.LENGTH_SHORT).show();
                MaterialProgressFactory.hide();
            }

            @Override
            public void onError(String message) {
                Snackbar.make(fieldsLayout, message, Snackbar.LENGTH_SHORT).show();
                MaterialProgressFactory.hide();
            }
        });
    }

    /**
     * Shows the nearby picker, then repeats the lookup at the captured start point as a user
     * request, so a multi-address answer opens the search.
     */
    public void nearbyAddressSelectedStart() {
        setNearbyAddressFieldsStart();
        callNearbyAddressForOriginalLatLong(mOriginalFromLatitude, mOriginalFromLongitude, true, false);
    }

    protected void nearbyAddressSelectedDest() {
        setNearbyAddressFieldsDest();
        callNearbyAddressForOriginalLatLong(mOriginalToLatitude, mOriginalToLongitude, false, false);
    }

    /**
     * Switches the start block to picker mode: nearby summary visible, read-only summary and
     * editable fields hidden, and the add-to-address-book switch hidden and unchecked.
     */
    public void setNearbyAddressFieldsStart() {
        mNearbyAddressInputFieldStart.setVisibility(View.VISIBLE);
        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.GONE);
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }
    }

    public void setNearbyAddressFieldsDest() {
        mNearbyAddressInputFieldDest.setVisibility(View.VISIBLE);
        mDestInputFieldView.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
    }

    /**
     * Marker distance travels as a string and the address-type filter is empty; isBackground is
     * passed on to the presenter unchanged.
     */
    public void callNearbyAddressForOriginalLatLong(double lat, double lon, final boolean forStart, boolean isBackground) {
        String distance = "" + Session.CompanySettings.getMarkerDistance();
        String addressType = "";
        if (Util.hasNetworkConnection(mContext)) {
            mSyncTripPresenter.getNearbyAddress(lat + "", lon + "", distance, addressType, forStart, isBackground);
        } else {
            DialogFactory.noNetworkAvailable(mContext);
        }
    }

    /**
     * Restores the trip's original start address: a read-only summary is shown, the fields and
     * tripInfo get the saved values, and the editable fields are hidden.
     */
    protected void persistedStartAddressSelected() {
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);

        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(false);

        String nearbyText = mPersistedAddressStart.getAddressName() + mPersistedAddressStart.getAddress() + ", " + mPersistedAddressStart.getCity() + ", " + mPersistedAddressStart.getState() + ", " + mPersistedAddressStart.getZip();
        mStartInputFieldView.update(nearbyText);
        mStartInputFieldView.setEnabled(false);

        setStartAddressFields(mPersistedAddressStart.getAddressName(), mPersistedAddressStart.getAddress(), mPersistedAddressStart.getCity(), mPersistedAddressStart.getState(),
                mPersistedAddressStart.getZip(), mPersistedAddressStart.getLatitude(), mPersistedAddressStart.getLongitude(), mPersistedAddressStart.getAccuracy());

        setStartAddressViewVisibilty(View.GONE);
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }
    }

    protected void persistedDestAddressSelected() {
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);

        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(false);

        String nearbyText = mPersistedAddressDest.getAddressName() + mPersistedAddressDest.getAddress() + ", " + mPersistedAddressDest.getCity() + ", " + mPersistedAddressDest.getState() + ", " + mPersistedAddressDest.getZip();
        mDestInputFieldView.update(nearbyText);
        mDestInputFieldView.setEnabled(false);

        setDestinationAddressFields(mPersistedAddressDest.getAddressName(), mPersistedAddressDest.getAddress(), mPersistedAddressDest.getCity(), mPersistedAddressDest.getState(),
                mPersistedAddressDest.getZip(), mPersistedAddressDest.getLatitude(), mPersistedAddressDest.getLongitude(), mPersistedAddressDest.getAccuracy());

        setDestinationViewVisiblity(View.GONE);
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
    }

    /**
     * Opens empty editable fields for typing. Coordinates in tripInfo are zeroed so the old point
     * does not travel with new text, while mStartLatitude/Longitude keep their value until the
     * validate methods geocode the typed address. A quick location, when present, is written in on
     * top of the cleared fields.
     */
    protected void manuallyEnterStartSelected() {
        mStartAdressType = "ADDRESS_TYPE_MANUAL";
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.VISIBLE);

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.VISIBLE);
            mAddToAddressBookFrom.setChecked(false);
        }

        clearStartAddressFields();
        setVisibilityStartClearValue(View.VISIBLE);
        setStartAddressFromQuickLocation(null);
        tripInfo.setFromLatitude(0d);
        tripInfo.setFromLongitude(0d);

    }

    protected void manuallyEnterDestSelected() {
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestInputFieldView.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.VISIBLE);

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.VISIBLE);
            mAddToAddressBookTo.setChecked(false);
        }

        clearDestinationAddressFields();
        setVisibilityDestClearValue(View.VISIBLE);
        setDestinationAddressFromQuickLocation();
        tripInfo.setToLatitude(0d);
        tripInfo.setToLongitude(0d);
    }

    /**
     * Both clear buttons are optional, so each setter checks for null.
     */
    public void setVisibilityStartClearValue(int visibility) {
        if (mStartClearTextView != null) {
            mStartClearTextView.setVisibility(visibility);
        }
    }

    public void setVisibilityDestClearValue(int visibility) {
        if (mDestinationClearTextView != null) {
            mDestinationClearTextView.setVisibility(visibility);
        }
    }

    /**
     * Fills the start block and tripInfo from the quick location and clears mileage; does nothing
     * without one. A null id falls back to the quick location's own address id. Unlike the option
     * paths, the name field is not written.
     */
    public void setStartAddressFromQuickLocation(String addressId) {
        if (mDefaultStartAddressQuickLocation != null) {
            mStartAddressId = addressId == null ? mDefaultStartAddressQuickLocation.getAddressId() : addressId;

            mStartAddressTextFieldView.update(mDefaultStartAddressQuickLocation.getAddress1(), true);
            mStartCityTextFieldView.update(mDefaultStartAddressQuickLocation.getCity(), true);
            mStartStateTextFieldView.update(mDefaultStartAddressQuickLocation.getState(), true);
            mStartZip.update(mDefaultStartAddressQuickLocation.getZip(), true);

            tripInfo.setFromAddress(mDefaultStartAddressQuickLocation.getAddress1());
            tripInfo.setFromCity(mDefaultStartAddressQuickLocation.getCity());
            tripInfo.setFromState(mDefaultStartAddressQuickLocation.getState());
            tripInfo.setFromZip(mDefaultStartAddressQuickLocation.getZip());
            tripInfo.setFromLatitude(mDefaultStartAddressQuickLocation.getLatitude());
            tripInfo.setFromLongitude(mDefaultStartAddressQuickLocation.getLongitude());
            tripInfo.setStartAddressAvailable(true);
            String startAddress = mDefaultStartAddressQuickLocation.getAddress1() + ", " + mDefaultStartAddressQuickLocation.getCity() + " " + mDefaultStartAddressQuickLocation.getState() + " " + mDefaultStartAddressQuickLocation.getZip();
            tripInfo.setStartAddress(startAddress);
            mStartLatitude = mDefaultStartAddressQuickLocation.getLatitude();
            mStartLongitude = mDefaultStartAddressQuickLocation.getLongitude();
            mStartLatitudeForNearbyPicker = mDefaultStartAddressQuickLocation.getLatitude();
            mStartLongitudeForNearbyPicker = mDefaultStartAddressQuickLocation.getLongitude();

            mZipFromStart = true;
            clearMileageValues();
        }
    }

    /**
     * Destination twin; it always uses the quick location's address id and marks the five
     * destination fields as required again.
     */
    public void setDestinationAddressFromQuickLocation() {

        if (mDefaultDestinationAddressQuickLocation != null) {
            mDestinationAddressId = mDefaultDestinationAddressQuickLocation.getAddressId();
            mDestinationAddressTextFieldView.update(mDefaultDestinationAddressQuickLocation.getAddress1(), true);
            mDestinationCityTextFieldView.update(mDefaultDestinationAddressQuickLocation.getCity(), true);
            mDestinationStateTextFieldView.update(mDefaultDestinationAddressQuickLocation.getState(), true);
            mDestinationZip.update(mDefaultDestinationAddressQuickLocation.getZip(), true);
            mDestinationNameAddressFieldView.setRequired(true);
            mDestinationAddressTextFieldView.setRequired(true);
            mDestinationCityTextFieldView.setRequired(true);
            mDestinationStateTextFieldView.setRequired(true);
            mDestinationZip.setRequired(true);

            tripInfo.setToAddress(mDefaultDestinationAddressQuickLocation.getAddress1());
            tripInfo.setToCity(mDefaultDestinationAddressQuickLocation.getCity());
            tripInfo.setToState(mDefaultDestinationAddressQuickLocation.getState());
            tripInfo.setToZip(mDefaultDestinationAddressQuickLocation.getZip());
            tripInfo.setToLatitude(mDefaultDestinationAddressQuickLocation.getLatitude());
            tripInfo.setToLongitude(mDefaultDestinationAddressQuickLocation.getLongitude());
            tripInfo.setDestinationAddressAvailable(true);
            String startAddress = mDefaultDestinationAddressQuickLocation.getAddress1() + ", " + mDefaultDestinationAddressQuickLocation.getCity() + " " + mDefaultDestinationAddressQuickLocation.getState() + " " + mDefaultDestinationAddressQuickLocation.getZip();
            tripInfo.setDestinationAddress(startAddress);

            mDestinationLatitude = mDefaultDestinationAddressQuickLocation.getLatitude();
            mDestinationLongitude = mDefaultDestinationAddressQuickLocation.getLongitude();
            mDestinationLatitudeForNearbyPicker = mDefaultDestinationAddressQuickLocation.getLatitude();
            mDestinationLongitudeForNearbyPicker = mDefaultDestinationAddressQuickLocation.getLongitude();

            mZipFromDest = true;
            clearMileageValues();
        }
    }

    /**
     * Fills the start from the profile home, shows a home: street, city, state, zip summary and
     * hides the editable fields. setStartAddressFromHome then sets the flags and overwrites the
     * name with the localized lower-case home label. The session user and its settings must exist.
     */
    protected void homeSelectedStart() {
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);

        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(false);

        String nearbyText = "home: " + userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + ", " + userSettings.getHomeState() + ", " + userSettings.getHomeZip();
        mStartInputFieldView.update(nearbyText);
        mStartInputFieldView.setEnabled(false);

        setStartAddressFields("home", userSettings.getHomeAddress(), userSettings.getHomeCity(), userSettings.getHomeState(),
                userSettings.getHomeZip(), userSettings.getHomeLat(), userSettings.getHomeLong(), userSettings.getHomeAccuracy());

        setStartAddressViewVisibilty(View.GONE);
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }

        setStartAddressFromHome();
    }

    protected void homeSelectedDest() {
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);

        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(false);

        String nearbyText = "home: " + userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + ", " + userSettings.getHomeState() + ", " + userSettings.getHomeZip();
        mDestInputFieldView.update(nearbyText);
        mDestInputFieldView.setEnabled(false);

        setDestinationAddressFields("home", userSettings.getHomeAddress(), userSettings.getHomeCity(), userSettings.getHomeState(),
                userSettings.getHomeZip(), userSettings.getHomeLat(), userSettings.getHomeLong(), userSettings.getHomeAccuracy());

        setDestinationViewVisiblity(View.GONE);
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }

        setDestinationAddressFromHome();
    }

    /**
     * Marks the start as the profile home: address id "0", the home flag so the home-name checks
     * pass, and the option flag so the zip listener locks the fields. The trip start address is
     * built as street, city state zip, for example 1 Elm St, Springfield IL 62701.
     */
    private void setStartAddressFromHome() {
        mStartAddressId = "0";

        mHomeStartWasClicked = true;
        mZipFromStart = true;
        mSelectedAddressFromOptionStart = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mStartNameAddressFieldView.update(mContext.getString(R.string.home).toLowerCase(), true);
        mStartAddressTextFieldView.update(userSettings.getHomeAddress(), true);
        mStartCityTextFieldView.update(userSettings.getHomeCity(), true);
        mStartStateTextFieldView.update(userSettings.getHomeState(), true);
        mStartZip.update(userSettings.getHomeZip(), true);

        tripInfo.setFromAddress(userSettings.getHomeAddress());
        tripInfo.setFromCity(userSettings.getHomeCity());
        tripInfo.setFromState(userSettings.getHomeState());
        tripInfo.setFromZip(userSettings.getHomeZip());
        tripInfo.setFromLatitude(userSettings.getHomeLat());
        tripInfo.setFromLongitude(userSettings.getHomeLong());
        tripInfo.setStartAddressAcuracy(userSettings.getHomeAccuracy());
        tripInfo.setStartAddressAvailable(true);
        tripInfo.setStartName("home");
        String startAddress = userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + " " + userSettings.getHomeState() + " " + userSettings.getHomeZip();
        tripInfo.setStartAddress(startAddress);
        mStartLatitude = userSettings.getHomeLat();
        mStartLongitude = userSettings.getHomeLong();

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }

        clearMileageValues();
    }

    /**
     * Destination twin of setStartAddressFromHome.
     */
    private void setDestinationAddressFromHome() {
        mDestinationAddressId = "0";
        mHomeDestinationWasClicked = true;
        mZipFromDest = true;
        mSelectedAddressFromOptionDest = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestinationNameAddressFieldView.update(mContext.getString(R.string.home).toLowerCase(), true);
        mDestinationAddressTextFieldView.update(userSettings.getHomeAddress(), true);
        mDestinationCityTextFieldView.update(userSettings.getHomeCity(), true);
        mDestinationStateTextFieldView.update(userSettings.getHomeState(), true);
        mDestinationZip.update(userSettings.getHomeZip(), true);

        tripInfo.setToAddress(userSettings.getHomeAddress());
        tripInfo.setToCity(userSettings.getHomeCity());
        tripInfo.setToState(userSettings.getHomeState());
        tripInfo.setToZip(userSettings.getHomeZip());
        tripInfo.setToLatitude(userSettings.getHomeLat());
        tripInfo.setToLongitude(userSettings.getHomeLong());
        tripInfo.setDestinationAddressAcuracy(userSettings.getHomeAccuracy());
        tripInfo.setDestinationAddressAvailable(true);
        tripInfo.setDestinationName("home");

        String startAddress = userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + " " + userSettings.getHomeState() + " " + userSettings.getHomeZip();
        tripInfo.setDestinationAddress(startAddress);
        mDestinationLatitude = userSettings.getHomeLat();
        mDestinationLongitude = userSettings.getHomeLong();

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }

        clearMileageValues();
    }

    /**
     * Same as the home path but with the profile work address and the name office; the home flag
     * is left unchanged.
     */
    protected void workSelectedStart() {
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);

        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(false);

        String nearbyText = "office: " + userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + ", " + userSettings.getWorkState() + ", " + userSettings.getWorkZip();
        mStartInputFieldView.update(nearbyText);

        setStartAddressFields("office", userSettings.getWorkAddress(), userSettings.getWorkCity(), userSettings.getWorkState(),
                userSettings.getWorkZip(), userSettings.getWorkLat(), userSettings.getWorkLong(), userSettings.getWorkAccuracy());

        setStartAddressViewVisibilty(View.GONE);
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }

        setStartAddressFromOffice();
    }

    protected void workSelectedDest() {
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        mDestInputFieldView.setSelectButtonVisibility(false);

        String nearbyText = "office: " + userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + ", " + userSettings.getWorkState() + ", " + userSettings.getWorkZip();
        mDestInputFieldView.update(nearbyText);
        mDestInputFieldView.setEnabled(false);

        setDestinationAddressFields("office", userSettings.getWorkAddress(), userSettings.getWorkCity(), userSettings.getWorkState(),
                userSettings.getWorkZip(), userSettings.getWorkLat(), userSettings.getWorkLong(), userSettings.getWorkAccuracy());

        setDestinationViewVisiblity(View.GONE);
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }

        setDestinationAddressFromOffice();
    }

    /**
     * Work counterpart of setStartAddressFromHome: id "0", the option flag, and the name from the
     * localized office label.
     */
    private void setStartAddressFromOffice() {
        mStartAddressId = "0";

        mZipFromStart = true;
        mSelectedAddressFromOptionStart = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mStartNameAddressFieldView.update(mContext.getString(R.string.office).toLowerCase(), true);
        mStartAddressTextFieldView.update(userSettings.getWorkAddress(), true);
        mStartCityTextFieldView.update(userSettings.getWorkCity(), true);
        mStartStateTextFieldView.update(userSettings.getWorkState(), true);
        mStartZip.update(userSettings.getWorkZip(), true);

        tripInfo.setFromAddress(userSettings.getWorkAddress());
        tripInfo.setFromCity(userSettings.getWorkCity());
        tripInfo.setFromState(userSettings.getWorkState());
        tripInfo.setFromZip(userSettings.getWorkZip());
        tripInfo.setFromLatitude(userSettings.getWorkLat());
        tripInfo.setFromLongitude(userSettings.getWorkLong());
        tripInfo.setStartAddressAcuracy(userSettings.getWorkAccuracy());
        tripInfo.setStartAddressAvailable(true);
        tripInfo.setStartName("office");

        String startAddress = userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + " " + userSettings.getWorkState() + " " + userSettings.getWorkZip();
        tripInfo.setStartAddress(startAddress);
        mStartLatitude = userSettings.getWorkLat();
        mStartLongitude = userSettings.getWorkLong();

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }

        clearMileageValues();
    }

    private void setDestinationAddressFromOffice() {
        mDestinationAddressId = "0";

        mZipFromDest = true;
        mSelectedAddressFromOptionDest = true;

        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestinationNameAddressFieldView.update(mContext.getString(R.string.office).toLowerCase(), true);
        mDestinationAddressTextFieldView.update(userSettings.getWorkAddress(), true);
        mDestinationCityTextFieldView.update(userSettings.getWorkCity(), true);
        mDestinationStateTextFieldView.update(userSettings.getWorkState(), true);
        mDestinationZip.update(userSettings.getWorkZip(), true);

        tripInfo.setToAddress(userSettings.getWorkAddress());
        tripInfo.setToCity(userSettings.getWorkCity());
        tripInfo.setToState(userSettings.getWorkState());
        tripInfo.setToZip(userSettings.getWorkZip());
        tripInfo.setToLatitude(userSettings.getWorkLat());
        tripInfo.setToLongitude(userSettings.getWorkLong());
        tripInfo.setDestinationAddressAcuracy(userSettings.getWorkAccuracy());
        tripInfo.setDestinationAddressAvailable(true);
        tripInfo.setDestinationName("office");

        String startAddress = userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + " " + userSettings.getWorkState() + " " + userSettings.getWorkZip();
        tripInfo.setDestinationAddress(startAddress);
        mDestinationLatitude = userSettings.getWorkLat();
        mDestinationLongitude = userSettings.getWorkLong();

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }

        clearMileageValues();
    }

    /**
     * Locks the start block to the quick location: the dropdown is disabled and hidden, the clear
     * button and editable fields are hidden, and only the read-only summary remains. The label
     * reads added_to_route for a positive location type and added_via_qc otherwise, and is left
     * unchanged when the type is null.
     */
    private void setStartAddressFromQuickCapture() {
        mStartAddressQuickCaptureDropdown.setEnabled(false);
        mStartAddressQuickCaptureDropdown.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.GONE);
        setVisibilityStartClearValue(View.GONE);

        if (mDefaultStartAddressQuickLocation.getLocationType() != null) {
            mStartAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultStartAddressQuickLocation.getLocationType() > 0
                    ? mContext.getString(R.string.added_to_route)
                    : mStartAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc)
            );
        }

        String nearbyText = mDefaultStartAddressQuickLocation.getAddressName() + ": " + mDefaultStartAddressQuickLocation.getAddress1() + ", " + mDefaultStartAddressQuickLocation.getCity() + ", " + mDefaultStartAddressQuickLocation.getState() + ", " + mDefaultStartAddressQuickLocation.getZip();
        setStartAddressFields(mDefaultStartAddressQuickLocation.getAddressName(), mDefaultStartAddressQuickLocation.getAddress1(), mDefaultStartAddressQuickLocation.getCity(), mDefaultStartAddressQuickLocation.getState(),
                mDefaultStartAddressQuickLocation.getZip(), mDefaultStartAddressQuickLocation.getLatitude(), mDefaultStartAddressQuickLocation.getLongitude(), "");
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.update(nearbyText, false);
    }

    /**
     * Destination twin; here a null location type also gets the added_via_qc label.
     */
    private void setDestAddressFromQuickCapture() {
        mDestAddressQuickCaptureDropdown.setEnabled(false);
        mDestAddressQuickCaptureDropdown.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        setVisibilityDestClearValue(View.GONE);

        mDestAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultDestinationAddressQuickLocation.getLocationType() != null && mDefaultDestinationAddressQuickLocation.getLocationType() > 0
                ? mContext.getString(R.string.added_to_route)
                : mDestAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc)
        );

        String nearbyText = mDefaultDestinationAddressQuickLocation.getAddressName() + ": " + mDefaultDestinationAddressQuickLocation.getAddress1() + ", " + mDefaultDestinationAddressQuickLocation.getCity() + ", " + mDefaultDestinationAddressQuickLocation.getState() + ", " + mDefaultDestinationAddressQuickLocation.getZip();
        setDestinationAddressFields(mDefaultDestinationAddressQuickLocation.getAddressName(), mDefaultDestinationAddressQuickLocation.getAddress1(), mDefaultDestinationAddressQuickLocation.getCity(), mDefaultDestinationAddressQuickLocation.getState(),
                mDefaultDestinationAddressQuickLocation.getZip(), mDefaultDestinationAddressQuickLocation.getLatitude(), mDefaultDestinationAddressQuickLocation.getLongitude(), "");
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.update(nearbyText, false);
    }

    /**
     * Applies an address from search or the single nearby result. The name field shows its display
     * name while the trip's start name is emptied, and the user-modified flag comes from the
     * address. hideAddToAddressBook true hides and unchecks the switch, false shows it unchecked;
     * every caller here passes true.
     */
    protected void setStartAddressFromSearchResult(Address address, boolean hideAddToAddressBook) {
        mStartAddressId = address.getAddressId();

        mZipFromStart = true;
        mSelectedAddressFromOptionStart = true;

        if (mStartNameAddressFieldView != null) {
            mStartNameAddressFieldView.update(address.getDisplayName(), true);
        }
        if (mStartAddressTextFieldView != null) {
            mStartAddressTextFieldView.update(address.getAddress(), true);
        }
        if (mStartCityTextFieldView != null) {
            mStartCityTextFieldView.update(address.getCity(), true);
        }
        if (mStartStateTextFieldView != null) {
            mStartStateTextFieldView.update(address.getState(), true);
        }
        if (mStartZip != null) {
            mStartZip.update(address.getZip(), true);
        }
        tripInfo.setFromAddress(address.getAddress());
        tripInfo.setFromCity(address.getCity());
        tripInfo.setFromState(address.getState());
        tripInfo.setFromZip(address.getZip());
        tripInfo.setFromLatitude(address.getLatitude());
        tripInfo.setFromLongitude(address.getLongitude());
        tripInfo.setStartAddressAcuracy(address.getAccuracy());
        tripInfo.setStartAddressUserModified(address.getUserModified());
        tripInfo.setStartAddressAvailable(true);
        tripInfo.setStartName("");
        String startAddress = address.getAddress() + ", " + address.getCity() + " " + address.getState() + " " + address.getZip();
        tripInfo.setStartAddress(startAddress);
        mStartLatitude = address.getLatitude();
        mStartLongitude = address.getLongitude();

        if (hideAddToAddressBook && mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        } else if ((mAddToAddressBookFrom != null)) {
            mAddToAddressBookFrom.setVisibility(View.VISIBLE);
            mAddToAddressBookFrom.setChecked(false);
        }

        // The same summary text goes to both summary fields, so whichever one is visible shows the
        // chosen address.
        String nearbyText = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mNearbyAddressInputFieldStart.update(nearbyText);
        mNearbyAddressInputFieldStart.setEnabled(false);

        mStartInputFieldView.update(nearbyText);
        mStartInputFieldView.setEnabled(false);

        clearMileageValues();
    }

    /**
     * Destination twin of setStartAddressFromSearchResult, writing the destination id, fields and
     * trip values.
     */
    protected void setDestinationAddressFromSearchResult(Address address, boolean hideAddToAddressBook) {
        mDestinationAddressId = address.getAddressId();

        mZipFromDest = true;
        mSelectedAddressFromOptionDest = true;

        if (mDestinationNameAddressFieldView != null) {
            mDestinationNameAddressFieldView.update(address.getDisplayName(), true);
        }
        if (mDestinationAddressTextFieldView != null) {
            mDestinationAddressTextFieldView.update(address.getAddress(), true);
        }
        if (mDestinationCityTextFieldView != null) {
            mDestinationCityTextFieldView.update(address.getCity(), true);
        }
        if (mDestinationStateTextFieldView != null) {
            mDestinationStateTextFieldView.update(address.getState(), true);
        }
        if (mDestinationZip != null) {
            mDestinationZip.update(address.getZip(), true);
        }

        tripInfo.setDestinationName("");
        tripInfo.setToAddress(address.getAddress());
        tripInfo.setToCity(address.getCity());
        tripInfo.setToState(address.getState());
        tripInfo.setToZip(address.getZip());
        tripInfo.setToLatitude(address.getLatitude());
        tripInfo.setToLongitude(address.getLongitude());

        tripInfo.setDestinationAddressAcuracy(address.getAccuracy());
        tripInfo.setDestinationAddressUserModified(address.getUserModified());
        tripInfo.setDestinationAddressAvailable(true);

        String startddress = address.getAddress() + ", " + address.getCity() + " " + address.getState() + " " + address.getZip();
        tripInfo.setDestinationAddress(startddress);
        mDestinationLatitude = address.getLatitude();
        mDestinationLongitude = address.getLongitude();

        if (hideAddToAddressBook && mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        } else if ((mAddToAddressBookTo != null)) {
            mAddToAddressBookTo.setVisibility(View.VISIBLE);
            mAddToAddressBookTo.setChecked(false);
        }

        String nearbyText = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
        mNearbyAddressInputFieldDest.update(nearbyText);
        mNearbyAddressInputFieldDest.setEnabled(false);

        mDestInputFieldView.update(nearbyText);
        mDestInputFieldView.setEnabled(false);

        clearMileageValues();
    }

    /**
     * Forwards successful results to every advanced custom field; each one decides by request code
     * whether the result belongs to it.
     */
    private void passActivityResultToChildViews(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (advancedCustomViews != null) {
                for (FieldView view : advancedCustomViews) {
                    view.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Routes results from activities this form started. Codes above 90000 and 3111/4222 go to
     * advanced custom fields; 1 to 3 fill reference, project code and job costing from the result
     * extra; 101 and 102 apply the picked Address to start or destination. Codes 1 to 3 and
     * 101/102 ignore resultCode and only need the extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode > 90000) {
            passActivityResultToChildViews(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 3111:
            case 4222:
                passActivityResultToChildViews(requestCode, resultCode, data);
                break;
            case 1:
                if (mReferencesTextFieldView != null && data != null &&
                        data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        mReferencesTextFieldView.update(result);
                    }
                }
                break;
            case 2:
                if (mProjectCodesTextFieldView != null && data != null &&
                        data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        mProjectCodesTextFieldView.update(result);
                    }
                }
                break;
            case 3:
                if (mJobCostingsTextFieldView != null && data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        mJobCostingsTextFieldView.update(result);
                    }
                }
                break;
            case 102:
                if (data != null &&
                        data.hasExtra("address_result")) {
                    Address address = (Address) data.getSerializableExtra("address_result");
                    if (address != null) {
                        setDestinationAddressFromSearchResult(address, true);
                    }
                }
                break;
            case 101:
                if (data != null &&
                        data.hasExtra("address_result")) {
                    Address address = (Address) data.getSerializableExtra("address_result");
                    if (address != null) {
                        setStartAddressFromSearchResult(address, true);
                    }
                }
                break;
        }
    }

    /**
     * Adds the round-trip switch, the home-deduction switch, the manual mileage override with its
     * value field, and the memo. The switches change which mileage is sent and whether a memo is
     * required.
     */
    public void displayUserSettingsBlock() {
        LinearLayout userSettingsFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_fields);
        LinearLayout userSettingsSwitchFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_switch_fields);


        if (!Session.MileageSettings.isRoundTripsOff()) {
            mRoundTripSwitchField = SwitchFieldView.createField(mContext, "round_trip", StringUtils.title(mContext, "round_trip"), isNewDesign);
            addView(userSettingsSwitchFieldsLayout, mRoundTripSwitchField, IS_NOT_CUSTOM_FIELD);
            // The round-trip switch sets isMilesRounded, which picks the local mileage fields in
            // createFieldMap, and tripInfo's round trip "Y" or "N", which picks the rounded route
            // values in the route callback.
            mRoundTripSwitchField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isMilesRounded = isChecked;
                    if (isMilesRounded) {
                        tripInfo.setRoundTrip("Y");
                    } else {
                        tripInfo.setRoundTrip("N");
                    }
                }
            });
            mRoundTripSwitchField.update(getTripInfo().getRoundTrip(), true);
        }
        if (mRoundTripSwitchField != null) {
            mRoundTripSwitchField.visibility(false);
        }

        if (Session.MileageSettings.allowOverrideHomeDeduction()) {
            mManualOverrideHomeDeduction = SwitchFieldView.createField(mContext, "override_home_deduction", Session.MileageSettings.allowOverrideHomeDeductionLabel(), isNewDesign);
            // Any change clears mileage. When overrides exist and need a memo, the memo is
            // required while either this switch or the manual override is on; for example
            // switching this off while the override stays on keeps the memo required.
            mManualOverrideHomeDeduction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    clearMileageValues();
                    if (!Session.MileageSettings.isOverrideMilesOff()) {
                        if (Session.MileageSettings.getOverrideRequiresMemo() && mMemoTextAreaFieldView != null) {
                            if (isChecked) {
                                mMemoTextAreaFieldView.setRequired(true);
                            } else if (mManualOverrideSwitchField == null || !mManualOverrideSwitchField.isChecked()) {
                                mMemoTextAreaFieldView.setRequired(Session.MileageSettings.isRequiredMemoOff() ? false : true);
                            } else {
                                mMemoTextAreaFieldView.setRequired(true);
                            }
                        }
                    }
                }
            });

            addView(userSettingsSwitchFieldsLayout, mManualOverrideHomeDeduction, IS_NOT_CUSTOM_FIELD);
            userSettingsSwitchFieldsLayout.addView(createHorizontalLine());
        }

        if (!Session.MileageSettings.isOverrideMilesOff()) {
            // The override value field starts hidden and becomes visible and required only while
            // the manual override switch is on; turning the switch off hides the note and clears
            // the value.
            mOverridemiles = (EditTextFieldView) EditTextFieldView.createField(mContext, "override_miles", StringUtils.title(mContext, Session.CompanySettings.allowKm() ? "enter_override_kms" : "enter_override_mileage"), NOT_ENABLED, isNewDesign, null);
            mOverridemiles.setReadOnlyMode(false);
            mOverridemiles.setFieldInvisibility(true);
            mOverridemiles.setToNumeric();

            mManualOverrideSwitchField = SwitchFieldView.createField(mContext, "manual_override", (Session.CompanySettings.allowKm() ? (mContext.getString(R.string.kms) + " ") : (mContext.getString(R.string.mileage) + " ")) + StringUtils.title(mContext, "manual_override"), isNewDesign);
            mManualOverrideSwitchField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOverridemiles.setFieldInvisibility(!isChecked);
                    mOverridemiles.setRequired(isChecked);
                    if (isChecked) {
                        mOverridemiles.requestFocus();
                        mOverridemiles.showNote(mContext.getResources().getString(R.string.note_mileage_manual_override));
                        mOverridemiles.update(tripInfo.getOverrideMiles(), true);
                    } else {
                        mOverridemiles.hideNote();
                        mOverridemiles.clearValue();
                    }

                    if (mMemoTextAreaFieldView != null) {
                        if (isChecked) {
                            mMemoTextAreaFieldView.setRequired(true);
                        } else {
                            mMemoTextAreaFieldView.setRequired(Session.MileageSettings.isRequiredMemoOff() ? false : true);
                        }
                    }
                }
            });
            addView(userSettingsSwitchFieldsLayout, mManualOverrideSwitchField, IS_NOT_CUSTOM_FIELD);
            // The memo view is created further down, so if this call notifies the listener, the
            // memo check there finds null and the memo requirement comes only from the memo block
            // below.
            mManualOverrideSwitchField.setChecked(tripInfo.getManualOverride() != null && tripInfo.getManualOverride().equalsIgnoreCase("Y"));
            mManualOverrideSwitchField.setEnabled(true);

            addView(userSettingsSwitchFieldsLayout, mOverridemiles, IS_NOT_CUSTOM_FIELD);
            userSettingsSwitchFieldsLayout.addView(createHorizontalLine());
            if (tripInfo.getOverrideMiles() != null) {
                mOverridemiles.update(tripInfo.getOverrideMiles(), true);
            }
        }

        // The memo length is capped by settings, and it is required unless the memo-off setting is
        // on; the override listeners above change this later.
        mMemoTextAreaFieldView = (TextAreaFieldView) TextAreaFieldView.createField(mContext, "memo", StringUtils.title(mContext, "memo"), isNewDesign).max(Session.MileageSettings.getMaxMemoField());
        mMemoTextAreaFieldView.<TextAreaFieldView>required(Session.MileageSettings.isRequiredMemoOff() ? false : true).setTextLengthFilter();
        mMemoTextAreaFieldView.setEnableMode(true);
        addView(userSettingsFieldsLayout, mMemoTextAreaFieldView, IS_NOT_CUSTOM_FIELD);
        userSettingsFieldsLayout.addView(createHorizontalLine());
        if (tripInfo.getMemo() != null) {
            mMemoTextAreaFieldView.update(tripInfo.getMemo(), false);
        }

    }

    /**
     * Puts advanced custom fields in the top or bottom container according to the placement
     * setting and hides the other. Dependent dropdowns are chained: changing a parent reloads the
     * options of its children, passing each child's saved value.
     */
    public void displayAdvancedCustomFieldsBlock() {
        LinearLayout advancedCustomFieldsLayout = null;
        if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips() &&
                !Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips()) {
            advancedCustomFieldsLayout = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
            View customFieldsLayout2 = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
            customFieldsLayout2.setVisibility(View.GONE);
        } else if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips() &&
                Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips()) {
            advancedCustomFieldsLayout = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
            View customFieldsLayout1 = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
            customFieldsLayout1.setVisibility(View.GONE);
        }

        if (advancedCustomFieldsLayout != null) {

            final List<AdvancedCustomField> advancedCustomFields = tripInfo.getAdvancedCustomFields();
            if (advancedCustomFields != null && !advancedCustomFields.isEmpty()) {
                for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
                    FieldView advancedCustomFieldView = CustomFieldsCreator.createAdvancedCustomField(
                            mContext, isEditMode, tripInfo, advancedCustomField, true, isNewDesign, true, false);
                    if (advancedCustomFieldView != null) {
                        addAdvancedFiledView(advancedCustomFieldsLayout, advancedCustomFieldView, true);
                        advancedCustomFieldsLayout.addView(createHorizontalLine());
                        if (advancedCustomFieldView instanceof DropdownFieldView) {
                            ((DropdownFieldView) advancedCustomFieldView).setOnValueChangedListener(
                                    (String id, String valueSelected) -> {
                                        // An empty new value reloads nothing, so the children keep
                                        // their current options.
                                        List<FieldView> advancedCustomChildFieldViews = CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(tripInfo, advancedCustomViews, id);
                                        for (FieldView childAdvancedCustomFieldView : advancedCustomChildFieldViews) {
                                            if (childAdvancedCustomFieldView instanceof DropdownFieldView) {
                                                if (!TextUtils.isEmpty(valueSelected)) {
                                                    ((DropdownFieldView) childAdvancedCustomFieldView).getTripAdvancedCustomFields(id, valueSelected,
                                                            CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), childAdvancedCustomFieldView.getFieldKey(), String.class));
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }
                // Second pass after all views exist, since a child can be listed before its
                // parent: each child whose parent already has a value loads its options with its
                // saved value.
                for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
                    if (!TextUtils.isEmpty(advancedCustomField.getParentDropdownId())) {
                        final String value = CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), advancedCustomField.getAdvancedCustomFieldId(), String.class);
                        final String parentValue = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldValueById(advancedCustomViews, advancedCustomField.getParentDropdownId());
                        if (!TextUtils.isEmpty(parentValue)) {
                            FieldView fieldView = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, advancedCustomField.getAdvancedCustomFieldId());
                            if (fieldView instanceof DropdownFieldView) {
                                ((DropdownFieldView) fieldView).getTripAdvancedCustomFields(advancedCustomField.getParentDropdownId(), parentValue, value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the view as an advanced custom field and attaches it; unlike addView there is no
     * try/catch around the attach.
     */
    protected void addAdvancedFiledView(ViewGroup parent, FieldView v, boolean isCustomField) {
        advancedCustomViews.add(v);
        parent.addView(v);
    }

    /**
     * Creates one view per custom field from the trip; types createCustomField does not know give
     * null and are skipped. These go to customViews, which validation checks even when hidden.
     */
    public void displayCustomFieldsBlock() {
        LinearLayout customFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.custom_fields);
        List<CustomField> customFields = tripInfo.getCustomFields();
        if (customFields != null && !customFields.isEmpty()) {
            for (CustomField customField : customFields) {
                FieldView customFieldView = createCustomField(customField);
                if (customFieldView != null) {
                    addView(customFieldsLayout, customFieldView, true);
                    customFieldsLayout.addView(createHorizontalLine());
                }
            }
        }
    }

    /**
     * A dropdown flag of 0 picks the view by type: free_text a text area, numeric a numeric field,
     * text a single-line field. Flags 1 and 2 build a dropdown whose type is the flag and whose
     * options come from getDropdownValues. A field is required when its required value is "1"; max
     * size is parsed from text.
     */
    private FieldView createCustomField(CustomField field) {
        FieldView result = null;
        if (checkDropboxAvailability(field) == 0) {
            switch (field.getCustomFieldType()) {
                case "free_text":
                    result = ((TextAreaFieldView) ((TextAreaFieldView) TextAreaFieldView.createField(mContext, field.getCustomFieldId(), field.getCustomFieldLabel(), isNewDesign)
                            .setEnableMode(true)
                            .required(field.getCustomFieldRequired().equalsIgnoreCase("1")))
                            .max(FormatUtil.parseInteger(field.getMaxSize())))
                            .setTextLengthFilter();
                    break;
                case "numeric":
                    result = ((EditTextFieldView) ((EditTextFieldView) EditTextFieldView.createField(mContext, field.getCustomFieldId(), field.getCustomFieldLabel(), NOT_ENABLED, isNewDesign, null)
                            .setEnableMode(true)
                            .setToNumeric()
                            .required(field.getCustomFieldRequired().equalsIgnoreCase("1")))
                            .max(FormatUtil.parseInteger(field.getMaxSize())))
                            .setTextLengthFilter();
                    break;
                case "text":
                    result = ((EditTextFieldView) ((EditTextFieldView) EditTextFieldView.createField(mContext, field.getCustomFieldId(), field.getCustomFieldLabel(), NOT_ENABLED, isNewDesign, null)
                            .setEnableMode(true)
                            .required(field.getCustomFieldRequired().equalsIgnoreCase("1")))
                            .max(FormatUtil.parseInteger(field.getMaxSize())))
                            .setTextLengthFilter();
                    break;
            }
        } else {
            result = (FieldView) ((DropdownFieldView) DropdownFieldView.createField(mContext, field.getCustomFieldId(), field.getCustomFieldLabel(), isNewDesign, true)
                    .setDropDownType(FormatUtil.parseInteger(field.getIsDropdown()))
                    .update(getDropdownValues(field), true)
                    .required(field.getCustomFieldRequired().equalsIgnoreCase("1")))
                    .max(FormatUtil.parseInteger(field.getMaxSize()));
        }
        return result;
    }

    /**
     * Returns the dropdown flag as 1 or 2; null or any other value gives 0, so "2" gives 2 and "7"
     * gives 0.
     */
    private int checkDropboxAvailability(CustomField customField) {
        if (customField.getIsDropdown() != null && FormatUtil.parseInteger(customField.getIsDropdown()) == 1) {
            return 1;
        } else if (customField.getIsDropdown() != null && FormatUtil.parseInteger(customField.getIsDropdown()) == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * The Java literal is the regex backslash-backslash-n, which matches a backslash followed by
     * the letter n, not a line break. So a stored value written as A, then those two characters,
     * then B splits into A and B. A field without values gives null.
     */
    private String[] getDropdownValues(CustomField customField) {
        if (customField.getDropdownValues() != null) {
            String values = customField.getDropdownValues();
            String[] parts = values.split("\\\\n");
            return parts;
        }
        return null;
    }

    /**
     * Destination twin of checkFromAddressHome, also skipped for check-in trips.
     */
    public boolean checkToAddressHome() {
        boolean isTrue = false;
        if (!mIsCheckinTrip && !mHomeDestinationWasClicked && checkIfDestinationAddressIsHomeNotFromProfile()) {
            isTrue = true;
            DialogFactory.showError(mContext, mContext.getString(mIsToChecked ? R.string.dest_address_cannot_be_home : R.string.trip_dest_address_cannot_be_home));
            mDestinationNameAddressFieldView.update("");
        }
        return isTrue;
    }

    private boolean checkIfDestinationAddressIsHomeNotFromProfile() {
        return mDestinationNameAddressFieldView != null &&
                mDestinationNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mDestinationNameAddressFieldView.getValue()) &&
                mDestinationNameAddressFieldView.getValue().trim().equalsIgnoreCase("home") &&
                !checkIfDestinationIsHomeFromProfile();
    }

    /**
     * Any one of street, state, city or zip matching the profile home counts. Exceptions from a
     * missing user or home value are logged and leave the result as set so far.
     */
    private boolean checkIfDestinationIsHomeFromProfile() {
        boolean isHome = false;
        try {
            if (tripInfo.getToAddress() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeAddress().equals(tripInfo.getToAddress())) {
                isHome = true;
            }
            if (tripInfo.getToState() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeState().equals(tripInfo.getToState())) {
                isHome = true;
            }
            if (tripInfo.getToCity() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeCity().equals(tripInfo.getToCity())) {
                isHome = true;
            }
            if (tripInfo.getToZip() != null &&
                    Session.getUser().getLoginResult().getUserSettings().getHomeZip().equals(tripInfo.getToZip())) {
                isHome = true;
            }
        } catch (Exception e) {
            Log.d("error", "Error at checking Home source home trip!");
        }
        return isHome;
    }

    /**
     * Empty when the header block was never built.
     */
    public String getTripDate() {
        if (mDateFieldView != null) {
            return mDateFieldView.getValue();
        }
        return "";
    }

    /**
     * Used before the duplicate check. Without a date it shows a snackbar and returns false;
     * otherwise it returns true only if all eight address parts in tripInfo are non-empty, so a
     * missing destination zip returns false with no message.
     */
    public boolean checkIfHasAllNecessaryFieldsForDuplicateCheck() {
        if (TextUtils.isEmpty(getTripDate())) {
            Snackbar.make(fieldsLayout, R.string.complete_date_field, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        boolean any = true;
        any = any && !TextUtils.isEmpty(tripInfo.getFromAddress());
        any = any && !TextUtils.isEmpty(tripInfo.getFromCity());
        any = any && !TextUtils.isEmpty(tripInfo.getFromState());
        any = any && !TextUtils.isEmpty(tripInfo.getFromZip());
        any = any && !TextUtils.isEmpty(tripInfo.getToAddress());
        any = any && !TextUtils.isEmpty(tripInfo.getToCity());
        any = any && !TextUtils.isEmpty(tripInfo.getToState());
        any = any && !TextUtils.isEmpty(tripInfo.getToZip());
        return any;
    }

    /**
     * Reads tripInfo, not the fields, so text typed into the manual fields does not count until
     * some path writes it into the trip.
     */
    public boolean hasStartAddress(){
        if(TextUtils.isEmpty(tripInfo.getFromAddress())) return false;
        if(TextUtils.isEmpty((tripInfo.getFromCity()))) return false;
        if(TextUtils.isEmpty(tripInfo.getFromState())) return false;
        if(TextUtils.isEmpty(tripInfo.getFromZip())) return false;
        return true;
    }

    public boolean hasDestinationAddress(){
        if(TextUtils.isEmpty(tripInfo.getToAddress())) return false;
        if(TextUtils.isEmpty(tripInfo.getToCity())) return false;
        if(TextUtils.isEmpty(tripInfo.getToState())) return false;
        if(TextUtils.isEmpty(tripInfo.getToZip())) return false;
        return true;
    }

    /**
     * Marks each required, invalid field and returns false if any. Plain fields count only while
     * visible; custom and advanced ones count even when hidden. A start or destination named home
     * that does not come from the profile also fails, each with its own error dialog after the
     * general one.
     */
    public boolean checkRequiredFields() {
        boolean isValid = true;
        if (!views.isEmpty()) {
            for (FieldView view : this.views) {
                if (!view.isValid() && view.isRequired() && view.getVisibility() == View.VISIBLE) {
                    view.setInvalidBackground();
                    isValid = false;
                    Log.d("error", "Required fieldView Name: " + view.getFieldKey());
                } else {
                    view.setvalidBackground();
                }
            }
        }

        if (!customViews.isEmpty()) {
            for (FieldView view : this.customViews) {
                if (!view.isValid() && view.isRequired()) {
                    view.setInvalidBackground();
                    isValid = false;
                    Log.d("error", "Required Custom fieldView Name: " + view.getFieldKey());
                } else {
                    view.setvalidBackground();
                }
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView view : this.advancedCustomViews) {
                if (!view.isValid() && view.isRequired()) {
                    view.setInvalidBackground();
                    isValid = false;
                    Log.d("error", "Required Advanced Custom fieldView Name: " + view.getFieldKey());
                } else {
                    view.setvalidBackground();
                }
            }
        }
        if (!isValid) {
            DialogFactory.showInfo(mContext, "Validation", "Fill out all of the required fields correctly!");
        }

        if (checkIfStartAddressIsHomeNotFromProfile()) {
            DialogFactory.showError(mContext, mContext.getString(R.string.trip_address_cannot_be_home));
            isValid = false;
        }
        if (checkIfDestinationAddressIsHomeNotFromProfile()) {
            DialogFactory.showError(mContext, mContext.getString(R.string.trip_dest_address_cannot_be_home));
            isValid = false;
        }

        return isValid;
    }

    /**
     * True when manual mileage override is enabled, home commute override is not allowed, an
     * override value was entered, and a start or destination is home by name or by RouteHelper's
     * check.
     */
    public boolean checkOverrideWithHomeCommuteWarnings() {
        if (!Session.MileageSettings.isOverrideMilesOff() && !Session.MileageSettings.allowOverrideHomeCommute() &&
                !TextUtils.isEmpty(mOverridemiles.getValue())) {
            if (checkIfStartOrDestinationAddressIsHome() || RouteHelper.sourceOrDestinationAddressIsHome(tripInfo)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkIfStartOrDestinationAddressIsHome() {
        return checkIfDestinationAddressIsHome() || checkIfStartAddressIsHome();
    }

    private boolean checkIfStartAddressIsHome() {
        return mStartNameAddressFieldView != null &&
                mStartNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) &&
                mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home");
    }

    private boolean checkIfDestinationAddressIsHome() {
        return mDestinationNameAddressFieldView != null &&
                mDestinationNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mDestinationNameAddressFieldView.getValue()) &&
                mDestinationNameAddressFieldView.getValue().trim().equalsIgnoreCase("home");
    }

    /**
     * Receives the finished request map after route mileage has been added.
     */
    public interface FieldsMapCallback {
        void onFieldsReady(Map<String, RequestBody> fieldMaps);
    }

    /**
     * Collects all request parts. The map is returned at once but is complete only when the
     * callback fires after the asynchronous route calculation, so callers should send what the
     * callback delivers. Field parts come first, then fixed keys, then local mileage values that
     * the route callback writes again.
     */
    public Map<String, RequestBody> createFieldMap(String duplicateEditReason, int isDuplicatEditTrip, FieldsMapCallback callback) {
        final Map<String, RequestBody> fieldMaps = new HashMap<>();
        RequestUtil.addToRequest(fieldMaps, "user_modified_from", RequestUtil.stringToRequestBody(startAddressUserModified ? "1" : "0"));
        RequestUtil.addToRequest(fieldMaps, "user_modified_to", RequestUtil.stringToRequestBody(destinationAddressUserModified ? "1" : "0"));

        if (!views.isEmpty()) {
            for (FieldView v : views) {
                if (v.getFieldKey() != null && !v.getFieldKey().isEmpty() && v.getValue() != null) {
                    RequestUtil.addToRequest(fieldMaps, v.getFieldKey(), RequestUtil.stringToRequestBody("" + v.getValue()));
                }
            }
        }

        if (!customViews.isEmpty()) {
            for (FieldView v : customViews) {
                if (v.getValue() != null) {
                    String customKey = "custom_fields_values[" + v.getFieldKey() + "]";
                    if (v instanceof DropdownFieldView) {
                        // A dropdown reset to its cleared entry is sent as a single space,
                        // otherwise its value; this call passes a String rather than a
                        // RequestBody.
                        RequestUtil.addToRequest(fieldMaps, customKey, ((DropdownFieldView) v).isSelectedValueTheClearedOne() ? " " : v.getValue() + "");
                    } else {
                        RequestUtil.addToRequest(fieldMaps, customKey, RequestUtil.stringToRequestBody("" + v.getValue()));
                    }

                }
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView v : advancedCustomViews) {
                if (v.getValue() != null) {
                    String customKey = "advanced_custom_fields_values[" + v.getFieldKey() + "]";
                    if (v instanceof FileAttachmentFieldView) {
                        FileAttachmentFieldView fileFieldView = (FileAttachmentFieldView) v;
                        // The filename is spliced into the part name so that, placed inside
                        // name="..." of a form-data header, it closes the name and adds a
                        // filename. For example key 12 and file a.pdf give
                        // advanced_custom_field_attachment[12]"; filename="a.pdf.
                        customKey = "advanced_custom_field_attachment[" + v.getFieldKey() + "]\"; filename=\"" + fileFieldView.getFileName();
                        RequestUtil.addToRequest(fieldMaps, customKey, fileFieldView.getFileApiRequestBody());
                    } else if (v instanceof DropdownFieldView) {
                        RequestUtil.addToRequest(fieldMaps, customKey, ((DropdownFieldView) v).isSelectedValueTheClearedOne() ? " " : v.getValue() + "");
                    } else {
                        // Switches send their human-readable value; other fields send their raw
                        // value as text.
                        RequestUtil.addToRequest(fieldMaps, customKey, RequestUtil.stringToRequestBody(v instanceof SwitchFieldView ? ((SwitchFieldView) v).getHumanReadableValue() : v.getValue() + ""));
                    }
                }
            }
        }

        RequestUtil.addToRequest(fieldMaps, IS_MOBILE_CHECKIN, RequestUtil.stringToRequestBody(isMobileCheckIn + ""));

        // Runs before INCOMPLETE_DATA is first written; the route callback writes that key again,
        // based only on which keys are present.
        checkIncompleteData();

        RequestUtil.addToRequest(fieldMaps, INCOMPLETE_DATA, RequestUtil.stringToRequestBody(mIncompleteData));
        RequestUtil.addToRequest(fieldMaps, DUPLICATE_TRIP, RequestUtil.stringToRequestBody(isDuplicatEditTrip + ""));
        RequestUtil.addToRequest(fieldMaps, DUPLICATE_TRIP_REASON, RequestUtil.stringToRequestBody(duplicateEditReason));
        RequestUtil.addToRequest(fieldMaps, FROM_ADDRESS_ID, RequestUtil.stringToRequestBody(mStartAddressId));
        RequestUtil.addToRequest(fieldMaps, FROM_LATITUDE, RequestUtil.stringToRequestBody(mStartLatitude + ""));
        RequestUtil.addToRequest(fieldMaps, FROM_LONGITUDE, RequestUtil.stringToRequestBody(mStartLongitude + ""));

        RequestUtil.addToRequest(fieldMaps, TO_ADDRESS_ID, RequestUtil.stringToRequestBody(mDestinationAddressId));
        RequestUtil.addToRequest(fieldMaps, TO_LATITUDE, RequestUtil.stringToRequestBody(mDestinationLatitude + ""));
        RequestUtil.addToRequest(fieldMaps, TO_LONGITUDE, RequestUtil.stringToRequestBody(mDestinationLongitude + ""));

        if (mTclientNo != null) {
            RequestUtil.addToRequest(fieldMaps, T_CLIENT_NO, RequestUtil.stringToRequestBody(mTclientNo));
        }

        if (mTprojectCode != null) {
            RequestUtil.addToRequest(fieldMaps, T_PROJECT_CODE, RequestUtil.stringToRequestBody(mTprojectCode));
        }

        if (mTlocation != null) {
            RequestUtil.addToRequest(fieldMaps, T_LOCATION, RequestUtil.stringToRequestBody(mTlocation));
        }

        RequestUtil.addToRequest(fieldMaps, "avoid_highways", RequestUtil.stringToRequestBody("0"));
        RequestUtil.addToRequest(fieldMaps, "avoid_tolls", RequestUtil.stringToRequestBody("0"));

        if (mAddToAddressBookFrom != null) {
            // Switch values of Y in any case become "1", anything else "0".
            RequestUtil.addToRequest(fieldMaps, "add_to_address_book_from", RequestUtil.stringToRequestBody(mAddToAddressBookFrom.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        }
        if (mManualOverrideHomeDeduction != null) {
            RequestUtil.addToRequest(fieldMaps, "override_home_deduction", RequestUtil.stringToRequestBody(mManualOverrideHomeDeduction.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        }
        if (mAddToAddressBookTo != null) {
            RequestUtil.addToRequest(fieldMaps, "add_to_address_book_to", RequestUtil.stringToRequestBody(mAddToAddressBookTo.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        }

        // Local fallback values, rounded ones while the round-trip switch is on. The route
        // callback replaces them when the calculation succeeds.
        RequestUtil.addToRequest(fieldMaps, "miles", RequestUtil.stringToRequestBody(isMilesRounded ? mMilesRounded : mMiles));
        RequestUtil.addToRequest(fieldMaps, TRIP_DURATION, RequestUtil.stringToRequestBody((isMilesRounded ? mTripDurationRounded : mTripDuration) + ""));
        RequestUtil.addToRequest(fieldMaps, FEWEST_MILES, RequestUtil.stringToRequestBody(Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));
        RequestUtil.addToRequest(fieldMaps, IS_HOME, RequestUtil.stringToRequestBody(mIsHome + ""));
        RequestUtil.addToRequest(fieldMaps, MILES_SUBSTRACTED, RequestUtil.stringToRequestBody((isMilesRounded ? mMilesSubstractedRounded : mMilesSubstracted) + ""));
        // Captured coordinates are sent as they were captured, next to whatever address the user
        // chose.
        RequestUtil.addToRequest(fieldMaps, CAPTURED_FROM_LATITUDE, RequestUtil.stringToRequestBody(mOriginalFromLatitude + ""));
        RequestUtil.addToRequest(fieldMaps, CAPTURED_FROM_LONGITUDE, RequestUtil.stringToRequestBody(mOriginalFromLongitude + ""));
        RequestUtil.addToRequest(fieldMaps, CAPTURED_TO_LATITUDE, RequestUtil.stringToRequestBody(mOriginalToLatitude + ""));
        RequestUtil.addToRequest(fieldMaps, CAPTURED_TO_LONGITUDE, RequestUtil.stringToRequestBody(mOriginalToLongitude + ""));

        applyDistanceForEditTrip(fieldMaps, new TripCreateViewHelper.MileageCalculatorListener() {
            @Override
            public void onMileageCalculated() {
                // Only key presence is checked, not content, so an empty street still counts. A
                // field whose value was null never got added and marks the trip incomplete; for
                // example a missing trip_date gives "1".
                if (fieldMaps.containsKey(FROM_LATITUDE)
                        && fieldMaps.containsKey(FROM_LONGITUDE)
                        && fieldMaps.containsKey("from_name")
                        && fieldMaps.containsKey("from_address")
                        && fieldMaps.containsKey("from_city")
                        && fieldMaps.containsKey("from_state")
                        && fieldMaps.containsKey("from_zip")
                        && fieldMaps.containsKey(TO_LATITUDE)
                        && fieldMaps.containsKey(TO_LONGITUDE)
                        && fieldMaps.containsKey("to_name")
                        && fieldMaps.containsKey("to_address")
                        && fieldMaps.containsKey("to_city")
                        && fieldMaps.containsKey("to_state")
                        && fieldMaps.containsKey("to_zip")
                        && fieldMaps.containsKey("trip_date")
                        && fieldMaps.containsKey("miles")
                        && fieldMaps.containsKey(TRIP_DURATION)) {
                    RequestUtil.addToRequest(fieldMaps, INCOMPLETE_DATA, RequestUtil.stringToRequestBody("0"));
                } else {
                    RequestUtil.addToRequest(fieldMaps, INCOMPLETE_DATA, RequestUtil.stringToRequestBody("1"));
                }
                callback.onFieldsReady(fieldMaps);
            }
        });

        return fieldMaps;
    }

    /**
     * Starts the route calculation for tripInfo with the home-deduction override and the trip's
     * avoid-highway and avoid-toll flags, where "1" means on. Success writes miles, duration,
     * subtracted miles, fewest-miles and home flag, rounded when the trip's round trip is Y;
     * failure is logged and the local values stay. The listener runs in both cases.
     */
    protected void applyDistanceForEditTrip(final Map<String, RequestBody> fieldMap, TripCreateViewHelper.MileageCalculatorListener listener) {
        boolean override = mManualOverrideHomeDeduction != null && mManualOverrideHomeDeduction.getValue().equalsIgnoreCase("Y");
        RouteHelper.startRouteCalculation(mContext, tripInfo, override,
                tripInfo.getAvoidHighways() != null && tripInfo.getAvoidHighways().equalsIgnoreCase("1"),
                tripInfo.getAvoidTolls() != null && tripInfo.getAvoidTolls().equalsIgnoreCase("1"),
                new RouteHelper.RouteCalculationCallback() {
                    @Override
                    public void onCalculationDone(RouteHelper.RouteCalculationData routeCalculationData) {
                        RequestUtil.addToRequest(fieldMap, "miles", RequestUtil.stringToRequestBody(tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ? routeCalculationData.mMilesRounded : routeCalculationData.mMiles));
                        RequestUtil.addToRequest(fieldMap, TRIP_DURATION, RequestUtil.stringToRequestBody((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ? routeCalculationData.mTripDurationRounded : routeCalculationData.mTripDuration)+ ""));
                        RequestUtil.addToRequest(fieldMap, MILES_SUBSTRACTED, RequestUtil.stringToRequestBody((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ? routeCalculationData.mMilesSubstractedRounded : routeCalculationData.mMilesSubstracted)+ ""));
                        RequestUtil.addToRequest(fieldMap, FEWEST_MILES, RequestUtil.stringToRequestBody(Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));
                        RequestUtil.addToRequest(fieldMap, IS_HOME, RequestUtil.stringToRequestBody(routeCalculationData.mIsHome + ""));
                        listener.onMileageCalculated();
                    }

                    @Override
                    public void onError(String message) {
                        Log.d("error", "Route calculation failed: " + message);
                        listener.onMileageCalculated();
                    }
                });
    }

    /**
     * Same required-field test as checkRequiredFields but ignoring visibility and showing nothing;
     * an empty mMiles alone gives "1".
     */
    private void checkIncompleteData() {

        boolean isValid = true;
        if (!this.views.isEmpty()) {
            for (FieldView view : this.views) {
                if (!view.isValid() && view.isRequired()) {
                    isValid = false;
                }
            }
        }

        if (!this.customViews.isEmpty()) {
            for (FieldView view : this.customViews) {
                if (!view.isValid() && view.isRequired()) {
                    isValid = false;
                }
            }
        }

        if (!this.advancedCustomViews.isEmpty()) {
            for (FieldView view : this.advancedCustomViews) {
                if (!view.isValid() && view.isRequired()) {
                    isValid = false;
                }
            }
        }

        mIncompleteData = TextUtils.isEmpty(mMiles) || !isValid ? "1" : "0";
    }

    /**
     * Adds the Original Start Address option only when the trip came with a start street.
     */
    protected void addStartPersistedAddressIfExists(List<BaseSpinnerData> listItems) {
        if (mPersistedAddressStart.getAddress() != null) {
            listItems.add(new BaseSpinnerData(PERSISTED_START_ADDRESSES_ID, CMConstants.getTranslationForLabel(mContext, "Original Start Address")));
        }
    }

    /**
     * Adds the Original Destination Address option only when the trip came with a destination
     * street.
     */
    protected void addDestPersistedAddressIfExists(List<BaseSpinnerData> listItems) {
        if (mPersistedAddressDest.getAddress() != null) {
            listItems.add(new BaseSpinnerData(PERSISTED_DEST_ADDRESSES_ID, CMConstants.getTranslationForLabel(mContext, "Original Destination Address")));
        }
    }

    /**
     * Validates the destination first, then chains to the start; the listener fires only at the
     * end of the start step. Only manual destinations are geocoded, using the visible field
     * values.
     */
    public void validateStartAndDestinationAddresses(final AddressesValidationListener listener) {
        final String address = mDestinationAddressTextFieldView != null ? mDestinationAddressTextFieldView.getValue() : "";
        final String city = mDestinationCityTextFieldView != null ? mDestinationCityTextFieldView.getValue() : "";
        final String state = mDestinationStateTextFieldView != null ? mDestinationStateTextFieldView.getValue() : "";
        final String zip = mDestinationZip != null ? mDestinationZip.getValue() : "";
        destinationAddressUserModified = false;
        if (mDestAdressType.equalsIgnoreCase("ADDRESS_TYPE_MANUAL")) {
            mAddressGeodecoder.decodeAddress(address, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback() {
                @Override
                public void onSuccess(LatLng latLan, String resultFrom) {
                    destinationAddressUserModified = false;
                    // A non-empty resultFrom other than "8" shows an invalid-address dialog and
                    // ends the chain; the listener is not called.
                    if (!TextUtils.isEmpty(resultFrom) && !resultFrom.equalsIgnoreCase("8")) {
                        DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_destination_address_title), mContext.getResources().getString(R.string.invalid_destination_address));
                        return;
                    }

                    if (latLan != null) {
                        mDestinationLatitude = latLan.getLatitude();
                        mDestinationLongitude = latLan.getLongitude();
                        validateNewStartAddressFinalize(listener);
                    }
                }

                // On this error the captured destination point is used and the address is marked
                // user-modified; the chain continues only if the geocoder still returned a
                // location. The other two callbacks below end the chain silently.
                @Override
                public void onError(String errorMessage, String status, LatLng geocodedLocation) {
                    destinationAddressUserModified = true;
                    mDestinationLatitude = mOriginalToLatitude;
                    mDestinationLongitude = mOriginalToLongitude;
                    if (geocodedLocation != null) {
                        validateNewStartAddressFinalize(listener);
                    }
                }

                @Override
                public void onEmptyResult() {
                }

                @Override
                public void onError(String errorMessage, LatLng geocodedLocation) {
                }
            });
        } else {
            validateNewStartAddressFinalize(listener);
        }
    }

    /**
     * Start step: manual starts are geocoded like the destination. Other types call the listener
     * only when start coordinates are known; for example home with profile coordinates passes,
     * while a start that was never filled does not.
     */
    public void validateNewStartAddressFinalize(final AddressesValidationListener listener) {
        final String address = mStartAddressTextFieldView != null ? mStartAddressTextFieldView.getValue() : "";
        final String city = mStartCityTextFieldView != null ? mStartCityTextFieldView.getValue() : "";
        final String state = mStartStateTextFieldView != null ? mStartStateTextFieldView.getValue() : "";
        final String zip = mStartZip != null ? mStartZip.getValue() : "";
        if (mStartAdressType.equalsIgnoreCase("ADDRESS_TYPE_MANUAL")) {
            startAddressUserModified = false;
            mAddressGeodecoder.decodeAddress(address, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback() {
                @Override
                public void onSuccess(LatLng latLan, String resultFrom) {
                    startAddressUserModified = false;
                    if (!TextUtils.isEmpty(resultFrom) && !resultFrom.equalsIgnoreCase("8")) {
                        DialogFactory.showInfo(mContext, mContext.getResources().getString(R.string.invalid_starting_address_title), mContext.getResources().getString(R.string.invalid_destination_address));
                        return;
                    }
                    if (latLan != null) {
                        mStartLatitude = latLan.getLatitude();
                        mStartLongitude = latLan.getLongitude();
                        if (listener != null) {
                            listener.onAddressesValidated();
                        }
                    }
                }

                // Unlike the destination step, a start geocoding error always continues: it hides
                // the progress dialog, falls back to the captured point and calls the listener.
                @Override
                public void onError(String errorMessage, String status, LatLng geocodedLocation) {
                    MaterialProgressFactory.hide();
                    startAddressUserModified = true;
                    mStartLatitude = mOriginalFromLatitude;
                    mStartLongitude = mOriginalFromLongitude;
                    if (listener != null) {
                        listener.onAddressesValidated();
                    }
                }

                @Override
                public void onEmptyResult() {
                }

                @Override
                public void onError(String errorMessage, LatLng geocodedLocation) {
                }
            });
        } else {
            if (listener != null && mStartLatitude != null && mStartLongitude != null) {
                try {
                    listener.onAddressesValidated();
                } catch (NumberFormatException nfe) {
                }
            }
        }
    }

    public interface AddressesValidationListener {
        void onAddressesValidated();
    }

    /**
     * Tints the whole start block on error and clears its background otherwise; a missing block is
     * ignored.
     */
    public void showErrorForStartAddressBlock(boolean hasError) {
        if (startAddressFieldsLayout != null) {
            if (hasError) {
                setInvalidBackground(startAddressFieldsLayout);
            } else {
                setValidBackground(startAddressFieldsLayout);
            }
        }
    }

    /**
     * Destination twin of showErrorForStartAddressBlock.
     */
    public void showErrorForDestinationAddressBlock(boolean hasError) {
        if (destinationAddressFieldsLayout != null) {
            if (hasError) {
                setInvalidBackground(destinationAddressFieldsLayout);
            } else {
                setValidBackground(destinationAddressFieldsLayout);
            }
        }

    }

    public void setInvalidBackground(View view) {
        view.setBackgroundResource(R.drawable.error_gradient);
        view.setAlpha(0.7f);
    }

    public void setValidBackground(View view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns the live shared trip, so callers see every change the form makes.
     */
    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public boolean isQuickCapture() {
        return mIsQuickCapture;
    }

    /**
     * Must be set before showTrip: the nearby lookups it starts, and later zip lookups, all go
     * through this presenter.
     */
    public void setPrezenter(SyncTripPresenter presenter) {
        mSyncTripPresenter = presenter;
    }
}
