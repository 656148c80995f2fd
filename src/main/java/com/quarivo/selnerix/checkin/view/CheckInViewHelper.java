/*
 * Builds the check-in form for an existing trip inside a given LinearLayout and collects what the
 * user enters for saving. showTrip fills the header, address, settings, custom and advanced custom
 * sections from a TripInfoResult and wires up the mileage controls. Every field view it adds goes
 * into one of three ordered sets; checkRequiredFields validates those sets, and createFieldMap
 * turns them into multipart request parts together with address ids, coordinates, mileage and
 * flags. The get-mileage button geocodes the start and then the destination when their stored
 * coordinates are zero, then asks the route view for the route. The route view's distance callback
 * applies home adjustments and reports through MileageCalculatorListener. initRouteView and
 * setMileageCalculatorListener must be called before mileage is fetched, and the host activity
 * must forward its activity results to onActivityResult.
 */
package com.quarivo.selnerix.checkin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.activity.CheckInActivity;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.trip.view.CustomFieldsCreator;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.DistanceUtil;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.NumberUtil;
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
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

/**
 * Implements the CheckInView.Organizer display callbacks by filling fixed child containers of
 * fieldsLayout, looked up by id. The passed layout must therefore contain the header, address,
 * user settings, custom and advanced containers, the map and get-mileage buttons, and the mileage
 * text view.
 */
public class CheckInViewHelper implements CheckInView.Organizer {

    private static final String TAG = "CheckInViewHelper";
    private Context mContext;
    private LinearLayout fieldsLayout;
    /**
     * Standard fields, whose keys go into the request map unchanged. LinkedHashSet keeps insertion
     * order, which is the order validation and request building visit them, and holds the same
     * view only once.
     */
    private Set<FieldView> views = new LinkedHashSet<>();
    /**
     * Custom field views, sent as custom_fields_values[key] and left out when their value is null.
     */
    private Set<FieldView> customViews = new LinkedHashSet<>();
    /**
     * Advanced custom field views. They are sent under advanced_custom_fields_values[key] or as
     * attachments. They are the only views that get forwarded activity results, and they are the
     * pool searched for parent and child dropdown links.
     */
    private Set<FieldView> advancedCustomViews = new LinkedHashSet<>();
    private EditTextFieldView mStartNameAddressFieldView;
    private EditTextFieldView mDestinatioNameAddressFieldView;
    private SwitchFieldView mAvoidHighwaysSwitchField;
    private SwitchFieldView mManualOverrideHomeDeduction;
    private SwitchFieldView mAvoidTollsSwitchField;
    private DateFieldView mDateFieldView;
    private EditTextFieldView mStartAddressTextFieldView;
    private EditTextFieldView mStartCityTextFieldView;
    private EditTextFieldView mOverridemiles;
    private EditTextFieldView mDestinationAddressTextFieldView;
    private EditTextFieldView mDestinationCityTextFieldView;
    private EditTextFieldView mReferencesTextFieldView;
    private EditTextFieldView mProjectCodesTextFieldView;
    private EditTextFieldView mJobCostingsTextFieldView;
    private TextAreaFieldView mMemoTextAreaFieldView;
    private SwitchFieldView mManualOverrideSwitchField;
    private SwitchFieldView mAddToAddressBookFrom;
    private SwitchFieldView mAddToAddressBookTo;
    private EditTextFieldView mStartZip;
    private EditTextFieldView mDestinationZip;
    private EditTextFieldView mStartStateTextFieldView;
    private EditTextFieldView mDestinationStateTextFieldView;
    /**
     * Route duration as text. It stays "0" until a route is calculated or the home commute
     * override path in showTrip copies the stored duration.
     */
    private String mTripDuration = "0";
    /**
     * Holds "0" or "1" and is recomputed by checkIncompleteData every time createFieldMap runs.
     */
    private String mIncompleteData = "0";
    /**
     * Both flags are constant true and are passed to the field factories and update calls as mode
     * arguments.
     */
    private final boolean READ_ONLY = true;
    private final boolean isEditMode = true;
    private static final boolean IS_CUSTOM_FIELD = true;
    private static final boolean IS_NOT_CUSTOM_FIELD = false;
    private static final boolean SELECT_ICON_VISIBLE = true;
    private static final boolean SELECT_ICON_NOT_VISIBLE = false;
    private static final boolean ENABLED = true;
    private static final boolean NOT_ENABLED = false;
    private static final String NO_FIELD_KEY = "";
    private static final String NO_FIELD_LABEL = "";
    private TripInfoResult mTripInfoResult;
    private NewRouteView routeView = null;
    /**
     * Address ids start as "0" and are replaced from tripInfo when the address blocks are shown or
     * geocoding succeeds.
     */
    private String mStartAddressId = "0";
    private String mDestinationAddressId = "0";
    /**
     * Boxed, so they can be null; createFieldMap appends them to an empty string, which turns a
     * null coordinate into the text "null".
     */
    private Double mStartLatitude;
    private Double mStartLongitude;
    private Double mDestinationLatitude;
    private Double mDestinationLongitude;
    /**
     * Set to 1 when the calculated trip starts or ends at the stored home coordinates, or when a
     * home adjustment was applied; otherwise 0. Sent as is_home.
     */
    private int mIsHome = 0;
    /**
     * Distance taken off the trip by home adjustments or special cases. The Rounded variant holds
     * twice that value and is sent instead when isMilesRounded is set.
     */
    private float mMilesSubstracted = 0;
    private float mMilesSubstractedRounded = 0;
    /**
     * Distance text that is both displayed and sent; an empty value marks the trip as incomplete.
     */
    private String mMiles;
    /**
     * Replaced by the result's TripInfo in showTrip; address validation writes geocoded
     * coordinates back into it.
     */
    private TripInfo tripInfo = new TripInfo();
    private Button mapButton;
    private Button getMileageBtn;
    private TextView distanceTextView;
    /**
     * Chooses the doubled miles, duration and subtracted values over the plain ones for display
     * and for the request; starts false.
     */
    private boolean isMilesRounded = false;
    private AddressGeodecoder mAddressGeodecoder;
    private String mMilesRounded;
    private int mTripDurationRounded = 0;
    private MileageCalculatorListener mMileageCalculatorListener;

    /**
     * Request keys for the address ids, coordinates and flags that createFieldMap adds after the
     * field values.
     */
    private static final String FROM_ADDRESS_ID = "from_address_id";
    private static final String TO_ADDRESS_ID = "to_address_id";
    private static final String FROM_LATITUDE = "from_latitude";
    private static final String TO_LATITUDE = "to_latitude";
    private static final String FROM_LONGITUDE = "from_longitude";
    private static final String TO_LONGITUDE = "to_longitude";
    private static final String FEWEST_MILES = "fewest_miles";
    private static final String IS_MOBILE_CHECKIN = "is_mobile_checkin";
    private static final String MILES_SUBSTRACTED = "miles_subtracted";
    private static final String DUPLICATE_TRIP = "duplicate_trip";
    private static final String DUPLICATE_TRIP_REASON = "duplicate_trip_reason";
    private static final String INCOMPLETE_DATA = "incomplete_data";

    /**
     * Takes the context from the layout, so the layout must belong to the check-in activity: the
     * reference, project code and job costing pickers cast this context to CheckInActivity.
     */
    public CheckInViewHelper(LinearLayout fieldsLayout) {
        this.mContext = fieldsLayout.getContext();
        this.fieldsLayout = fieldsLayout;
        this.mAddressGeodecoder = new AddressGeodecoder(mContext);
    }

