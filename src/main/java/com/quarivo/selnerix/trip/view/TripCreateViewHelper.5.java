package com.quarivo.selnerix.trip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.FileAttachmentFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

/**
 * Builds the trip creation form from mileage settings and the loaded trip. It routes activity
 * results back to its fields and turns field values and trip state into a multipart request map.
 */
public class TripCreateViewHelper implements TripCreateView.Organizer{

    public boolean isNewDesign;
    public boolean isTripLogger;
    protected LinearLayout fieldsLayout; // owner activity fields layout;
    protected Context mContext;

    private Set<FieldView> views;
    private Set<FieldView> customViews;
    private Set<FieldView> advancedCustomViews;
    protected EditTextFieldView mReferencesTextFieldView;
    protected EditTextFieldView mProjectCodesTextFieldView;
    protected EditTextFieldView mJobCostingsTextFieldView;

    protected SwitchFieldView mAvoidHighwaysSwitchField;
    protected SwitchFieldView mAvoidTollsSwitchField;

    protected SwitchFieldView mAddToAddressBookFrom;
    public SwitchFieldView mAddToAddressBookTo;
    protected SwitchFieldView mManualOverrideHomeDeduction;

    protected Double mStartLatitude;
    protected Double mStartLongitude;
    protected Double mDestinationLatitude;
    protected Double mDestinationLongitude;

    protected Double mCapturedStartLatitude;
    protected Double mCapturedStartLongitude;
    protected Double mCapturedDestinationLatitude;
    protected Double mCapturedDestinationLongitude;

    protected int mStartLocationType;
    protected int mDestLocationType;

    protected DateFieldView mDateFieldView;
    protected TimeFieldView mStartTimeFieldView;
    protected TimeFieldView mEndTimeFieldView;

    private int mIsHome;
    private float mMilesSubstracted;
    private float mMilesSubstractedRounded;

    private String mFromLocationId;
    private String mToLocationId;

    private String mTclientNo;
    private String mTprojectCode;
    private String mTlocation;
    private int mTripDuration;
    private int mTripDurationRounded;

    private int isMobileCheckIn;

    protected String mStartAddressId;
    protected String mDestinationAddressId;

    private String mIsCheckinFrom;
    private String mIsCheckinTo;

    // If is Quick Capture Trip
    private boolean mIsQuickCapture;

    private String mMiles;
    private String mMilesRounded;

    private String mIncompleteData;

    private boolean isMilesRounded;
    protected TripInfo tripInfo;


