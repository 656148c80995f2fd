package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.trip.presenter.TripPresenterInterface;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;
import com.quarivo.selnerix.widget.fields.trip.ThreeButtonField;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

/**
 * Fills and reads the trip-creation form held in one LinearLayout: start and destination address
 * fields, their quick-capture dropdowns, times, switches and the mileage display.
 */
public class TripCreateViewHelper implements TripCreateView.Organizer {

	private static final String NO_FIELD_LABEL = "";
	private static final String NO_FIELD_KEY = "";
	private static final boolean ENABLED = true;
	private static final boolean SELECTED = true;
	private static final boolean NOT_ENABLED = false;
	private static final boolean NOT_SELECTED = false;
	private static final boolean HAS_NO_EXTRA_DATA = false;
	private static final boolean IS_NOT_CUSTOM_FIELD = false;


	/**
	 * Dropdown item ids. Each entry is built as an id paired with its label, so the ids must stay
	 * distinct from one another.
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
	private static final boolean SELECT_ICON_VISIBLE = true;
	protected static final boolean SELECT_ICON_NOT_VISIBLE = false;
	private static final String LOCATION_TYPE_FROM = "location_type_from";
	private static final String LOCATION_TYPE_TO = "location_type_to";


	private static final String TAG = "TripCreateViewHelper";


	private ScrollView scrollView;


	protected ThreeButtonField mThreeButtonStartField;
	private ThreeButtonField mThreeButtonDestField;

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


	protected SwitchFieldView mRoundTripSwitchField;
	protected SwitchFieldView mManualOverrideSwitchField;

	protected SwitchFieldView mManualOverrideHomeDeduction;

	protected SwitchFieldView mAvoidTollsSwitchField;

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
	private TextView mStartClearTextView;
	public EditTextFieldView mDestInputFieldView;
	protected LinearLayout fieldsLayout;
	protected final boolean READ_ONLY = true;
	protected final boolean isEditMode = true;

	public boolean mSelectedNearbyAddressDest = false;

	public boolean mSelecteHomeAddressDest = false;
	public boolean mSelecteWorkAddressDest = false;
	public boolean mSelecteManuallyAddressDest = false;
	public boolean isNewDesign = false;
	public boolean isTripLogger = false;
	private TextView mDestinationClearTextView;
	public EditTextFieldView mNearbyAddressInputFieldStart;
	public EditTextFieldView mNearbyAddressInputFieldDest;
	/**
	 * Both start at -1, which is outside every dropdown id declared above (103 to 130).
	 */
	protected int mSelectedSpinnerItemId = -1;
	protected int mSelectedSpinnerItemIdStart = -1;
	protected boolean mHasNearbyAddressStart = false;
	protected boolean mHasNearbyAddressDest = false;
	/**
	 * Address and location ids are kept as strings and default to "0".
	 */
	protected String mStartAddressId = "0";
	protected String mDestinationAddressId = "0";
	protected int mStartLocationType = 0;
	protected int mPersistedEndLocationType = 0;
	protected int mDestLocationType = 0;
	protected TripInfo tripInfo = new TripInfo();

	/**
	 * Boxed Doubles, so each stays null until a coordinate is assigned.
	 */
	protected Double mCapturedStartLatitude;
	protected Double mCapturedStartLongitude;
	protected Double mCapturedDestinationLatitude;
	protected Double mCapturedDestinationLongitude;

	protected AddressGeodecoder mAddressGeodecoder;

	protected Double mStartLatitude;
	protected Double mStartLongitude;

	protected Double mDestinationLatitude;
	protected Double mDestinationLongitude;

	protected DropdownWithIdType mStartAddressQuickCaptureDropdown;
	protected DropdownWithIdType mDestAddressQuickCaptureDropdown;
	protected TripPresenterInterface mTripCreatePrezenter;
	public TripInfoResult mTripInfoResult;
	protected boolean mSelectedAddressFromOptionStart = false;
	protected boolean mSelectedAddressFromOptionDest = false;

	//NearbyAddress