    /**
     * Walks the three sets in order and sets a background on every field. A field that is invalid
     * and required gets the invalid background; every other field gets the valid one, so a field
     * fixed since the last call is cleared. An invalid optional field passes. Shows at most one
     * snackbar and returns whether every required field is valid.
     */
    public boolean checkRequiredFields() {
        boolean allFieldsOK = true;
        if (!views.isEmpty()) {
            for (FieldView f : views) {
                if (!f.isValid() && f.isRequired()) {
                    f.setInvalidBackground();
                    allFieldsOK = false;
                } else {
                    f.setvalidBackground();
                }
            }
        }

        if (!customViews.isEmpty()) {
            for (FieldView f : customViews) {
                if (!f.isValid() && f.isRequired()) {
                    f.setInvalidBackground();
                    allFieldsOK = false;
                } else {
                    f.setvalidBackground();
                }
            }
        }

        if(!advancedCustomViews.isEmpty()) {
            for (FieldView f : advancedCustomViews) {
                if (!f.isValid() && f.isRequired()) {
                    f.setInvalidBackground();
                    allFieldsOK = false;
                } else {
                    f.setvalidBackground();
                }
            }
        }

        if (!allFieldsOK) {
            Snackbar.make(fieldsLayout, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
        }
        return allFieldsOK;
    }

    /**
     * Computes the incomplete flag without touching backgrounds. The flag is "1" when any required
     * field is invalid, when mMiles is empty, or when mMiles is written as zero with a dot or
     * comma decimal separator.
     */
    private void checkIncompleteData(){
        boolean allFieldsOK = true;
        if (!views.isEmpty()) {
            for (FieldView f : views)
                if (!f.isValid() && f.isRequired())
                    allFieldsOK = false;
        }
        if (!customViews.isEmpty()) {
            for (FieldView f : customViews)
                if (!f.isValid() && f.isRequired())
                    allFieldsOK = false;
        }

        if(!advancedCustomViews.isEmpty()) {
            for (FieldView f : advancedCustomViews)
                if (!f.isValid() && f.isRequired())
                    allFieldsOK = false;
        }

        // A null or empty mMiles, for example after clearMileageValues, makes the trip incomplete.
        if(!TextUtils.isEmpty(mMiles))
            allFieldsOK = allFieldsOK && true;
        else
            allFieldsOK = allFieldsOK && false;

        // Only the exact texts "0.0" and "0,0" count as zero here. An mMiles of "0", which the
        // special-case branches of the distance callback write, does not match and leaves the flag
        // as it was.
        if((!TextUtils.isEmpty(mMiles)) && (mMiles.equalsIgnoreCase("0.0") || mMiles.equalsIgnoreCase("0,0")))
            allFieldsOK = allFieldsOK && false;
        else
            allFieldsOK = allFieldsOK && true;

        mIncompleteData  = allFieldsOK ?  "0" : "1";
    }

    /**
     * Builds the multipart body for saving the check-in: first the field values, then the trip
     * ids, incomplete and duplicate flags, address ids and coordinates, switch states, mileage and
     * duration. duplicateTrip and duplicateReason are passed through unchanged.
     */
    public Map<String, RequestBody> createFieldMap(String duplicateReason, int duplicateTrip, boolean isNew) {
        Map<String, RequestBody> map = new HashMap<>();
        if (!views.isEmpty()) {
            // Standard fields are sent even when their value is null; string concatenation turns
            // null into the text "null".
            for (FieldView f : views)
                RequestUtil.addToRequest(map, f.getFieldKey(), f.getValue() + "");
        }
        if (!customViews.isEmpty()) {
            // Custom fields with a null value are left out. A dropdown whose selection is the
            // cleared entry sends a single space instead of its value.
            for (FieldView f : customViews) {
                if (f.getValue() != null) {
                    String key = "custom_fields_values[" + f.getFieldKey() + "]";
                    if (f instanceof DropdownFieldView)
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) f).isSelectedValueTheClearedOne() ? " " : f.getValue() + "");
                    else
                        RequestUtil.addToRequest(map, key, f.getValue() + "");
                }
            }
        }
        if(!advancedCustomViews.isEmpty()) {
            for (FieldView f : advancedCustomViews) {
                if (f.getValue() != null) {
                    String key = "advanced_custom_fields_values[" + f.getFieldKey() + "]";
                    // Attachments go straight into the map rather than through RequestUtil, and
                    // only when a file body exists; the map key carries the field key followed by
                    // the file name. Advanced switches send their human readable value, and
                    // cleared dropdowns send a space, as custom fields do.
                    if (f instanceof FileAttachmentFieldView) {
                        FileAttachmentFieldView fileAttachmentFieldView = (FileAttachmentFieldView) f;
                        if (fileAttachmentFieldView.getFileApiRequestBody() != null)
                            map.put("advanced_custom_field_attachment[" + f.getFieldKey() + "]" + "\"; filename=\"" +
                                            fileAttachmentFieldView.getFileName(),
                                    fileAttachmentFieldView.getFileApiRequestBody());
                    }else if(f instanceof DropdownFieldView)
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) f).isSelectedValueTheClearedOne() ? " " : f.getValue() + "");
                    else
                        RequestUtil.addToRequest(map, key, f instanceof SwitchFieldView ? ((SwitchFieldView) f).getHumanReadableValue() : f.getValue() + "");
                }
            }
        }

        // trip_id, and trip_checkin_id for an existing check-in, both carry tripInfo's trip id.
        RequestUtil.addToRequest(map, "trip_id", tripInfo.getTripId());
        if (!isNew)
            RequestUtil.addToRequest(map, "trip_checkin_id", tripInfo.getTripId());
        // Must run before INCOMPLETE_DATA is added, because it recomputes mIncompleteData from the
        // current field state.
        checkIncompleteData();
        RequestUtil.addToRequest(map, INCOMPLETE_DATA, mIncompleteData);
        RequestUtil.addToRequest(map, DUPLICATE_TRIP, duplicateTrip + "");
        RequestUtil.addToRequest(map, DUPLICATE_TRIP_REASON, duplicateReason);
        RequestUtil.addToRequest(map, FROM_ADDRESS_ID, mStartAddressId + "");
        RequestUtil.addToRequest(map, FROM_LATITUDE, mStartLatitude + "");
        RequestUtil.addToRequest(map, FROM_LONGITUDE, mStartLongitude + "");
        RequestUtil.addToRequest(map, TO_ADDRESS_ID, mDestinationAddressId + "");
        RequestUtil.addToRequest(map, TO_LATITUDE, mDestinationLatitude + "");
        RequestUtil.addToRequest(map, TO_LONGITUDE, mDestinationLongitude + "");

        // Each switch is sent only when its setting created it. A value equal to "Y", ignoring
        // case, is sent as "1"; anything else is sent as "0".
        if (mAvoidHighwaysSwitchField != null) {
            RequestUtil.addToRequest(map, "avoid_highways", mAvoidHighwaysSwitchField.getValue().equalsIgnoreCase("Y") ? "1" : "0");
        }
        if (mManualOverrideHomeDeduction != null) {
            RequestUtil.addToRequest(map, "override_home_deduction", mManualOverrideHomeDeduction.getValue().equalsIgnoreCase("Y") ? "1" : "0");
        }
        if (mAvoidTollsSwitchField != null) {
            RequestUtil.addToRequest(map, "avoid_tolls", mAvoidTollsSwitchField.getValue().equalsIgnoreCase("Y") ? "1" : "0");
        }
        if (mAddToAddressBookFrom != null) {
            RequestUtil.addToRequest(map, "add_to_address_book_from", mAddToAddressBookFrom.getValue().equalsIgnoreCase("Y") ? "1" : "0");
        }
        if (mAddToAddressBookTo != null) {
            RequestUtil.addToRequest(map, "add_to_address_book_to", mAddToAddressBookTo.getValue().equalsIgnoreCase("Y") ? "1" : "0");
        }
        // With isMilesRounded set, the doubled miles, duration and subtracted distance are sent.
        // Example: plain miles "7.3" and duration 600 give rounded values built from 14.6 and
        // 1200.
        RequestUtil.addToRequest(map, "miles", isMilesRounded ? mMilesRounded : mMiles);
        RequestUtil.addToRequest(map, "trip_duration", isMilesRounded ? mTripDurationRounded + "" : mTripDuration + "");
        // fewest_miles comes from the session setting, not from the form; is_mobile_checkin is
        // sent as "1" on every call.
        RequestUtil.addToRequest(map, FEWEST_MILES, Session.MileageSettings.isFewestMilesOn() ? "1" : "0");

        RequestUtil.addToRequest(map, "is_home", "" + mIsHome);
        RequestUtil.addToRequest(map, MILES_SUBSTRACTED, isMilesRounded ? mMilesSubstractedRounded + "" : mMilesSubstracted + "");
        RequestUtil.addToRequest(map, "is_checkin_from", tripInfo.getIsCheckingFrom() + "");
        RequestUtil.addToRequest(map, "is_checkin_to", tripInfo.getIsCheckinTo() + "");
        RequestUtil.addToRequest(map, IS_MOBILE_CHECKIN, "1");

        return map;
    }

    /**
     * Returns an empty string when the header block has not been shown yet.
     */
    public String getTripDate() {
        return mDateFieldView != null ? mDateFieldView.getValue() : "";
    }

    /**
     * Renders the blocks in a fixed order: header, start, destination, settings, advanced custom
     * fields when a placement setting exists, custom fields, then the map controls. displayMap
     * must run before the override block below, because that block uses getMileageBtn and
     * distanceTextView, which displayMap assigns.
     */
    public void showTrip(TripInfoResult result) {
        mTripInfoResult = result;
        tripInfo = mTripInfoResult.getTripInfo();
        // A result without trip info renders nothing.
        if (tripInfo != null) {
            displayHeaderBlock();
            displayStartAddressBlock();
            displayDestinationAddressBlock();
            displayUserSettingsBlock();
            if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips())
                displayAdvancedCustomFieldsBlock();
            displayCustomFieldsBlock();
            displayMap();

            // For a trip saved with the home commute override on, the stored miles, home flag and
            // duration are reused, fetching mileage is disabled, and the listener is told mileage
            // is ready; the listener must already be set. setChecked comes first: if it fires the
            // switch listener, which clears mileage and re-enables the button, the lines after it
            // overwrite that.
            if (mTripInfoResult.getTripInfo().getOverrideHomeCommute() != null &&
                    mTripInfoResult.getTripInfo().getOverrideHomeCommute().equals("1") &&
                    mManualOverrideHomeDeduction != null) {
                mManualOverrideHomeDeduction.setChecked(true);
                distanceTextView.setText(tripInfo.getMiles());
                mMiles = tripInfo.getMiles();
                getMileageBtn.setEnabled(false);
                mIsHome = tripInfo.getIsHome();
                mTripDuration = tripInfo.getTripDuration();
                mMileageCalculatorListener.onMileageCalculated();
            }
        }
    }

    /**
     * Fills the header container with the date, optional start and end times, and optional
     * reference, project code and job costing fields. Each field is followed by a separator line,
     * except the job costing field.
     */
    @Override
    public void displayHeaderBlock() {
        LinearLayout layout = fieldsLayout.findViewById(R.id.header_fields);
        mDateFieldView = DateFieldView.createField(mContext, "trip_date", StringUtils.title(mContext, "date"))
                .update(DateUtil.stringToDate(tripInfo.getTripDate()), false);
        mDateFieldView.setClearButtonVisibility(View.GONE);
        addView(layout, mDateFieldView, IS_NOT_CUSTOM_FIELD);
        layout.addView(createHorizontalLine());

        // The times setting chooses which time rows show: 0 shows the start time only, 1 the end
        // time only, and 2 both. A null setting adds neither row. Hidden rows are still added to
        // views, so they take part in validation and the request map.
        Integer tripEditMode = Session.MileageSettings.getAllowUsersToEnterTimes();
        if (tripEditMode != null) {

            FieldView startTimeFieldView = ((TimeFieldView) TimeFieldView.createField(mContext, "trip_start_time", StringUtils.title(mContext, "start_time"))
                    .required(Session.MileageSettings.isEnterTimesRequired()))
                    .setEnableMode(tripEditMode == 0 || tripEditMode == 2)
                    .update(tripInfo.getTripStartTime(), READ_ONLY);
            startTimeFieldView.setVisibility(tripEditMode == 0 || tripEditMode == 2 ? View.VISIBLE : View.GONE);
            addView(layout, startTimeFieldView, IS_NOT_CUSTOM_FIELD);
            layout.addView(createHorizontalLine());

            // The end time row is created disabled and without a clear button, whatever the
            // setting.
            FieldView endTimeFieldView = ((TimeFieldView) TimeFieldView.createField(mContext, "trip_end_time", StringUtils.title(mContext, "end_time"))
                    .required(Session.MileageSettings.isEnterTimesRequired()))
                    .setEnableMode(false)
                    .setClearButtonVisibility(View.GONE)
                    .update(tripInfo.getTripEndTime(), false);
            endTimeFieldView.setVisibility(tripEditMode == 1 || tripEditMode == 2 ? View.VISIBLE : View.GONE);
            addView(layout, endTimeFieldView, IS_NOT_CUSTOM_FIELD);
            layout.addView(createHorizontalLine());

        }
        // The picker fields work the same way. The select icon opens ExpenseSelectDataActivity
        // with list_type 1, 2 or 3, using the same number as the request code, and
        // onActivityResult writes the returned "result" extra back. When a setting limits values
        // to the list, the text cannot be edited, so the picker is the only way to fill the field.
        if (Session.MileageSettings.displayReference()) {
            mReferencesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "reference", StringUtils.title(mContext, "reference"),
                    SELECT_ICON_VISIBLE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                            intent.putExtra("list_type", 1);
                            // The cast requires the layout to be hosted by CheckInActivity; any
                            // other host throws ClassCastException when the icon is tapped.
                            CheckInActivity activity = (CheckInActivity) mContext;
                            activity.startActivityForResult(intent, 1);
                        }
                    })
                    .required(Session.MileageSettings.isReferenceMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayReferenceLimitToList())
                    .setSelectButtonVisibility(SELECT_ICON_VISIBLE)
                    .update(tripInfo.getReference());
            addView(layout, mReferencesTextFieldView, IS_NOT_CUSTOM_FIELD);
            layout.addView(createHorizontalLine());
        }

        if (Session.MileageSettings.displayProjectCode()) {
            mProjectCodesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "project_code", StringUtils.title(mContext, "project_code"),
                    SELECT_ICON_VISIBLE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                            intent.putExtra("list_type", 2);
                            CheckInActivity activity = (CheckInActivity) mContext;
                            activity.startActivityForResult(intent, 2);
                        }
                    })
                    .required(Session.MileageSettings.isProjectCodeMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayProjectCodeLimitToList())
                    .setSelectButtonVisibility(SELECT_ICON_VISIBLE)
                    .update(tripInfo.getProjectCode());
            addView(layout, mProjectCodesTextFieldView, IS_NOT_CUSTOM_FIELD);
            layout.addView(createHorizontalLine());
        }
        if (Session.MileageSettings.displayJobCosting()) {
            mJobCostingsTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "job_costing", StringUtils.title(mContext, "job_costing"),
                    SELECT_ICON_VISIBLE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                            intent.putExtra("list_type", 3);
                            CheckInActivity activity = (CheckInActivity) mContext;
                            activity.startActivityForResult(intent, 3);
                        }
                    })
                    .required(Session.MileageSettings.isJobCostingMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayJobCostingLimitToList())
                    .setSelectButtonVisibility(SELECT_ICON_VISIBLE)
                    .update(mTripInfoResult.getTripInfo().getJobCosting());
            addView(layout, mJobCostingsTextFieldView, IS_NOT_CUSTOM_FIELD);
        }

    }

    /**
     * The host activity must pass every result here. Request codes at or above the attachment base
     * code are first forwarded to the advanced custom views. Codes 1 to 3 then fill the matching
     * picker field; they ignore resultCode but need a "result" extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode >= FileAttachmentFieldView.DOC_REQUEST_CODE)
            passActivityResultToChildViews(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (mReferencesTextFieldView != null && data != null && data.hasExtra("result")) {
                    String reference = data.getStringExtra("result");
                    mReferencesTextFieldView.update(reference);
                }
                break;
            case 2:
                if (mProjectCodesTextFieldView != null && data != null && data.hasExtra("result")) {
                    String reference = data.getStringExtra("result");
                    mProjectCodesTextFieldView.update(reference);
                }
                break;
            case 3:
                if (mJobCostingsTextFieldView != null && data != null && data.hasExtra("result")) {
                    String reference = data.getStringExtra("result");
                    mJobCostingsTextFieldView.update(reference);
                }
                break;
            // These two codes are forwarded to the advanced custom views as well.
            case 3111:
                passActivityResultToChildViews(requestCode, resultCode, data);
                break;
            case 4222:
                passActivityResultToChildViews(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Forwards only successful results, and only to the advanced custom views, not to the standard
     * or custom ones.
     */
    private void passActivityResultToChildViews(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (advancedCustomViews != null) {
                for (FieldView fv : advancedCustomViews)
                    fv.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shows the start as one disabled summary row reading "name: address". Hidden read-only fields
     * for name, address, city, state and zip carry those parts into the request under from_ keys.
     * The optional address book switch is the only visible input here.
     */
    @Override
    public void displayStartAddressBlock() {
        LinearLayout layout = fieldsLayout.findViewById(R.id.start_address_fields);
        String address = tripInfo.getStartName() + ": " + tripInfo.getStartAddress();
        EditTextFieldView startAddress = EditTextFieldView.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL,
                SELECT_ICON_NOT_VISIBLE, null);
        startAddress.setEnabled(false);
        startAddress.update(address);
        addView(layout, startAddress, IS_NOT_CUSTOM_FIELD);

        mStartNameAddressFieldView = EditTextFieldView.createField(mContext, "from_name", StringUtils.title(mContext, "start_name"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mStartNameAddressFieldView.setVisibility(View.GONE);
        addView(layout, mStartNameAddressFieldView, IS_NOT_CUSTOM_FIELD);

        mStartAddressTextFieldView = EditTextFieldView.createField(mContext, "from_address", StringUtils.title(mContext, "start_address"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mStartAddressTextFieldView.setVisibility(View.GONE);
        addView(layout, mStartAddressTextFieldView, IS_NOT_CUSTOM_FIELD);

        mStartCityTextFieldView = EditTextFieldView.createField(mContext, "from_city", StringUtils.title(mContext, "start_city"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mStartCityTextFieldView.setVisibility(View.GONE);
        addView(layout, mStartCityTextFieldView, IS_NOT_CUSTOM_FIELD);

        mStartStateTextFieldView = EditTextFieldView.createField(mContext, "from_state", StringUtils.title(mContext, "state"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mStartStateTextFieldView.setVisibility(View.GONE);
        addView(layout, mStartStateTextFieldView, IS_NOT_CUSTOM_FIELD);

        mStartZip = EditTextFieldView.createField(mContext, "from_zip", StringUtils.title(mContext, "zip"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mStartZip.setVisibility(View.GONE);
        addView(layout, mStartZip, IS_NOT_CUSTOM_FIELD);

        if (Session.MileageSettings.allowAddAddress()) {
            mAddToAddressBookFrom = SwitchFieldView.createField(mContext, "add_to_address_book_from", StringUtils.title(mContext, "add_to_address_book"));
            addView(layout, mAddToAddressBookFrom, IS_NOT_CUSTOM_FIELD);
        }
        // Must run after the hidden fields exist, because it writes into them.
        setStartTripInfo();
    }

    /**
     * Copies the start address parts from tripInfo into the hidden fields, and the id and
     * coordinates into the fields createFieldMap sends. It marks the start as available, then
     * overwrites startAddress with the combined "name: address" text, so later readers of tripInfo
     * see the labelled form.
     */
    private void setStartTripInfo() {
        tripInfo.setFromAddress(tripInfo.getFromAddress());
        tripInfo.setFromCity(tripInfo.getFromCity());
        tripInfo.setFromState(tripInfo.getFromState());
        tripInfo.setFromZip(tripInfo.getFromZip());
        tripInfo.setFromLatitude(tripInfo.getFromLatitude());
        tripInfo.setFromLongitude(tripInfo.getFromLongitude());
        tripInfo.setStartAddressAcuracy(tripInfo.getStartAddressAcuracy());
        tripInfo.setStartAddressAvailable(true);
        mStartNameAddressFieldView.update(tripInfo.getStartName(), isEditMode);
        mStartAddressTextFieldView.update(tripInfo.getFromAddress(), isEditMode);
        mStartCityTextFieldView.update(tripInfo.getFromCity(), isEditMode);
        mStartStateTextFieldView.update(tripInfo.getFromState(), isEditMode);
        mStartZip.update(tripInfo.getFromZip(), isEditMode);
        mStartAddressId = tripInfo.getFromAddressId();
        mStartLatitude = tripInfo.getFromLatitude();
        mStartLongitude = tripInfo.getFromLongitude();
        String address = tripInfo.getStartName() + ": " + tripInfo.getStartAddress();
        tripInfo.setStartAddress(address);
    }

    /**
     * Mirrors the start block for the destination, using to_ keys, and ends by calling
     * setDestTripInfo.
     */
    @Override
    public void displayDestinationAddressBlock() {
        LinearLayout layout = fieldsLayout.findViewById(R.id.end_address_fields);
        String address = tripInfo.getDestinationName() + ": " + tripInfo.getDestinationAddress();
        EditTextFieldView endAddress = EditTextFieldView.createField(mContext, NO_FIELD_KEY, NO_FIELD_LABEL,
                SELECT_ICON_NOT_VISIBLE, null);
        endAddress.setEnabled(false);
        endAddress.update(address);
        addView(layout, endAddress, IS_NOT_CUSTOM_FIELD);

        mDestinatioNameAddressFieldView = EditTextFieldView.createField(mContext, "to_name", StringUtils.title(mContext, "destination_name"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mDestinatioNameAddressFieldView.setVisibility(View.GONE);
        addView(layout, mDestinatioNameAddressFieldView, IS_NOT_CUSTOM_FIELD);
        mDestinationAddressTextFieldView = EditTextFieldView.createField(mContext, "to_address", StringUtils.title(mContext, "destination_address"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mDestinationAddressTextFieldView.setVisibility(View.GONE);
        addView(layout, mDestinationAddressTextFieldView, IS_NOT_CUSTOM_FIELD);
        mDestinationCityTextFieldView = EditTextFieldView.createField(mContext, "to_city", StringUtils.title(mContext, "destination_city"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mDestinationCityTextFieldView.setVisibility(View.GONE);
        addView(layout, mDestinationCityTextFieldView, IS_NOT_CUSTOM_FIELD);

        mDestinationStateTextFieldView = EditTextFieldView.createField(mContext, "to_state", StringUtils.title(mContext, "state"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mDestinationStateTextFieldView.setVisibility(View.GONE);
        addView(layout, mDestinationStateTextFieldView, IS_NOT_CUSTOM_FIELD);

        mDestinationZip = EditTextFieldView.createField(mContext, "to_zip", StringUtils.title(mContext, "zip"),
                SELECT_ICON_NOT_VISIBLE, null)
                .setReadOnlyMode(READ_ONLY);
        mDestinationZip.setVisibility(View.GONE);
        addView(layout, mDestinationZip, IS_NOT_CUSTOM_FIELD);

        if (Session.MileageSettings.allowAddAddress()) {
            mAddToAddressBookTo = SwitchFieldView.createField(mContext, "add_to_address_book_to", StringUtils.title(mContext, "add_to_address_book"));
            addView(layout, mAddToAddressBookTo, IS_NOT_CUSTOM_FIELD);
        }
        setDestTripInfo();
    }

    /**
     * Same steps as setStartTripInfo for the destination: it fills the hidden to_ fields and sets
     * mDestinationAddressId and the destination coordinates that are sent with the request.
     */
    private void setDestTripInfo() {
        tripInfo.setToAddress(tripInfo.getToAddress());
        tripInfo.setToCity(tripInfo.getToCity());
        tripInfo.setToState(tripInfo.getToState());
        tripInfo.setToZip(tripInfo.getToZip());
        tripInfo.setToLatitude(tripInfo.getToLatitude());
        tripInfo.setToLongitude(tripInfo.getToLongitude());
        tripInfo.setDestinationAddressAcuracy(tripInfo.getDestinationAddressAcuracy());
        tripInfo.setDestinationAddressAvailable(true);

        mDestinatioNameAddressFieldView.update(tripInfo.getDestinationName(), isEditMode);
        mDestinationAddressTextFieldView.update(tripInfo.getToAddress(), isEditMode);
        mDestinationCityTextFieldView.update(tripInfo.getToCity(), isEditMode);
        mDestinationStateTextFieldView.update(tripInfo.getToState(), isEditMode);
        mDestinationZip.update(tripInfo.getToZip(), isEditMode);
        mDestinationAddressId = tripInfo.getToAddressId();
        mDestinationLatitude = tripInfo.getToLatitude();
        mDestinationLongitude = tripInfo.getToLongitude();
        String address = tripInfo.getDestinationName() + ": " + tripInfo.getDestinationAddress();
        tripInfo.setDestinationAddress(address);
    }

    /**
     * Builds the routing switches and override controls in the switch container, and the memo in
     * the body container. Changing avoid highways, avoid tolls or the home deduction switch
     * discards the current mileage and re-enables fetching. Only the first two also tell the
     * listener to recalculate, so the listener must be set before the user can toggle them.
     */
    @Override
    public void displayUserSettingsBlock() {
        LinearLayout bodyLayout = fieldsLayout.findViewById(R.id.user_settings_fields);
        LinearLayout switchesLayout = fieldsLayout.findViewById(R.id.user_settings_switch_fields);
        if (Session.MileageSettings.allowAvoidHighways()) {
            mAvoidHighwaysSwitchField = SwitchFieldView.createField(mContext, "avoid_highways", StringUtils.title(mContext, "avoid_highways"));
            // The stored value is loaded before the listener is attached, so loading it cannot
            // clear the mileage.
            mAvoidHighwaysSwitchField.update(tripInfo.getAvoidHighways(), isEditMode);
            mAvoidHighwaysSwitchField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    clearMileageValues();
                    getMileageBtn.setEnabled(ENABLED);
                    mMileageCalculatorListener.onMileageNeedsRecalculate();
                }
            });
            addView(switchesLayout, mAvoidHighwaysSwitchField, IS_NOT_CUSTOM_FIELD);
        }
        if (Session.MileageSettings.allowAvoidTolls()) {
            mAvoidTollsSwitchField = SwitchFieldView.createField(mContext, "avoid_tolls", StringUtils.title(mContext, "avoid_tolls"));
            mAvoidTollsSwitchField.update(tripInfo.getAvoidTolls(), isEditMode);
            mAvoidTollsSwitchField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    clearMileageValues();
                    getMileageBtn.setEnabled(ENABLED);
                    mMileageCalculatorListener.onMileageNeedsRecalculate();
                }
            });
            addView(switchesLayout, mAvoidTollsSwitchField, IS_NOT_CUSTOM_FIELD);
        }
        // The home deduction switch is not loaded from tripInfo here; showTrip sets it when the
        // trip was saved with the override.
        if (Session.MileageSettings.allowOverrideHomeDeduction()) {
            mManualOverrideHomeDeduction = SwitchFieldView.createField(mContext, "override_home_deduction", Session.MileageSettings.allowOverrideHomeDeductionLabel());
            mManualOverrideHomeDeduction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    clearMileageValues();
                    getMileageBtn.setEnabled(ENABLED);
                    // Applies only while override miles exist and the override requires a memo.
                    // Turning the switch on makes the memo required. Turning it off keeps the memo
                    // required only if manual override is still on; otherwise the requirement
                    // falls back to the memo setting.
                    if (!Session.MileageSettings.isOverrideMilesOff() && Session.MileageSettings.getOverrideRequiresMemo() && mMemoTextAreaFieldView != null) {
                        if (isChecked)
                            mMemoTextAreaFieldView.setRequired(true);
                        else {
                            if (mManualOverrideSwitchField == null || !mManualOverrideSwitchField.isChecked())
                                mMemoTextAreaFieldView.setRequired(!Session.MileageSettings.isRequiredMemoOff());
                            else
                                mMemoTextAreaFieldView.setRequired(true);
                        }
                    }
                }
            });
            addView(switchesLayout, mManualOverrideHomeDeduction, IS_NOT_CUSTOM_FIELD);
            switchesLayout.addView(createHorizontalLine());
        }

        // Override miles is a numeric field hidden until the manual override switch is on. Turning
        // the switch off clears the entered value, so an override the user turned off is not sent.
        if (!Session.MileageSettings.isOverrideMilesOff()) {
            mOverridemiles = EditTextFieldView.createField(mContext, "override_miles",
                    StringUtils.title(mContext, Session.CompanySettings.allowKm() ? "enter_override_kms" : "enter_override_mileage"),
                    false, null)
                    .setReadOnlyMode(READ_ONLY);
            mOverridemiles.setFieldInvisibility(true);
            mOverridemiles.setToNumeric();
            mOverridemiles.update(tripInfo.getOverrideMiles(), isEditMode);

            mManualOverrideSwitchField = SwitchFieldView.createField(mContext, "manual_override",
                    (Session.CompanySettings.allowKm() ? mContext.getString(R.string.kms) : mContext.getString(R.string.mileage)) + " " +
                            StringUtils.title(mContext, "manual_override"));

            // This listener is attached before update, so loading a stored override that is on can
            // show the field and its note. The memo does not exist yet at that point, which is why
            // its requirement is applied again after the memo is created.
            mManualOverrideSwitchField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOverridemiles.setFieldInvisibility(!isChecked);
                    if (isChecked) {
                        mOverridemiles.requestFocus();
                        mOverridemiles.showNote(mContext.getResources().getString(R.string.note_mileage_manual_override));
                    } else {
                        mOverridemiles.hideNote();
                        mOverridemiles.clearValue();
                    }

                    // Example: with manual override off, home deduction on and the override
                    // requiring a memo, the memo stays required. With home deduction off, the memo
                    // follows the isRequiredMemoOff setting.
                    if (mMemoTextAreaFieldView != null) {
                        if (isChecked)
                            mMemoTextAreaFieldView.setRequired(true);
                        else {
                            if (Session.MileageSettings.getOverrideRequiresMemo() && mManualOverrideHomeDeduction != null && mManualOverrideHomeDeduction.isChecked())
                                mMemoTextAreaFieldView.setRequired(true);
                            else
                                mMemoTextAreaFieldView.setRequired(!Session.MileageSettings.isRequiredMemoOff());
                        }
                    }
                }
            });

            mManualOverrideSwitchField.update(tripInfo.getManualOverride(), isEditMode);
            addView(switchesLayout, mManualOverrideSwitchField, IS_NOT_CUSTOM_FIELD);
            addView(switchesLayout, mOverridemiles, IS_NOT_CUSTOM_FIELD);
            switchesLayout.addView(createHorizontalLine());
        }

        // The memo starts with the length limit and requirement from settings; if manual override
        // is already on, it is made required regardless.
        mMemoTextAreaFieldView = ((TextAreaFieldView) ((TextAreaFieldView) TextAreaFieldView.createField(mContext, "memo", StringUtils.title(mContext, "memo"))
                .max(Session.MileageSettings.getMaxMemoField()))
                .required(!Session.MileageSettings.isRequiredMemoOff()))
                .setTextLengthFilter()
                .update(tripInfo.getMemo(), isEditMode);
        if (mManualOverrideSwitchField != null && mManualOverrideSwitchField.isChecked())
            mMemoTextAreaFieldView.setRequired(true);
        addView(bodyLayout, mMemoTextAreaFieldView, IS_NOT_CUSTOM_FIELD);
        bodyLayout.addView(createHorizontalLine());
    }

    /**
     * True when overriding miles is allowed but the home commute override is not, an override
     * value has been entered, and the trip touches home. A trip touches home when an address is
     * named home or its coordinates equal the stored home position.
     */
    public boolean checkOverrideWithHomeCommuteWarnings() {
        return !Session.MileageSettings.isOverrideMilesOff() && !Session.MileageSettings.allowOverrideHomeCommute() && mOverridemiles != null && !TextUtils.isEmpty(mOverridemiles.getValue())
                && (checkIfStartOrDestinationAddressIsHome() || sourceOrDestinationAddressIsHome(tripInfo));
    }

    /**
     * Compares the hidden start name, trimmed and ignoring case, so " Home " counts as home but
     * "Home office" does not.
     */
    private boolean checkIfStartAddressIsHome() {
        return mStartNameAddressFieldView != null && mStartNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home");
    }

    private boolean checkIfDestinationAddressIsHome() {
        return mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null &&
                !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("home");
    }

    public boolean checkIfStartOrDestinationAddressIsHome(){
        return checkIfDestinationAddressIsHome() || checkIfStartAddressIsHome();
    }

    /**
     * Drops the calculated distance, so a save is flagged incomplete until mileage is fetched
     * again. Also disables the map button and clears and hides the route. Each view is
     * null-checked so this works before displayMap or initRouteView has run.
     */
    private void clearMileageValues() {
        mMiles = "";
        if (distanceTextView != null)
            distanceTextView.setText("");
        if (mapButton != null)
            mapButton.setEnabled(NOT_ENABLED);
        if (routeView != null) {
            routeView.clearMap();
            routeView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one view per custom field through CustomFieldsCreator, skipping any field it returns
     * null for. Each view is registered as custom, so it is validated and sent under
     * custom_fields_values.
     */
    @Override
    public void displayCustomFieldsBlock() {
        LinearLayout bodyLayout = fieldsLayout.findViewById(R.id.custom_fields);
        List<CustomField> customFieldList = mTripInfoResult.getTripInfo().getCustomFields();
        if (customFieldList != null && !customFieldList.isEmpty()) {
            for (CustomField customField : customFieldList) {
                FieldView fieldView = CustomFieldsCreator.createCustomField(mContext, tripInfo, customField, READ_ONLY, SELECT_ICON_NOT_VISIBLE, SELECT_ICON_VISIBLE, NOT_ENABLED);
                if (fieldView != null) {
                    addView(bodyLayout, fieldView, IS_CUSTOM_FIELD);
                    bodyLayout.addView(createHorizontalLine());
                }
            }
        }
    }

    /**
     * Puts the advanced custom fields at the top or the bottom of the form, depending on the
     * placement setting, and hides the other container and its separator. With no placement
     * setting nothing is added, and both containers keep their layout visibility.
     */
    @Override
    public void displayAdvancedCustomFieldsBlock() {

        LinearLayout advancedCustomFields = null;

        if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips() && !Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips()) {
            advancedCustomFields = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom_separator).setVisibility(View.GONE);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom).setVisibility(View.GONE);
        } else if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips() && Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips()) {
            advancedCustomFields = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_top_separator).setVisibility(View.GONE);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_top).setVisibility(View.GONE);
        }
      // Works in two passes. The first creates and registers every view and hooks dropdown
      // changes. The second loads options for child dropdowns, which needs every view registered
      // first because parent and child lookups search advancedCustomViews.
      if(advancedCustomFields != null){

            List<AdvancedCustomField> advancedCustomFieldList = tripInfo.getAdvancedCustomFields();
            if (advancedCustomFieldList != null && !advancedCustomFieldList.isEmpty()) {
                for (AdvancedCustomField customField : advancedCustomFieldList) {
                    FieldView fieldView = CustomFieldsCreator.createAdvancedCustomField(mContext, true,
                            tripInfo, customField, READ_ONLY, SELECT_ICON_NOT_VISIBLE, SELECT_ICON_VISIBLE, NOT_ENABLED);
                    if (fieldView != null) {
                        addAdvancedFiledView(advancedCustomFields, fieldView, IS_CUSTOM_FIELD);
                        advancedCustomFields.addView(createHorizontalLine());
                        if(fieldView instanceof DropdownFieldView){
                            // Reload dependent dropdowns whenever this dropdown changes
                            ((DropdownFieldView) fieldView).setOnValueChangedListener((key, sourceValue) -> {
                                    // Children are looked up when the change happens, so every
                                    // view registered by then is found. An empty source value
                                    // leaves the children unchanged. Otherwise each child dropdown
                                    // reloads its options for the new parent value, passing its
                                    // value stored in tripInfo.
                                    for (FieldView targetFieldView : CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(tripInfo, this.advancedCustomViews, key)) {
                                        if (targetFieldView instanceof DropdownFieldView && !TextUtils.isEmpty(sourceValue)) {

                                            String childValue = CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(),
                                                    targetFieldView.getFieldKey(), String.class);
                                            ((DropdownFieldView) targetFieldView).
                                                    getTripAdvancedCustomFields(key, sourceValue, childValue);
                                        }
                                    }
                            });
                        }
                    }
                }

              // Example: a child whose parent dropdown already holds a value gets its options
              // loaded for that value, along with its stored value. A child whose parent is empty,
              // or that has no parent id, is left alone.
              for (AdvancedCustomField customField : advancedCustomFieldList) {
                  if(!TextUtils.isEmpty(customField.getParentDropdownId())){
                      String value = CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(),
                              customField.getAdvancedCustomFieldId(), String.class);
                      String parentValue = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldValueById(this.advancedCustomViews, customField.getParentDropdownId());
                      if(!TextUtils.isEmpty(parentValue)) {
                          FieldView fieldView = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(this.advancedCustomViews, customField.getAdvancedCustomFieldId());
                          if (fieldView instanceof DropdownFieldView) {
                              ((DropdownFieldView) fieldView).
                                      getTripAdvancedCustomFields(customField.getParentDropdownId(), parentValue, value);

                          }
                      }
                  }
                }
            }
        }
    }

    /**
     * Binds the map button, get-mileage button and distance text from the layout, shows the stored
     * miles and hooks up both buttons. clearMileageMapValues only acts when initRouteView ran
     * earlier, because it needs routeView.
     */
    @Override
    public void displayMap() {
        mapButton = fieldsLayout.findViewById(R.id.map_btn);
        getMileageBtn = fieldsLayout.findViewById(R.id.get_mileage_btn);
        distanceTextView = fieldsLayout.findViewById(R.id.mileage_textview);
        getMileageBtn.setEnabled(ENABLED);
        clearMileageMapValues();
        if (Session.CompanySettings.allowKm())
            getMileageBtn.setText(mContext.getResources().getString(R.string.get_kms));
        mMiles = tripInfo.getMiles();
        distanceTextView.setText(mMiles);
        getMileageBtn.setOnClickListener(mGetMileageOnclickListener);
        // Toggles the route panel and requires initRouteView to have run. The map action is logged
        // when the panel becomes hidden and a network connection exists.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeView.setVisibility(routeView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (routeView.getVisibility() == View.GONE && Util.hasNetworkConnection(mContext))
                    LogStatisticsUtil.logThisAction("map");
            }
        });
    }

    /**
     * Creates the route view over the given map and handles its distance results. Must be called
     * before mileage is fetched or the map button is tapped, since both paths use routeView.
     */
    public void initRouteView(RelativeLayout parent, MapWebView mMapWebView) {
        this.routeView = new NewRouteView(parent, mMapWebView);
        routeView.setVisibility(View.VISIBLE);
        routeView.setOnDistanceCalculator(new NewRouteView.OnDistanceCalculator() {

            @Override
            public void onDistanceCalculated(double distance, int duration, TripInfo tripInfo) {
                // Each calculation starts with no home flag and nothing subtracted.
                mIsHome = 0;
                mMilesSubstracted = 0;
                boolean isOverrideHomeDeduction = Session.MileageSettings.allowOverrideHomeDeduction()
                        && mManualOverrideHomeDeduction != null
                        && mManualOverrideHomeDeduction.isChecked();

                // Special cases zero the trip: miles become "0" and the whole distance counts as
                // subtracted. The home office case applies whenever its setting is on; the other
                // case applies only when the home deduction override is off. These branches leave
                // mMilesRounded and mTripDurationRounded as they were.
                if(Session.MileageSettings.hasHomeOfficeAdjustment() && DistanceUtil.isHomeOfficeSpecialCase(tripInfo)){
                    mMiles = "0";
                    mMilesSubstracted = Double.valueOf(distance).floatValue();
                    mMilesSubstractedRounded = mMilesSubstracted * 2;}
                else if(!isOverrideHomeDeduction && DistanceUtil.isSpecialCase(tripInfo)){
                mMiles = "0";
                mMilesSubstracted = Double.valueOf(distance).floatValue();
                mMilesSubstractedRounded = mMilesSubstracted * 2;
            } else {
                    // When a positive adjustment is set, the override is off and an end of the
                    // trip is at home, the adjustment is taken off the distance. Example with
                    // negative results not allowed: distance 12.4 and adjustment 5 give 7.4, with
                    // 5 subtracted. Distance 3.26 and adjustment 5 give -1.74, so subtracted
                    // becomes round(32.6)/10 = 3.3 and the distance becomes 0. With negative
                    // results allowed, -1.74 is kept.
                    if (!isOverrideHomeDeduction && Session.MileageSettings.getAdjustHomeTrip() != null && Session.MileageSettings.getAdjustHomeTrip() > 0
                            && sourceOrDestinationAddressIsHome(tripInfo)) {
                        mIsHome = 1;
                        mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();
                        double differenceBetweenDistanceAndMiles = distance - mMilesSubstracted;

                        if (!Session.MileageSettings.adjustTripOptionNegative()) {
                            if (differenceBetweenDistanceAndMiles > 0) {
                                mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();
                            }
                            if (differenceBetweenDistanceAndMiles < 0) {
                                mMilesSubstracted = (float) (Math.round(distance * 10.0) / 10.0);
                                distance = 0;
                            } else
                                distance = differenceBetweenDistanceAndMiles;
                        } else
                            distance = differenceBetweenDistanceAndMiles;

                    }
                    // NumberUtil rounds the distance to a tenth and formats it to one decimal, and
                    // that text is parsed back to build the doubled value. If parsing fails, a
                    // snackbar is shown and the doubled value is built from 0.
                    double roundDistance = NumberUtil.roundDoubleToNearestTenth(distance);
                    mMiles = NumberUtil.floorDecimals(roundDistance, 1, 1, false);
                    double mile = 0;
                    try {
                        mile = Double.parseDouble(mMiles);
                    } catch (Exception e) {
                        Snackbar.make(fieldsLayout, R.string.number_not_valid, Snackbar.LENGTH_SHORT).show();
                    }
                    mMilesRounded = NumberUtil.floorDecimals(mile * 2, 1, 1, false);
                    mTripDurationRounded = duration * 2;
                    mMilesSubstractedRounded = mMilesSubstracted * 2;
                }
                // Duration is stored on every path, then the listener is notified and the spinner
                // hidden. mIsHome is set to 1 last for any trip touching the home coordinates,
                // even when no adjustment was applied.
                mTripDuration = "" + duration;
                distanceTextView.setText(isMilesRounded ? mMilesRounded : mMiles);
                mMileageCalculatorListener.onMileageCalculated();
                MaterialProgressFactory.hide();
                if (sourceOrDestinationAddressIsHome(tripInfo)) {
                    mIsHome = 1;
                }
            }

            @Override
            public void onDistanceFailed(String error) {
                MaterialProgressFactory.hide();
            }
        });
    }

    /**
     * Checks both addresses, geocoding them where needed, then requests the route; the distance
     * arrives later through onDistanceCalculated.
     */
    private View.OnClickListener mGetMileageOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validateAddress(new AddressValidationListener() {
                @Override
                public void onAddressIsValid() {
                    MaterialProgressFactory.hide();
                    displayRouteView();
                }
            });
        }
    };

    /**
     * Reads the avoid switches when the route is requested, so the route follows their current
     * state; a missing switch counts as off. Enables the map button before the route is drawn.
     */
    private void displayRouteView() {
        boolean avoidHighways = mAvoidHighwaysSwitchField != null && mAvoidHighwaysSwitchField.getValue().equalsIgnoreCase("Y");
        boolean avoidTolls = mAvoidTollsSwitchField != null && mAvoidTollsSwitchField.getValue().equalsIgnoreCase("Y");
        mapButton.setEnabled(ENABLED);
        routeView.displayRoute(tripInfo, avoidHighways, avoidTolls);
    }

    /**
     * Resets the map state only when the route view and both buttons exist.
     */
    private void clearMileageMapValues() {
        if (routeView != null && mapButton != null && getMileageBtn != null) {
            routeView.setVisibility(View.GONE);
            mapButton.setEnabled(NOT_ENABLED);
            getMileageBtn.setEnabled(ENABLED);
        }
    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    /**
     * Validation starts with the start address, and the destination step is chained from its
     * success.
     */
    private void validateAddress(final AddressValidationListener addressValidationListener) {
        validateStartAddress(addressValidationListener);
    }

    /**
     * Shows the spinner, then geocodes the start only when both coordinates are non-null and
     * exactly zero; null or nonzero coordinates skip straight to the destination. Every failure
     * path below hides the spinner and stops the chain, so onAddressIsValid is not reached.
     */
    private void validateStartAddress(final AddressValidationListener addressValidationListener) {
        MaterialProgressFactory.show(mContext);

        if (tripInfo.getFromLatitude() != null && tripInfo.getFromLatitude() == 0.0 && tripInfo.getFromLongitude() != null && tripInfo.getFromLongitude() == 0.0) {
            mAddressGeodecoder.decodeAddress(tripInfo.getFromAddress(), tripInfo.getFromCity(), tripInfo.getFromState(), tripInfo.getFromZip(), ENABLED, ENABLED,
                    new AddressGeodecoder.OnAddressGeodecoderCallback() {
                        @Override
                        public void onSuccess(LatLng latLng, String accuracy) {
                            // A non-empty accuracy other than "8" rejects the address with an
                            // error naming the FROM side.
                            if (!TextUtils.isEmpty(accuracy) && !accuracy.equalsIgnoreCase("8")) {
                                DialogFactory.showError(mContext,
                                        mContext.getString(R.string.invalid_address, "FROM"), "");
                                MaterialProgressFactory.hide();
                                return;
                            }
                            if (latLng != null) {
                                tripInfo.setStartAddressAcuracy("8");
                                // Geocoded coordinates replace only null or zero stored ones,
                                // which the check above guarantees on this path. The accuracy is
                                // stored as "8", and the id and coordinates sent with the request
                                // are refreshed before moving to the destination.
                                tripInfo.setFromLatitude(tripInfo.getFromLatitude() == null || tripInfo.getFromLatitude() == 0 ? latLng.getLatitude() : tripInfo.getFromLatitude());
                                tripInfo.setFromLongitude(tripInfo.getFromLongitude() == null || tripInfo.getFromLongitude() == 0 ? latLng.getLongitude() : tripInfo.getFromLongitude());
                                tripInfo.setStartAddressAvailable(ENABLED);
                                mStartAddressId = tripInfo.getFromAddressId();
                                mStartLatitude = tripInfo.getFromLatitude();
                                mStartLongitude = tripInfo.getFromLongitude();
                                validateDestinationAddress(addressValidationListener);
                            } else
                                MaterialProgressFactory.hide();
                        }

                        @Override
                        public void onError(String message, LatLng latLng) {

                        }

                        @Override
                        public void onError(String error, String accuracy, LatLng latLng) {
                            // Errors and empty results also discard any current mileage.
                            DialogFactory.showError(mContext, error, "");
                            clearMileageValues();
                            MaterialProgressFactory.hide();
                        }

                        @Override
                        public void onEmptyResult() {
                            clearMileageValues();
                            MaterialProgressFactory.hide();
                        }
                    });

        } else {
            validateDestinationAddress(addressValidationListener);
        }
    }

    /**
     * Applies the same geocoding rule to the destination without showing the spinner again. On
     * success, or when no geocoding is needed, it calls onAddressIsValid, whose handler hides the
     * spinner.
     */
    private void validateDestinationAddress(final AddressValidationListener addressValidationListener) {

        if (tripInfo.getToLatitude() != null && tripInfo.getToLatitude() == 0.0 && tripInfo.getToLongitude() != null && tripInfo.getToLongitude() == 0.0) {
            mAddressGeodecoder.decodeAddress(tripInfo.getToAddress(), tripInfo.getToCity(), tripInfo.getToState(), tripInfo.getToZip(), ENABLED, NOT_ENABLED,
                    new AddressGeodecoder.OnAddressGeodecoderCallback() {
                        @Override
                        public void onSuccess(LatLng latLng, String accuracy) {
                            // A rejection here names the TO side.
                            if (!TextUtils.isEmpty(accuracy) && !accuracy.equalsIgnoreCase("8")) {
                                DialogFactory.showError(mContext,
                                        mContext.getString(R.string.invalid_address, "TO"), "");
                                MaterialProgressFactory.hide();
                                return;
                            }

                            if (latLng != null) {
                                tripInfo.setDestinationAddressAcuracy("8");
                                tripInfo.setToLatitude(tripInfo.getToLatitude() == null || tripInfo.getToLatitude() == 0 ? latLng.getLatitude() : tripInfo.getToLatitude());
                                tripInfo.setToLongitude(tripInfo.getToLongitude() == null || tripInfo.getToLongitude() == 0 ? latLng.getLongitude() : tripInfo.getToLongitude());
                                tripInfo.setDestinationAddressAvailable(ENABLED);
                                mDestinationAddressId = tripInfo.getToAddressId();
                                mDestinationLatitude = tripInfo.getToLatitude();
                                mDestinationLongitude = tripInfo.getToLongitude();
                                if (addressValidationListener != null)
                                    addressValidationListener.onAddressIsValid();
                            } else
                                MaterialProgressFactory.hide();
                        }

                        @Override
                        public void onError(String message, LatLng latLng) {

                        }

                        @Override
                        public void onError(String error, String accuracy, LatLng latLng) {
                            DialogFactory.showError(mContext, error, "");
                            clearMileageValues();
                            MaterialProgressFactory.hide();
                        }

                        @Override
                        public void onEmptyResult() {
                            clearMileageValues();
                            MaterialProgressFactory.hide();
                        }
                    });
        } else {
            if (addressValidationListener != null)
                addressValidationListener.onAddressIsValid();
        }
    }

    /**
     * Returns 1 or 2 when the field's isDropdown text parses to that number, and 0 otherwise,
     * including when it is null.
     */
    private int checkDropboxAvailability(CustomField customField) {
        if (customField.getIsDropdown() != null && (FormatUtil.parseInteger(customField.getIsDropdown())) == 1)
            return 1;
        else if (customField.getIsDropdown() != null && (FormatUtil.parseInteger(customField.getIsDropdown())) == 2)
            return 2;
        else
            return 0;
    }

    /**
     * The regex "\\\\n" matches a literal backslash followed by n, not a line break, so values are
     * split on that two-character text. Returns null when the field has no dropdown values.
     */
    private String[] getDropdownValues(CustomField customField) {
        return customField.getDropdownValues() != null ? customField.getDropdownValues().split("\\\\n") : null;
    }

    /**
     * Set membership decides both validation and how the value is keyed in createFieldMap. The
     * view is also attached to the parent, so the same view must not be added twice.
     */
    private void addView(ViewGroup parent, FieldView view, boolean isCustom) {
        if (isCustom) {
            customViews.add(view);
        } else {
            views.add(view);
        }
        parent.addView(view);
    }

    /**
     * Registers every view passed in as advanced and attaches it to the parent.
     */
    protected void addAdvancedFiledView(ViewGroup parent, FieldView view, boolean isCustom) {
        advancedCustomViews.add(view);
        parent.addView(view);
    }

    /**
     * A one-pixel, full-width separator with 10-pixel side margins, drawn in the drawer header
     * text color.
     */
    private View createHorizontalLine() {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View mline = new View(mContext);
        lparams.setMargins(10, 0, 10, 0);
        mline.setLayoutParams(lparams);
        mline.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        return mline;
    }

    /**
     * The start or the end latitude and longitude both equal to the stored home coordinates. If
     * the user or settings chain throws, the answer is false. Null trip coordinates never match.
     */
    private boolean sourceOrDestinationAddressIsHome(TripInfo tripInfo) {
        // Either end matching is enough. equals on the boxed values needs an exact match, so
        // 40.7128 and 40.71280001 count as different places.
        boolean isHome = false;
        try {
            if (tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getFromLatitude())
                    && tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getFromLongitude()))
                isHome = true;
            if (tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getToLatitude())
                    && tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getToLongitude()))
                isHome = true;

        } catch (Exception e) {
        }
        return isHome;
    }

    /**
     * Reads a stored custom field value by key. When Double is requested the entry is parsed;
     * otherwise the raw entry is cast to the requested type. Returns null when the trip has no
     * custom values.
     */
    private <L> L getCustomFieldValue(String key, Class<L> clazz) {
        if (tripInfo.getCustomFieldsValues() != null) {
            if (clazz.equals(Double.class))
                return (L) FormatUtil.parseDouble(tripInfo.getCustomFieldsValues().get(key));
            return (L) tripInfo.getCustomFieldsValues().get(key);
        }
        return null;
    }

    public View.OnClickListener getGetMileageOnclickListener() {
        return mGetMileageOnclickListener;
    }

    /**
     * Must be set before showTrip, and before the user can toggle the routing switches or fetch
     * mileage, because those paths call the listener without a null check.
     */
    public void setMileageCalculatorListener(MileageCalculatorListener mileageCalculatorListener) {
        this.mMileageCalculatorListener = mileageCalculatorListener;
    }

    /**
     * onMileageCalculated follows a successful distance result or a reused stored override;
     * onMileageNeedsRecalculate follows a change to avoid highways or avoid tolls.
     */
    public interface MileageCalculatorListener {
        void onMileageCalculated();
        void onMileageNeedsRecalculate();
    }

    /**
     * Called once both addresses hold usable coordinates, just before the route is requested.
     */
    public interface AddressValidationListener {
        void onAddressIsValid();
    }
}
