/*
 * Builds the trip entry form inside a given layout and keeps a TripInfo model in step with
 * whatever the user picks, then turns the form and that model into request fields. showTrip runs
 * the display methods in order; they create the field views, register them in three ordered sets
 * and wire their listeners. Address choices (home, office, address book search, find places,
 * nearby lookups, quick capture locations and check-ins) go through setter methods that fill the
 * fields, tripInfo and the coordinate fields together. Pressing the mileage button geocodes
 * whichever end lacks usable coordinates, start before destination, then hands tripInfo to the
 * route view, whose distance callback computes miles, home deductions and the doubled round-trip
 * values. createFieldMap then reads the registered views and this shared state into a multipart
 * map, and the presenter, scroll view, mileage listener and continue button must be set from
 * outside before the paths that use them run.
 */
package com.quarivo.selnerix.trip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.material.snackbar.Snackbar;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.util.Constant;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.trip.presenter.TripPresenterInterface;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.DistanceUtil;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.NumberUtil;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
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
import com.quarivo.selnerix.widget.fields.trip.ThreeButtonField;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.RequestBody;
import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

public class TripCreateViewHelper implements TripCreateView.Organizer {

	/**
	 * Named booleans passed as arguments, so calls read as update(value, SELECTED) rather than a
	 * bare true or false. The label and key constants follow the same pattern.
	 */
	private static final String NO_FIELD_LABEL = "";
	private static final String NO_FIELD_KEY = "";
	private static final boolean ENABLED = true;
	private static final boolean SELECTED = true;
	private static final boolean NOT_ENABLED = false;
	private static final boolean NOT_SELECTED = false;
	private static final boolean HAS_NO_EXTRA_DATA = false;
	private static final boolean IS_NOT_CUSTOM_FIELD = false;


	/**
	 * Item ids for the address type dropdowns. The option builders add entries with these ids and
	 * each dropdown listener switches on the same ids. An id must therefore stay unique across
	 * both lists, or a choice runs the wrong handler.
	 */
	protected static final int WORK_ID = 104;
	protected static final int HOME_ID = 103;
	protected static final String WORK = "Work";
	protected static final String HOME = "Home";
	private static final String MANUALLY_ENTER_ADDRESS = "Manually Enter Address";
	private static final int MANUALLY_ENTER_ADDRESS_ID = 106;
	private static final String NEARBY_ADDRESSES = "Nearby Addresses";
	protected static final int NEARBY_ADDRESSES_ID = 107;
	protected static final int PERSISTED_ADDRESSES_ID = 111;
	protected static final int PERSISTED_START_ADDRESSES_ID = 112;
	protected static final int CAPTURE_START_ADDRESS_ID = 128;
	protected static final int CAPTURE_DEST_ADDRESS_ID = 129;
	protected static final int CAPTURE_DEST_LOCATION_ID = 130;
	/**
	 * Request keys with the same text as the literal keys written by createFieldMapOld and
	 * createFieldMap, for example duplicate_trip, is_mobile_checkin and from_latitude.
	 */
	private static final String DUPLICATE_TRIP = "duplicate_trip";
	protected static final String INCOMPLETE_DATA = "incomplete_data";
	protected static final String MILES_SUBSTRACTED = "miles_subtracted";
	protected static final String FEWEST_MILES = "fewest_miles";
	private static final String TRIP_DURATION = "trip_duration";
	private static final String T_CLIENT_NO = "t_client_no";
	private static final String T_PROJECT_CODE = "t_project_code";
	private static final String T_LOCATION = "t_location";
	private static final String IS_HOME = "is_home";
	private static final String FROM_LOCATION_ID = "from_location_id";
	private static final String TO_LOCATION_ID = "to_location_id";
	private static final String DUPLICATE_TRIP_REASON = "duplicate_trip_reason";
	private static final String IS_MOBILE_CHECKIN = "is_mobile_checkin";
	private static final String IS_CHECKIN_FROM = "is_checkin_from";
	private static final String IS_CHECKIN_TO = "is_checkin_to";
	private static final String FROM_LATITUDE = "from_latitude";
	private static final String FROM_LONGITUDE = "from_longitude";
	private static final String TO_LATITUDE = "to_latitude";
	private static final String TO_LONGITUDE = "to_longitude";
	private static final String CAPTURED_FROM_LATITUDE = "captured_from_latitude";
	private static final String CAPTURED_FROM_LONGITUDE = "captured_from_longitude";
	private static final String CAPTURED_TO_LATITUDE = "captured_to_latitude";
	private static final String CAPTURED_TO_LONGITUDE = "captured_to_longitude";

	protected static final String TO_ADDRESS_ID = "to_address_id";
	protected static final String FROM_ADDRESS_ID = "from_address_id";
	/**
	 * Passed to updateListWithNoSelectItem to show or hide the select icon of a rebuilt dropdown
	 * list.
	 */
	private static final boolean SELECT_ICON_VISIBLE = true;
	protected static final boolean SELECT_ICON_NOT_VISIBLE = false;
	private static final String LOCATION_TYPE_FROM = "location_type_from";
	private static final String LOCATION_TYPE_TO = "location_type_to";


	private static final String TAG = "TripCreateViewHelper";


	/**
	 * Set through setScrollView. scrollUp and scrollDown post to it, so it must be set before a
	 * destination dropdown is rebuilt or the map button is pressed.
	 */
	private ScrollView scrollView;


	/**
	 * Rows of home, office, search and find-places buttons under each address block. The check-in
	 * paths turn each row into a single reselect button.
	 */
	protected ThreeButtonField mThreeButtonStartField;
	private ThreeButtonField mThreeButtonDestField;

	/**
	 * The five start fields and the five destination fields are also registered in views under
	 * keys such as from_address and to_zip, so the field maps send their text under those keys.
	 */
	protected EditTextFieldView mStartAddressTextFieldView;

	protected EditTextFieldView mStartCityTextFieldView;

	protected EditTextFieldView mStartStateTextFieldView;

	protected EditTextFieldView mDestinationAddressTextFieldView;

	protected EditTextFieldView mDestinationCityTextFieldView;

	protected EditTextFieldView mDestinationStateTextFieldView;

	protected EditTextFieldView mDestinatioNameAddressFieldView;

	protected EditTextFieldView mStartNameAddressFieldView;

	protected ZipEditTextFieldView mStartZip;

	protected ZipEditTextFieldView mDestinationZip;

	protected EditTextFieldView mReferencesTextFieldView;

	protected EditTextFieldView mJobCostingsTextFieldView;

	protected EditTextFieldView mProjectCodesTextFieldView;

	protected EditTextFieldView mOverridemiles;


	/**
	 * Created only when round trips are allowed. Its listener sets isMilesRounded, which makes
	 * both the display and the request use the doubled values.
	 */
	protected SwitchFieldView mRoundTripSwitchField;
	protected SwitchFieldView mManualOverrideSwitchField;

	protected SwitchFieldView mManualOverrideHomeDeduction;

	protected SwitchFieldView mAvoidTollsSwitchField;

	/**
	 * Add-to-address-book switches. Choosing home, office or an address book result hides and
	 * unchecks them, while manual entry and typed text show them again.
	 */
	protected SwitchFieldView mAddToAddressBookFrom;

	public SwitchFieldView mAddToAddressBookTo;

	protected SwitchFieldView mAvoidHighwaysSwitchField;


	protected LinearLayout startAddressFieldsLayout;
	protected LinearLayout destinationAddressFieldsLayout;


	protected DateFieldView mDateFieldView;
	protected TimeFieldView mStartTimeFieldView;

	protected TextAreaFieldView mMemoTextAreaFieldView;

	protected TimeFieldView mEndTimeFieldView;

	// Dropdown replacement for address fields
	public EditTextFieldView mStartInputFieldView;
	/**
	 * Clear buttons found in the layout. Clicking one empties that side's address fields; each is
	 * shown only while its side is in manual entry.
	 */
	private TextView mStartClearTextView;
	public EditTextFieldView mDestInputFieldView;
	protected LinearLayout fieldsLayout;
	protected final boolean READ_ONLY = true;
	protected final boolean isEditMode = true;

	/**
	 * Record which destination option was chosen last. Each of the home, work, nearby and manual
	 * handlers sets exactly one of them true, and setContinuedStartAddress reads them to preselect
	 * the same option in the start dropdown of a continued trip.
	 */
	public boolean mSelectedNearbyAddressDest = false;

	public boolean mSelecteHomeAddressDest = false;
	public boolean mSelecteWorkAddressDest = false;
	public boolean mSelecteManuallyAddressDest = false;
	/**
	 * Read while the blocks are built, so both must be set before showTrip. isNewDesign picks the
	 * alternate dropdown layout and hides divider lines. isTripLogger keeps the type dropdowns
	 * visible, hides the three-button rows and the date and time fields, and keeps tripInfo values
	 * when address fields are cleared.
	 */
	public boolean isNewDesign = false;
	public boolean isTripLogger = false;
	private TextView mDestinationClearTextView;
	/**
	 * Show the nearby or picked address as one line of text. Their select button opens the address
	 * picker centred on the nearby coordinates.
	 */
	public EditTextFieldView mNearbyAddressInputFieldStart;
	public EditTextFieldView mNearbyAddressInputFieldDest;
	/**
	 * Last item ids chosen in the destination and start dropdowns; each stays -1 until a choice is
	 * made.
	 */
	protected int mSelectedSpinnerItemId = -1;
	protected int mSelectedSpinnerItemIdStart = -1;
	/**
	 * Whether the latest nearby lookup found at least one address. The dropdown builders add the
	 * Nearby Addresses option only while this is true.
	 */
	protected boolean mHasNearbyAddressStart = false;
	protected boolean mHasNearbyAddressDest = false;
	/**
	 * Address book ids sent as from_address_id and to_address_id. They start at "0", and the home
	 * and office choices set them back to "0"; picked addresses and quick capture locations copy
	 * their own id.
	 */
	protected String mStartAddressId = "0";
	protected String mDestinationAddressId = "0";
	/**
	 * Sent as location_type_from and location_type_to. The destination handlers write 1, 2, 3 and
	 * 5, and the start type changes only through setLocationTypes and the check-in path.
	 */
	protected int mStartLocationType = 0;
	protected int mPersistedEndLocationType = 0;
	protected int mDestLocationType = 0;
	/**
	 * Model that mirrors the form. Every address setter writes the same values here, showTrip
	 * replaces it with the loaded trip, the duplicate and home checks read it, and the route view
	 * computes the distance from it.
	 */
	protected TripInfo tripInfo = new TripInfo();

	/**
	 * Coordinates sent as captured_from_* and captured_to_*. They change only through the
	 * updateCaptured methods.
	 */
	protected Double mCapturedStartLatitude;
	protected Double mCapturedStartLongitude;
	protected Double mCapturedDestinationLatitude;
	protected Double mCapturedDestinationLongitude;

	/**
	 * Geocodes typed addresses during mileage validation.
	 */
	protected AddressGeodecoder mAddressGeodecoder;

	/**
	 * Start and destination coordinates sent as from_latitude, from_longitude, to_latitude and
	 * to_longitude. They are boxed so that null marks an unknown point; the quick location setters
	 * reset them to null before a new location is applied.
	 */
	protected Double mStartLatitude;
	protected Double mStartLongitude;

	protected Double mDestinationLatitude;
	protected Double mDestinationLongitude;

	/**
	 * Address type dropdowns. They are hidden unless the helper runs for the trip logger or
	 * initNearbyAddress makes them visible.
	 */
	protected DropdownWithIdType mStartAddressQuickCaptureDropdown;
	protected DropdownWithIdType mDestAddressQuickCaptureDropdown;
	protected TripPresenterInterface mTripCreatePrezenter;
	public TripInfoResult mTripInfoResult;
	/**
	 * True when the current start or destination came from a fixed option such as home, office, a
	 * picked address or a check-in address. Validation then skips geocoding, and finishing a zip
	 * entry locks the fields instead of looking up the city and state.
	 */
	protected boolean mSelectedAddressFromOptionStart = false;
	protected boolean mSelectedAddressFromOptionDest = false;

	//NearbyAddress

	protected Double mStartLatitudeForNearbyPicker;
	/**
	 * Centre points for the nearby lookups and the address picker. They are also the origin from
	 * which checkRadiusForHomeAndWork measures home, work and the nearest address.
	 */
	protected Double mStartLongitudeForNearbyPicker;

	protected Double mDestinationLatitudeForNearbyPicker;
	protected Double mDestinationLongitudeForNearbyPicker;

	/**
	 * Set when the user picks Nearby Addresses in a dropdown. A lookup that returns several
	 * addresses then opens the picker at once, and that lookup does not rebuild the dropdown under
	 * the user's choice. initNearbyAddress resets the rebuild flags.
	 */
	private boolean mIsNearbySelectedByUserStart = false;
	private boolean mIsNearbySelectedByUserDest = false;
	private boolean mIsDropdownValuesRePopulateStart = true;
	private boolean mIsDropdownValuesRePopulateDest = true;

	/**
	 * Registered fields in insertion order. addView puts a field into views, or into customViews
	 * when its flag is true, and addAdvancedFiledView fills advancedCustomViews. Validation,
	 * clearing and request building walk these sets, so a field that is not added through them is
	 * never checked or sent.
	 */
	private Set<FieldView> views = new LinkedHashSet<>();
	private Set<FieldView> customViews = new LinkedHashSet<>();
	private Set<FieldView> advancedCustomViews = new LinkedHashSet<>();
    /**
     * Created by initRouteView and null until then; clearMileageMapValues does nothing while it is
     * null.
     */
    private NewRouteView routeView = null;
    protected Context mContext;
    /**
     * Quick capture location ids, sent as from_location_id and to_location_id only for quick
     * capture or trip logger trips.
     */
    private String mFromLocationId = "0";
    private String mToLocationId = "0";
    /**
     * Sent as is_home. It becomes 1 when the calculated route starts or ends at the profile home
     * coordinates.
     */
    private int mIsHome = 0;
    /**
     * Tell setZipInfoData which side a zip lookup answer belongs to. Each flag is cleared once
     * that side has been filled.
     */
    private boolean mZipFromStart = false;
    private boolean mZipFromDest = false;
    /**
     * Set when the address came from an option. A later zip answer then hides and unchecks that
     * side's book switch.
     */
    private boolean mDisableBookFrom = false;
    private boolean mDisableBookTo = false;
    /**
     * Results of the latest route calculation. The float deductions and the doubled values feed
     * the deduction text and miles_subtracted, and mMiles and mMilesRounded are the formatted
     * strings sent as miles. An empty mMiles means there is no mileage yet, which makes
     * checkIncompleteData flag the trip.
     */
    private float mMilesSubstracted = 0;
    private float mMilesSubstractedRounded = 0;
    private double mTripMiles = 0;
    private double mRoundedTripMiles;
    private TextView distanceTextview;
    private String mTclientNo = "";
    private String mTprojectCode = "";
    private String mTlocation = "";
    private String mMiles = "";
    private String mMilesRounded = "";
    /**
     * Mirrors the round trip switch and picks the doubled values for both the display and the
     * request.
     */
    private boolean isMilesRounded = false;
    private int mTripDuration = 0;
    private int mTripDurationRounded = 0;
    /**
     * Whether each side has an address. A setter enables the mileage button only when the other
     * side is already set.
     */
    private boolean isStartAddressAdded = false;
    private boolean isDestinationAddressAdded = false;
    /**
     * Destination of the last quick capture trip, stored by createContinueQCAddress so that
     * continuing starts the next trip from it.
     */
    private QuickCheckInLocation mSavedForContinueDestAddressQuickLocation;
    private boolean toUserModified = false;
	private int isMobileCheckIn = 0;
	private String mIsCheckinFrom = "";
	private String mIsCheckinTo = "";
    /**
     * Set by the home buttons, so the home-name checks accept the name home when these buttons
     * wrote it.
     */
    private boolean mHomeStartWasClicked = false;
    private boolean mHomeDestinationWasClicked = false;
	/**
	 * Check-in and quick capture modes decide which validation path the mileage button takes and
	 * whether clearing mileage disables the save button.
	 */
	private boolean mIsCheckinTrip = false;
	private boolean mIsQuickCapture = false;
	private boolean mIsHomeOrOfficeSelected = false;
	/**
	 * True when the start location was set in continue mode. initNearbyAddress then restores the
	 * start from the previous destination instead of looking it up.
	 */
	private boolean mSavedWithContinue = false;
	/**
	 * Called after every successful distance calculation without a null check, so it must be set
	 * before the route view's callback can fire.
	 */
	private MileageCalculatorListener mMileageCalculatorListener;
	/**
	 * Sent as incomplete_data; checkIncompleteData recomputes it each time a field map is built.
	 */
	private String mIncompleteData = "0";
	/**
	 * Quick capture locations for both ends. A source of 0 makes initNearbyAddress run a nearby
	 * lookup around the location, and any other source shows the location as a fixed address.
	 */
	private QuickCheckInLocation mDefaultStartAddressQuickLocation = null;
	private QuickCheckInLocation mDefaultDestinationAddressQuickLocation = null;
	/**
	 * Latest state of each book switch; it picks the wording of the home-name error.
	 */
	private boolean mIsFromChecked;
	private boolean mIsToChecked;
	/**
	 * updateCapturedToCoordinates(callback) asks for a location only when this is true.
	 */
	private boolean mLocationPermGranted;
	/**
	 * Mileage result views and buttons found by displayMap. They stay null until it runs.
	 */
	private TextView tripDeductionTv;
	private TextView tripMilesTv;
	private Button mileageBtn;
	private TextView mileagePolicy;
	private Button mapButton;
	private View tripTotalMilesParent;
	private View tripMilesParent;
	private View tripDeductionParent;
	/**
	 * Continue or submit button supplied from outside. The round trip switch disables it while
	 * round trip is on.
	 */
	private Button mContinueButtonOrSubbmitButton;


	/**
	 * Only keeps the context and layout and creates the geocoder. No field exists until showTrip
	 * or the display methods run, so every method that touches fields must wait for them.
	 */
	public TripCreateViewHelper(LinearLayout fieldsLayout) {
		mContext = fieldsLayout.getContext();
		this.fieldsLayout = fieldsLayout;
		mAddressGeodecoder = new AddressGeodecoder(mContext);
	}


	/**
	 * Does nothing until displayUserSettingsBlock has created the memo field.
	 */
	public void setMemoText(String memoText){
        if (mMemoTextAreaFieldView != null) {
            mMemoTextAreaFieldView.update(memoText, SELECTED);
        }
    }