    public Map<String, RequestBody> createFieldMap(String sReason, int nSamePattern) {
        Map<String, RequestBody> map = new HashMap<>();

        if (!views.isEmpty())
            for (FieldView view : views) {
                // Standard fields without a key are skipped. Custom fields below are not checked
                // for a key.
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
                        // A cleared dropdown sends a single space instead of its value, so the key
                        // is still present in the request.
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
                        // The part name closes its own quote and appends a filename parameter, so
                        // when it is wrapped as name="..." in the part header, the attachment is
                        // sent with its file name. A double quote inside the file name would end
                        // that parameter early.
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

        // Kept ahead of the incomplete_data entry, which reads mIncompleteData right after this
        // call.
        checkIncompleteData();
        RequestUtil.addToRequest(map, "incomplete_data", RequestUtil.stringToRequestBody(mIncompleteData));
        RequestUtil.addToRequest(map, "duplicate_trip",RequestUtil.stringToRequestBody(nSamePattern+""));
        RequestUtil.addToRequest(map, "duplicate_trip_reason",RequestUtil.stringToRequestBody(sReason));
        RequestUtil.addToRequest(map, "from_address_id", RequestUtil.stringToRequestBody(mStartAddressId));
        // A null Double concatenated with "" becomes the text "null". For example, with no start
        // point chosen, from_latitude is sent as "null", not left out.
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

        // isMilesRounded picks the rounded variant for miles, trip_duration and miles_subtracted
        // together, so all three always come from the same source.
        RequestUtil.addToRequest(map, "miles", RequestUtil.stringToRequestBody(isMilesRounded ? mMilesRounded : mMiles));

        RequestUtil.addToRequest(map, "trip_duration", RequestUtil.stringToRequestBody((isMilesRounded ? mTripDurationRounded : mTripDuration) + ""));

        RequestUtil.addToRequest(map, "fewest_miles", RequestUtil.stringToRequestBody(Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));

        RequestUtil.addToRequest(map, "is_home", RequestUtil.stringToRequestBody(mIsHome + ""));
        RequestUtil.addToRequest(map, "miles_subtracted", RequestUtil.stringToRequestBody((isMilesRounded ? mMilesSubstractedRounded : mMilesSubstracted) + ""));

        RequestUtil.addToRequest(map, "is_checkin_from", RequestUtil.stringToRequestBody(mIsCheckinFrom));
        RequestUtil.addToRequest(map, "is_checkin_to", RequestUtil.stringToRequestBody(mIsCheckinTo));

        // Location ids are sent only for quick capture or trip logger trips.
        if(mIsQuickCapture || isTripLogger) {
            RequestUtil.addToRequest(map, "from_location_id", RequestUtil.stringToRequestBody(mFromLocationId));
            RequestUtil.addToRequest(map, "to_location_id", RequestUtil.stringToRequestBody(mToLocationId));
        }
        return map;
    }

    public String getTripDate() {
        // Returns "" before the header block has created the date field.
        return mDateFieldView != null ? mDateFieldView.getValue() : "";
    }

    public void showTrip(TripInfoResult responseBody) {
        tripInfo = responseBody.getTripInfo();

        // With no trip info in the response, nothing is displayed.
        if (tripInfo != null) {
            displayHeaderBlock();
            displayStartAddressBlock();
            displayDestinationAddressBlock();
            displayUserSettingsBlock();
            // Advanced custom fields are placed before the regular custom fields, and only when
            // the setting enables them for trips.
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
        LinearLayout headerLayout = (LinearLayout) fieldsLayout.findViewById(R.id.header_fields);

        mDateFieldView = DateFieldView.createField(mContext, "trip_date", StringUtils.title(mContext, "date"), isNewDesign)
                .setEnableMode(true);
        mDateFieldView.setRequired(true);

        addView(headerLayout, mDateFieldView, false);
        headerLayout.addView(createHorizontalLine());

        // null means neither time field is created. 0 shows and enables only the start time, 1
        // only the end time, 2 both. Any other value creates both fields but leaves them hidden
        // and disabled.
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

        // The trip logger still creates the date and time fields and only hides them, so
        // getTripDate keeps returning the date value.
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

        // Reference, project code and job costing fields are only built when offline mode is off.
        // Otherwise their fields stay null and their results are ignored.
        if (!PersistentUtil.isOfflineModeEnabled(mContext) && Session.MileageSettings.displayReference()) {
            mReferencesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "reference", StringUtils.title(mContext, "reference"), true, isNewDesign, view -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 1);
                ((TripCreateActivity) mContext).startActivityForResult(intent, 1);
            })
                    .required(Session.MileageSettings.isReferenceMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayReferenceLimitToList())
                    .setSelectButtonVisibility(true);
            // Mandatory fields hide the clear button, so a chosen value can only be replaced, not
            // emptied.
            mReferencesTextFieldView.setClearButtonVisibility(Session.MileageSettings.isReferenceMandatory() ? View.GONE : View.VISIBLE);

            addView(headerLayout, mReferencesTextFieldView, false);
            headerLayout.addView(createHorizontalLine());
        }
        if (!PersistentUtil.isOfflineModeEnabled(mContext) && Session.MileageSettings.displayProjectCode()) {
            mProjectCodesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "project_code", StringUtils.title(mContext, "project_code"), true, isNewDesign, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                    // Request code and list_type 2 must stay in step with the project code branch
                    // in onActivityResult.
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
        if (!PersistentUtil.isOfflineModeEnabled(mContext) && Session.MileageSettings.displayJobCosting()) {
            mJobCostingsTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "job_costing", StringUtils.title(mContext, "job_costing"), true, isNewDesign, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                    // Request code and list_type 3 must stay in step with the job costing branch
                    // in onActivityResult.
                    intent.putExtra("list_type", 3);
                    ((TripCreateActivity) mContext).startActivityForResult(intent, 3);
                }
            })
                    .required(Session.MileageSettings.isJobCostingMandatory()))
                    .setEnableMode(!Session.MileageSettings.displayJobCostingLimitToList())
                    .setSelectButtonVisibility(true)
                    .update(tripInfo.getJobCosting());
            mJobCostingsTextFieldView.setClearButtonVisibility(Session.MileageSettings.isJobCostingMandatory() ? View.GONE : View.VISIBLE);

            // No separator follows the job costing field, since it is the last header field.
            addView(headerLayout, mJobCostingsTextFieldView, false);
        }
    }

    /**
     * Handles results of the select and address search activities and passes
     * the rest to child views.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes above 90000 are forwarded to the advanced custom fields. None of the branches
        // below match them, so forwarding is all that happens.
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

    private void passActivityResultToChildViews(int requestCode, int resultCode, Intent data) {
        // Only successful results reach child views; cancelled or failed results are dropped. A
        // null advancedCustomViews is tolerated here.
        if (resultCode == Activity.RESULT_OK && advancedCustomViews != null) {
            for (FieldView view : advancedCustomViews) {
                view.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