	protected Double mStartLatitudeForNearbyPicker;
	protected Double mStartLongitudeForNearbyPicker;

	protected Double mDestinationLatitudeForNearbyPicker;
	protected Double mDestinationLongitudeForNearbyPicker;

	private boolean mIsNearbySelectedByUserStart = false;
	private boolean mIsNearbySelectedByUserDest = false;
	private boolean mIsDropdownValuesRePopulateStart = true;
	private boolean mIsDropdownValuesRePopulateDest = true;

	/**
	 * LinkedHashSet keeps fields in the order they were added and holds each view at most once.
	 */
	private Set<FieldView> views = new LinkedHashSet<>();
	private Set<FieldView> customViews = new LinkedHashSet<>();
	private Set<FieldView> advancedCustomViews = new LinkedHashSet<>();
    private NewRouteView routeView = null;
    protected Context mContext;
    private String mFromLocationId = "0";
    private String mToLocationId = "0";
    private int mIsHome = 0;
    private boolean mZipFromStart = false;
    private boolean mZipFromDest = false;
    private boolean mDisableBookFrom = false;
    private boolean mDisableBookTo = false;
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
    private boolean isMilesRounded = false;
    private int mTripDuration = 0;
    private int mTripDurationRounded = 0;
    private boolean isStartAddressAdded = false;
    private boolean isDestinationAddressAdded = false;
    private QuickCheckInLocation mSavedForContinueDestAddressQuickLocation;
    private boolean toUserModified = false;
	private int isMobileCheckIn = 0;
	private String mIsCheckinFrom = "";
	private String mIsCheckinTo = "";
    private boolean mHomeStartWasClicked = false;
    private boolean mHomeDestinationWasClicked = false;
	private boolean mIsCheckinTrip = false;
	private boolean mIsQuickCapture = false;
	private boolean mIsHomeOrOfficeSelected = false;
	private boolean mSavedWithContinue = false;
	private MileageCalculatorListener mMileageCalculatorListener;
	private String mIncompleteData = "0";
	private QuickCheckInLocation mDefaultStartAddressQuickLocation = null;
	private QuickCheckInLocation mDefaultDestinationAddressQuickLocation = null;
	private boolean mIsFromChecked;
	private boolean mIsToChecked;
	private boolean mLocationPermGranted;
	private TextView tripDeductionTv;
	private TextView tripMilesTv;
	private Button mileageBtn;
	private TextView mileagePolicy;
	private Button mapButton;
	private View tripTotalMilesParent;
	private View tripMilesParent;
	private View tripDeductionParent;
	private Button mContinueButtonOrSubbmitButton;


	/**
	 * The context comes from the layout, so the layout must not be null. One geodecoder is made
	 * here and reused for the helper's lifetime.
	 */
	public TripCreateViewHelper(LinearLayout fieldsLayout) {
		mContext = fieldsLayout.getContext();
		this.fieldsLayout = fieldsLayout;
		mAddressGeodecoder = new AddressGeodecoder(mContext);
	}


	public void setMemoText(String memoText){
        if (mMemoTextAreaFieldView != null) {
            mMemoTextAreaFieldView.update(memoText, SELECTED);
        }
    }