    /**
     * The date field is used without a null check, so displayHeaderBlock must have run first.
     */
    public void setCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        mDateFieldView.update(calendar.getTime(), NOT_SELECTED);
    }

	public void setDate(Date date) {
		mDateFieldView.update(date, NOT_SELECTED);
	}

	public void hideFromAddressBook() {
		if (mAddToAddressBookFrom != null) {
			mAddToAddressBookFrom.setChecked(false);
			mAddToAddressBookFrom.setVisibility(View.GONE);
		}
	}

    public void clearAddressBookSwitches(){
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setChecked(false);
        }
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setChecked(false);
        }
    }

    public void clearStartTime(){
        if(mStartTimeFieldView != null) {
            mStartTimeFieldView.update("", SELECTED);
        }
    }

	/**
	 * The time fields are optional, so a missing end field or an empty time leaves the form
	 * unchanged.
	 */
	public void setEndTime(String time) {
		if(mEndTimeFieldView != null && !TextUtils.isEmpty(time)) {
			String finalTime = String.valueOf(time);
			// drop the seconds part of an HH:mm:ss value
			int index = time.split(":").length > 2 ? finalTime.lastIndexOf(":") : finalTime.length();
			// Example: "08:15:30" splits into three parts, so the text is cut at the last colon,
			// giving "08:15". "08:15" splits into only two parts and stays whole.
			String endTime = finalTime.substring(0, index);
			mEndTimeFieldView.update(endTime, NOT_SELECTED);
		}
	}

	public void setRoundTripGone() {
		if (mRoundTripSwitchField != null) {
			mRoundTripSwitchField.setVisibility(View.GONE);
		}
	}

	/**
	 * The start time is kept only in continue mode and cleared otherwise. The end time is always
	 * set to the current time, and its clear button is hidden.
	 */
	public void setStartAndEndTime(boolean isContinue, String startTime) {
		if(mStartTimeFieldView != null) {
			mStartTimeFieldView.update(isContinue ? startTime : "", SELECTED);
		}
		if(mEndTimeFieldView != null) {
			String endTime = Util.convertCurrentTimeToHHMMSS();
			mEndTimeFieldView.update(endTime, NOT_SELECTED);
			mEndTimeFieldView.setClearButtonVisibility(View.GONE);
		}
	}

    /**
     * Sets up both address blocks for quick capture. Both dropdowns are made visible, and the next
     * nearby answer is allowed to rebuild them. Each end either asks the presenter for addresses
     * near its default location or shows that location as a fixed, read-only address, so both
     * default locations must be set before this runs.
     */
    public void initNearbyAddress() {
        mIsDropdownValuesRePopulateStart = true;
        mIsDropdownValuesRePopulateDest = true;

        mStartAddressQuickCaptureDropdown.setVisibility(View.VISIBLE);
        mDestAddressQuickCaptureDropdown.setVisibility(View.VISIBLE);

        if (mRoundTripSwitchField != null) {
            mRoundTripSwitchField.setVisibility(View.GONE);
        }

        // In continue mode the start is the previous destination, so no lookup is done for it.
        if (!mSavedWithContinue) {
            setNearbyAddressFieldsStart();

            // Source 0: ask for addresses near the location. The answer comes back through
            // setNearbyAddressData, which rebuilds the dropdown.
            if(mDefaultStartAddressQuickLocation != null && (mDefaultStartAddressQuickLocation.getSource() == 0)){
                callNearbyAddress(mDefaultStartAddressQuickLocation.getLatitude() + "",  mDefaultStartAddressQuickLocation.getLongitude() + "", "", true);
            }else{
                // Any other source: offer only manual entry, and show the quick capture location
                // as a fixed address.
                mHasNearbyAddressStart = false;
                List<BaseSpinnerData> dataList = new ArrayList<>();
                dataList.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, MANUALLY_ENTER_ADDRESS));
                mStartAddressQuickCaptureDropdown.updateListWithNoSelectItem(dataList, SELECT_ICON_VISIBLE);
                setStartAddressFromQuickCapture();

                // The book switch is offered only when the settings allow adding an address with
                // this id and start name; otherwise it is hidden and unchecked.
                if ((mAddToAddressBookFrom != null)
                        && Session.MileageSettings.allowAddAddress(mStartAddressId, mStartNameAddressFieldView.getValue())) {
                    mAddToAddressBookFrom.setVisibility(View.VISIBLE);
                    mAddToAddressBookFrom.setChecked(false);
                } else if (mAddToAddressBookFrom != null){
                    mAddToAddressBookFrom.setVisibility(View.GONE);
                    mAddToAddressBookFrom.setChecked(false);
                }
            }
        } else {
            setContinuedStartAddress();
        }

        // The destination always goes through the same choice, whether or not the start was
        // continued.
        setNearbyAddressFieldsDest();

        if(mDefaultDestinationAddressQuickLocation != null && mDefaultDestinationAddressQuickLocation.getSource() == 0){
            callNearbyAddress(mDefaultDestinationAddressQuickLocation.getLatitude() + "", mDefaultDestinationAddressQuickLocation.getLongitude() + "", "", false);
        }else{
            mHasNearbyAddressDest = false;
            List<BaseSpinnerData> dataList = new ArrayList<>();
            dataList.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, MANUALLY_ENTER_ADDRESS));
            mDestAddressQuickCaptureDropdown.updateListWithNoSelectItem(dataList, SELECT_ICON_VISIBLE);
            setDestAddressFromQuickCapture();

            // The destination switch is only shown here. When adding is not allowed it keeps its
            // earlier visibility.
            if (mAddToAddressBookTo != null && Session.MileageSettings.allowAddAddress(mDestinationAddressId, mDestinatioNameAddressFieldView.getValue())) {
                mAddToAddressBookTo.setVisibility(View.VISIBLE);
                mAddToAddressBookTo.setChecked(false);
            }
        }
    }

    /**
     * Restores the start of a continued quick capture trip. The option chosen for the last
     * destination is selected in the start dropdown, and the dropdown is then locked and hidden.
     * The start fields are filled from the default start location, which in continue mode is the
     * saved previous destination. Memo, override switches, override miles and custom fields are
     * reset so the new trip does not inherit them.
     */
    private void setContinuedStartAddress() {
        mStartAddressQuickCaptureDropdown.setEnabled(true);

        // A destination handler sets exactly one of these flags, so at most one selectById takes
        // effect.
        if (mSelectedNearbyAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(NEARBY_ADDRESSES_ID);
            setStartAddressViewVisibilty(View.GONE);
        }
        if (mSelecteHomeAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(HOME_ID);
            setStartAddressViewVisibilty(View.GONE);
        }
        if (mSelecteWorkAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(WORK_ID);
            setStartAddressViewVisibilty(View.GONE);
        }
        if (mSelecteManuallyAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(MANUALLY_ENTER_ADDRESS_ID);
            setStartAddressViewVisibilty(View.GONE);
        }
        // The start is fixed in continue mode, so the dropdown is locked and hidden after the
        // selection.
        mStartAddressQuickCaptureDropdown.setEnabled(false);
        mStartAddressQuickCaptureDropdown.setVisibility(View.GONE);

        String address = mDefaultStartAddressQuickLocation.getAddressName() + ": " + mDefaultStartAddressQuickLocation.getAddress1() + ", " +
                mDefaultStartAddressQuickLocation.getCity() + ", " + mDefaultStartAddressQuickLocation.getState() + ", " +
                mDefaultStartAddressQuickLocation.getZip();
        setStartAddressFields(mDefaultStartAddressQuickLocation.getAddressName(), mDefaultStartAddressQuickLocation.getAddress1(), mDefaultStartAddressQuickLocation.getCity(), mDefaultStartAddressQuickLocation.getState(),
                mDefaultStartAddressQuickLocation.getZip(), mDefaultStartAddressQuickLocation.getLatitude(), mDefaultStartAddressQuickLocation.getLongitude(), "");

        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.update(address, false);
        if (mMemoTextAreaFieldView != null) {
            mMemoTextAreaFieldView.update("", true);
        }

        if (mAvoidHighwaysSwitchField != null) {
            mAvoidHighwaysSwitchField.clearValue();
        }

        if (mManualOverrideSwitchField != null) {
            mManualOverrideSwitchField.clearValue();
        }

        if (mOverridemiles != null) {
            mOverridemiles.clearValue();
        }

        if (mManualOverrideHomeDeduction != null) {
            mManualOverrideHomeDeduction.clearValue();
        }

        // Custom values are cleared and then reset to the defaults held in tripInfo, so fields
        // that have a default come back with it rather than empty.
        if (!customViews.isEmpty()) {
            for (FieldView fieldView : customViews) {
                fieldView.clearValue();
                CustomFieldsCreator.resetCustomFieldToDefault(tripInfo.getCustomFieldsValues(), fieldView);
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView advancedFieldView : advancedCustomViews) {
                advancedFieldView.clearValue();
                CustomFieldsCreator.resetAdvancedCustomFieldToDefault(tripInfo.getAdvancedCustomFieldsValues(), advancedFieldView, tripInfo.getAdvancedCustomFieldById(advancedFieldView.getFieldKey()));
            }
        }
        // The trip has changed, so the old mileage, home flag and deduction are dropped and the
        // mileage button is enabled for a new calculation.
        clearMileageMapValues();
        mIsHome = 0;
        mMilesSubstracted = 0;
        setMilageBtnEnabled(getMileageBtn(), true);

        // A location type above 0 labels the dropdown with added_to_route; 0 or below labels it
        // added_via_qc.
        if (mDefaultStartAddressQuickLocation.getLocationType() != null) {
            mStartAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultStartAddressQuickLocation.getLocationType() > 0 ?  mContext.getString(R.string.added_to_route) : mStartAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc));
        }

        if (mDefaultDestinationAddressQuickLocation.getLocationType() != null && mDestAddressQuickCaptureDropdown != null) {
            mDestAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultDestinationAddressQuickLocation.getLocationType() > 0 ?  mContext.getString(R.string.added_to_route) : mDestAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc));
        }
    }

    /**
     * Null-safe because the mileage button exists only after displayMap.
     */
    private void setMilageBtnEnabled(Button milageButton, boolean enabled) {
        if(milageButton != null) {
            milageButton.setEnabled(enabled);
        }
    }

    /**
     * Shows the default start quick capture location as a fixed address. The dropdown is locked
     * and hidden, the editable fields and clear button are hidden, and the fields and tripInfo are
     * filled so validation and the request use the location's values.
     * mDefaultStartAddressQuickLocation must be set.
     */
    private void setStartAddressFromQuickCapture() {

        mStartAddressQuickCaptureDropdown.setEnabled(false);
        mStartAddressQuickCaptureDropdown.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.GONE);
        setVisibilityStartClearValue(View.GONE);

        if (mDefaultStartAddressQuickLocation.getLocationType() != null) {
            mStartAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultStartAddressQuickLocation.getLocationType() > 0 ? mContext.getString(R.string.added_to_route) : mStartAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc));
        }

        String address = mDefaultStartAddressQuickLocation.getAddressName() + ": " + mDefaultStartAddressQuickLocation.getAddress1() + ", " +
                mDefaultStartAddressQuickLocation.getCity() + ", " + mDefaultStartAddressQuickLocation.getState() + ", " +
                mDefaultStartAddressQuickLocation.getZip();
        setStartAddressFields(mDefaultStartAddressQuickLocation.getAddressName(), mDefaultStartAddressQuickLocation.getAddress1(), mDefaultStartAddressQuickLocation.getCity(), mDefaultStartAddressQuickLocation.getState(),
                mDefaultStartAddressQuickLocation.getZip(), mDefaultStartAddressQuickLocation.getLatitude(), mDefaultStartAddressQuickLocation.getLongitude(), "");

        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.update(address, false);

        // The location replaces any earlier start, so the mileage and home deduction are reset.
        clearMileageMapValues();
        mIsHome = 0;
        mMilesSubstracted = 0;
        setMilageBtnEnabled(getMileageBtn(), true);
    }

    /**
     * Destination counterpart of setStartAddressFromQuickCapture. Here the label expression itself
     * handles a null location type.
     */
    private void setDestAddressFromQuickCapture() {

        mDestAddressQuickCaptureDropdown.setEnabled(false);
        mDestAddressQuickCaptureDropdown.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        setVisibilityDestClearValue(View.GONE);

        mDestAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultDestinationAddressQuickLocation.getLocationType() != null && mDefaultDestinationAddressQuickLocation.getLocationType() > 0 ? mContext.getString(R.string.added_to_route) : mDestAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc));

        String address = mDefaultDestinationAddressQuickLocation.getAddressName() + ": " + mDefaultDestinationAddressQuickLocation.getAddress1() + ", " +
                mDefaultDestinationAddressQuickLocation.getCity() + ", " + mDefaultDestinationAddressQuickLocation.getState() + ", " +
                mDefaultDestinationAddressQuickLocation.getZip();
        setDestinationAddressFields(mDefaultDestinationAddressQuickLocation.getAddressName(), mDefaultDestinationAddressQuickLocation.getAddress1(), mDefaultDestinationAddressQuickLocation.getCity(), mDefaultDestinationAddressQuickLocation.getState(),
                mDefaultDestinationAddressQuickLocation.getZip(), mDefaultDestinationAddressQuickLocation.getLatitude(), mDefaultDestinationAddressQuickLocation.getLongitude(), "");

        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.update(address, false);

        clearMileageMapValues();
        mIsHome = 0;
        mMilesSubstracted = 0;
        setMilageBtnEnabled(getMileageBtn(), true);
    }

    /**
     * Rebuilds the start address type dropdown once home and work have been measured against the
     * start centre. Options are added in a fixed order: persisted, captured, Nearby Addresses,
     * Home, Work, Manually Enter Address. It then picks a default: home or work when near, the
     * nearby address when that is closer, and manual entry when nothing is near. A fixed quick
     * capture location is applied last and overrides everything.
     */
    protected void getOptionsDropdownValuesForStart(final Address previousSearchStartAddress, final boolean hasMultipleCloseAddress, final boolean isInitializingForm) {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean isHomeSelectable, boolean isWorkSelectable, boolean isNearestAddressNearer) {

                List<BaseSpinnerData> spinnerData = new ArrayList<>();
                addStartPersistedAddressIfExists(spinnerData);
                addCaptureStartAddressOption(spinnerData);

                if (mHasNearbyAddressStart) {
                    spinnerData.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID, "Nearby Addresses"));
                }

                // Example: with a radius of 800 m, a home 300 m away adds Home without the radius
                // setting. With the radius setting on, Home is offered at any distance. Either way
                // Home is added only when the profile home is valid.
                if ((isHomeNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isHomeValid()) {
                        spinnerData.add(new BaseSpinnerData(HOME_ID, "Home"));
                    }
                }

                if ((isWorkNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isWorkValid()) {
                        spinnerData.add(new BaseSpinnerData(WORK_ID, "Work"));
                    }
                }
                spinnerData.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, "Manually Enter Address"));
                mStartAddressQuickCaptureDropdown.updateListWithNoSelectItem(spinnerData, true);
                if (isInitializingForm) {
                    selectDefaultStartAddressOption();
                }

                // Auto-select home or work only when no quick capture location overrides it
                if (!isNearestAddressNearer && (mDefaultStartAddressQuickLocation == null || (mDefaultStartAddressQuickLocation.getSource() != null && mDefaultStartAddressQuickLocation.getSource() == 0))) {
                    // When both are near, only the closer one has its selectable flag set, so just
                    // one of the two selections runs.
                    if (isHomeNear && isWorkNear) {
                        if (isHomeSelectable && Session.UserSettings.isHomeValid()) {
                            mStartAddressQuickCaptureDropdown.selectById(HOME_ID);
                            homeSelectedStart();
                        }

                        if (isWorkSelectable && Session.UserSettings.isWorkValid()) {
                            mStartAddressQuickCaptureDropdown.selectById(WORK_ID);
                            workSelectedStart();
                        }
                    } else if (!isWorkNear && isHomeNear) {
                        mStartAddressQuickCaptureDropdown.selectById(HOME_ID);
                        homeSelectedStart();
                    }

                    if (isWorkNear && !isHomeNear) {
                        mStartAddressQuickCaptureDropdown.selectById(WORK_ID);
                        workSelectedStart();
                    }
                }

                // Nothing is near, so fall back to manual entry, which clears the fields and may
                // refill them from the quick capture location.
                if (!mHasNearbyAddressStart && !isHomeNear && !isWorkNear) {
                    manuallyEnterStartSelected();
                } else if (mHasNearbyAddressStart && ((!isHomeNear && !isWorkNear) || isNearestAddressNearer)) {
                    if (!hasMultipleCloseAddress && previousSearchStartAddress != null) {
                        setStartAddressFromSearchResult(previousSearchStartAddress, true);
                    } else if (hasMultipleCloseAddress) {
                        clearStartAddressFields();
                    }
                    mStartAddressQuickCaptureDropdown.selectById(NEARBY_ADDRESSES_ID);
                }

                // A quick capture location with a source above 0 is applied last, so it overrides
                // any automatic choice above.
                if (mDefaultStartAddressQuickLocation != null && mDefaultStartAddressQuickLocation.getSource() > 0) {
                    setStartAddressFromQuickCapture();
                }
            }
        }, mStartLatitudeForNearbyPicker, mStartLongitudeForNearbyPicker, previousSearchStartAddress);
    }

    /**
     * Destination counterpart of getOptionsDropdownValuesForStart. A captured location option is
     * offered only without a network or in offline mode, and automatic home or work selection runs
     * only when allowSelectCloserLocation is true. With several nearby addresses the fields are
     * kept when a persisted address is selected. The method ends by scrolling the form to the top,
     * which needs the scroll view.
     */
    protected void getOptionsDropdownValuesForDest(final Address previousSearchDestAddress,
                                                   final boolean hasMultipleCloseAddress,
                                                   final boolean isInitializingForm,
                                                   final boolean allowSelectCloserLocation) {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean isHomeSelectable, boolean isWorkSelectable, boolean isNearestAddressNearer) {
                List<BaseSpinnerData> spinnerData = new ArrayList<>();
                addDestPersistedAddressIfExists(spinnerData);
                addCaptureDestinationAddressOption(spinnerData);

                // Offline or without a network, capturing the current location is offered as a
                // destination option.
                if (!Util.hasNetworkConnection(mContext)  || PersistentUtil.isOfflineModeEnabled(mContext)) {
                    addCaptureDestinationLocationOption(spinnerData);
                }

                if (mHasNearbyAddressDest) {
                    spinnerData.add(new BaseSpinnerData(NEARBY_ADDRESSES_ID, "Nearby Addresses"));
                }

                if ((isHomeNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isHomeValid()) {
                        spinnerData.add(new BaseSpinnerData(HOME_ID, "Home"));
                    }
                }

                if ((isWorkNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isWorkValid()) {
                        spinnerData.add(new BaseSpinnerData(WORK_ID, "Work"));
                    }
                }
                spinnerData.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, "Manually Enter Address"));
                mDestAddressQuickCaptureDropdown.updateListWithNoSelectItem(spinnerData, true);

                if (isInitializingForm) {
                    selectDefaultDestAddressOption();
                }

                // Auto-select home or work only when no quick capture location overrides it
                if (allowSelectCloserLocation && !isNearestAddressNearer) {
                    if (mDefaultDestinationAddressQuickLocation == null ||
                            (mDefaultDestinationAddressQuickLocation.getSource() != null && mDefaultDestinationAddressQuickLocation.getSource() == 0)) {
                        if (isHomeNear && isWorkNear) {
                            if (isHomeSelectable && Session.UserSettings.isHomeValid()) {
                                mDestAddressQuickCaptureDropdown.selectById(HOME_ID);
                                homeSelectedDest();
                            }

                            if (isWorkSelectable && Session.UserSettings.isWorkValid()) {
                                mDestAddressQuickCaptureDropdown.selectById(WORK_ID);
                                workSelectedDest();
                            }
                        } else {
                            // Only one of home and work is near here, so at most one of these
                            // selections runs.
                            if (!isWorkNear && isHomeNear) {
                                mDestAddressQuickCaptureDropdown.selectById(HOME_ID);
                                homeSelectedDest();
                            }
                            if (isWorkNear) {
                                mDestAddressQuickCaptureDropdown.selectById(WORK_ID);
                                workSelectedDest();
                            }
                        }
                    }
                }

                if (!mHasNearbyAddressDest && !isHomeNear && !isWorkNear) {
                    manuallyEnterDestSelected();
                } else if (mHasNearbyAddressDest && ((!isHomeNear && !isWorkNear) || isNearestAddressNearer)) {
                    if (!hasMultipleCloseAddress && previousSearchDestAddress != null) {
                        setDestinationAddressFromSearchResult(previousSearchDestAddress, true);
                    } else if (hasMultipleCloseAddress && !isPersistedAddressSelectedForDest()) {
                        clearDestinationAddressFields();
                    }
                    mDestAddressQuickCaptureDropdown.selectById(NEARBY_ADDRESSES_ID);
                }

                if (mDefaultDestinationAddressQuickLocation != null && mDefaultDestinationAddressQuickLocation.getSource() > 0) {
                    setDestAddressFromQuickCapture();
                }

                scrollUp();
            }
        }, mDestinationLatitudeForNearbyPicker, mDestinationLongitudeForNearbyPicker, previousSearchDestAddress);
    }

    /**
     * Applies the profile home address as the trip start. The summary field shows it, the fields
     * and tripInfo are filled, and the editable fields and book switch are hidden.
     * setStartAddressFromHome then stamps the home flags, coordinates and start address text.
     */
    protected void homeSelectedStart() {
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(false);
        String address = "home" + ": " + userSettings.getHomeAddress() + ", " +
                userSettings.getHomeCity() + ", " + userSettings.getHomeState() + ", " +
                userSettings.getHomeZip();
        mStartInputFieldView.update(address);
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

    /**
     * Applies the profile home address as the destination and records home as the last destination
     * option for continue mode.
     */
    protected void homeSelectedDest() {
        mSelectedNearbyAddressDest = false;
        mSelecteHomeAddressDest = true;
        mSelecteWorkAddressDest = false;
        mSelecteManuallyAddressDest = false;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        mDestLocationType = 1; // 1 as home
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(false);
        String stringBuilder = "home: " + settings.getHomeAddress() + ", " +
                settings.getHomeCity() + ", " +
                settings.getHomeState() + ", " +
                settings.getHomeZip();
        mDestInputFieldView.update(stringBuilder);
        mDestInputFieldView.setEnabled(false);


        // Null profile coordinates are passed on as 0, because setDestinationAddressFields takes
        // primitive doubles.
        double lat = settings.getHomeLat() != null ? settings.getHomeLat() : 0;
        double lon = settings.getHomeLong() != null ? settings.getHomeLong() : 0;
        setDestinationAddressFields("home",settings.getHomeAddress(),settings.getHomeCity(),settings.getHomeState(),settings.getHomeZip(),lat,lon,settings.getHomeAccuracy());
        setDestinationViewVisiblity(View.GONE);

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        setDestinationAddressFromHome();
    }

    /**
     * Office counterpart of homeSelectedStart. Null profile coordinates become 0, and
     * setStartAddressFromOffice sets the office flags.
     */
    protected void workSelectedStart() {
        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(false);
        String stringBuilder = "office: " + settings.getWorkAddress() + ", " +
                settings.getWorkCity() + ", " +
                settings.getWorkState() + ", " +
                settings.getWorkZip();
        mStartInputFieldView.update(stringBuilder);
        double lat = settings.getWorkLat() != null ? settings.getWorkLat() : 0;
        double lon = settings.getWorkLong() != null ? settings.getWorkLong() : 0;

        setStartAddressFields("office",settings.getWorkAddress(),settings.getWorkCity(),settings.getWorkState(),settings.getWorkZip(),lat,lon,settings.getWorkAccuracy());
        setStartAddressViewVisibilty(View.GONE);

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }
        setStartAddressFromOffice();
    }

    /**
     * Office counterpart of homeSelectedDest, recording work as the last destination option.
     */
    protected void workSelectedDest() {
        mSelectedNearbyAddressDest = false;
        mSelecteHomeAddressDest = false;
        mSelecteWorkAddressDest = true;
        mSelecteManuallyAddressDest = false;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        mDestLocationType = 2; // 2 as work
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);

        mDestInputFieldView.setSelectButtonVisibility(false);
        String stringBuilder = "office: " + settings.getWorkAddress() + ", " +
                settings.getWorkCity() + ", " +
                settings.getWorkState() + ", " +
                settings.getWorkZip();
        mDestInputFieldView.update(stringBuilder);
        mDestInputFieldView.setEnabled(false);

        double lat = settings.getWorkLat() != null ? settings.getWorkLat() : 0;
        double lon = settings.getWorkLong() != null ? settings.getWorkLong() : 0;
        setDestinationAddressFields("office",settings.getWorkAddress(),settings.getWorkCity(),settings.getWorkState(),settings.getWorkZip(),lat,lon,settings.getWorkAccuracy());
        setDestinationViewVisiblity(View.GONE);

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        setDestinationAddressFromOffice();
    }

    /**
     * Measures the distance from the centre point to profile home, profile work and the given
     * address, then tells the listener which of them are inside the marker radius and which one is
     * closest. The listener is called only when the session has user settings; otherwise nothing
     * happens and the dropdown stays as it was.
     */
    private void checkRadiusForHomeAndWork(WorkAndHomeNearbyListener listener,  Double destinationLatitude, Double destinationLongitude, Address address) {
        // marker distance is in miles; convert to meters
        float distanceInMeters = Session.CompanySettings.getMarkerDistance() / Constant.MILE * 1000.0f;
        // One-element arrays because Location.distanceBetween writes the distance in meters into
        // results[0]. A distance whose inputs are null is never computed and stays at the largest
        // float value, so it counts as outside the radius.
        float[] distanceHome = {Float.MAX_VALUE};
        float[] distanceWork = {Float.MAX_VALUE};
        float[] distanceAddress = {Float.MAX_VALUE};
        if (Session.getUser() != null && Session.getUser().getLoginResult() != null
                && Session.getUser().getLoginResult().getUserSettings() != null) {
            UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
            if (settings.getHomeLat() != null && settings.getHomeLong() != null && destinationLatitude != null && destinationLongitude != null) {
                Location.distanceBetween(settings.getHomeLat(), settings.getHomeLong(), destinationLatitude, destinationLongitude, distanceHome);
            }
            if (settings.getWorkLat() != null && settings.getWorkLong() != null && destinationLatitude != null && destinationLongitude != null) {
                Location.distanceBetween(settings.getWorkLat(), settings.getWorkLong(), destinationLatitude, destinationLongitude, distanceWork);
            }
            if (address != null && address.getLatitude() != null && address.getLongitude() != null && destinationLatitude != null && destinationLongitude != null) {
                Location.distanceBetween(address.getLatitude(), address.getLongitude(), destinationLatitude, destinationLongitude, distanceAddress);
            }
            // Strict comparison: a distance equal to the radius counts as outside.
            boolean isNearHome = distanceHome[0] < distanceInMeters;
            boolean isNearWork = distanceWork[0] < distanceInMeters;
            boolean isNearAddress = address != null && distanceAddress[0] < distanceInMeters;
            boolean closerToHome = false;
            boolean closerToWork = false;
            boolean closerToAddress = false;

            // Example: home 300 m, work 500 m, radius 800 m. Both are near and home is closer, so
            // closerToHome is true and closerToWork false. On a tie, closerToHome wins.
            if (isNearHome && isNearWork) {
                if (distanceHome[0] > distanceWork[0]) {  //when closer to work
                    closerToWork = true;
                } else { // when closer to home
                    closerToHome = true;
                }
            }
            // The address must beat both home and work. A missing home or work distance stays at
            // the largest float, so a near address only has to beat the one that exists; for
            // example, an address at 200 m with home at 300 m and no work gives closerToAddress
            // true.
            if (isNearAddress) {         //when it is close to other address
                if (distanceAddress[0] < distanceWork[0] && distanceAddress[0] < distanceHome[0]) {
                    closerToAddress = true;
                }
            }
            listener.onWorkAndHomeIsNear(isNearHome, isNearWork, closerToHome, closerToWork, closerToAddress);

        }

    }

    /**
     * Returns true when override miles are enabled, overriding a home commute is not allowed and
     * an override value is typed. The trip must also touch home, either through a start or
     * destination name of home or through coordinates equal to the profile home.
     */
    public boolean checkOverrideWithHomeCommuteWarnings() {
        if (!Session.MileageSettings.isOverrideMilesOff() && !Session.MileageSettings.allowOverrideHomeCommute() && mOverridemiles != null && !TextUtils.isEmpty(mOverridemiles.getValue())) {
            if (checkIfStartOrDestinationAddressIsHome() || sourceOrDestinationAddressIsHome(tripInfo))
                return true;
        }
        return false;
    }

    /**
     * Checks only what the duplicate check needs: a trip date, with a snackbar when it is missing,
     * and both ends. An end entered offline needs non-zero coordinates, and any other end needs
     * address, city, state and zip in tripInfo. A missing address returns false without a message.
     */
    public boolean checkIfHasAllNecessaryFieldsForDuplicateCheck() {
        String date = getTripDate();
        if (TextUtils.isEmpty(date)) {
            Snackbar.make(fieldsLayout, "Please complete Trip Date field", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        boolean result = true;
        if (tripInfo.isOfflineFromAddress()) {
            // Example: an offline start at latitude 0 and longitude -87.6 fails because the
            // latitude is zero.
            result = tripInfo.getFromLatitude() != 0 && tripInfo.getFromLongitude() != 0;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getFromAddress());
            result = !TextUtils.isEmpty(tripInfo.getFromCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromZip()) && result;
        }
        if (tripInfo.isOfflineToAddress()) {
            result = tripInfo.getToLatitude() != 0 && tripInfo.getToLongitude() != 0 && result;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getToAddress()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToZip()) && result;
        }
        return result;
    }

    /**
     * Same start test as the duplicate check, without the date.
     */
    public boolean hasStartAddress() {
        boolean result = true;
        if (tripInfo.isOfflineFromAddress()) {
            result = tripInfo.getFromLatitude() != 0 && tripInfo.getFromLongitude() != 0;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getFromAddress());
            result = !TextUtils.isEmpty(tripInfo.getFromCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getFromZip()) && result;
        }
        return result;
    }

    /**
     * Destination counterpart of hasStartAddress.
     */
    public boolean hasDestinationAddress() {
        boolean result = true;
        if (tripInfo.isOfflineToAddress()) {
            result = tripInfo.getToLatitude() != 0 && tripInfo.getToLongitude() != 0;
        } else {
            result = !TextUtils.isEmpty(tripInfo.getToAddress());
            result = !TextUtils.isEmpty(tripInfo.getToCity()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToState()) && result;
            result = !TextUtils.isEmpty(tripInfo.getToZip()) && result;
        }
        return result;
    }

    /**
     * Marks every registered field valid or invalid, and returns false when any required field is
     * invalid or an end is named home without matching the profile. Standard fields are checked
     * only while visible, so hidden address fields do not block saving. Custom and advanced fields
     * are checked whatever their visibility. One dialog covers all invalid fields, and each
     * home-name error shows its own dialog.
     */
    public boolean checkRequiredFields() {
        boolean result = true;
        boolean validFields = true;
        if (!views.isEmpty()) {
            for (FieldView field : views) {
                if (!field.isValid() && field.isRequired() && field.getVisibility() == View.VISIBLE) {
                    field.setInvalidBackground();
                    validFields = false;
                    Log.d(TAG, "Required fieldView Name: " + field.getFieldKey());
                } else {
                    field.setvalidBackground();
                }
            }
        }
        if (!customViews.isEmpty()) {
            for (FieldView field : customViews) {
                if (!field.isValid() && field.isRequired()) {
                    field.setInvalidBackground();
                    validFields = false;
                    Log.d(TAG, "Required Custom fieldView Name: " + field.getFieldKey());
                } else {
                    field.setvalidBackground();
                }
            }
        }
        if (!advancedCustomViews.isEmpty()) {
            for (FieldView field : advancedCustomViews) {
                if (!field.isValid() && field.isRequired()) {
                    field.setInvalidBackground();
                    validFields = false;
                    Log.d(TAG, "Required Advanced Custom fieldView Name: " + field.getFieldKey());
                } else {
                    field.setvalidBackground();
                }
            }
        }
        if (!validFields) {
            DialogFactory.showInfo(mContext, "Validation", "Fill out all of the required fields correctly!");
        }
        // These run even when fields were already invalid, so the user can see two dialogs at
        // once.
        if (checkIfStartAddressIsHomeNotFromProfile()) {
            DialogFactory.showError(mContext, "Trip cannot be saved with address Start Name of \"Home\" ");
            validFields = false;
        }
        if (checkIfDestinationAddressIsHomeNotFromProfile()) {
            DialogFactory.showError(mContext, mContext.getResources().getString(R.string.trip_dest_address_cannot_be_home));
            validFields = false;
        }
        result = validFields;

        return result;
    }

    /**
     * Resets the form after a plain save. Every standard field is cleared except job costing,
     * which is reloaded from tripInfo, and custom fields go back to their defaults. Both
     * addresses, the mileage, the home flag and the deduction are cleared.
     */
    public void saveClearCreateTrip() {

        if (!views.isEmpty()) {
            for (FieldView field : views) {
                // Job costing survives a save and is refilled from tripInfo instead of being
                // cleared.
                if (!field.getFieldKey().equalsIgnoreCase("job_costing")) {
                    field.clearValue();
                } else {
                    if (mJobCostingsTextFieldView != null) {
                        mJobCostingsTextFieldView.update(tripInfo.getJobCosting());
                    }
                }
            }
        }

        if (!customViews.isEmpty()) {
            for (FieldView field : customViews) {
                field.clearValue();
                CustomFieldsCreator.resetCustomFieldToDefault(tripInfo.getCustomFieldsValues(), field);
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView field : advancedCustomViews) {

                field.clearValue();
                CustomFieldsCreator.resetAdvancedCustomFieldToDefault(tripInfo.getAdvancedCustomFieldsValues(), field, tripInfo.getAdvancedCustomFieldById(field.getFieldKey()));
            }
        }
        clearMileageMapValues();
        clearStartAddressFields();
        clearDestinationAddressFields();

        mIsHome = 0;
        mMilesSubstracted = 0;
    }

    /**
     * Resets the form for a continued trip whose start is the previous destination. For each
     * registered field the destination value is first copied to the start; then every field except
     * the date, job costing and the start fields is cleared. The copy must come first, because the
     * to_* field itself is cleared in the same pass.
     */
    public void continueClearCreateTrip() {

        if (!views.isEmpty()) {
            for (FieldView field : views) {
                continueStartAddressFromDestination(field);
                // Example: the to_city field holding Springfield copies Springfield into the start
                // city field and tripInfo, and is then cleared here because its key is not in this
                // list.
                if (!field.getFieldKey().equalsIgnoreCase("trip_date") &&
                        !field.getFieldKey().equalsIgnoreCase("job_costing") &&
                        !field.getFieldKey().equalsIgnoreCase("from_name") &&
                        !field.getFieldKey().equalsIgnoreCase("from_address") &&
                        !field.getFieldKey().equalsIgnoreCase("from_city") &&
                        !field.getFieldKey().equalsIgnoreCase("from_state") &&
                        !field.getFieldKey().equalsIgnoreCase("from_zip")) {

                    field.clearValue();
                }
            }
        }


        if (!customViews.isEmpty()) {
            for (FieldView field : customViews) {
                field.clearValue();
                CustomFieldsCreator.resetCustomFieldToDefault(tripInfo.getCustomFieldsValues(), field);
            }
        }
        if (!advancedCustomViews.isEmpty()) {
            for (FieldView field : advancedCustomViews) {

                field.clearValue();
                CustomFieldsCreator.resetAdvancedCustomFieldToDefault(
                        tripInfo.getAdvancedCustomFieldsValues(),
                        field,
                        tripInfo.getAdvancedCustomFieldById(field.getFieldKey())
                );
            }
        }



        // Must follow the field loop. The start takes the destination id and coordinates,
        // including the centre for the next nearby lookup, and the destination ones become null
        // until a new destination is chosen.
        mStartAddressId = mDestinationAddressId;
        mStartLatitude = mDestinationLatitude;
        mStartLongitude = mDestinationLongitude;

        mStartLatitudeForNearbyPicker = mDestinationLatitude;
        mStartLongitudeForNearbyPicker = mDestinationLongitude;
        mDestinationLatitude = null;
        mDestinationLongitude = null;

        mDestinationLatitudeForNearbyPicker = null;
        mDestinationLongitudeForNearbyPicker = null;
        if (mManualOverrideHomeDeduction != null) {
            mManualOverrideHomeDeduction.clearValue();
        }

        // tripInfo's start coordinates are copied before clearDestinationTripValues wipes the
        // destination side.
        tripInfo.setFromLatitude(tripInfo.getToLatitude());
        tripInfo.setFromLongitude(tripInfo.getToLongitude());
        tripInfo.clearDestinationTripValues();
        clearMileageMapValues();

        mIsHome = 0;
        mMilesSubstracted = 0;
    }

    /**
     * Keeps the header values in persistent storage before the activity finishes for a reselect,
     * so loadFromPersistentCheckIn can restore them. The saved flag is written last.
     */
    private void saveToPersistentCheckIn() {
        PersistentUtil.setString(mContext, mDateFieldView.getValue(), "CHECKIN_TRIP_DATE");

        if (mStartTimeFieldView != null)
            PersistentUtil.setString(mContext, mStartTimeFieldView.getValue(), "CHECKIN_TRIP_START_TIME");

        if (mEndTimeFieldView != null)
            PersistentUtil.setString(mContext, mEndTimeFieldView.getValue(), "CHECKIN_TRIP_END_TIME");

        if (mReferencesTextFieldView != null)
            PersistentUtil.setString(mContext, mReferencesTextFieldView.getValue(), "CHECKIN_TRIP_REFERENCE");

        if (mProjectCodesTextFieldView != null)
            PersistentUtil.setString(mContext, mProjectCodesTextFieldView.getValue(), "CHECKIN_TRIP_PROJECT_CODE");

        if (mJobCostingsTextFieldView != null)
            PersistentUtil.setString(mContext, mJobCostingsTextFieldView.getValue(), "CHECKIN_TRIP_JOB_COSTING");

        PersistentUtil.setBoolean(mContext, true, "CHECKIN_TRIP_IS_SAVED");

    }

    /**
     * Restores the header values saved by saveToPersistentCheckIn, and only once, because the
     * stored values are cleared after use. The date must be stored as yyyy-MM-dd; a value that
     * does not parse is logged, and the other values are still restored.
     */
    private void loadFromPersistentCheckIn() {
        if(PersistentUtil.getBoolean(mContext, "CHECKIN_TRIP_IS_SAVED")){
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date mTripDate = dateFormat.parse(PersistentUtil.getString(mContext, "CHECKIN_TRIP_DATE"));
                mDateFieldView.update(mTripDate, true);
            } catch (Exception exception) {
                Log.e(TAG, "Exception" + exception);
            }

            if(mStartTimeFieldView != null) mStartTimeFieldView.update(PersistentUtil.getString(mContext, "CHECKIN_TRIP_START_TIME"), true);
            if(mEndTimeFieldView != null) mEndTimeFieldView.update(PersistentUtil.getString(mContext, "CHECKIN_TRIP_END_TIME"), true);
            if(mReferencesTextFieldView != null) mReferencesTextFieldView.update(PersistentUtil.getString(mContext, "CHECKIN_TRIP_REFERENCE"), true);
            if(mProjectCodesTextFieldView != null) mProjectCodesTextFieldView.update(PersistentUtil.getString(mContext, "CHECKIN_TRIP_PROJECT_CODE"), true);
            if(mJobCostingsTextFieldView != null)mJobCostingsTextFieldView.update(PersistentUtil.getString(mContext, "CHECKIN_TRIP_JOB_COSTING"), true);


            PersistentUtil.clearPersistentCheckIn(mContext);
        }
    }

    /**
     * Hides the route and empties the mileage views only when the route view, map button, mileage
     * button and distance view all exist, that is after displayMap and initRouteView. The
     * deduction and policy views are then expected to exist as well.
     */
    protected void clearMileageMapValues() {
        if (routeView != null && mapButton != null && getMileageBtn() != null && distanceTextview != null) {
            routeView.setVisibility(View.GONE);
            if(mapButton != null) mapButton.setEnabled(false);
            setMilageBtnEnabled(getMileageBtn(), false);
            distanceTextview.setText("");
            tripDeductionTv.setText("");
            tripMilesTv.setText("");
            mileagePolicy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies one destination field into the matching start field and tripInfo, chosen by the field
     * key: to_name, to_address, to_city, to_state and to_zip go to the start name, address, city,
     * state and zip. Job costing is refreshed from tripInfo.
     */
    private void continueStartAddressFromDestination(FieldView view) {

        if(mJobCostingsTextFieldView!=null  && view.getFieldKey().equalsIgnoreCase( "job_costing")) mJobCostingsTextFieldView.update(tripInfo.getJobCosting());

        if (view.getFieldKey().equalsIgnoreCase("to_name")) {
            mStartNameAddressFieldView.update(view.getValue()+"");
            tripInfo.setStartName(view.getValue() + "");
        }if (view.getFieldKey().equalsIgnoreCase("to_address")) {
            mStartAddressTextFieldView.update(view.getValue()+"");
            tripInfo.setStartAddress(view.getValue()+"");
            tripInfo.setFromAddress(view.getValue()+"");
        }if (view.getFieldKey().equalsIgnoreCase("to_city")) {
            mStartCityTextFieldView.update(view.getValue()+"");
            tripInfo.setFromCity(view.getValue()+"");
        }if (view.getFieldKey().equalsIgnoreCase("to_state")) {
            mStartStateTextFieldView.update(view.getValue()+"");
            tripInfo.setFromState(view.getValue()+"");
        }if (view.getFieldKey().equalsIgnoreCase("to_zip")) {
            mStartZip.update(view.getValue()+"");
            tripInfo.setFromZip(view.getValue()+"");
        }
        // If the destination came from an option, the start fields are locked and the flag is
        // reset, so this happens on the first call only. The destination fields are unlocked for
        // new input.
        if (mSelectedAddressFromOptionDest) {enableOrDisableStartAddressFields(false);mSelectedAddressFromOptionDest = false;}
        enableOrDisableDestinationAddressFields(true);
    }

    /**
     * True when the start name is home, ignoring case and surrounding spaces, and the start
     * address does not match the profile home. Example: " Home " with a start state equal to the
     * profile home state counts as coming from the profile, so the result is false.
     */
    private boolean checkIfStartAddressIsHomeNotFromProfile() {
        if (mStartNameAddressFieldView != null && mStartNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) &&
                mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")
                && !checkIfSourceIsHomeFromProfile()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Name-only test: home in any case after trimming.
     */
    private boolean checkIfStartAddressIsHome() {
        if (mStartNameAddressFieldView != null && mStartNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) &&
               mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {

            return true;
        } else {
            return false;
        }
    }

    private boolean checkIfDestinationAddressIsHome() {
        if (mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * True when either end is named home; used by the home commute override warning.
     */
    public boolean checkIfStartOrDestinationAddressIsHome(){
        if(checkIfDestinationAddressIsHome() || checkIfStartAddressIsHome())
            return true;
        else return false;
    }
    /**
     * Office counterpart of checkIfStartAddressIsHomeNotFromProfile.
     */
    private boolean checkIfStartAddressIsOfficeNotFromProfile() {
        if (mStartNameAddressFieldView != null && mStartNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) &&
                mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("office")
                && !checkIfSourceIsOfficeFromProfile()) {

            return true;
        } else {
            return false;
        }
    }

    // True when any part of the start address matches the home address of the user profile
    private boolean checkIfSourceIsHomeFromProfile() {

        boolean isHome = false;

        // Each part is compared on its own with exact equals, so one equal part is enough. An
        // exception, such as one from a null profile value or a missing session, ends the checks
        // and returns whatever was found before it.
        try {
            if (tripInfo.getFromAddress() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeAddress().equals(tripInfo.getFromAddress()))  {
                isHome = true;
            }
            if (tripInfo.getFromState() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeState().equals(tripInfo.getFromState()))  {
                isHome = true;
            }
            if (tripInfo.getFromCity() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeCity().equals(tripInfo.getFromCity())) {
                isHome = true;
            }
            if (tripInfo.getFromZip() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeZip().equals(tripInfo.getFromZip()))  {
                isHome = true;
            }


        } catch (Exception e) {
            Log.d(TAG, "Error at checking Home source lat long for adjust home trip!");
        }

        return isHome;
    }

    // True when any part of the start address matches the work address of the user profile
    private boolean checkIfSourceIsOfficeFromProfile() {

        boolean isOffice = false;

        // Same rule as the home test: one equal part is enough, and an exception returns what was
        // found before it.
        try {
            if (tripInfo.getFromAddress() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkAddress().equals(tripInfo.getFromAddress()))  {
                isOffice = true;
            }
            if (tripInfo.getFromState() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkState().equals(tripInfo.getFromState()))  {
                isOffice = true;
            }
            if (tripInfo.getFromCity() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkCity().equals(tripInfo.getFromCity())) {
                isOffice = true;
            }
            if (tripInfo.getFromZip() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkZip().equals(tripInfo.getFromZip()))  {
                isOffice = true;
            }
        } catch (Exception e) {
            Log.d(TAG, "Error at checking Home source lat long for adjust home trip!");
        }

        return isOffice;
    }



    /**
     * Destination counterpart of checkIfStartAddressIsHomeNotFromProfile.
     */
    private boolean checkIfDestinationAddressIsHomeNotFromProfile() {
        if (mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")
                && !checkIfDestinationIsHomeFromProfile()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Destination counterpart of checkIfStartAddressIsOfficeNotFromProfile.
     */
    private boolean checkIfDestinationAddressIsOfficeNotFromProfile() {
        if (mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) &&
                mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("office")
                && !checkIfDestinationIsOfficeFromProfile()) {

            return true;
        } else {
            return false;
        }
    }

    // True when any part of the destination address matches the home address of the user profile
    private boolean checkIfDestinationIsHomeFromProfile() {


        boolean isHome = false;

        // One equal destination part is enough. An exception ends the checks and keeps what was
        // found before it.
        try {
            if (tripInfo.getToAddress() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeAddress().equals(tripInfo.getToAddress()))  {
                isHome = true;
            }
            if (tripInfo.getToState() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeState().equals(tripInfo.getToState()))  {
                isHome = true;
            }
            if (tripInfo.getToCity() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeCity().equals(tripInfo.getToCity())) {
                isHome = true;
            }
            if (tripInfo.getToZip() != null &&  Session.getUser().getLoginResult().getUserSettings().getHomeZip().equals(tripInfo.getToZip()))  {
                isHome = true;
            }



        } catch (Exception e) {
            Log.d(TAG, "Error at checking Home source home trip!");
        }

        return isHome;
    }

    // True when any part of the destination address matches the work address of the user profile
    private boolean checkIfDestinationIsOfficeFromProfile() {


        boolean isOffice = false;

        try {
            if (tripInfo.getToAddress() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkAddress().equals(tripInfo.getToAddress()))  {
                isOffice = true;
            }
            if (tripInfo.getToState() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkState().equals(tripInfo.getToState()))  {
                isOffice = true;
            }
            if (tripInfo.getToCity() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkCity().equals(tripInfo.getToCity())) {
                isOffice = true;
            }
            if (tripInfo.getToZip() != null &&  Session.getUser().getLoginResult().getUserSettings().getWorkZip().equals(tripInfo.getToZip()))  {
                isOffice = true;
            }



        } catch (Exception e) {
            Log.d(TAG, "Error at checking Home source home trip!");
        }

        return isOffice;
    }

    /**
     * Sets mIncompleteData to "1" when no mileage string exists or when any required field in the
     * three sets is invalid, visible or not, and to "0" otherwise. Example: a trip whose mileage
     * was never calculated gets "1" even when every field is filled.
     */
    private void checkIncompleteData(){
        boolean isNotCompleted = false;

        if (!views.isEmpty()) {					 // Check all field views
            for (FieldView view : views) {
                if (!view.isValid() && view.isRequired())
                    isNotCompleted=true;
            }
        }
        if (!customViews.isEmpty()) {
            for (FieldView view : customViews) {
                if (!view.isValid() && view.isRequired())
                    isNotCompleted=true;
            }
        }
        if (!advancedCustomViews.isEmpty()) {
            for (FieldView view : advancedCustomViews) {
                if (!view.isValid() && view.isRequired())
                    isNotCompleted=true;
            }
        }
        if (TextUtils.isEmpty(mMiles) || isNotCompleted){

            mIncompleteData = "1";}
        else{

            mIncompleteData = "0";}
    }

    /**
     * Same fields as createFieldMap, plus to_user_modified set to 1 or 0 from setToUserModified.
     */
    public Map<String, RequestBody> createCheckInFieldMap(String reason, final int duplicate) {
        Map<String, RequestBody> requestMap = createFieldMap(reason, duplicate);
        requestMap.put("to_user_modified", RequestUtil.stringToRequestBody(isToUserModified() ? "1":"0"));
        return requestMap;
    }
    /**
     * Creates the field map for requests with plain string values.
     * @param reason The reason we are overwriting a duplicated trip
     * @param duplicate The value of the request (0 if we are not overriding a duplicated trip)
     * @return Map<String, String>
     */
    public Map<String, String> createFieldMapOld(String reason, final int duplicate) {
        Map<String, String> requestMap = new HashMap<String, String>(); 
        // Standard fields are sent under their own keys; fields without a key and null values are
        // skipped.
        if (!views.isEmpty()) {					 // Check all field views
            for (FieldView view : views) {
                if (view.getFieldKey() != null && !view.getFieldKey().isEmpty() && view.getValue()!= null)
                    requestMap.put(view.getFieldKey(), view.getValue() + "");
            }
        }
        // Custom values go under custom_fields_values[key]. A dropdown reset to its cleared entry
        // is sent as a single space rather than as its value.
        if (!customViews.isEmpty()) {					 // Check all custom field views
            for (FieldView view : customViews) {
            	if(view.getValue() != null){
                    String requestMapKey = "custom_fields_values[" + view.getFieldKey() + "]";
                    if (view instanceof DropdownFieldView) {
                        boolean isClearedValue = ((DropdownFieldView) view).isSelectedValueTheClearedOne();
                        requestMap.put(requestMapKey, isClearedValue ? " " : view.getValue() + "");
                    } else {
                        requestMap.put(requestMapKey, view.getValue() + "");
                    }
            	}
            }
        }

        if (!advancedCustomViews.isEmpty()) {					 // Check all advanced custom field views
            for (FieldView view : advancedCustomViews) {
            	if(view.getValue() != null){
                    String requestMapKey = "advanced_custom_fields_values[" + view.getFieldKey() + "]";
                    if (view instanceof DropdownFieldView) {
                        boolean isClearedValue = ((DropdownFieldView) view).isSelectedValueTheClearedOne();
                        requestMap.put(requestMapKey, isClearedValue ? " " : view.getValue() + "");
                    } else {
                    	// Advanced switches send their human-readable value instead of the raw
                    	// getValue text.
                    	if(view instanceof SwitchFieldView){
                    		requestMap.put(requestMapKey, (((SwitchFieldView)view).getHumanReadableValue()));
                    	}else{
                    		requestMap.put(requestMapKey, view.getValue() + "");
                    	}
                    }
            	}
            }
        }
        // checkIncompleteData runs here, so incomplete_data reflects the fields at the moment the
        // map is built.
        requestMap.put("is_mobile_checkin", isMobileCheckIn + "");
        checkIncompleteData();
        requestMap.put("incomplete_data", mIncompleteData);
        requestMap.put("duplicate_trip", duplicate + "");
        requestMap.put("duplicate_trip_reason", reason);
        requestMap.put("from_address_id", mStartAddressId);
        // Coordinates are joined with an empty string, so an unset coordinate is sent as the text
        // null.
        requestMap.put("from_latitude", mStartLatitude + "");
        requestMap.put("from_longitude", mStartLongitude + "");
        requestMap.put("captured_from_latitude", mCapturedStartLatitude + "");
        requestMap.put("captured_from_longitude", mCapturedStartLongitude + "");
        requestMap.put("location_type_from", mStartLocationType + "");
        requestMap.put("to_address_id", mDestinationAddressId);
        requestMap.put("to_latitude", mDestinationLatitude + "");
        requestMap.put("to_longitude", mDestinationLongitude + "");
        requestMap.put("captured_to_latitude", mCapturedDestinationLatitude + "");
        requestMap.put("captured_to_longitude", mCapturedDestinationLongitude + "");
        requestMap.put("location_type_to", mDestLocationType + "");

        if(mTclientNo != null)requestMap.put("t_client_no", mTclientNo);
        if(mTprojectCode != null)requestMap.put("t_project_code", mTprojectCode);
        if(mTlocation != null)requestMap.put("t_location", mTlocation);
        // A switch value of Y becomes 1 and anything else 0. Switches that were never created are
        // left out of the map.
        if(mAvoidHighwaysSwitchField != null)requestMap.put("avoid_highways", (mAvoidHighwaysSwitchField.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mAvoidTollsSwitchField != null)requestMap.put("avoid_tolls", (mAvoidTollsSwitchField.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mAddToAddressBookFrom != null)requestMap.put("add_to_address_book_from", (mAddToAddressBookFrom.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mManualOverrideHomeDeduction != null)requestMap.put("override_home_deduction", (mManualOverrideHomeDeduction.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mAddToAddressBookTo != null)requestMap.put("add_to_address_book_to", (mAddToAddressBookTo.getValue().equalsIgnoreCase("Y")? "1" : "0"));

        // Round trip picks the doubled values for miles, trip_duration and miles_subtracted.
        requestMap.put("miles", isMilesRounded ? mMilesRounded : mMiles);
        requestMap.put("trip_duration", (isMilesRounded ? mTripDurationRounded : mTripDuration)+ "");
        requestMap.put("fewest_miles", Session.MileageSettings.isFewestMilesOn() ? "1" : "0");
        requestMap.put("is_home", mIsHome + "");
        requestMap.put("miles_subtracted", (isMilesRounded ? mMilesSubstractedRounded :mMilesSubstracted)+ "");
        requestMap.put("is_checkin_from", mIsCheckinFrom);
        requestMap.put("is_checkin_to", mIsCheckinTo);

        // Location ids are sent only for quick capture and trip logger trips.
        if(mIsQuickCapture||isTripLogger){
            requestMap.put("from_location_id", mFromLocationId);
            requestMap.put("to_location_id", mToLocationId);
        }
        return requestMap;
    }


    /**
     * Builds the multipart fields for saving a trip, with the same keys and rules as
     * createFieldMapOld but as RequestBody values. sReason and nSamePattern become
     * duplicate_trip_reason and duplicate_trip. Advanced file attachment fields add a file part
     * instead of a value.
     */
    public Map<String, RequestBody> createFieldMap(String sReason, int nSamePattern) {
        Map<String, RequestBody> map = new HashMap<>();

        if (!views.isEmpty())
            for (FieldView view : views) {
                if (view.getFieldKey() != null && !view.getFieldKey().isEmpty()) {
                    if (view.getValue() != null) {
                        RequestUtil.addToRequest(map, view.getFieldKey(), RequestUtil.stringToRequestBody(view.getValue() + ""));
                    }
                }
            }

        if (!customViews.isEmpty())
            for (FieldView view : customViews) {
                if (view.getValue() != null) {
                    String key = "custom_fields_values[" + view.getFieldKey() + "]";
                    if (view instanceof DropdownFieldView) {
                        // A dropdown reset to its cleared entry is sent as a single space.
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) view).isSelectedValueTheClearedOne() ? " " : view.getValue() + "");
                    } else {
                        RequestUtil.addToRequest(map, key, RequestUtil.stringToRequestBody(view.getValue() + ""));
                    }
                }
            }

        if (!advancedCustomViews.isEmpty())
            for (FieldView view : advancedCustomViews) {
                if (view.getValue() != null) {
                    String key = "advanced_custom_fields_values[" + view.getFieldKey() + "]";

                    if (view instanceof FileAttachmentFieldView) {
                        String truncFileName = view.getFieldKey();
                        String filename = ((FileAttachmentFieldView) view).getFileName();
                        // The key carries the file name after a closing quote, so that once the
                        // key is placed inside a quoted part name, the part also gets a filename
                        // parameter. Example: key 12 and file r.pdf give
                        // advanced_custom_field_attachment[12]"; filename="r.pdf.
                        RequestUtil.addToRequest(map, "advanced_custom_field_attachment[" + truncFileName + "]\"; filename=\"" + filename, ((FileAttachmentFieldView) view).getFileApiRequestBody());
                    } else if (view instanceof DropdownFieldView) {
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) view).isSelectedValueTheClearedOne() ? " " : view.getValue() + "");
                    } else {
                        RequestUtil.addToRequest(map, key,
                                RequestUtil.stringToRequestBody(
                                        view instanceof SwitchFieldView ? ((SwitchFieldView)view).getHumanReadableValue() :
                                        view.getValue() + ""));
                    }
                }
            }

        RequestUtil.addToRequest(map, "is_mobile_checkin", RequestUtil.stringToRequestBody(isMobileCheckIn+""));

        checkIncompleteData();
        RequestUtil.addToRequest(map, "incomplete_data", RequestUtil.stringToRequestBody(mIncompleteData));
        RequestUtil.addToRequest(map, "duplicate_trip",RequestUtil.stringToRequestBody(nSamePattern+""));
        RequestUtil.addToRequest(map, "duplicate_trip_reason",RequestUtil.stringToRequestBody(sReason));
        RequestUtil.addToRequest(map, "from_address_id", RequestUtil.stringToRequestBody(mStartAddressId));
        RequestUtil.addToRequest(map, "from_latitude",RequestUtil.stringToRequestBody(mStartLatitude+""));
        RequestUtil.addToRequest(map, "from_longitude",RequestUtil.stringToRequestBody(mStartLongitude+""));
        RequestUtil.addToRequest(map, "captured_from_latitude",RequestUtil.stringToRequestBody(mCapturedStartLatitude+""));
        RequestUtil.addToRequest(map, "captured_from_longitude",RequestUtil.stringToRequestBody(mCapturedStartLongitude+""));
        RequestUtil.addToRequest(map, "location_type_from",RequestUtil.stringToRequestBody(mStartLocationType+""));

        RequestUtil.addToRequest(map, "to_address_id", RequestUtil.stringToRequestBody(mDestinationAddressId));
        RequestUtil.addToRequest(map, "to_latitude",RequestUtil.stringToRequestBody(mDestinationLatitude+""));
        RequestUtil.addToRequest(map, "to_longitude",RequestUtil.stringToRequestBody(mDestinationLongitude+""));
        RequestUtil.addToRequest(map, "captured_to_latitude",RequestUtil.stringToRequestBody(mCapturedDestinationLatitude+""));
        RequestUtil.addToRequest(map, "captured_to_longitude",RequestUtil.stringToRequestBody(mCapturedDestinationLongitude+""));
        RequestUtil.addToRequest(map, "location_type_to",RequestUtil.stringToRequestBody(mDestLocationType+""));

        if (mTclientNo != null) {
            RequestUtil.addToRequest(map, "t_client_no",RequestUtil.stringToRequestBody(mTclientNo));
        }
        if (mTprojectCode != null) {
            RequestUtil.addToRequest(map, "t_project_code",RequestUtil.stringToRequestBody(mTprojectCode));
        }
        if (mTlocation != null) {
            RequestUtil.addToRequest(map, "t_location",RequestUtil.stringToRequestBody(mTlocation));
        }

        if (mAvoidHighwaysSwitchField != null)
            RequestUtil.addToRequest(map, "avoid_highways", RequestUtil.stringToRequestBody(mAvoidHighwaysSwitchField.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        if (mAvoidTollsSwitchField != null)
            RequestUtil.addToRequest(map, "avoid_tolls", RequestUtil.stringToRequestBody(mAvoidTollsSwitchField.getValue().equalsIgnoreCase("Y") ? "1" : "0"));

        if (mAddToAddressBookFrom != null)
            RequestUtil.addToRequest(map, "add_to_address_book_from", RequestUtil.stringToRequestBody(mAddToAddressBookFrom.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        if (mManualOverrideHomeDeduction != null)
            RequestUtil.addToRequest(map, "override_home_deduction", RequestUtil.stringToRequestBody(mManualOverrideHomeDeduction.getValue().equalsIgnoreCase("Y") ? "1" : "0"));
        if (mAddToAddressBookTo != null)
            RequestUtil.addToRequest(map, "add_to_address_book_to", RequestUtil.stringToRequestBody(mAddToAddressBookTo.getValue().equalsIgnoreCase("Y") ? "1" : "0"));

        RequestUtil.addToRequest(map, "miles", RequestUtil.stringToRequestBody(isMilesRounded ? mMilesRounded : mMiles));

        RequestUtil.addToRequest(map, "trip_duration", RequestUtil.stringToRequestBody((isMilesRounded ? mTripDurationRounded : mTripDuration) + ""));

        RequestUtil.addToRequest(map, "fewest_miles", RequestUtil.stringToRequestBody(Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));

        RequestUtil.addToRequest(map, "is_home", RequestUtil.stringToRequestBody(mIsHome + ""));
        RequestUtil.addToRequest(map, "miles_subtracted", RequestUtil.stringToRequestBody((isMilesRounded ? mMilesSubstractedRounded : mMilesSubstracted) + ""));

        RequestUtil.addToRequest(map, "is_checkin_from", RequestUtil.stringToRequestBody(mIsCheckinFrom));
        RequestUtil.addToRequest(map, "is_checkin_to", RequestUtil.stringToRequestBody(mIsCheckinTo));

        if(mIsQuickCapture || isTripLogger) {
            RequestUtil.addToRequest(map, "from_location_id", RequestUtil.stringToRequestBody(mFromLocationId));
            RequestUtil.addToRequest(map, "to_location_id", RequestUtil.stringToRequestBody(mToLocationId));
        }
        return map;
    }

    /**
     * Returns empty text before the header block exists.
     */
    public String getTripDate() {
        return mDateFieldView != null ? mDateFieldView.getValue() : "";
    }

    /**
     * Replaces tripInfo with the loaded trip and builds the form in this order: header, start,
     * destination, settings, advanced fields when a placement is configured, custom fields,
     * mileage views. The order fixes the order in which fields are registered, and so the order in
     * which they are validated and sent. A null trip leaves the form unbuilt.
     */
    public void showTrip(TripInfoResult responseBody) {
        tripInfo = responseBody.getTripInfo();

        if (tripInfo != null) {
            displayHeaderBlock();
            displayStartAddressBlock();
            displayDestinationAddressBlock();
            displayUserSettingsBlock();
            if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()) {
                displayAdvancedCustomFieldsBlock();
            }
            displayCustomFieldsBlock();
            displayMap();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void displayHeaderBlock() {
        // Adds the date, the optional start and end times, reference, project code and job costing
        // to the header layout. Reference, project code and job costing exist only online and when
        // enabled. Each of them opens the selection list with its own request code.
        LinearLayout headerLayout = (LinearLayout) fieldsLayout.findViewById(R.id.header_fields);

        mDateFieldView = DateFieldView.createField(mContext, "trip_date", StringUtils.title(mContext, "date"), isNewDesign)
                .setEnableMode(true);
        mDateFieldView.setRequired(true);

        addView(headerLayout, mDateFieldView, false);
        headerLayout.addView(createHorizontalLine());

        // The time setting decides the time fields: 0 shows only the start time, 1 only the end
        // time and 2 both. null creates neither field, so later time calls do nothing.
        Integer allowUsersToEnterTimes = Session.MileageSettings.getAllowUsersToEnterTimes();
        if (allowUsersToEnterTimes != null) {
            mStartTimeFieldView = ((TimeFieldView) TimeFieldView.createField(mContext, "trip_start_time", StringUtils.title(mContext, "start_time"), isNewDesign)
                    .required(Session.MileageSettings.isEnterTimesRequired()))
                    .setEnableMode(allowUsersToEnterTimes == 0 || allowUsersToEnterTimes == 2);
            mStartTimeFieldView.setVisibility(allowUsersToEnterTimes == 0 || allowUsersToEnterTimes == 2 ? View.VISIBLE : View.GONE);
            addView(headerLayout, mStartTimeFieldView, false);
            headerLayout.addView(createHorizontalLine());

            mEndTimeFieldView = ((TimeFieldView) TimeFieldView.createField(mContext, "trip_end_time", StringUtils.title(mContext, "end_time"), isNewDesign)
                    .required(Session.MileageSettings.isEnterTimesRequired()))
                    .setEnableMode(allowUsersToEnterTimes == 1 || allowUsersToEnterTimes == 2);
            mEndTimeFieldView.setVisibility(allowUsersToEnterTimes == 1 || allowUsersToEnterTimes == 2 ? View.VISIBLE : View.GONE);
            addView(headerLayout, mEndTimeFieldView, false);
            headerLayout.addView(createHorizontalLine());
        }

        // The trip logger keeps these fields registered but hides them, so their values are still
        // sent.
        if(isTripLogger){
            if(mDateFieldView != null){
                mDateFieldView.visibility(false);
            }
            if(mStartTimeFieldView != null){
                mStartTimeFieldView.visibility(false);
            }
            if(mEndTimeFieldView != null){
                mEndTimeFieldView.visibility(false);
            }
        }

        // The select button opens ExpenseSelectDataActivity with list type 1 and request code 1,
        // and onActivityResult puts the chosen value back. With limit to list the text cannot be
        // typed, and a mandatory reference hides the clear button.
        if (!PersistentUtil.isOfflineModeEnabled(mContext) && Session.MileageSettings.displayReference()) {
            mReferencesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "reference", StringUtils.title(mContext, "reference"), true, isNewDesign, view -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 1);
                ((TripCreateActivity) mContext).startActivityForResult(intent, 1);
            })
                    .required(Session.MileageSettings.isReferenceMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayReferenceLimitToList())
                    .setSelectButtonVisibility(true);
            mReferencesTextFieldView.setClearButtonVisibility(Session.MileageSettings.isReferenceMandatory() ? View.GONE : View.VISIBLE);

            addView(headerLayout, mReferencesTextFieldView, false);
            headerLayout.addView(createHorizontalLine());
        }
        // Same pattern with list type and request code 2.
        if (!PersistentUtil.isOfflineModeEnabled(mContext) && Session.MileageSettings.displayProjectCode()) {
            mProjectCodesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "project_code", StringUtils.title(mContext, "project_code"), true, isNewDesign, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                    intent.putExtra("list_type", 2);
                    ((TripCreateActivity) mContext).startActivityForResult(intent, 2);
                }
            })
                    .required(Session.MileageSettings.isProjectCodeMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayProjectCodeLimitToList())
                    .setSelectButtonVisibility(true);
            mProjectCodesTextFieldView.setClearButtonVisibility(Session.MileageSettings.isProjectCodeMandatory() ? View.GONE : View.VISIBLE);

            addView(headerLayout, mProjectCodesTextFieldView, false);
            headerLayout.addView(createHorizontalLine());
        }
        // Same pattern with list type and request code 3; the field starts with tripInfo's job
        // costing.
        if (!PersistentUtil.isOfflineModeEnabled(mContext) && Session.MileageSettings.displayJobCosting()) {
            mJobCostingsTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "job_costing", StringUtils.title(mContext, "job_costing"), true, isNewDesign, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                    intent.putExtra("list_type", 3);
                    ((TripCreateActivity) mContext).startActivityForResult(intent, 3);
                }
            })
                    .required(Session.MileageSettings.isJobCostingMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayJobCostingLimitToList())
                    .setSelectButtonVisibility(true)
                    .update(tripInfo.getJobCosting());
            mJobCostingsTextFieldView.setClearButtonVisibility(Session.MileageSettings.isJobCostingMandatory() ? View.GONE : View.VISIBLE);

            addView(headerLayout, mJobCostingsTextFieldView, false);
        }
    }

    /**
     * Handles results of the select and address search activities and passes
     * the rest to child views.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes above 90000 go to the advanced custom fields. Codes 1 to 3 put the
        // selected text into reference, project code or job costing. 101 and 102 come from the
        // address book search or the nearby picker and fill the start or destination with the book
        // switch hidden; 1001 and 1002 come from find places and show the switch unchecked. 3111
        // and 4222 also go to the advanced fields.
        if (requestCode > 90000) {
            passActivityResultToChildViews(requestCode, resultCode, data);
        }
        if (requestCode == 1) { // SELECT Reference
            if (mReferencesTextFieldView != null && data != null && data.hasExtra("result")) {
                String value = data.getStringExtra("result");
                if (value != null)
                    mReferencesTextFieldView.update(value);
            }
        } else if (requestCode == 2) { // SELECT ProjectCode
            if (mProjectCodesTextFieldView != null && data != null && data.hasExtra("result")) {
                String value = data.getStringExtra("result");
                if (value != null)
                    mProjectCodesTextFieldView.update(value);
            }
        } else if (requestCode == 3) { // SELECT Job_costing
            if (mJobCostingsTextFieldView != null && data != null && data.hasExtra("result")) {
                String value = data.getStringExtra("result");
                if (value != null)
                    mJobCostingsTextFieldView.update(value);
            }
        } else if (requestCode == 101) { // start address
            if (data != null && data.hasExtra("address_result")) {
                Address address = (Address) data.getSerializableExtra("address_result");
                if (address != null) {
                    setStartAddressFromSearchResult(address, true);
                }
            }
        } else if (requestCode == 1001) { // start address
            if (data != null && data.hasExtra("address_result")) {
                Address address = (Address) data.getSerializableExtra("address_result");
                if (address != null) {
                    setStartAddressFromSearchResult(address, false);
                }
            }
        } else if (requestCode == 102) { // destination address
            if (data != null && data.hasExtra("address_result")) {
                Address address = (Address) data.getSerializableExtra("address_result");
                if (address != null) {
                    setDestinationAddressFromSearchResult(address, true);
                }
            }
        } else if (requestCode == 1002) { // destination address
            if (data != null && data.hasExtra("address_result")) {
                Address address = (Address) data.getSerializableExtra("address_result");
                if (address != null) {
                    setDestinationAddressFromSearchResult(address, false);
                }
            }
        } else if (requestCode == 3111 || requestCode == 4222) {
            passActivityResultToChildViews(requestCode, resultCode, data);
        }
    }

    /**
     * Only RESULT_OK results are forwarded, and each one goes to every advanced custom field.
     */
    private void passActivityResultToChildViews(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && advancedCustomViews != null) {
            for (FieldView view : advancedCustomViews) {
                view.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

	/**
	 * Builds the start block: the address type dropdown, the nearby summary, the three-button row,
	 * the name, summary, address, city, state and zip fields, the optional book switch, text
	 * watchers and the clear button. Does nothing when the layout has no start block, which leaves
	 * every start field null. Whether the fields can be edited follows the setting that lets users
	 * enter addresses.
	 */
	@Override
	public void displayStartAddressBlock() {
		startAddressFieldsLayout = (LinearLayout) this.fieldsLayout.findViewById(R.id.start_address_fields);
		if (startAddressFieldsLayout != null) {
			startAddressFieldsLayout.setVisibility(View.VISIBLE);

			if (isNewDesign) {
				mStartAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext, "", mContext.getString(R.string.address_type), R.layout.dropdown_field2);
			} else {
				mStartAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext, "", mContext.getString(R.string.address_type));
			}

			if (!isTripLogger) {
				mStartAddressQuickCaptureDropdown.setVisibility(View.GONE);
			}
			mStartAddressQuickCaptureDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
				@Override
				public void itemSelected(BaseSpinnerData result) {
					// Any choice hides the clear button and records the id before dispatching to
					// its handler. Ids without a case do nothing.
					setVisibilityStartClearValue(View.GONE);
					mSelectedSpinnerItemIdStart = result.getIntItemId();
					// Quick capture option ids: home, work, nearby, manual entry, recent places, selected address
					switch (result.getIntItemId()) {
						case HOME_ID:
							homeSelectedStart();
							break;
						case WORK_ID:
							workSelectedStart();
							break;
						case NEARBY_ADDRESSES_ID:
							// Marking the choice as the user's makes a several-address answer open
							// the picker, and stops that answer from rebuilding this dropdown.
							mIsNearbySelectedByUserStart = true;
							mIsDropdownValuesRePopulateStart = false;
							nearbyAddressSelectedStart();
							break;
						case MANUALLY_ENTER_ADDRESS_ID:
							manuallyEnterStartSelected();
							break;
						case PERSISTED_START_ADDRESSES_ID:
							persistedStartAddressSelected();
							break;
						case CAPTURE_START_ADDRESS_ID:
							captureStartAddressSelected();
							break;
						default:
							break;
					}

				}
			});

			addView(startAddressFieldsLayout, mStartAddressQuickCaptureDropdown, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			// Read-only summary whose select button opens the address picker around the start
			// centre.
			mNearbyAddressInputFieldStart = EditTextFieldView.createField(mContext, "", "Selected Address:", true, isNewDesign, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setStartAddressSearchForQuickCapture();
				}
			});
			mNearbyAddressInputFieldStart.setSelectButtonVisibility(true);
			mNearbyAddressInputFieldStart.setVisibility(View.GONE);
			mNearbyAddressInputFieldStart.setEnabled(false);

			addView(startAddressFieldsLayout, mNearbyAddressInputFieldStart, false);

			//Three Buttons
			mThreeButtonStartField = ThreeButtonField.createField(mContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each button acts only while a user is logged in, because the home and office
					// handlers read the session profile.
					switch (v.getId()) {
						case R.id.three_btn_home:
							if (Session.getUser() != null) {
								setStartAddressFromHome();
							}
							break;
						case R.id.three_btn_office:
							if (Session.getUser() != null) {
								setStartAddressFromOffice();
							}
							break;
						case R.id.three_btn_search:
							if (Session.getUser() != null) {
								setStartAddressFromSearch();
							}
							break;
						case R.id.three_btn_find_places:
							if (Session.getUser() != null) {
								setStartAddressFromFindPlaces();
							}
							break;
					}
				}
			});
			if (isTripLogger) {
				mThreeButtonStartField.visibility(false);
			}
			startAddressFieldsLayout.addView(mThreeButtonStartField);

			// Each start field is required, and it is editable only when users may enter
			// addresses; otherwise it also gets the disabled background.
			this.mStartNameAddressFieldView = EditTextFieldView.createField(mContext, "from_name", StringUtils.title(mContext, "start_name"), false, isNewDesign, null);
			this.mStartNameAddressFieldView.setRequired(true);
			this.mStartNameAddressFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartNameAddressFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartNameAddressFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			// Read-only summary shown in place of the editable fields for home, work, quick
			// capture and check-in starts.
			mStartInputFieldView = EditTextFieldView.createField(mContext, "", "Selected Address:", false, isNewDesign, null);
			mStartInputFieldView.setEnableMode(false);
			mStartInputFieldView.setVisibility(View.GONE);
			addView(startAddressFieldsLayout, mStartInputFieldView, false);

			this.mStartAddressTextFieldView = EditTextFieldView.createField(mContext, "from_address", StringUtils.title(mContext, "start_address"), false, isNewDesign, null);
			this.mStartAddressTextFieldView.setRequired(true);
			this.mStartAddressTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartAddressTextFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartAddressTextFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			this.mStartCityTextFieldView = EditTextFieldView.createField(mContext, "from_city", StringUtils.title(mContext, "start_city"), false, isNewDesign, null);
			this.mStartCityTextFieldView.setRequired(true);
			this.mStartCityTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartCityTextFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartCityTextFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			this.mStartStateTextFieldView = EditTextFieldView.createField(mContext, "from_state", StringUtils.title(mContext, "state"), false, isNewDesign, null);
			this.mStartStateTextFieldView.setRequired(true);
			this.mStartStateTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartStateTextFieldView.setDisabledBackground();
			addView(startAddressFieldsLayout, this.mStartStateTextFieldView, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			this.mStartZip = ZipEditTextFieldView.createField(mContext, "from_zip", StringUtils.title(mContext, "zip"), false, isNewDesign, null);
			this.mStartZip.setRequired(true);
			this.mStartZip.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
			if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens())
				this.mStartZip.setDisabledBackground();
			// When only US addresses are allowed, the zip accepts digits only.
			if (!Session.AddressSettings.allowNonUsAddresses()) {
				this.mStartZip.setToNumeric();
			}
			// A finished zip either locks the fields, when the address came from an option, or
			// asks the presenter for city and state, when the zip is digits only and city and
			// state are empty. mZipFromStart tells setZipInfoData to fill the start side with the
			// answer. Example: 62701 typed into an empty manual address starts a lookup; with a
			// city already typed, it does not.
			this.mStartZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
				@Override
				public void onGetZip(String zip) {
					mZipFromStart = true;
					if (mSelectedAddressFromOptionStart) {
						enableOrDisableStartAddressFields(false);
					} else {
						if (TextUtils.isDigitsOnly(zip) && TextUtils.isEmpty(mStartCityTextFieldView.getValue()) && TextUtils.isEmpty(mStartStateTextFieldView.getValue())) {
							if (Util.hasNetworkConnection(mContext)) {
								mTripCreatePrezenter.getInfoByZip(zip);
							} else {
								DialogFactory.noNetworkAvailable(mContext);
							}
						}
					}

				}
			});
			addView(startAddressFieldsLayout, mStartZip, false);

			startAddressFieldsLayout.addView(createHorizontalLine());

			// Created only when adding addresses is allowed, so every later use checks it for
			// null.
			if (allowAddAddress()) {
				this.mAddToAddressBookFrom = SwitchFieldView.createField(mContext,
						"add_to_address_book_from",
						StringUtils.title(mContext, "add_to_address_book"),
						isNewDesign);
				this.mAddToAddressBookFrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						mIsFromChecked = isChecked;

						// Checking the switch while the start name is home, and the home button
						// did not write it, shows an error and clears the name. The trip logger
						// skips this check.
						if (!isTripLogger &&
								mIsFromChecked &&
								!mHomeStartWasClicked &&
								!TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) &&
								mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
							DialogFactory.showError(mContext, "Address Start Name cannot be saved as \"Home\"");
							mStartNameAddressFieldView.update("");

						}
					}
				});
				addView(startAddressFieldsLayout, this.mAddToAddressBookFrom, false);
			}

			setTextWatcherToStartFields();

			// The clear button is optional in the layout.
			mStartClearTextView = (TextView) fieldsLayout.findViewById(R.id.clear_start_address_button);
			if (mStartClearTextView != null) {
				mStartClearTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clearStartAddressFields();
					}
				});
			}
		}
	}

	/**
	 * Decides whether the book switches are created at all.
	 */
	protected boolean allowAddAddress() {
		return Session.MileageSettings.allowAddAddress();
	}

	/**
	 * Switches the start to manual entry. The summaries hide, and the editable fields, the three
	 * buttons (except for the trip logger), the book switch (unchecked) and the clear button show.
	 * Outside the trip logger, tripInfo's coordinates are then zeroed, which makes validation
	 * geocode the typed text.
	 */
	protected void manuallyEnterStartSelected() {
		mSelectedAddressFromOptionStart = false;
		mNearbyAddressInputFieldStart.setVisibility(View.GONE);
		mStartInputFieldView.setVisibility(View.GONE);
		setStartAddressViewVisibilty(View.VISIBLE);
		if (!isTripLogger) {
			mThreeButtonStartField.setVisibility(View.VISIBLE);
		}
		if (mAddToAddressBookFrom != null) {
			mAddToAddressBookFrom.setVisibility(View.VISIBLE);
			mAddToAddressBookFrom.setChecked(false);
		}
		// Cleared first and then refilled from the quick capture location, if one exists, so
		// manual entry starts from that location.
		clearStartAddressFields();
		setVisibilityStartClearValue(View.VISIBLE);
		setStartAddressFromQuickLocation(null);
		if (!isTripLogger) {
			tripInfo.setFromLatitude(0d);
			tripInfo.setFromLongitude(0d);
		}
	}

	/**
	 * Destination counterpart of manuallyEnterStartSelected that also records manual entry for
	 * continue mode. Here the book switch starts checked, and tripInfo's coordinates are always
	 * zeroed.
	 */
	protected void manuallyEnterDestSelected() {

		mSelectedNearbyAddressDest = false;
		mSelecteHomeAddressDest = false;
		mSelecteWorkAddressDest = false;
		mSelecteManuallyAddressDest = true;

		mNearbyAddressInputFieldDest.setVisibility(View.GONE);

		// location type for a manually entered address
		mDestLocationType = 5;
		mDestInputFieldView.setVisibility(View.GONE);
		setDestinationViewVisiblity(View.VISIBLE);
		if (!isTripLogger) {
			mThreeButtonDestField.setVisibility(View.VISIBLE);
		}

		if (mAddToAddressBookTo != null) {
			mAddToAddressBookTo.setVisibility(View.VISIBLE);
			mAddToAddressBookTo.setChecked(true);
		}
		clearDestinationAddressFields();
		setVisibilityDestClearValue(View.VISIBLE);
		setDestinationAddressFromQuickLocation();
		tripInfo.setToLatitude(0d);
		tripInfo.setToLongitude(0d);
	}

	/**
	 * Requires the default start quick location, whose coordinates centre the lookup.
	 */
	protected void nearbyAddressSelectedStart() {
		setNearbyAddressFieldsStart();
		callNearbyAddress(mDefaultStartAddressQuickLocation.getLatitude() + "",
				mDefaultStartAddressQuickLocation.getLongitude() + "", "", true);

	}

	/**
	 * Requires the default destination quick location, whose coordinates centre the lookup.
	 */
	protected void nearbyAddressSelectedDest() {

		setNearbyAddressFieldsDest();

		// location type for a nearby address
		mDestLocationType = 3;
		callNearbyAddress(mDefaultDestinationAddressQuickLocation.getLatitude() + "",
				mDefaultDestinationAddressQuickLocation.getLongitude() + "", "", false);
	}

	/**
	 * Shows the nearby summary in place of the other start views and hides and unchecks the book
	 * switch.
	 */
	public void setNearbyAddressFieldsStart() {
		mNearbyAddressInputFieldStart.setVisibility(View.VISIBLE);
		mStartInputFieldView.setVisibility(View.GONE);
		setStartAddressViewVisibilty(View.GONE);

		mThreeButtonStartField.setVisibility(View.GONE);
		if (mAddToAddressBookFrom != null) {
			mAddToAddressBookFrom.setVisibility(View.GONE);
			mAddToAddressBookFrom.setChecked(false);
		}
	}

	/**
	 * Destination counterpart that also records nearby as the last destination option.
	 */
	public void setNearbyAddressFieldsDest() {

		mSelectedNearbyAddressDest = true;
		mSelecteHomeAddressDest = false;
		mSelecteWorkAddressDest = false;
		mSelecteManuallyAddressDest = false;
		mNearbyAddressInputFieldDest.setVisibility(View.VISIBLE);
		mDestInputFieldView.setVisibility(View.GONE);
		setDestinationViewVisiblity(View.GONE);

		mThreeButtonDestField.setVisibility(View.GONE);
		if (mAddToAddressBookTo != null) {
			mAddToAddressBookTo.setVisibility(View.GONE);
			mAddToAddressBookTo.setChecked(false);
		}
	}

	/**
	 * Asks the presenter for addresses within the marker distance, and the answer returns through
	 * setNearbyAddressData with the same isStart value. Without a network only a dialog appears,
	 * and the dropdown is not rebuilt.
	 */
	public void callNearbyAddress(String lat, String lon, String addressType, boolean isStart) {
		if (Util.hasNetworkConnection(mContext)) {
			mTripCreatePrezenter.getNearbyAddress(lat, lon, Session.CompanySettings.getMarkerDistance() + "", addressType, isStart, false);
		} else {
			DialogFactory.noNetworkAvailable(mContext);
		}
	}

	/**
	 * Routes a nearby answer to the start or the destination.
	 */
	public void setNearbyAddressData(AddressListResult result, boolean isStart,
									 boolean isInitialPopulation) {
		if (isStart) {
			populateNearbyDataForStart(result, isInitialPopulation);
		} else {
			populateNearbyDataForDest(result, isInitialPopulation);
		}
	}

	/**
	 * Applies a nearby answer to the start. One address fills the fields and summary and takes its
	 * id. Several show a prompt, clear tripInfo's start and the old mileage, and open the picker
	 * at once if the user chose Nearby Addresses. None hides the summary. Unless the user's own
	 * choice turned rebuilding off, the dropdown is then rebuilt with the first address and
	 * whether there were several.
	 */
	protected void populateNearbyDataForStart(AddressListResult result, boolean isInitialPopulation) {

		if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() == 1) {
			mHasNearbyAddressStart = true;
			Address address = result.getAddresses().get(0);
			mStartAddressId = address.getAddressId();
			String descrip = address.getAddressName() + ": " +
					address.getAddress() + ", " +
					address.getCity() + ", " +
					address.getState() + ", " +
					address.getZip();
			mNearbyAddressInputFieldStart.update(descrip);
			mNearbyAddressInputFieldStart.setSelectButtonVisibility(false);
			setStartAddressFields(address.getDisplayName(), address.getAddress(), address.getCity()
					, address.getState(), address.getZip(), address.getLatitude(), address.getLongitude(),
					address.getAccuracy());

		} else if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() > 1) {
			mHasNearbyAddressStart = true;
			mNearbyAddressInputFieldStart.update(mContext.getString(R.string.select_nearby_location));
			mNearbyAddressInputFieldStart.setSelectButtonVisibility(true);
			tripInfo.clearStartTripValues();
			clearMileageMapValues();
			if (mIsNearbySelectedByUserStart) {
				setStartAddressSearchForQuickCapture();
				mIsNearbySelectedByUserStart = false;
			}
		} else {
			mHasNearbyAddressStart = false;
			mNearbyAddressInputFieldStart.setVisibility(View.GONE);
		}
		// Example: three addresses give hasMultipleCloseAddress true, so the rebuilt dropdown
		// clears the start fields when it falls back to the nearby option.
		if (mIsDropdownValuesRePopulateStart) {
			getOptionsDropdownValuesForStart(mHasNearbyAddressStart ? result.getAddresses().get(0) : null,
					result == null ? false : result.getAddresses() == null ? false : result.getAddresses().size() > 1, isInitialPopulation);
		}
	}

	/**
	 * Destination counterpart. A single address also supplies the client number, project code and
	 * location, and the rebuild allows automatic home or work selection.
	 */
	protected void populateNearbyDataForDest(AddressListResult result, boolean isInitialPopulation) {

		if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() == 1) {
			mHasNearbyAddressDest = true;
			Address address = result.getAddresses().get(0);
			mTclientNo = address.getClientno();
			mTprojectCode = address.getProjectCode();
			mTlocation = address.getLocation();
			mDestinationAddressId = address.getAddressId();
			String descrip = address.getAddressName() + ": " +
					address.getAddress() + ", " +
					address.getCity() + ", " +
					address.getState() + ", " +
					address.getZip();
			mNearbyAddressInputFieldDest.update(descrip);
			mNearbyAddressInputFieldDest.setSelectButtonVisibility(false);
			setDestinationAddressFields(address.getDisplayName(), address.getAddress(), address.getCity()
					, address.getState(), address.getZip(), address.getLatitude(), address.getLongitude(),
					address.getAccuracy());
		} else if (result != null && !result.getAddresses().isEmpty() && result.getAddresses().size() > 1) {
			mHasNearbyAddressDest = true;
			mNearbyAddressInputFieldDest.update(mContext.getString(R.string.select_nearby_location));
			mNearbyAddressInputFieldDest.setSelectButtonVisibility(true);
			tripInfo.clearDestinationTripValues();
			clearMileageMapValues();
			if (mIsNearbySelectedByUserDest) {
				setDestAddressSearchForQuickCapture();
				mIsNearbySelectedByUserDest = false;
			}
		} else {
			mHasNearbyAddressDest = false;
			mNearbyAddressInputFieldDest.setVisibility(View.GONE);
		}
		if (mIsDropdownValuesRePopulateDest) {
			getOptionsDropdownValuesForDest(mHasNearbyAddressDest ? result.getAddresses().get(0) : null,
					result == null ? false : result.getAddresses() == null ? false : result.getAddresses().size() > 1, isInitialPopulation, true);
		}

	}

    /**
     * Opens the address book as a picker centred on the start point within the marker distance.
     * Request code 101 brings the choice back to setStartAddressFromSearchResult with the book
     * switch hidden.
     */
    private void setStartAddressSearchForQuickCapture() {

        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", true);
        intent.putExtra("latitude",mStartLatitudeForNearbyPicker + "");
        intent.putExtra("longitude",mStartLongitudeForNearbyPicker + "");
        intent.putExtra("marker_distance",Session.CompanySettings.getMarkerDistance() + "");

        ((TripCreateActivity) mContext).startActivityForResult(intent, 101);

    }


    /**
     * Destination picker. Request code 102 brings the choice back to
     * setDestinationAddressFromSearchResult with the book switch hidden.
     */
    private void setDestAddressSearchForQuickCapture() {

        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        intent.putExtra("has_extra_data", true);
        intent.putExtra("latitude",mDestinationLatitudeForNearbyPicker + "");
        intent.putExtra("longitude",mDestinationLongitudeForNearbyPicker + "");
        intent.putExtra("marker_distance",Session.CompanySettings.getMarkerDistance() + "");

        ((TripCreateActivity) mContext).startActivityForResult(intent, 102);

    }



    /**
     * Writes one start address to the fields, the start coordinates, the nearby centre and
     * tripInfo, and marks the start available. An empty name leaves tripInfo's start name as it
     * was. The coordinates are primitive doubles, so callers must pass real values.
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
        if(!TextUtils.isEmpty(name)){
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
     * Destination counterpart. Unlike the start version it always stores the name and leaves the
     * nearby centre unchanged.
     */
    protected void setDestinationAddressFields(String name, String address, String city, String state, String zip, double lat, double lon, String accuracy) {
        mDestinatioNameAddressFieldView.update(name);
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

    protected void setStartAddressViewVisibilty(int visibility) {
        mStartNameAddressFieldView.setVisibility(visibility);
        mStartAddressTextFieldView.setVisibility(visibility);
        mStartCityTextFieldView.setVisibility(visibility);
        mStartStateTextFieldView.setVisibility(visibility);
        mStartZip.setVisibility(visibility);
    }

    protected void setDestinationViewVisiblity(int visibility) {
        mDestinatioNameAddressFieldView.setVisibility(visibility);
        mDestinationAddressTextFieldView.setVisibility(visibility);
        mDestinationCityTextFieldView.setVisibility(visibility);
        mDestinationStateTextFieldView.setVisibility(visibility);
        mDestinationZip.setVisibility(visibility);
    }

    public void setVisibilityStartClearValue(int visibility) {
        if (mStartClearTextView != null)
            mStartClearTextView.setVisibility(visibility);
    }

    /**
     * Receives the presenter's city and state for a zip and writes them to the side flagged by
     * mZipFromStart or mZipFromDest. It marks that side added, enables the mileage button if the
     * other side is added too, and hides the book switch for an address that came from an option.
     * Each flag is then cleared, so a later answer does not land on that side again.
     */
    public void setZipInfoData(final InfoByZipResult zipResult) {
        if (mZipFromStart) {

            mStartCityTextFieldView.update(zipResult.getCity());
            mStartStateTextFieldView.update(zipResult.getState());
            isStartAddressAdded = true;
            if(isDestinationAddressAdded){
                setMilageBtnEnabled(getMileageBtn(), true);
            }

            if (mAddToAddressBookFrom != null && mDisableBookFrom) {
                mAddToAddressBookFrom.setVisibility(View.GONE);
                mAddToAddressBookFrom.setChecked(false);
            }

            mZipFromStart = false;
        }
        if (mZipFromDest) {

            mDestinationCityTextFieldView.update(zipResult.getCity());
            mDestinationStateTextFieldView.update(zipResult.getState());
            isDestinationAddressAdded = true;
            if(isStartAddressAdded){
                setMilageBtnEnabled(getMileageBtn(), true);
            }

            if (mAddToAddressBookTo != null && mDisableBookTo) {
                mAddToAddressBookTo.setVisibility(View.GONE);
                mAddToAddressBookTo.setChecked(false);
            }

            mZipFromDest = false;
        }

    }


    /**
     * Empties the start fields, resets the option, home and book flags, and unlocks the fields
     * when the setting allows. Mileage is dropped because the route no longer matches.
     */
    protected void clearStartAddressFields() {
        mStartNameAddressFieldView.update("");
        mStartAddressTextFieldView.update("");
        mStartCityTextFieldView.update("");
        mStartStateTextFieldView.update("");
        mStartZip.update("");

        // The trip logger keeps tripInfo's start values when the fields are emptied.
        if (!isTripLogger) {
            tripInfo.clearStartTripValues();
        }

        mHomeStartWasClicked = false;
        mSelectedAddressFromOptionStart = false;
        mIsHomeOrOfficeSelected = false;

        mDisableBookFrom = false;
        enableOrDisableStartAddressFields(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());

        clearMileageValues();
    }


    /**
     * One watcher serves the four start address fields; the name field instead checks for a home
     * name when it loses focus. Example: typing one letter gives count 1 and shows the book
     * switch, while deleting a letter gives count 0 and hides it.
     */
    private void setTextWatcherToStartFields() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Quick capture leaves the switch as the address choice set it.
                if (mAddToAddressBookFrom != null && !mIsQuickCapture) {
                    mAddToAddressBookFrom.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }

                checkForAddressFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


        // The name is checked when focus leaves, so an invalid home name is cleared before save.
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
     * Rejects a typed start name of home that does not match the profile, unless the home button
     * wrote it. It shows an error, empties the name and returns true; the wording depends on
     * whether the book switch is on.
     */
    public boolean checkFromAddressHome() {
        if (!mHomeStartWasClicked ) {
            if (checkIfStartAddressIsHomeNotFromProfile()) {
                String errorMessage =mIsFromChecked?"Address Start Name cannot be saved as \"Home\"":"Trip cannot be saved with address Start Name of \"Home\"";
                DialogFactory.showError(mContext, errorMessage);

                mStartNameAddressFieldView.update("");

                return true;
            }
        }
        return false;
    }

    /**
     * Enables the mileage button only when all eight address fields, start and destination, have
     * text, and returns the same result.
     */
    protected boolean checkForAddressFields() {

        boolean isValid = true;

        if (TextUtils.isEmpty(mStartAddressTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mStartCityTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mStartStateTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mStartZip.getValue()))
            isValid = false;

        if (TextUtils.isEmpty(mDestinationAddressTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mDestinationCityTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mDestinationStateTextFieldView.getValue()))
            isValid = false;
        if (TextUtils.isEmpty(mDestinationZip.getValue()))
            isValid = false;




        if (isValid) {
            setMilageBtnEnabled(getMileageBtn(), true);

        } else {
            setMilageBtnEnabled(getMileageBtn(), false);

        }


        return isValid;

    }


    private void enableOrDisableStartAddressFields(boolean enabled) {
        mStartNameAddressFieldView.setEnabled(enabled);
        mStartAddressTextFieldView.setEnabled(enabled);
        mStartCityTextFieldView.setEnabled(enabled);
        mStartStateTextFieldView.setEnabled(enabled);
        mStartZip.setEnabledEditText(enabled);
    }




    /**
     * Forgets the last calculation. mMiles becomes empty, which checkIncompleteData treats as
     * missing mileage, the doubled and deduction values become zero, the result views are emptied,
     * the map button is disabled and the route is cleared. The continue button is always disabled.
     */
    protected void clearMileageValues() {


        mMiles = "";
        mMilesRounded = "0";
        mTripDurationRounded = 0;
        mMilesSubstracted = 0;
        mMilesSubstractedRounded = 0;
        mTripMiles = 0;
        mRoundedTripMiles = 0;
        if (distanceTextview != null) {
            distanceTextview.setText("");
        }
        if (tripDeductionTv != null) {
            tripDeductionTv.setText("");
        }
        if (tripMilesTv != null) {
            tripMilesTv.setText("");
        }
        if (mileagePolicy != null) {
            mileagePolicy.setVisibility(View.INVISIBLE);
        }
        if (this.mapButton != null) {
            this.mapButton.setEnabled(false);
        }
        // Save is disabled here except for check-in and quick capture trips.
        if(!mIsCheckinTrip&&!isQuickCapture()) {
            View view = fieldsLayout.findViewById(R.id.save_trip);
            if (view != null) {
                view.setEnabled(false);
            }
        }
        View view = fieldsLayout.findViewById(R.id.continue_create_trip);
        if (view != null) {
            view.setEnabled(false);
        }

        if (this.routeView != null) {
            this.routeView.clearMap();
            this.routeView.setVisibility(View.GONE);
        }

    }



    /**
     * Fills the start from the profile home. Because home was clicked, the home-name checks accept
     * the name. Because the address came from an option, validation skips geocoding and a zip
     * entry locks the fields, and a zip answer hides the book switch. The address id is reset to
     * "0", and mileage is cleared last because the start changed.
     */
    private void setStartAddressFromHome() {
        mStartAddressId = "0";
        mHomeStartWasClicked = true;
        mIsHomeOrOfficeSelected = true;
        mZipFromStart = true;
        mDisableBookFrom = true;
        mSelectedAddressFromOptionStart = true;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        // The field shows the lowercased home string resource, while tripInfo gets the literal
        // home.
        mStartNameAddressFieldView.update(mContext.getString(R.string.home).toLowerCase(), true);
        mStartAddressTextFieldView.update(settings.getHomeAddress(), true);
        mStartCityTextFieldView.update(settings.getHomeCity(), true);
        mStartStateTextFieldView.update(settings.getHomeState(), true);
        mStartZip.update(settings.getHomeZip(), true);

        tripInfo.setFromAddress(settings.getHomeAddress());
        tripInfo.setFromCity(settings.getHomeCity());
        tripInfo.setFromState(settings.getHomeState());
        tripInfo.setFromZip(settings.getHomeZip());
        tripInfo.setFromLatitude(settings.getHomeLat());
        tripInfo.setFromLongitude(settings.getHomeLong());
        tripInfo.setStartAddressAcuracy(settings.getHomeAccuracy());
        tripInfo.setStartAddressAvailable(true);
        tripInfo.setStartName("home");

        // Example result: 1 Main St, Springfield IL 62701, with a comma after the street and
        // spaces between city, state and zip.
        String address = settings.getHomeAddress() + ", " + settings.getHomeCity() + " "
                + settings.getHomeState() + " " + settings.getHomeZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = settings.getHomeLat();
        mStartLongitude = settings.getHomeLong();

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }

        isStartAddressAdded = true;
        if(isDestinationAddressAdded){
            setMilageBtnEnabled(getMileageBtn(), true);
        }

        clearMileageValues();

    }


    /**
     * Office counterpart of setStartAddressFromHome; it does not set mHomeStartWasClicked.
     */
    private void setStartAddressFromOffice() {

        mStartAddressId = "0";
        mIsHomeOrOfficeSelected = true;
        mZipFromStart = true;
        mDisableBookFrom = true;
        mSelectedAddressFromOptionStart = true;

        UserSettings settings = Session.getUser().getLoginResult().getUserSettings();
        mStartNameAddressFieldView.update(mContext.getString(R.string.office).toLowerCase(), true);
        mStartAddressTextFieldView.update(settings.getWorkAddress(), true);
        mStartCityTextFieldView.update(settings.getWorkCity(), true);
        mStartStateTextFieldView.update(settings.getWorkState(), true);
        mStartZip.update(settings.getWorkZip(), true);

        tripInfo.setFromAddress(settings.getWorkAddress());
        tripInfo.setFromCity(settings.getWorkCity());
        tripInfo.setFromState(settings.getWorkState());
        tripInfo.setFromZip(settings.getWorkZip());
        tripInfo.setFromLatitude(settings.getWorkLat());
        tripInfo.setFromLongitude(settings.getWorkLong());
        tripInfo.setStartAddressAcuracy(settings.getWorkAccuracy());
        tripInfo.setStartAddressAvailable(true);
        tripInfo.setStartName("office");

        String address = settings.getWorkAddress() + ", " + settings.getWorkCity() + " "
                + settings.getWorkState() + " " + settings.getWorkZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = settings.getWorkLat();
        mStartLongitude = settings.getWorkLong();

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }
        isStartAddressAdded = true;
        if(isDestinationAddressAdded){
            setMilageBtnEnabled(getMileageBtn(), true);
        }

        clearMileageValues();
    }


    /**
     * Request code 101 brings the choice back through onActivityResult with the book switch
     * hidden.
     */
    private void setStartAddressFromSearch() {

        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 101);

    }

    /**
     * Request code 1001 brings the place back with the book switch shown unchecked.
     */
    private void setStartAddressFromFindPlaces() {

        Intent intent = new Intent(mContext, FindPlacesActivity.class);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 1001);
    }




    /**
     * Applies a picked address to the start. The address is marked as coming from an option, so
     * validateStartAddress does not geocode it. For quick capture and the trip logger, the summary
     * field shows the full address.
     */
    protected void setStartAddressFromSearchResult(final Address data, boolean setBookFromVisibilityGone) {
        mStartAddressId = data.getAddressId();
        mIsHomeOrOfficeSelected = false;
        mZipFromStart = true;
        mDisableBookFrom = true;
        mSelectedAddressFromOptionStart = true;

        if (mStartNameAddressFieldView != null)
            mStartNameAddressFieldView.update(data.getDisplayName(), true);
        if (mStartAddressTextFieldView != null)
            mStartAddressTextFieldView.update(data.getAddress(), true);
        if (mStartCityTextFieldView != null)
            mStartCityTextFieldView.update(data.getCity(), true);
        if (mStartStateTextFieldView != null)
            mStartStateTextFieldView.update(data.getState(), true);
        if (mStartZip != null)
            mStartZip.update(data.getZip(), true);

        tripInfo.setFromAddress(data.getAddress());
        tripInfo.setFromCity(data.getCity());
        tripInfo.setFromState(data.getState());
        tripInfo.setFromZip(data.getZip());
        tripInfo.setFromLatitude(data.getLatitude());
        tripInfo.setFromLongitude(data.getLongitude());
        tripInfo.setStartAddressAcuracy(data.getAccuracy());
        tripInfo.setStartAddressUserModified(data.getUserModified());
        tripInfo.setStartAddressAvailable(true);
        // The name field shows the display name while tripInfo's start name is blanked; the
        // address's user-modified flag is kept above.
        tripInfo.setStartName("");

        String address = data.getAddress() + ", " + data.getCity() + " " + data.getState() + " " + data.getZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = data.getLatitude();
        mStartLongitude = data.getLongitude();
        if (setBookFromVisibilityGone && mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        } else {
            if (mAddToAddressBookFrom != null) {
                mAddToAddressBookFrom.setVisibility(View.VISIBLE);
                mAddToAddressBookFrom.setChecked(false);
            }
        }

        isStartAddressAdded = true;
        if(isDestinationAddressAdded){
            setMilageBtnEnabled(getMileageBtn(), true);
        }

        if(mIsQuickCapture ||isTripLogger){

            String string =      data.getAddressName()+": "+data.getAddress()+", "+data.getCity()+", "+data.getState()+", "+data.getZip();
            mNearbyAddressInputFieldStart.update(string);
            mNearbyAddressInputFieldStart.setEnabled(false);
        }

        clearMileageValues();


    }

    /**
     * Applies an address info record, such as a check-in address, to the start. With no display
     * name, the name is the address name plus the client number and location in brackets, for
     * example Depot (C12) (North). fromCheckinStartAddress first restores persisted check-in
     * header values and chooses between the summary and the editable fields.
     */
    public void setStartAddress(AddressInfoData data, boolean fromCheckin, boolean addressOption) {
        String displayAddress = data.getAddressName();
        if (!TextUtils.isEmpty(data.getClientno())) displayAddress += " (" + data.getClientno() + ")";
        if (!TextUtils.isEmpty(data.getLocation())) displayAddress += " (" + data.getLocation() + ")";

        mStartAddressId = data.getAddressId();

        mStartNameAddressFieldView.update(TextUtils.isEmpty(data.getDisplayName()) ? displayAddress : data.getDisplayName(), true);
        mStartAddressTextFieldView.update(data.getAddress(), true);
        mStartCityTextFieldView.update(data.getCity(), true);
        mStartStateTextFieldView.update(data.getState(), true);
        mStartZip.update(data.getZip(), true);

        fromCheckinStartAddress(data, fromCheckin, addressOption);

        tripInfo.setFromAddress(data.getAddress());
        tripInfo.setFromCity(data.getCity());
        tripInfo.setFromState(data.getState());
        tripInfo.setFromZip(data.getZip());
        tripInfo.setFromLatitude(data.getLatitude());
        tripInfo.setFromLongitude(data.getLongitude());

        tripInfo.setStartAddressAcuracy(data.getAccuracy());
        tripInfo.setStartAddressUserModified(data.getUserModified());
        tripInfo.setStartAddressAvailable(true);

        mSelectedAddressFromOptionStart = true;
        String address = data.getAddress() + ", " + data.getCity()
                + " " + data.getState() + " " + data.getZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = data.getLatitude();
        mStartLongitude = data.getLongitude();
        mStartLatitudeForNearbyPicker = data.getLatitude();
        mStartLongitudeForNearbyPicker = data.getLongitude();

        isStartAddressAdded = true;
        if (isDestinationAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        mZipFromStart = true;
        clearMileageValues();
    }

    /**
     * Stores the quick capture start location and clears the start and nearby coordinates. The
     * stored location must not be null, because its location id is read at once.
     */
    public void setStartAddressQuickLocation(QuickCheckInLocation startLocation,
                                             boolean withContinue) {
        mStartLatitude = null;
        mStartLongitude = null;
        mStartLatitudeForNearbyPicker = null;
        mStartLongitudeForNearbyPicker = null;
        mSavedWithContinue = withContinue;
        // In continue mode the saved previous destination replaces the argument.
        if (mSavedWithContinue) {
            startLocation = mSavedForContinueDestAddressQuickLocation;
        }
        mDefaultStartAddressQuickLocation = startLocation;
        mFromLocationId = mDefaultStartAddressQuickLocation.getLocationId();
    }

    /**
     * The two-argument call runs in continue mode only once a continue has saved a destination
     * location. The assignments after it then put back the passed location, so the argument wins.
     */
    public void setStartAddressQuickLocation(QuickCheckInLocation startLocation) {
        // Also records mSavedWithContinue, which initNearbyAddress uses to restore the start from
        // the previous destination.
        setStartAddressQuickLocation(startLocation, mSavedForContinueDestAddressQuickLocation != null);
        mDefaultStartAddressQuickLocation = startLocation;
        mFromLocationId = mDefaultStartAddressQuickLocation.getLocationId();
    }

    /**
     * Copies the stored start quick location into the fields, tripInfo and coordinates, using the
     * location's own address id when addressId is null. Does nothing when no location is stored,
     * and the name field is left as it is.
     */
    public void setStartAddressFromQuickLocation(String addressId) {
        if (mDefaultStartAddressQuickLocation == null) {
            return;
        }
        if (mThreeButtonStartField != null) {
            mThreeButtonStartField.setVisibility(View.GONE);
        }

        mStartAddressId = addressId != null ? addressId : mDefaultStartAddressQuickLocation.getAddressId();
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

        String address = mDefaultStartAddressQuickLocation.getAddress1() + ", "
                + mDefaultStartAddressQuickLocation.getCity() + " "
                + mDefaultStartAddressQuickLocation.getState() + " "
                + mDefaultStartAddressQuickLocation.getZip();
        tripInfo.setStartAddress(address);
        mStartLatitude = mDefaultStartAddressQuickLocation.getLatitude();
        mStartLongitude = mDefaultStartAddressQuickLocation.getLongitude();
        mStartLatitudeForNearbyPicker = mDefaultStartAddressQuickLocation.getLatitude();
        mStartLongitudeForNearbyPicker = mDefaultStartAddressQuickLocation.getLongitude();

        isStartAddressAdded = true;
        if (isDestinationAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        mZipFromStart = true;
        clearMileageValues();
    }

    /**
     * Restores persisted check-in header values first. A check-in start gets location type 3 and
     * shows only the summary, which becomes required, and the three-button row turns into a
     * reselect button that saves the header values and closes the activity. Otherwise the editable
     * fields are shown and the summary is no longer required.
     */
    private void fromCheckinStartAddress(AddressInfoData data, boolean isFromCheckin,
                                         boolean startAddressBooleanSwitch) {
        loadFromPersistentCheckIn();
        if (isFromCheckin) {
            mStartLocationType = 3;

            mStartNameAddressFieldView.setVisibility(View.GONE);
            mStartAddressTextFieldView.setVisibility(View.GONE);
            mStartCityTextFieldView.setVisibility(View.GONE);
            mStartStateTextFieldView.setVisibility(View.GONE);
            mStartZip.setVisibility(View.GONE);
            mStartInputFieldView.setVisibility(View.VISIBLE);
            mStartInputFieldView.setRequired(true);

            String shownAddress = data.getAddressName()
                    + ": "
                    + data.getAddress()
                    + ", "
                    + data.getCity()
                    + ", "
                    + data.getState()
                    + ", " + data.getZip();

            mStartInputFieldView.update(shownAddress);
            mThreeButtonStartField.changeToReselectForm(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveToPersistentCheckIn();
                    ((TripCreateActivity) mContext).finish();
                }
            });
        } else {
            mStartNameAddressFieldView.setVisibility(View.VISIBLE);
            mStartAddressTextFieldView.setVisibility(View.VISIBLE);
            mStartCityTextFieldView.setVisibility(View.VISIBLE);
            mStartStateTextFieldView.setVisibility(View.VISIBLE);
            mStartZip.setVisibility(View.VISIBLE);
            mStartInputFieldView.setVisibility(View.GONE);
            mStartInputFieldView.setRequired(false);
        }

        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            // The book switch is hidden but keeps the given check state, which is still sent as
            // add_to_address_book_from.
            mAddToAddressBookFrom.setChecked(startAddressBooleanSwitch);
        }

        clearMileageValues();
    }

    /**
     * Builds the destination block the same way as displayStartAddressBlock, with three
     * differences: the layout is used without checking that it exists, the book switch is created
     * only online, and the watchers are attached at the end. The dropdown also handles the
     * persisted, captured location and captured address ids.
     */
    @Override
    public void displayDestinationAddressBlock() {
        destinationAddressFieldsLayout = (LinearLayout) fieldsLayout
                .findViewById(R.id.end_address_fields);

        if (isNewDesign)
            mDestAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext,
                    "", mContext.getString(R.string.address_type), R.layout.dropdown_field2);
        else
            mDestAddressQuickCaptureDropdown = DropdownWithIdType.createField(mContext,
                    "", mContext.getString(R.string.address_type));
        if (!isTripLogger)
            mDestAddressQuickCaptureDropdown.setVisibility(View.GONE);
        mDestAddressQuickCaptureDropdown.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {

            @Override
            public void itemSelected(BaseSpinnerData item) {
                setVisibilityDestClearValue(View.GONE);
                // Records the id for later and dispatches it; unknown ids fall through the switch
                // without effect.
                mSelectedSpinnerItemId = item.getIntItemId();
                // item ids identify the selected destination address type
                switch (item.getIntItemId()) {
                    case HOME_ID:
                        homeSelectedDest();
                        break;
                    case WORK_ID:
                        workSelectedDest();
                        break;
                    case PERSISTED_ADDRESSES_ID:
                        persistedDestinationAddressSelected();
                        break;
                    case CAPTURE_DEST_LOCATION_ID:
                        captureDestLocationSelected();
                        break;
                    case NEARBY_ADDRESSES_ID:
                        // Same nearby rule as the start: a several-address answer opens the
                        // picker, and the dropdown is not rebuilt under this choice.
                        mIsNearbySelectedByUserDest = true;
                        mIsDropdownValuesRePopulateDest = false;
                        nearbyAddressSelectedDest();
                        break;
                    case CAPTURE_DEST_ADDRESS_ID:
                        captureDestAddressSelected();
                        break;
                    case MANUALLY_ENTER_ADDRESS_ID:
                        manuallyEnterDestSelected();
                        break;

                }
            }
        });

        addView(destinationAddressFieldsLayout, mDestAddressQuickCaptureDropdown, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mNearbyAddressInputFieldDest = EditTextFieldView.createField(mContext, "",
                "Selected Address:", true, isNewDesign, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setDestAddressSearchForQuickCapture();
                    }
                });
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mNearbyAddressInputFieldDest.setSelectButtonVisibility(true);
        mNearbyAddressInputFieldDest.setEnabled(false);
        addView(destinationAddressFieldsLayout, mNearbyAddressInputFieldDest, false);

        mThreeButtonDestField = ThreeButtonField.createField(mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.three_btn_home:
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromHome();
                                }
                                break;
                            case R.id.three_btn_office:
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromOffice();
                                }
                                break;
                            case R.id.three_btn_search:
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromSearch();
                                }
                                break;
                            case R.id.three_btn_find_places:
                                if (Session.getUser() != null) {
                                    setDestinationAddressFromFindPlaces();
                                }
                                break;
                        }
                    }
                });
        if (isTripLogger)
            mThreeButtonDestField.visibility(false);
        destinationAddressFieldsLayout.addView(mThreeButtonDestField);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        // Read-only summary shown in place of the editable destination fields for fixed and
        // check-in destinations.
        mDestInputFieldView = EditTextFieldView.createField(mContext, "", "Selected Address", false, isNewDesign, null);
        mDestInputFieldView.setEnableMode(false);
        mDestInputFieldView.setVisibility(View.GONE);
        addView(destinationAddressFieldsLayout, mDestInputFieldView, false);

        mDestinatioNameAddressFieldView = EditTextFieldView.createField(mContext, "to_name",
                StringUtils.title(mContext, "destination_name"), false, isNewDesign, null);
        mDestinatioNameAddressFieldView.setRequired(true);
        mDestinatioNameAddressFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinatioNameAddressFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinatioNameAddressFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationAddressTextFieldView = EditTextFieldView.createField(mContext, "to_address",
                StringUtils.title(mContext, "destination_address"), false, isNewDesign, null);
        mDestinationAddressTextFieldView.setRequired(true);
        mDestinationAddressTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationAddressTextFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinationAddressTextFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationCityTextFieldView = EditTextFieldView.createField(mContext, "to_city",
                StringUtils.title(mContext, "destination_city"), false, isNewDesign, null);
        mDestinationCityTextFieldView.setRequired(true);
        mDestinationCityTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationCityTextFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinationCityTextFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationStateTextFieldView = EditTextFieldView.createField(mContext, "to_state",
                StringUtils.title(mContext, "state"), false, isNewDesign, null);
        mDestinationStateTextFieldView.setRequired(true);
        mDestinationStateTextFieldView.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationStateTextFieldView.setDisabledBackground();
        }
        addView(destinationAddressFieldsLayout, mDestinationStateTextFieldView, false);
        destinationAddressFieldsLayout.addView(createHorizontalLine());

        mDestinationZip = ZipEditTextFieldView.createField(mContext, "to_zip", StringUtils.title(mContext, "zip"), false, isNewDesign, null);
        mDestinationZip.setRequired(true);
        mDestinationZip.setEnabled(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        if (!Session.MileageSettings.allowUserToAddressesToTripEntryScreens()) {
            mDestinationZip.setDisabledBackground();
        }
        if (!Session.AddressSettings.allowNonUsAddresses())
            mDestinationZip.setToNumeric();
        // Same rule as the start zip, flagging the destination for setZipInfoData.
        mDestinationZip.setOnZipEnteredListener(new ZipEditTextFieldView.IGetZip() {
            @Override
            public void onGetZip(String zip) {
                mZipFromDest = true;
                if (mSelectedAddressFromOptionDest) {
                    enableOrDisableDestinationAddressFields(false);
                } else if (TextUtils.isDigitsOnly(zip)
                        && TextUtils.isEmpty(mDestinationCityTextFieldView.getValue())
                        && TextUtils.isEmpty(mDestinationStateTextFieldView.getValue())) {
                    if (Util.hasNetworkConnection(mContext)) {
                        mTripCreatePrezenter.getInfoByZip(zip);
                    } else {
                        DialogFactory.noNetworkAvailable(mContext);
                    }

                }
            }
        });

        addView(destinationAddressFieldsLayout, mDestinationZip, false);

        destinationAddressFieldsLayout.addView(createHorizontalLine());

        if (allowAddAddress()) {
            if (!PersistentUtil.isOfflineModeEnabled(mContext)) {
                mAddToAddressBookTo = SwitchFieldView.createField(mContext, "add_to_address_book_to",
                        StringUtils.title(mContext, "add_to_address_book"), isNewDesign);
                mAddToAddressBookTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mIsToChecked = isChecked;
                        // Checking the switch while the destination name is home, and the home
                        // button did not write it, shows an error and clears the name.
                        if (mIsToChecked && !mHomeDestinationWasClicked && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue())) {
                            if (mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
                                DialogFactory.showError(mContext, mContext.getResources().getString(R.string.trip_dest_address_cannot_be_home));
                                mDestinatioNameAddressFieldView.update("");
                            }
                        }
                    }
                });
                addView(destinationAddressFieldsLayout, mAddToAddressBookTo, false);
            }
        }
        mDestinationClearTextView = (TextView) fieldsLayout.findViewById(R.id.clear_dest_address_button);

        if (mDestinationClearTextView != null) {
            mDestinationClearTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDestinationAddressFields();
                }
            });
        }
        setTextWatcherToDestinationFields();
    }

    public void setVisibilityDestClearValue(int visibility) {
        if (mDestinationClearTextView != null) {
            mDestinationClearTextView.setVisibility(visibility);
        }
    }

    /**
     * Destination counterpart of clearStartAddressFields; the trip logger keeps tripInfo's
     * destination values.
     */
    private void clearDestinationAddressFields(){
        mDestinatioNameAddressFieldView.update("");
        mDestinationAddressTextFieldView.update("");
        mDestinationCityTextFieldView.update("");
        mDestinationStateTextFieldView.update("");
        mDestinationZip.update("");

        if (!isTripLogger) {
            tripInfo.clearDestinationTripValues();
        }

        mHomeDestinationWasClicked = false;
        mSelectedAddressFromOptionDest = false;
        mIsHomeOrOfficeSelected = false;
        mDisableBookTo = false;

        enableOrDisableDestinationAddressFields(Session.MileageSettings.allowUserToAddressesToTripEntryScreens());
        clearMileageValues();
    }

    /**
     * Same watcher rule as the start side: inserted characters show the book switch and a change
     * without insertion hides it, except in quick capture. The name field is checked for home when
     * focus leaves.
     */
    private void setTextWatcherToDestinationFields() {
        TextWatcher addaddress_booklistener = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (mAddToAddressBookTo != null && !mIsQuickCapture) {
                    mAddToAddressBookTo.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }

                checkForAddressFields();
            }
        };

        mDestinatioNameAddressFieldView
                .setOnFocusChangedListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            checkToAddressHome();
                        }
                    }
                });

        mDestinationAddressTextFieldView.setTextWatcherListener(addaddress_booklistener);
        mDestinationCityTextFieldView.setTextWatcherListener(addaddress_booklistener);
        mDestinationStateTextFieldView.setTextWatcherListener(addaddress_booklistener);
        mDestinationZip.setTextWatcherListener(addaddress_booklistener);
    }

    /**
     * Destination counterpart of checkFromAddressHome; check-in trips are never rejected here.
     */
    public boolean checkToAddressHome() {
        if (!mIsCheckinTrip && !mHomeDestinationWasClicked) {
            if (checkIfDestinationAddressIsHomeNotFromProfile()) {
                DialogFactory.showError(mContext, mIsToChecked ?
                    "Address Destination Name cannot be saved as \"Home\"" : mContext.getResources().getString(
                        R.string.trip_dest_address_cannot_be_home));
                mDestinatioNameAddressFieldView.update("");
                return true;
            }
        }

        return false;
    }

    protected void enableOrDisableDestinationAddressFields(boolean enable) {
        mDestinatioNameAddressFieldView.setEnabled(enable);
        mDestinationAddressTextFieldView.setEnabled(enable);
        mDestinationCityTextFieldView.setEnabled(enable);
        mDestinationStateTextFieldView.setEnabled(enable);
        mDestinationZip.setEnabledEditText(enable);
    }

    /**
     * Fills the destination from the profile home with the same flags as setStartAddressFromHome,
     * so validation skips geocoding and the home-name checks accept the name.
     */
    private void setDestinationAddressFromHome() {
        mDestinationAddressId = "0";
        mHomeDestinationWasClicked = true;
        mIsHomeOrOfficeSelected = true;
        mZipFromDest = true;

        mDisableBookTo = true;
        mSelectedAddressFromOptionDest = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestinatioNameAddressFieldView.update(mContext.getString(R.string.home).toLowerCase(), true);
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
        String to_formatted_address = userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + " " + userSettings.getHomeState() + " "
            + userSettings.getHomeZip();
        tripInfo.setDestinationAddress(to_formatted_address);

        mDestinationLatitude = userSettings.getHomeLat();
        mDestinationLongitude = userSettings.getHomeLong();


        //make address not show to add to address book
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        isDestinationAddressAdded = true;
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        clearMileageValues();
    }

    /**
     * Office counterpart of setDestinationAddressFromHome; it does not set
     * mHomeDestinationWasClicked.
     */
    private void setDestinationAddressFromOffice() {
        mDestinationAddressId = "0";
        mIsHomeOrOfficeSelected = true;
        mZipFromDest = true;
        mDisableBookTo = true;

        mSelectedAddressFromOptionDest = true;
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        mDestinatioNameAddressFieldView.update(mContext.getString(R.string.office).toLowerCase(), true);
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
        String to_formatted_address = userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + " " + userSettings.getWorkState() + " "
            + userSettings.getWorkZip();
        tripInfo.setDestinationAddress(to_formatted_address);

        mDestinationLatitude = userSettings.getWorkLat();
        mDestinationLongitude = userSettings.getWorkLong();

        //make address not show to add to address book
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        }
        isDestinationAddressAdded = true;
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        clearMileageValues();
    }

    /**
     * Request code 102 brings the choice back with the book switch hidden.
     */
    private void setDestinationAddressFromSearch() {
        Intent intent = new Intent(mContext, AddressesActivity.class);
        intent.putExtra("return_address_result", true);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 102);
    }

    /**
     * Request code 1002 brings the place back with the book switch shown unchecked.
     */
    private void setDestinationAddressFromFindPlaces() {
        Intent intent = new Intent(mContext, FindPlacesActivity.class);
        ((TripCreateActivity) mContext).startActivityForResult(intent, 1002);
    }

    /**
     * Applies a picked destination and marks it as coming from an option, so validation does not
     * geocode it. autoCreated hides the book switch; otherwise the switch is shown unchecked.
     */
    protected void setDestinationAddressFromSearchResult(Address address, boolean autoCreated) {
        mDestinationAddressId = address.getAddressId();
        mIsHomeOrOfficeSelected = false;
        mZipFromDest = true;
        mDisableBookTo = true;

        mSelectedAddressFromOptionDest = true;

        if (mDestinatioNameAddressFieldView != null) {
            mDestinatioNameAddressFieldView.update(address.getDisplayName(), true);
        }
        if (mDestinationAddressTextFieldView != null) {
            mDestinationAddressTextFieldView.update(address.getAddress(), true);
        }
        if(mDestinationCityTextFieldView != null) {
            mDestinationCityTextFieldView.update(address.getCity(), true);
        }
        if (mDestinationStateTextFieldView != null) {
            mDestinationStateTextFieldView.update(address.getState(), true);
        }
        if (mDestinationZip != null) {
            mDestinationZip.update(address.getZip(), true);
        }

        {
            // tripInfo's destination name stays blank except for the trip logger, which stores the
            // address name. The client number, project code and location are kept for the request.
            tripInfo.setDestinationName("");
            if (isTripLogger) {
                tripInfo.setDestinationName(address.getAddressName());
            }

            tripInfo.setToAddress(address.getAddress());
            tripInfo.setToCity(address.getCity());
            tripInfo.setToState(address.getState());
            tripInfo.setToZip(address.getZip());
            tripInfo.setToLatitude(address.getLatitude());
            tripInfo.setToLongitude(address.getLongitude());
            tripInfo.setDestinationAddressAcuracy(address.getAccuracy());
            tripInfo.setDestinationAddressUserModified(address.getUserModified());
            tripInfo.setDestinationAddressAvailable(true);
            String to_formatted_address = address.getAddress() + ", " + address.getCity() + " " + address.getState() + " " + address.getZip();
            tripInfo.setDestinationAddress(to_formatted_address);

            mDestinationLatitude = address.getLatitude();
            mDestinationLongitude = address.getLongitude();

            mTclientNo = address.getClientno();
            mTprojectCode = address.getProjectCode();
            mTlocation = address.getLocation();
        }

        //make address not show to add to address book
        if (autoCreated && mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(false);
        } else if (mAddToAddressBookTo != null) {
            // show address to address book
            mAddToAddressBookTo.setVisibility(View.VISIBLE);
            mAddToAddressBookTo.setChecked(false);
        }
        isDestinationAddressAdded = true;
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        if (mIsQuickCapture || isTripLogger) {
            String addr = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mNearbyAddressInputFieldDest.update(addr);
            mNearbyAddressInputFieldDest.setEnabled(false);
        }
        clearMileageValues();
    }

    /**
     * Applies an address info record, such as a check-in address, to the destination, building the
     * name the same way as setStartAddress when no display name exists.
     */
    public void setDestinationAddress(AddressInfoData address, boolean isCheckin, boolean bookTo) {
        mDestinationAddressId = address.getAddressId();
        String name = address.getAddressName();
        if (!TextUtils.isEmpty(address.getClientno())) {
            name += " (" + address.getClientno() + ")";
        }
        if (!TextUtils.isEmpty(address.getLocation())) {
            name += " (" + address.getLocation() + ")";
        }

        mDestinatioNameAddressFieldView.update(TextUtils.isEmpty(address.getDisplayName()) ? name : address.getDisplayName(), true);
        mDestinationAddressTextFieldView.update(address.getAddress(), true);
        mDestinationCityTextFieldView.update(address.getCity(), true);
        mDestinationStateTextFieldView.update(address.getState(), true);
        mDestinationZip.update(address.getZip(), true);

        fromCheckinDestAddress(address, isCheckin, bookTo);
        // The five fields are marked required after fromCheckinDestAddress may have hidden them.
        // checkRequiredFields skips hidden standard fields, so a check-in destination is validated
        // through its required summary instead.
        mDestinatioNameAddressFieldView.setRequired(true);
        mDestinationAddressTextFieldView.setRequired(true);
        mDestinationCityTextFieldView.setRequired(true);
        mDestinationStateTextFieldView.setRequired(true);
        mDestinationZip.setRequired(true);

        tripInfo.setToAddress(address.getAddress());
        tripInfo.setToCity(address.getCity());
        tripInfo.setToState(address.getState());
        tripInfo.setToZip(address.getZip());
        tripInfo.setToLatitude(address.getLatitude());
        tripInfo.setToLongitude(address.getLongitude());
        tripInfo.setDestinationAddressAcuracy(address.getAccuracy());
        tripInfo.setDestinationAddressUserModified(address.getUserModified());
        tripInfo.setDestinationAddressAvailable(true);
        mSelectedAddressFromOptionDest = true;
        String to_formatted_address = address.getAddress() + ", " + address.getCity() + " " + address.getState() + " " + address.getZip();
        tripInfo.setDestinationAddress(to_formatted_address);

        mDestinationLatitude = address.getLatitude();
        mDestinationLongitude = address.getLongitude();

        mDestinationLatitudeForNearbyPicker = address.getLatitude();
        mDestinationLongitudeForNearbyPicker = address.getLongitude();

        mTclientNo = address.getClientno();
        mTprojectCode = address.getProjectCode();
        mTlocation = address.getLocation();
        isDestinationAddressAdded = true;
        if (isStartAddressAdded) {
            setMilageBtnEnabled(getMileageBtn(), true);
        }
        mZipFromDest = true;
        clearMileageValues();
    }

    /**
     * Stores the quick capture destination and clears the destination and nearby coordinates. The
     * address must not be null, because its location id is read at once.
     */
    public void setDestinationAddressQuickLocation(QuickCheckInLocation address) {
        mDestinationLatitude = null;
        mDestinationLongitude = null;
        mDestinationLatitudeForNearbyPicker = null;
        mDestinationLongitudeForNearbyPicker = null;

        mDefaultDestinationAddressQuickLocation = address;
        mToLocationId = address.getLocationId();
    }

    /**
     * Copies the stored destination quick location into the fields, tripInfo and coordinates; does
     * nothing when no location is stored. The name field is not filled, but it is marked required.
     */
    public void setDestinationAddressFromQuickLocation() {
        if (mDefaultDestinationAddressQuickLocation != null) {
            if (mThreeButtonDestField != null) {
                mThreeButtonDestField.setVisibility(View.GONE);
            }

            mDestinationAddressId = mDefaultDestinationAddressQuickLocation.getAddressId();

            mDestinationAddressTextFieldView.update(mDefaultDestinationAddressQuickLocation.getAddress1(), true);
            mDestinationCityTextFieldView.update(mDefaultDestinationAddressQuickLocation.getCity(), true);
            mDestinationStateTextFieldView.update(mDefaultDestinationAddressQuickLocation.getState(), true);
            mDestinationZip.update(mDefaultDestinationAddressQuickLocation.getZip(), true);
            mDestinatioNameAddressFieldView.setRequired(true);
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
            String to_formatted_address = mDefaultDestinationAddressQuickLocation.getAddress1() + ", " + mDefaultDestinationAddressQuickLocation.getCity() + " " + mDefaultDestinationAddressQuickLocation.getState() + " " + mDefaultDestinationAddressQuickLocation.getZip();
            tripInfo.setDestinationAddress(to_formatted_address);

            mDestinationLatitude = mDefaultDestinationAddressQuickLocation.getLatitude();
            mDestinationLongitude = mDefaultDestinationAddressQuickLocation.getLongitude();

            mDestinationLatitudeForNearbyPicker = mDefaultDestinationAddressQuickLocation.getLatitude();
            mDestinationLongitudeForNearbyPicker = mDefaultDestinationAddressQuickLocation.getLongitude();

            isDestinationAddressAdded = true;
            if (isStartAddressAdded) {
                setMilageBtnEnabled(getMileageBtn(), true);
            }
            mZipFromDest = true;
            clearMileageValues();
        }
    }

    /**
     * A check-in destination gets location type 3 and shows only the summary, which becomes
     * required, and its reselect button saves the header values and closes the activity. Otherwise
     * the editable fields are shown and the summary is no longer required.
     */
    private void fromCheckinDestAddress(AddressInfoData address, boolean isCheckin, boolean bookTo) {
        if(isCheckin) {
            mDestLocationType = 3;
            mDestinatioNameAddressFieldView.setVisibility(View.GONE);
            mDestinationAddressTextFieldView.setVisibility(View.GONE);
            mDestinationCityTextFieldView.setVisibility(View.GONE);
            mDestinationStateTextFieldView.setVisibility(View.GONE);
            mDestinationZip.setVisibility(View.GONE);
            mDestInputFieldView.setVisibility(View.VISIBLE);
            mDestInputFieldView.setRequired(true);
            String addr = address.getAddressName() + ": " + address.getAddress() + ", " + address.getCity() + ", " + address.getState() + ", " + address.getZip();
            mDestInputFieldView.update(addr);
            mThreeButtonDestField.changeToReselectForm(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // save the check-in to persistent storage before leaving
                    saveToPersistentCheckIn();
                    ((TripCreateActivity) mContext).finish();
                }
            });
        } else {
            mDestinatioNameAddressFieldView.setVisibility(View.VISIBLE);
            mDestinationAddressTextFieldView.setVisibility(View.VISIBLE);
            mDestinationCityTextFieldView.setVisibility(View.VISIBLE);
            mDestinationStateTextFieldView.setVisibility(View.VISIBLE);
            mDestinationZip.setVisibility(View.VISIBLE);
            mDestInputFieldView.setVisibility(View.GONE);
            mDestInputFieldView.setRequired(false);
        }

        if (mAddToAddressBookTo != null) {
            // hide the add to address book option, keeping the requested check state
            mAddToAddressBookTo.setVisibility(View.GONE);
            mAddToAddressBookTo.setChecked(bookTo);
        }
    }

    /**
     * Builds the switches and the memo field. Avoid highways and avoid tolls change the route, so
     * toggling either one clears mileage and re-enables the mileage button. Round trip, override
     * home deduction and manual override are created only when the settings allow them, and the
     * memo field is always added last.
     */
    @Override
    public void displayUserSettingsBlock() {

        LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_fields);
        LinearLayout fieldsSwitchLinearLayout = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_switch_fields);
        if (Session.MileageSettings.allowAvoidHighways()) {
            mAvoidHighwaysSwitchField = SwitchFieldView.createField(mContext, "avoid_highways",
                    StringUtils.title(mContext, "avoid_highways"), isNewDesign);
            // A new route option invalidates the current mileage, so it is cleared and can be
            // requested again.
            mAvoidHighwaysSwitchField.setOnCheckedChangeListener((buttonView, isChecked) -> {
                clearMileageValues();
                setMilageBtnEnabled(getMileageBtn(), true);
            });
            addView(fieldsSwitchLinearLayout, mAvoidHighwaysSwitchField, false);
        }
        if (Session.MileageSettings.allowAvoidTolls()) {
            mAvoidTollsSwitchField = SwitchFieldView.createField(mContext, "avoid_tolls",
                    StringUtils.title(mContext, "avoid_tolls"), isNewDesign);
            mAvoidTollsSwitchField.setOnCheckedChangeListener((buttonView, isChecked) -> {
                clearMileageValues();
                setMilageBtnEnabled(getMileageBtn(), true);
            });
            addView(fieldsSwitchLinearLayout, mAvoidTollsSwitchField, false);
        }
        // Toggling swaps every shown value between the single and the doubled result without
        // recalculating. Example: with mMilesSubstracted 3 and mMilesSubstractedRounded 6,
        // switching on shows the deduction formatted from 6 instead of 3.
        if (Session.MileageSettings.isRoundTripsOff() == false) {
            mRoundTripSwitchField = SwitchFieldView.createField(mContext, "round_trip",
                    StringUtils.title(mContext, "round_trip"), isNewDesign);
            addView(fieldsSwitchLinearLayout, mRoundTripSwitchField, false);
            mRoundTripSwitchField
                    .setOnCheckedChangeListener((buttonView, isChecked) -> {
                        isMilesRounded = isChecked;
                        if (distanceTextview != null) {
                            distanceTextview.setText(isChecked ?
                                    mMilesRounded : mMiles);
                        }
                        if (mMilesSubstracted != 0) {
                            // The rounded deduction is shown as cached. The unrounded one goes
                            // through roundDoubleToNearestTenth first, then both go through the same
                            // floorDecimals formatting.
                            tripDeductionTv.setText(NumberUtil.floorDecimals(isMilesRounded ?
                                            Float.valueOf(mMilesSubstractedRounded).doubleValue() :
                                            NumberUtil.roundDoubleToNearestTenth(Float.valueOf(mMilesSubstracted).doubleValue()), 1,
                                    1, true)
                            );
                            tripMilesTv.setText(NumberUtil.floorDecimals(NumberUtil.roundDoubleToNearestTenth(
                                            isMilesRounded ?
                                                    mRoundedTripMiles :
                                                    mTripMiles), 1,
                                    1, true)
                            );
                            mileagePolicy.setVisibility(View.VISIBLE);
                        } else {
                            tripDeductionTv.setText("");
                            tripMilesTv.setText(isMilesRounded ?
                                    mMilesRounded : mMiles);
                            mileagePolicy.setVisibility(View.INVISIBLE);
                        }
                        // The continue/submit button is disabled while round trip is on
                        if (mContinueButtonOrSubbmitButton != null) {
                            mContinueButtonOrSubbmitButton.setEnabled(!isChecked);
                        }
                    });
        }
        // Toggling clears mileage and then re-enables the button when all address fields are
        // filled, or asks for them. When override miles exist and the settings tie overrides to
        // the memo, the memo is required while this switch or the manual override is on; otherwise
        // it follows the memo setting.
        if (Session.MileageSettings.allowOverrideHomeDeduction()) {

            mManualOverrideHomeDeduction = SwitchFieldView.createField(mContext,
                    "override_home_deduction",
                    Session.MileageSettings.allowOverrideHomeDeductionLabel(), isNewDesign);
            mManualOverrideHomeDeduction
                    .setOnCheckedChangeListener((buttonView, isChecked) -> {
                        clearMileageValues();
                        if (checkForAddressFields()) {
                            setMilageBtnEnabled(getMileageBtn(), true);
                        } else if (!checkForAddressFields()) {
                            Toast.makeText(this.mContext,
                                            "Please complete address fields",
                                            Toast.LENGTH_SHORT).
                                    show();
                        }
                        if (!Session.MileageSettings.isOverrideMilesOff()) {
                            if (Session.MileageSettings.
                                    getOverrideRequiresMemo()) {
                                if (mMemoTextAreaFieldView != null) {
                                    if (isChecked != false) {
                                        mMemoTextAreaFieldView.setRequired(true);
                                    } else if (mManualOverrideSwitchField != null &&
                                            mManualOverrideSwitchField.isChecked() == true) {
                                        mMemoTextAreaFieldView.setRequired(true);
                                    } else {
                                        mMemoTextAreaFieldView.setRequired(!Session.
                                                MileageSettings.isRequiredMemoOff());
                                    }
                                }
                            }
                        }
                    });
            addView(fieldsSwitchLinearLayout, mManualOverrideHomeDeduction, false);
            fieldsSwitchLinearLayout.addView(createHorizontalLine());
        }
        // Manual override shows the override field, makes it required and focuses it with a note;
        // turning the switch off hides and empties it. The memo is required while the switch is
        // on, or while the home deduction override is on and overrides require a memo. Otherwise
        // the memo follows the memo setting.
        if (!Session.MileageSettings.isOverrideMilesOff()) {
            mOverridemiles =
                    EditTextFieldView.createField(mContext, "override_miles",
                            StringUtils.title(mContext, Session.CompanySettings.allowKm() ?
                                    "enter_override_kms" : "enter_override_mileage"), false, isNewDesign, null)
                            .setReadOnlyMode(true);
            mOverridemiles.setFieldInvisibility(true);
            mOverridemiles.setToNumeric();
            mManualOverrideSwitchField = SwitchFieldView.createField(mContext, "manual_override",
                    (Session.CompanySettings.allowKm() ? "Kms " : "Mileage ") + StringUtils.title(mContext, "manual_override"), isNewDesign);

            mManualOverrideSwitchField
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            mOverridemiles.setFieldInvisibility(!isChecked);
                            mOverridemiles.setRequired(isChecked);
                            setMilageBtnEnabled(getMileageBtn(), true);
                            if (isChecked) {
                                mOverridemiles.requestFocus();
                                mOverridemiles.showNote(mContext.getResources().
                                        getString(R.string.note_mileage_manual_override));
                            } else {
                                mOverridemiles.hideNote();
                                mOverridemiles.clearValue();
                            }
                            if (mMemoTextAreaFieldView != null) {
                                if (isChecked != false) {
                                    mMemoTextAreaFieldView.setRequired(true);
                                } else if (Session.MileageSettings.getOverrideRequiresMemo()
                                        && mManualOverrideHomeDeduction != null
                                        && mManualOverrideHomeDeduction.isChecked() == true) {
                                    mMemoTextAreaFieldView.setRequired(true);
                                } else {
                                    mMemoTextAreaFieldView.setRequired(!Session.
                                            MileageSettings.isRequiredMemoOff());
                                }
                            }
                        }
                    });

            addView(fieldsSwitchLinearLayout, mManualOverrideSwitchField, false);
            addView(fieldsSwitchLinearLayout, mOverridemiles, false);
            fieldsSwitchLinearLayout.addView(createHorizontalLine());
        }
        // Memo length is capped by the max memo setting and a length filter; the memo is required
        // unless the memo setting is off.
        mMemoTextAreaFieldView =
                (TextAreaFieldView) ((TextAreaFieldView) ((TextAreaFieldView) TextAreaFieldView
                        .createField(mContext, "memo",
                                StringUtils.title(mContext, "memo"), isNewDesign)
                        .max(Session.MileageSettings.getMaxMemoField()))
                        .required(!Session.MileageSettings.isRequiredMemoOff()))
                        .setTextLengthFilter()
                        .setEnableMode(true);
        addView(fieldsLinearLayout, mMemoTextAreaFieldView, false);
        fieldsLinearLayout.addView(createHorizontalLine());
    }

    /**
     * Adds one field per custom field of tripInfo, with defaults and values filled by
     * CustomFieldsCreator. addView with true registers them in customViews, and fields the creator
     * cannot build are skipped.
     */
    @Override
    public void displayCustomFieldsBlock() {
        LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewById(R.id.custom_fields);
        List<CustomField> customFields = tripInfo.getCustomFields();
        if (customFields != null && !customFields.isEmpty()) {
            for (CustomField customField : customFields) {
                FieldView view = CustomFieldsCreator.createCustomField(mContext, tripInfo, customField, true, isNewDesign, true, false);
                if (view != null) {
                    addView(fieldsLinearLayout, view, true);
                    fieldsLinearLayout.addView(createHorizontalLine());
                }
            }
        }
    }

    /**
     * Placement false uses the top layout and hides the bottom one; true does the reverse, and
     * without a placement setting nothing is built. Each dropdown gets a listener that refreshes
     * its dependent dropdowns. A second pass loads each dependent dropdown from its parent's
     * current value and its own saved value, so dependent lists are filled on first display.
     */
    @Override
    public void displayAdvancedCustomFieldsBlock() {
        LinearLayout customFieldLayout = null;
        if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()
                && Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips() == false) {
            customFieldLayout = (LinearLayout) fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom).setVisibility(View.GONE);
        } else if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()
                && Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips()) {
            customFieldLayout = (LinearLayout) fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_top).setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = customFieldLayout != null
                ? (LinearLayout.LayoutParams) customFieldLayout.getLayoutParams() : null;
        if (customFieldLayout != null) {
            List<AdvancedCustomField> advancedCustomFields = tripInfo.getAdvancedCustomFields();
            if (advancedCustomFields != null && !advancedCustomFields.isEmpty()) {
                for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
                    FieldView view = CustomFieldsCreator.createAdvancedCustomField(mContext, true, tripInfo, advancedCustomField, true, isNewDesign, true, false);
                    if (view != null) {
                        addAdvancedFiledView(customFieldLayout, view, true);
                        customFieldLayout.addView(createHorizontalLine());
                        // When a dropdown changes, dropdowns found by
                        // getAdvancedCustomFieldViewByParentId for its id are refreshed with the
                        // new value and their own saved value. An empty selection leaves them
                        // untouched.
                        if (view instanceof DropdownFieldView) {
                            ((DropdownFieldView) view).setOnValueChangedListener((AdvancedCustomFieldId, val) -> {
                                for (FieldView v : CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(tripInfo, advancedCustomViews, AdvancedCustomFieldId)) {
                                    if (v instanceof DropdownFieldView && !TextUtils.isEmpty(val)) {
                                        ((DropdownFieldView) v).getTripAdvancedCustomFields(AdvancedCustomFieldId, val,
                                                CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), v.getFieldKey(), String.class));
                                    }
                                }
                            });
                        }
                    }
                }
                // Example: a child field whose parent dropdown already holds a value is loaded
                // with that value and the child's stored value. A child whose parent has no value
                // is left unloaded.
                for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
                    if (!TextUtils.isEmpty(advancedCustomField.getParentDropdownId())) {
                        String fieldValue = CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), advancedCustomField.getAdvancedCustomFieldId(), String.class);
                        String val = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldValueById(advancedCustomViews, advancedCustomField.getParentDropdownId());
                        if (!TextUtils.isEmpty(val)) {
                            FieldView v = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, advancedCustomField.getAdvancedCustomFieldId());
                            if (v instanceof DropdownFieldView) {
                                ((DropdownFieldView) v).getTripAdvancedCustomFields(advancedCustomField.getParentDropdownId(), val, fieldValue);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the mileage views in the layout; they must all exist, since they are used without null
     * checks. Kilometre companies get the kms label. The deduction rows and the policy show only
     * when deduction amounts for home trips are displayed. The mileage button shows progress and
     * runs the validation chain before drawing the route, and the map button toggles the route.
     */
    @Override
    public void displayMap() {
        mapButton = (Button) fieldsLayout.findViewById(R.id.map_btn);
        mileageBtn = (Button) fieldsLayout.findViewById(R.id.get_mileage_btn);
        distanceTextview = (TextView) fieldsLayout.findViewById(R.id.mileage_textview);
        tripMilesParent = fieldsLayout.findViewById(R.id.trip_miles_parent);
        tripMilesTv = (TextView) fieldsLayout.findViewById(R.id.trip_miles_tv);
        tripDeductionParent = fieldsLayout.findViewById(R.id.trip_deduction_parent);
        tripDeductionTv = (TextView) fieldsLayout.findViewById(R.id.trip_deduction_tv);
        tripTotalMilesParent = fieldsLayout.findViewById(R.id.trip_total_miles_parent);
        mileagePolicy = (TextView) fieldsLayout.findViewById(R.id.mileage_policy);

        if (Session.CompanySettings.allowKm()) {
            getMileageBtn().setText(mContext.getResources().getString(R.string.get_kms));
        }
        tripMilesParent.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
        tripDeductionParent.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
        mileagePolicy.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
        getMileageBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MaterialProgressFactory.show(mContext);
                // Check-in and quick capture trips use the Finalize chain, which geocodes an end
                // only when its coordinates are missing and, for quick capture, keeps the
                // destination for continuing. Other trips use the chain that also looks at
                // accuracy and the option flags.
                if (mIsCheckinTrip || mIsQuickCapture) {
                    addressesAreValidFinalize(new AddressValidationListener() {
                        @Override
                        public void onAddressIsValid() {
                            MaterialProgressFactory.hide(); // Hide progress bar
                            displayRouteView();
                        }

                        @Override
                        public void onInvalidAddress(String address, LatLng latLng) {
                            if (address != null) {
                                DialogFactory.showError(mContext, address, "");
                            }
                        }
                    });
                } else {
                    addressesAreValid(new AddressValidationListener() {
                        @Override
                        public void onAddressIsValid() {
                            MaterialProgressFactory.hide(); // Hide progress bar
                            displayRouteView();
                        }

                        @Override
                        public void onInvalidAddress(String address, LatLng latLng) {
                            if (address != null) {
                                DialogFactory.showError(mContext, address, "");
                            }
                        }
                    });
                }
            }
        });
        // Toggles the route view and scrolls down to it. The map action is logged when the toggle
        // hides the route and a network is present.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeView != null) {
                    routeView.setVisibility(routeView.getVisibility() == View.GONE ? View.VISIBLE
                            : View.GONE);
                    scrollDown();
                    if (routeView.getVisibility() == View.GONE) {
                        if (Util.hasNetworkConnection(mContext)) {
                            LogStatisticsUtil.logThisAction("map");
                        }
                    }
                }
            }
        });

    }

    /**
     * Posted so the scroll happens after pending layout; requires setScrollView.
     */
    private void scrollUp() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Same as scrollUp, towards the bottom, where the route view sits after the map button is
     * used.
     */
    private void scrollDown() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Creates the route view and its distance callback, which is where mileage is computed. The
     * callback resets the home flag, stores the raw and doubled miles, and handles one of three
     * cases: a special case without deduction logic, a home trip adjustment, or plain miles. It
     * then stores the durations, disables the mileage button, updates the result views and
     * notifies the listener.
     */
    public void initRouteView(RelativeLayout mapFragment, MapWebView mapWebView) {

        routeView = new NewRouteView(mapFragment, mapWebView);
        routeView.setVisibility(View.VISIBLE);

        mTripMiles = 0.0;
        routeView.setOnDistanceCalculator(new NewRouteView.OnDistanceCalculator() {
            @Override
            public void onDistanceCalculated(double miles, int duration, TripInfo tripInfo) {

                mIsHome = 0;
                mTripMiles = miles;
                mRoundedTripMiles = mTripMiles * 2;

                boolean isManualOverride = Session.MileageSettings.allowOverrideHomeDeduction() && mManualOverrideHomeDeduction != null && mManualOverrideHomeDeduction.isChecked();

                // Both special cases report 0 miles and record the whole distance as the
                // deduction, doubled for round trips. Example: 4.5 miles gives deductions of 4.5
                // and 9.0.
                if (Session.MileageSettings.hasHomeOfficeAdjustment() && DistanceUtil.isHomeOfficeSpecialCase(tripInfo)) {
                    mMiles = "0";
                    mMilesSubstracted = Double.valueOf(miles).floatValue();
                    mMilesSubstractedRounded = mMilesSubstracted * 2;

                    if (mManualOverrideHomeDeduction != null)
                        getTripInfo().setOverrideHomeCommute(mManualOverrideHomeDeduction.isChecked() ? "1" : "0");
                } else if (!isManualOverride && DistanceUtil.isSpecialCase(tripInfo)){
                    // zero miles
                    mMiles = "0";
                    mMilesSubstracted = Double.valueOf(miles).floatValue();
                    mMilesSubstractedRounded = mMilesSubstracted * 2;

                } else {
                    // Adjust Home Trip Increment Handler
                    double newMiles = miles;

                    // Example: 12.34 miles with an adjustment of 5 leaves 7.34 and deducts 5. With
                    // 3.26 miles and negative results not allowed, 3.26 - 5 is below zero, so the
                    // deduction becomes Math.round(32.6) / 10.0 = 3.3 and the miles become 0. With
                    // negative results allowed, the -1.74 is kept.
                    if (!isManualOverride && Session.MileageSettings.getAdjustHomeTrip() != null && Session.MileageSettings.getAdjustHomeTrip() > 0 && sourceOrDestinationAddressIsHome(tripInfo)) {
                        mIsHome = 1;
                        mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();
                        newMiles -= mMilesSubstracted;
                        if (!Session.MileageSettings.adjustTripOptionNegative() && newMiles > 0)
                            mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();
                        if (!Session.MileageSettings.adjustTripOptionNegative() && newMiles < 0) {
                            mMilesSubstracted = (float) (Math.round(miles * 10) / 10.0);
                            newMiles = 0;
                        }
                    }

                    // The miles are rounded to a tenth and formatted. The round trip string is
                    // then built by parsing that text and doubling it, so the two strings agree; a
                    // formatted 7.3, for example, doubles to 14.6 before formatting.
                    double newMilesNearestTenth = NumberUtil.roundDoubleToNearestTenth(newMiles);
                    mMiles = NumberUtil.floorDecimals(newMilesNearestTenth, 1, 1, true);

                    double tmpRoundMiles = 0;
                    try {
                        tmpRoundMiles = Double.parseDouble(mMiles);
                    } catch (Exception e) {
                        Snackbar.make(fieldsLayout, "Number not valid!", Snackbar.LENGTH_SHORT).show();
                    }

                    mMilesRounded = NumberUtil.floorDecimals((tmpRoundMiles * 2), 1, 1, true);

                    mTripDurationRounded = duration * 2;
                    mMilesSubstractedRounded = mMilesSubstracted * 2;
                }


                mTripDuration = duration;
                setMilageBtnEnabled(getMileageBtn(), false);

                /** When rounding is on, the doubled values are shown. */
                distanceTextview.setText(isMilesRounded ? mMilesRounded : mMiles);
                mMileageCalculatorListener.onMileageCalculated();
                MaterialProgressFactory.hide();

                if (mMilesSubstracted != 0) {

                    tripDeductionTv.setText(NumberUtil.floorDecimals(isMilesRounded ? Float.valueOf(mMilesSubstractedRounded).doubleValue() : NumberUtil.roundDoubleToNearestTenth(Float.valueOf(mMilesSubstracted).doubleValue()),1,1,true));

                    double milesOnCoordinates;
                    milesOnCoordinates = isMilesRounded ? mRoundedTripMiles : mTripMiles;
                    milesOnCoordinates = NumberUtil.roundDoubleToNearestTenth(milesOnCoordinates);

                    tripMilesTv.setText(NumberUtil.floorDecimals(milesOnCoordinates,1,1,true));

                    mileagePolicy.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    tripDeductionTv.setText("");
                    tripMilesTv.setText(isMilesRounded ? mMilesRounded : mMiles);
                    mileagePolicy.setVisibility(View.INVISIBLE);
                }



                // Set again after the deduction cases, so a trip touching the home coordinates
                // reports is_home 1 even when no adjustment was made.
                if (sourceOrDestinationAddressIsHome(tripInfo))
                    mIsHome = 1;
            }

            // Only hides the progress; no mileage is stored.
            @Override
            public void onDistanceFailed(String sMessage) {
                MaterialProgressFactory.hide();
            }

        });

    }

    /**
     * Enables the map button and asks the route view to draw tripInfo with the avoid switches,
     * which count as on when their value is Y.
     */
    private void displayRouteView() {

        boolean avoidHighways = mAvoidHighwaysSwitchField != null && mAvoidHighwaysSwitchField.getValue().equalsIgnoreCase("Y");
        boolean avoidTolls = mAvoidTollsSwitchField != null && mAvoidTollsSwitchField.getValue().equalsIgnoreCase("Y");

        if (mapButton != null) {
            mapButton.setEnabled(true);
        }

        routeView.displayRoute(tripInfo,avoidHighways,avoidTolls);
    }

    private void addressesAreValid(AddressValidationListener addressValidationListener) {
            validateStartAddress(addressValidationListener);
    }

    private void addressesAreValidFinalize(AddressValidationListener addressValidationListener) {
        validateStartAddressFinalize(addressValidationListener);
    }

    /**
     * Geocodes the typed start unless it can be used as it is. A geocode is accepted when its
     * accuracy is empty or "8", and existing non-zero coordinates are kept over the geocoded ones.
     * Success goes on to validateDestinationAddress; the listener is only called from there.
     */
    private void validateStartAddress(final AddressValidationListener addressValidationListener) {
        final String address = mStartAddressTextFieldView.getValue();
        final String city = mStartCityTextFieldView.getValue();
        final String state = mStartStateTextFieldView.getValue();
        final String zip = mStartZip.getValue();

        boolean isStartEmpty = (tripInfo.getFromLatitude() == null || tripInfo.getFromLatitude() == 0)
                || (tripInfo.getFromLongitude() == null || tripInfo.getFromLongitude() == 0);

        boolean isStartAddressAccuracyOn = tripInfo.getStartAddressAcuracy() != null && !tripInfo.getStartAddressAcuracy().equalsIgnoreCase("8");
        boolean isStartAddressSelectedFromSearchInputField = tripInfo.getStartAddressUserModified() != null && tripInfo.getStartAddressUserModified().equalsIgnoreCase("1");

        // Skipped when the address came from an option, or when tripInfo has non-zero coordinates,
        // an accuracy that is null or "8" and a user-modified flag of "1". Example: set
        // coordinates, accuracy "8" and user-modified "1" go straight to the destination.
        if (!(!isStartEmpty && !isStartAddressAccuracyOn && isStartAddressSelectedFromSearchInputField) && !mSelectedAddressFromOptionStart) {
            mAddressGeodecoder.decodeAddress(address, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback() {

                @Override
                public void onSuccess(LatLng location, String accuracy) {

                    if (TextUtils.isEmpty(accuracy) || accuracy.equalsIgnoreCase("8")) {

                        if (location != null) {
                            tripInfo.setStartAddressAcuracy("8");
                            // Existing non-zero coordinates win; the geocoded point only fills a
                            // missing one.
                            tripInfo.setFromLatitude((tripInfo.getFromLatitude() != null && tripInfo.getFromLatitude() != 0) ? tripInfo.getFromLatitude() : location.getLatitude());
                            tripInfo.setFromLongitude((tripInfo.getFromLongitude() != null && tripInfo.getFromLongitude() != 0) ? tripInfo.getFromLongitude() : location.getLongitude());
                            tripInfo.setStartAddressAvailable(true);
                            tripInfo.setFromAddress(address);
                            tripInfo.setFromCity(city);
                            tripInfo.setFromState(state);
                            tripInfo.setFromZip(zip);

                            String addressText = address + ", " + city + " " + state + " " + zip;
                            tripInfo.setStartAddress(addressText);

                            mStartLatitude = tripInfo.getFromLatitude();
                            mStartLongitude = tripInfo.getFromLongitude();
                            validateDestinationAddress(addressValidationListener);
                        }
                    } else {
                        DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "FROM"), "");
                    }
                }

                @Override
                public void onEmptyResult() {
                    // No match: the progress is hidden and mileage cleared, and the chain stops
                    // without calling the listener.
                    MaterialProgressFactory.hide();
                    clearMileageMapValues();
                    clearMileageValues();
                }

                @Override
                public void onError(String errorMessage, String accuracy, LatLng location) {
                    MaterialProgressFactory.hide();
                    DialogFactory.showError(mContext, errorMessage, "");
                    clearMileageMapValues();
                    clearMileageValues();
                }

                // This error variant only hides the progress.
                @Override
                public void onError(String errorMessage, LatLng location) {
                    MaterialProgressFactory.hide();
                }

            });
        } else {
            validateDestinationAddress(addressValidationListener);
        }

    }

    /**
     * Applies the same rules to the destination and ends the chain. Success calls
     * onAddressIsValid, and the error callbacks pass the message to onInvalidAddress.
     */
    public void validateDestinationAddress(final AddressValidationListener addressValidationListener) {
        final String address = mDestinationAddressTextFieldView.getValue();
        final String city = mDestinationCityTextFieldView.getValue();
        final String state = mDestinationStateTextFieldView.getValue();
        final String zip = mDestinationZip.getValue();

        boolean isDestinationEmpty = (tripInfo.getToLatitude() == null || tripInfo.getToLatitude() == 0)
                || (tripInfo.getToLongitude() == null || tripInfo.getToLongitude() == 0);
        boolean isDestinationAddressAccuracyOn = tripInfo.getDestinationAddressAcuracy() != null && !tripInfo.getDestinationAddressAcuracy().equalsIgnoreCase("8");
        boolean isDestinationAddressSelectedFromSearchInputField = tripInfo.getDestinationAddressUserModified() != null && tripInfo.getDestinationAddressUserModified().equalsIgnoreCase("1");


        if (!(!isDestinationEmpty && !isDestinationAddressAccuracyOn && isDestinationAddressSelectedFromSearchInputField) && !mSelectedAddressFromOptionDest) {
            mAddressGeodecoder.decodeAddress(address, city, state, zip, true, false, new AddressGeodecoder.OnAddressGeodecoderCallback() {

                @Override
                public void onSuccess(LatLng location, String accuracy) {

                    if (TextUtils.isEmpty(accuracy) || accuracy.equalsIgnoreCase("8")) {

                        if (location != null) {
                            tripInfo.setDestinationAddressAcuracy("8");
                            tripInfo.setToLatitude((tripInfo.getToLatitude() != null && tripInfo.getToLatitude() != 0) ? tripInfo.getToLatitude() : location.getLatitude());
                            tripInfo.setToLongitude((tripInfo.getToLongitude() != null && tripInfo.getToLongitude() != 0) ? tripInfo.getToLongitude() : location.getLongitude());
                            tripInfo.setDestinationAddressAvailable(true);
                            tripInfo.setToAddress(address);
                            tripInfo.setToCity(city);
                            tripInfo.setToState(state);
                            tripInfo.setToZip(zip);

                            String addressText = address + ", " + city + " " + state + " " + zip;
                            tripInfo.setDestinationAddress(addressText);

                            // The destination name comes from the name field, or from the address
                            // text when the field or its value is missing.
                            tripInfo.setDestinationName(mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null ? mDestinatioNameAddressFieldView.getValue() : addressText);

                            mDestinationLatitude = tripInfo.getToLatitude();
                            mDestinationLongitude = tripInfo.getToLongitude();

                            if (addressValidationListener != null)
                                addressValidationListener.onAddressIsValid();
                        }
                    } else {
                        DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "TO"), "");
                    }
                }

                @Override
                public void onEmptyResult() {
                    MaterialProgressFactory.hide();
                    clearMileageMapValues();
                    clearMileageValues();
                }

                @Override
                public void onError(String errorMessage, String accuracy, LatLng location) {
                    MaterialProgressFactory.hide();
                    clearMileageMapValues();
                    clearMileageValues();
                    if (addressValidationListener != null)
                        addressValidationListener.onInvalidAddress(errorMessage, location);
                }

                @Override
                public void onError(String errorMessage, LatLng location) {
                    MaterialProgressFactory.hide();
                    if (addressValidationListener != null)
                        addressValidationListener.onInvalidAddress(errorMessage, location);
                }

            });
        } else {
            if (addressValidationListener != null)
                addressValidationListener.onAddressIsValid();
        }

    }

	/**
	 * Geocodes the start only when tripInfo has no start coordinates, ignoring accuracy and the
	 * option flags. A status other than empty or "8" shows an error and stops. Otherwise the
	 * address and any found coordinates are stored, and the chain continues with
	 * validateDestinationAddressFinalize.
	 */
	private void validateStartAddressFinalize(final AddressValidationListener addressValidationListener)
	{
		final boolean[] isValidAddress = new boolean[] { false };

		final String line1 = mStartAddressTextFieldView.getValue();
		final String city = mStartCityTextFieldView.getValue();
		final String state = mStartStateTextFieldView.getValue();
		final String zip = mStartZip.getValue();

		if (tripInfo.getFromLatitude() == null || tripInfo.getFromLatitude() == 0d || tripInfo.getFromLongitude() == null || tripInfo.getFromLongitude() == 0d)
		{
			mAddressGeodecoder.decodeAddress(line1, city, state, zip, true, true, new AddressGeodecoder.OnAddressGeodecoderCallback()
			{
				@Override
				public void onSuccess(LatLng mLatLng, String serverResponseAddressStatus)
				{
					Log.d(TAG, "## onSuccess: ");

					if (!TextUtils.isEmpty(serverResponseAddressStatus) && !serverResponseAddressStatus.equalsIgnoreCase("8"))
					{
						DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "FROM"), "");
						return;
					}

					if (mLatLng != null)
					{
						tripInfo.setStartAddressAcuracy("8");
						tripInfo.setFromLatitude(tripInfo.getFromLatitude() != null && tripInfo.getFromLatitude() != 0d ? tripInfo.getFromLatitude() : mLatLng.getLatitude());
						tripInfo.setFromLongitude(tripInfo.getFromLongitude() != null && tripInfo.getFromLongitude() != 0d ? tripInfo.getFromLongitude() : mLatLng.getLongitude());
						tripInfo.setStartAddressAvailable(true);
						tripInfo.setFromAddress(line1);
						tripInfo.setFromCity(city);
						tripInfo.setFromState(state);
						tripInfo.setFromZip(zip);
						String fullAddress = line1 + ", " + city + " " + state + " " + zip;
						tripInfo.setStartAddress(fullAddress);

						mStartLatitude = tripInfo.getFromLatitude();
						mStartLongitude = tripInfo.getFromLongitude();

						validateDestinationAddressFinalize(addressValidationListener);
					}
				}

				@Override
				public void onEmptyResult()
				{
					isValidAddress[0] = false;
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String addressInfo, String initialAddress, LatLng mLatLng)
				{
					isValidAddress[0] = false;
					DialogFactory.showError(mContext, addressInfo, "");
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String error, LatLng mLatLng)
				{
				}
			});
		}
		else
		{
			validateDestinationAddressFinalize(addressValidationListener);
		}
	}

	/**
	 * Destination counterpart that ends the Finalize chain. It geocodes only when the destination
	 * coordinates are missing and then tells the listener the addresses are valid.
	 */
	private void validateDestinationAddressFinalize(final AddressValidationListener addressValidationListener)
	{
		final String addressName = mDestinatioNameAddressFieldView.getValue();
		final String line1 = mDestinationAddressTextFieldView.getValue();
		final String city = mDestinationCityTextFieldView.getValue();
		final String state = mDestinationStateTextFieldView.getValue();
		final String zip = mDestinationZip.getValue();
		if (tripInfo.getToLatitude() == null || tripInfo.getToLatitude() == 0d || tripInfo.getToLongitude() == null || tripInfo.getToLongitude() == 0d)
		{
			mAddressGeodecoder.decodeAddress(line1, city, state, zip, true, false, new AddressGeodecoder.OnAddressGeodecoderCallback()
			{
				@Override
				public void onSuccess(LatLng mLatLng, String serverResponseAddressStatus)
				{
					if (!TextUtils.isEmpty(serverResponseAddressStatus) && !serverResponseAddressStatus.equalsIgnoreCase("8"))
					{
						DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address, "TO"), "");
						return;
					}

					if (mLatLng != null)
					{
						tripInfo.setDestinationAddressAcuracy("8");
						tripInfo.setToLatitude(tripInfo.getToLatitude() != null && tripInfo.getToLatitude() != 0d ? tripInfo.getToLatitude() : mLatLng.getLatitude());
						tripInfo.setToLongitude(tripInfo.getToLongitude() != null && tripInfo.getToLongitude() != 0d ? tripInfo.getToLongitude() : mLatLng.getLongitude());
						tripInfo.setDestinationAddressAvailable(true);
						tripInfo.setToAddress(line1);
						tripInfo.setToCity(city);
						tripInfo.setToState(state);
						tripInfo.setToZip(zip);
						String fullAddress = line1 + ", " + city + " " + state + " " + zip;
						tripInfo.setDestinationAddress(fullAddress);

						mDestinationLatitude = tripInfo.getToLatitude();
						mDestinationLongitude = tripInfo.getToLongitude();

						// For quick capture, the destination is kept through
						// createContinueQCAddress, whether it was geocoded or already had
						// coordinates, before the listener is told.
						if (mIsQuickCapture)
						{
							createContinueQCAddress(addressName, line1, city, state, zip);
						}

						if (addressValidationListener != null)
						{
							addressValidationListener.onAddressIsValid();
						}
					}
				}

				@Override
				public void onEmptyResult()
				{
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String addressInfo, String initialAddress, LatLng mLatLng)
				{
					DialogFactory.showError(mContext, addressInfo, "");
					clearMileageMapValues();
					clearMileageValues();
					MaterialProgressFactory.hide();
				}

				@Override
				public void onError(String request, LatLng mLatLng)
				{
					MaterialProgressFactory.hide();
				}
			});
		}
		else
		{
			if (mIsQuickCapture)
			{
				createContinueQCAddress(addressName, line1, city, state, zip);
			}

			if (addressValidationListener != null)
			{
				addressValidationListener.onAddressIsValid();
			}
		}
	}

	/**
	 * Builds the location that setStartAddressQuickLocation uses as the next start in continue
	 * mode, from the destination fields, the address id, the location id and the coordinates.
	 */
	private void createContinueQCAddress(String toAddressName, String toAddress, String toCity, String toState, String toZip)
	{
		mSavedForContinueDestAddressQuickLocation = new QuickCheckInLocation();
		mSavedForContinueDestAddressQuickLocation.setAddressId(mDestinationAddressId);
		mSavedForContinueDestAddressQuickLocation.setLocationId(mToLocationId);
		mSavedForContinueDestAddressQuickLocation.setAddressName(toAddressName);
		mSavedForContinueDestAddressQuickLocation.setAddress1(toAddress);
		mSavedForContinueDestAddressQuickLocation.setCity(toCity);
		mSavedForContinueDestAddressQuickLocation.setState(toState);
		mSavedForContinueDestAddressQuickLocation.setZip(toZip);
		mSavedForContinueDestAddressQuickLocation.setLatitude(mDestinationLatitude);
		mSavedForContinueDestAddressQuickLocation.setLongitude(mDestinationLongitude);
	}

	/**
	 * True when any of the four start address fields reports a change; the name field is not part
	 * of the test.
	 */
	private boolean hasStartAddressChanged()
	{
		return (mStartAddressTextFieldView != null && mStartAddressTextFieldView.valueHasChanged()) ||
				(mStartCityTextFieldView != null && mStartCityTextFieldView.valueHasChanged()) ||
				(mStartStateTextFieldView != null && mStartStateTextFieldView.valueHasChanged()) ||
				(mStartZip != null && mStartZip.valueHasChanged());
	}

	private boolean hasDestinationAddressChanged()
	{
		return (mDestinationAddressTextFieldView != null && mDestinationAddressTextFieldView.valueHasChanged()) ||
				(mDestinationCityTextFieldView != null && mDestinationCityTextFieldView.valueHasChanged()) ||
				(mDestinationStateTextFieldView != null && mDestinationStateTextFieldView.valueHasChanged()) ||
				(mDestinationZip != null && mDestinationZip.valueHasChanged());
	}

	public boolean hasAddressChanged()
	{
		return hasStartAddressChanged() || hasDestinationAddressChanged();
	}

	/**
	 * Maps the dropdown flag text to a type: 1 and 2 are returned as they are, and anything else,
	 * including a null flag, gives 0. Example: "2" gives 2, "5" gives 0.
	 */
	private int checkDropboxAvailability(CustomField customField)
	{
		int customFieldType = 0;
		if (customField.getIsDropdown() != null && FormatUtil.parseInteger(customField.getIsDropdown()) == 1)
		{
			customFieldType = 1;
		}
		else if (customField.getIsDropdown() != null && FormatUtil.parseInteger(customField.getIsDropdown()) == 2)
		{
			customFieldType = 2;
		}
		return customFieldType;
	}

	/**
	 * The pattern matches a backslash followed by n as two characters, not a newline. Example: the
	 * text A\nB written with a real backslash splits into A and B. A null value returns null.
	 */
	private String[] getDropdownValues(CustomField customField)
	{
		String[] dropdownValues = null;
		if (customField.getDropdownValues() != null)
		{
			dropdownValues = customField.getDropdownValues().split("\\\\n");
		}
		return dropdownValues;
	}

	/**
	 * The flag puts the field in customViews instead of views. The field is registered before it
	 * is added to the layout, so a failed add is only printed, and the field is still validated
	 * and sent.
	 */
	protected void addView(ViewGroup viewGroup, FieldView fieldView, boolean advanced)
	{
		if (advanced) {
			customViews.add(fieldView);
		} else {
			views.add(fieldView);
		}

		try {
			viewGroup.addView(fieldView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the field in advancedCustomViews whatever the flag, then adds it to the layout; a
	 * failed add throws here.
	 */
	protected void addAdvancedFiledView(ViewGroup viewGroup, FieldView fieldView, boolean advanced)
	{
		advancedCustomViews.add(fieldView);
		viewGroup.addView(fieldView);
	}

	/**
	 * A one-pixel line, since LayoutParams sizes are in pixels, with 10-pixel side margins. In the
	 * new design it is created but hidden.
	 */
	protected View createHorizontalLine()
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		View line = new View(mContext);
		lp.setMargins(10, 0, 10, 0);
		line.setLayoutParams(lp);
		line.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
		if(isNewDesign) {
			line.setVisibility(View.GONE);
		}
		return line;
	}

	/**
	 * True when the start or destination coordinates equal the profile home coordinates exactly,
	 * compared as Double values, so a point even slightly off the stored one is not home. Any
	 * exception, such as one from a null profile coordinate, is logged and keeps the result found
	 * so far.
	 */
	protected boolean sourceOrDestinationAddressIsHome(TripInfo trip)
	{
		boolean isFromAddressHome = false;
		try
		{
			if (trip.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(trip.getFromLatitude())
					&& trip.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(trip.getFromLongitude()))
			{
				isFromAddressHome = true;
			}

			if (trip.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(trip.getToLatitude())
					&& trip.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(trip.getToLongitude()))
			{
				isFromAddressHome = true;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error at checking Home source lat long for adjust home trip!");
		}
		return isFromAddressHome;
	}

	/**
	 * Does nothing in this class.
	 */
	public void setTripLoggerEditMode(boolean tripLoggerEditMode)
	{
	}

	public void updateCapturedFromCoordinates(Double capturedSourceLat, Double capturedSourceLng)
	{
		mCapturedStartLatitude = capturedSourceLat;
		mCapturedStartLongitude = capturedSourceLng;
	}

	public void updateCapturedToCoordinates(Double capturedDestinationLat, Double capturedDestinationLng)
	{
		mCapturedDestinationLatitude = capturedDestinationLat;
		mCapturedDestinationLongitude = capturedDestinationLng;
	}

	/**
	 * Asks LocationUtil for the current location only when permission was granted. The first fix
	 * is stored as the captured destination, the location service is stopped, and the callback
	 * runs. Without permission the callback is never called.
	 */
	public void updateCapturedToCoordinates(final CoordinatesUpdateCallback callback)
	{
		if (mLocationPermGranted)
		{
			LocationUtil locationUtil = new LocationUtil(mContext);
			locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener()
			{
				@Override
				public void onLocationReceived(double mLatitude, double mLongitude)
				{
					mCapturedDestinationLatitude = mLatitude;
					mCapturedDestinationLongitude = mLongitude;
					locationUtil.stopLocationService();

					callback.onCoordinatesUpdated();
				}
			});
			locationUtil.useMyLocation();
		}
	}

	public QuickCheckInLocation getDefaultDestinationAddressQuickLocation()
	{
		return mDefaultDestinationAddressQuickLocation;
	}

	public QuickCheckInLocation getDefaultStartAddressQuickLocation()
	{
		return mDefaultStartAddressQuickLocation;
	}

	public TripInfo getTripInfo()
	{
		return tripInfo;
	}

	public boolean isMilesRounded()
	{
		return isMilesRounded;
	}

	public boolean isToUserModified()
	{
		return toUserModified;
	}

	public boolean isQuickCapture()
	{
		return mIsQuickCapture;
	}

	/**
	 * Null until displayMap finds the button.
	 */
	private Button getMileageBtn()
	{
		return mileageBtn;
	}

	/**
	 * Always returns null in this class.
	 */
	public Map<String, String> createFieldMapForEditTrip(String tripId, int tripLoggerInstanceId)
	{
		return null;
	}

	/**
	 * Empty in this class; the start dropdown listener calls it for CAPTURE_START_ADDRESS_ID.
	 */
	protected void captureStartAddressSelected()
	{
	}

	/**
	 * Empty in this class; getOptionsDropdownValuesForStart calls it right after the persisted
	 * option so it can add a capture option.
	 */
	protected void addCaptureStartAddressOption(List<BaseSpinnerData> list)
	{
	}

	/**
	 * Returns false in this class.
	 */
	protected boolean isPersistedAddressSelectedForStart()
	{
		return false;
	}

	/**
	 * Empty in this class; called when the start dropdown is rebuilt while the form is
	 * initialising.
	 */
	public void selectDefaultStartAddressOption()
	{
	}

	/**
	 * Empty in this class; the start dropdown listener calls it for PERSISTED_START_ADDRESSES_ID.
	 */
	protected void persistedStartAddressSelected()
	{
	}

	/**
	 * Empty in this class; called first when the start options are built.
	 */
	protected void addStartPersistedAddressIfExists(List<BaseSpinnerData> baseSpinnerData)
	{
	}

	protected void selectPersistedStartAddress()
	{
	}

	/**
	 * Empty in this class; the destination dropdown listener calls it for CAPTURE_DEST_ADDRESS_ID.
	 */
	protected void captureDestAddressSelected()
	{
	}

	/**
	 * Empty in this class; called right after the persisted destination option is added.
	 */
	protected void addCaptureDestinationAddressOption(List<BaseSpinnerData> list)
	{
	}

	/**
	 * Returns false in this class. When it returns true, several nearby destinations no longer
	 * clear the destination fields.
	 */
	protected boolean isPersistedAddressSelectedForDest()
	{
		return false;
	}

	/**
	 * Empty in this class; called when the destination dropdown is rebuilt while the form is
	 * initialising.
	 */
	public void selectDefaultDestAddressOption()
	{
	}

	/**
	 * Empty in this class; the destination dropdown listener calls it for
	 * CAPTURE_DEST_LOCATION_ID.
	 */
	protected void captureDestLocationSelected()
	{
	}

	/**
	 * Empty in this class; called only when there is no network or offline mode is on.
	 */
	protected void addCaptureDestinationLocationOption(List<BaseSpinnerData> list)
	{
	}

	/**
	 * Empty in this class; the destination dropdown listener calls it for PERSISTED_ADDRESSES_ID.
	 */
	protected void persistedDestinationAddressSelected()
	{
	}

	/**
	 * Empty in this class; called first when the destination options are built.
	 */
	protected void addDestPersistedAddressIfExists(List<BaseSpinnerData> baseSpinnerData)
	{
	}

	/**
	 * Must be set before any zip or nearby lookup, because those call the presenter directly.
	 */
	public void setPrezenter(TripPresenterInterface tripPresenter)
	{
		mTripCreatePrezenter = tripPresenter;
	}

	protected void selectPersistedDestinationAddress()
	{
	}

	public void setContinueButtonOrSubmitButton(Button continueButtonOrSubbmitButton) {
		this.mContinueButtonOrSubbmitButton = continueButtonOrSubbmitButton;
	}

	public void setIsMobileCheckIn(int isMobileCheckIn) {
		this.isMobileCheckIn = isMobileCheckIn;
	}

	public void setLocationPermGranted(boolean mLocationPermGranted) {
		this.mLocationPermGranted = mLocationPermGranted;
	}

	/**
	 * Quick capture keeps the book switches from following typed text, keeps save enabled when
	 * mileage is cleared, uses the Finalize validation chain and sends the location ids.
	 */
	public void setIsQuickCapture(boolean isQuickCapture)
	{
		this.mIsQuickCapture = isQuickCapture;
	}

	/**
	 * Overwritten each time a field map is built, since checkIncompleteData recomputes the value.
	 */
	public void setIncomleteData(String mIncompleteData)
	{
		this.mIncompleteData = mIncompleteData;
	}

	public void setToUserModified(boolean to)
	{
		this.toUserModified = to;
	}

	/**
	 * Check-in trips keep save enabled when mileage is cleared, use the Finalize validation chain
	 * and skip the destination home-name check.
	 */
	public void setIsCheckinTrip(boolean mIsCheckinTrip)
	{
		this.mIsCheckinTrip = mIsCheckinTrip;
	}

	public void setMileageCalculatorListener(MileageCalculatorListener mMileageCalculatorListener)
	{
		this.mMileageCalculatorListener = mMileageCalculatorListener;
	}

	public void setIsCheckInTo(String isCheckInDest)
	{
		this.mIsCheckinTo = isCheckInDest;
	}

	public void setIsCheckInFrom(String mIsCheckinFrom)
	{
		this.mIsCheckinFrom = mIsCheckinFrom;
	}

	public void setIsHomeOrOfficeSelected(boolean isHomeOrOfficeSelected)
	{
		this.mIsHomeOrOfficeSelected = isHomeOrOfficeSelected;
	}

	public void setScrollView(ScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	/**
	 * The start type is sent as location_type_from. The destination value is kept in
	 * mPersistedEndLocationType, not in the type that is sent.
	 */
	public void setLocationTypes(int startLocType, int destLocType)
	{
		mStartLocationType = startLocType;
		mPersistedEndLocationType = destLocType;
	}

    /**
     * Notified after every successful distance calculation, once the mileage values are stored.
     */
    public interface MileageCalculatorListener {
        void onMileageCalculated();
    }


    /**
     * The last three flags receive closerToHome, closerToWork and closerToAddress from
     * checkRadiusForHomeAndWork; the dropdown builders name them isHomeSelectable,
     * isWorkSelectable and isNearestAddressNearer.
     */
    interface WorkAndHomeNearbyListener {
        void onWorkAndHomeIsNear(boolean isNearHome, boolean isNearWork, boolean closerToHome, boolean closerToWork, boolean closerToAddress);
    }

    /**
     * onAddressIsValid ends a successful validation chain, and onInvalidAddress receives the
     * geocoder's message and location.
     */
    public interface AddressValidationListener {
        void onAddressIsValid();

        void onInvalidAddress(String errorMsg, LatLng address);
    }

	public interface CoordinatesUpdateCallback
	{
		void onCoordinatesUpdated();
	}

	public interface FieldsMapCallback
	{
		void onFieldsReady(Map<String, RequestBody> fields);
	}
}