    /**
     * Unlike most setters here, this has no null check, so the date field must exist before it is
     * called.
     */
    public void setCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        mDateFieldView.update(calendar.getTime(), NOT_SELECTED);
    }

	public void setDate(Date date) {
		mDateFieldView.update(date, NOT_SELECTED);
	}

	/**
	 * The switch is unchecked before it is hidden, so a hidden switch is never left on.
	 */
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
	 * A null or empty time leaves the end-time field as it is.
	 */
	public void setEndTime(String time) {
		if(mEndTimeFieldView != null && !TextUtils.isEmpty(time)) {
			String finalTime = String.valueOf(time);
			// drop the seconds part of an HH:mm:ss value
			int index = time.split(":").length > 2 ? finalTime.lastIndexOf(":") : finalTime.length();
			// For "14:05:30" the split gives three parts and the index is 5, so "14:05" is kept.
			// "14:05" gives two parts and is kept whole.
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
	 * The start time carries over only when continuing; otherwise it is cleared. The end time is
	 * always reset to the current time.
	 */
	public void setStartAndEndTime(boolean isContinue, String startTime) {
		if(mStartTimeFieldView != null) {
			mStartTimeFieldView.update(isContinue ? startTime : "", SELECTED);
		}
		if(mEndTimeFieldView != null) {
			String endTime = Util.convertCurrentTimeToHHMMSS();
			mEndTimeFieldView.update(endTime, NOT_SELECTED);
			// The clear button is hidden, so the user cannot blank the end time that was just
			// filled in.
			mEndTimeFieldView.setClearButtonVisibility(View.GONE);
		}
	}

    /**
     * Sets up both address dropdowns. The start side is handled first, then the destination side.
     */
    public void initNearbyAddress() {
        // Both re-populate flags are set before any lookup starts, so each dropdown's list is
        // rebuilt this time.
        mIsDropdownValuesRePopulateStart = true;
        mIsDropdownValuesRePopulateDest = true;

        mStartAddressQuickCaptureDropdown.setVisibility(View.VISIBLE);
        mDestAddressQuickCaptureDropdown.setVisibility(View.VISIBLE);

        // The round-trip switch is hidden while nearby-address selection is in use.
        if (mRoundTripSwitchField != null) {
            mRoundTripSwitchField.setVisibility(View.GONE);
        }

        // After a save with continue, the start comes from the continued trip and no nearby lookup
        // runs for it.
        if (!mSavedWithContinue) {
            setNearbyAddressFieldsStart();

            // A lookup runs only when a default location exists and its source is 0. A null
            // default takes the manual path.
            if(mDefaultStartAddressQuickLocation != null && (mDefaultStartAddressQuickLocation.getSource() == 0)){
                // Coordinates are passed as strings. The last argument is true for the start side
                // and false for the destination side.
                callNearbyAddress(mDefaultStartAddressQuickLocation.getLatitude() + "",  mDefaultStartAddressQuickLocation.getLongitude() + "", "", true);
            }else{
                mHasNearbyAddressStart = false;
                // Without a lookup, the dropdown offers only the manual-entry item. It is shown
                // with no item selected.
                List<BaseSpinnerData> dataList = new ArrayList<>();
                dataList.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, MANUALLY_ENTER_ADDRESS));
                mStartAddressQuickCaptureDropdown.updateListWithNoSelectItem(dataList, SELECT_ICON_VISIBLE);
                setStartAddressFromQuickCapture();

                // The add-to-address-book switch is shown only when the settings allow the current
                // start id and name. It is left unchecked in every case.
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

        // The destination side is handled the same way as the start, except that it has no
        // continue branch.
        setNearbyAddressFieldsDest();

        if(mDefaultDestinationAddressQuickLocation != null && mDefaultDestinationAddressQuickLocation.getSource() == 0){
            callNearbyAddress(mDefaultDestinationAddressQuickLocation.getLatitude() + "", mDefaultDestinationAddressQuickLocation.getLongitude() + "", "", false);
        }else{
            mHasNearbyAddressDest = false;
            List<BaseSpinnerData> dataList = new ArrayList<>();
            dataList.add(new BaseSpinnerData(MANUALLY_ENTER_ADDRESS_ID, MANUALLY_ENTER_ADDRESS));
            mDestAddressQuickCaptureDropdown.updateListWithNoSelectItem(dataList, SELECT_ICON_VISIBLE);
            setDestAddressFromQuickCapture();

            // The switch is made visible and unchecked only when the settings allow the current
            // destination id and name.
            if (mAddToAddressBookTo != null && Session.MileageSettings.allowAddAddress(mDestinationAddressId, mDestinatioNameAddressFieldView.getValue())) {
                mAddToAddressBookTo.setVisibility(View.VISIBLE);
                mAddToAddressBookTo.setChecked(false);
            }
        }
    }

    /**
     * Callback with no arguments, fired once a mileage value has been calculated.
     */
    public interface MileageCalculatorListener {
        void onMileageCalculated();
    }

}
