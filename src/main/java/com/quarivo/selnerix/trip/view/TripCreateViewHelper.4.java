package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import com.quarivo.selnerix.widget.fields.ZipEditTextFieldView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Helper for the trip creation form. It restores saved check-in values,
 * clears the mileage map state, decides whether start and destination
 * addresses are home or office (with and without the user profile), checks
 * completeness of the form fields, and builds the request field maps.
 */
public class TripCreateViewHelper implements TripCreateView.Organizer{

    private static final String TAG = TripCreateViewHelper.class.getSimpleName();
    /**
     * Holds "1" or "0", set by checkIncompleteData just before each request map is built.
     */
    private String mIncompleteData;

    // Fields
    protected TimeFieldView mStartTimeFieldView;
    protected TimeFieldView mEndTimeFieldView;
    protected DateFieldView mDateFieldView;
    protected SwitchFieldView mAvoidHighwaysSwitchField;
    protected SwitchFieldView mAvoidTollsSwitchField;
    public SwitchFieldView mAddToAddressBookTo;
    protected SwitchFieldView mAddToAddressBookFrom;
    protected SwitchFieldView mManualOverrideHomeDeduction;
    protected EditTextFieldView mReferencesTextFieldView;
    protected EditTextFieldView mProjectCodesTextFieldView;
    protected EditTextFieldView mJobCostingsTextFieldView;

    protected EditTextFieldView mDestinatioNameAddressFieldView;
    protected EditTextFieldView mStartNameAddressFieldView;
    protected EditTextFieldView mStartAddressTextFieldView;
    protected EditTextFieldView mStartCityTextFieldView;
    protected EditTextFieldView mStartStateTextFieldView;
    protected ZipEditTextFieldView mStartZip;
    protected boolean mSelectedAddressFromOptionDest;
    public boolean isTripLogger;

    protected String mStartAddressId;
    protected String mDestinationAddressId;

    protected Double mStartLatitude, mCapturedStartLatitude, mDestinationLatitude, mCapturedDestinationLatitude;
    protected Double mStartLongitude, mCapturedStartLongitude, mDestinationLongitude, mCapturedDestinationLongitude;
    protected int mStartLocationType, mDestLocationType;
    protected TripInfo tripInfo;

    // Map
    private NewRouteView routeView;
    private TextView distanceTextview;
    private TextView tripDeductionTv;
    private TextView tripMilesTv;
    private Set<FieldView> views;
    private Set<FieldView> customViews;
    private Set<FieldView> advancedCustomViews;
    private String mTclientNo; 			  // T-client-no
    private String mTprojectCode;		  // T-project-code
    private String mTlocation;
    private Button mapButton;
    private TextView mileagePolicy;

    private int mIsHome;

    private String mFromLocationId;
    private String mToLocationId;
    private String mMiles;
    private int isMobileCheckIn;
    private int mTripDuration;
    /**
     * Subtracted miles as a float; the rounded counterpart below is sent instead when
     * isMilesRounded is set.
     */
    private float mMilesSubstracted;
    private String mIsCheckinFrom;
    private String mIsCheckinTo;
    private String mMilesRounded;

    // Rounded
    private float mMilesSubstractedRounded;
    private int mTripDurationRounded;
    private boolean mIsQuickCapture;

    protected Context mContext;

    private boolean isMilesRounded;

    private void loadFromPersistentCheckIn() {
        if(PersistentUtil.getBoolean(mContext, "CHECKIN_TRIP_IS_SAVED")){
            // Saved dates use the year-month-day pattern with dashes; other shapes fail to parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // A date that fails to parse is only logged. The times, reference, project code and
            // job costing below are still restored.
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


            // The saved check-in is cleared after it is applied, so it restores into the form only
            // once.
            PersistentUtil.clearPersistentCheckIn(mContext);
        }
    }

    protected void clearMileageMapValues() {
        // Nothing is cleared unless the route view, map button, mileage button and distance text
        // all exist.
        if (routeView != null && mapButton != null && getMileageBtn() != null && distanceTextview != null) {
            routeView.setVisibility(View.GONE);
            if(mapButton != null) mapButton.setEnabled(false);
            setMilageBtnEnabled(getMileageBtn(), false);
            distanceTextview.setText("");
            tripDeductionTv.setText("");
            tripMilesTv.setText("");
            // INVISIBLE keeps the policy text's space in the layout, while the route view is GONE
            // and frees its space.
            mileagePolicy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies one destination field into the matching start field and the start side of tripInfo.
     * The field keys differ, so at most one of the address branches runs per call.
     */
    private void continueStartAddressFromDestination(FieldView view) {

        // For the job costing key, the field is reset from tripInfo rather than from the passed
        // view.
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
        // Start fields are locked only when the destination came from the option list, and the
        // flag is reset so this happens once. Destination fields are always re-enabled.
        if (mSelectedAddressFromOptionDest) {enableOrDisableStartAddressFields(false);mSelectedAddressFromOptionDest = false;}
        enableOrDisableDestinationAddressFields(true);
    }

    /**
     * True when the start name reads "home", ignoring case and surrounding spaces, but no part of
     * the start address matches the profile home.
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
     * Looks at the typed name only, so " Home " counts even when the address differs from the
     * profile.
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
     * True when either end of the trip is named home.
     */
    public boolean checkIfStartOrDestinationAddressIsHome(){
        if(checkIfDestinationAddressIsHome() || checkIfStartAddressIsHome())
            return true;
        else return false;
    }
    /**
     * True when the start name reads "office" but no part of the start address matches the profile
     * work address.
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

        try {
            // Any single matching part counts as home. A start in the same state as the profile
            // home is enough, even with a different street. Comparisons are case-sensitive, unlike
            // the name check.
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
     * True when the destination name reads "home" but no part of the destination address matches
     * the profile home.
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
     * True when the destination name reads "office" but no part of the destination address matches
     * the profile work address.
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

        try {
            // As on the start side, one matching part is enough, and an exception keeps whatever
            // was already found.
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
        // Incomplete means "1" when miles are empty or any required field is invalid, and "0"
        // otherwise. Invalid optional fields and empty view sets do not affect it.
        if (TextUtils.isEmpty(mMiles) || isNotCompleted){

            mIncompleteData = "1";}
        else{

            mIncompleteData = "0";}
    }

    /**
     * The map from createFieldMap, plus to_user_modified as "1" or "0".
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
        if (!views.isEmpty()) {					 // Check all field views
            for (FieldView view : views) {
                // Standard fields with a null or empty key, or a null value, are left out of the
                // map.
                if (view.getFieldKey() != null && !view.getFieldKey().isEmpty() && view.getValue()!= null)
                    requestMap.put(view.getFieldKey(), view.getValue() + "");
            }
        }
        if (!customViews.isEmpty()) {					 // Check all custom field views
            for (FieldView view : customViews) {
            	if(view.getValue() != null){
                    // Custom values are keyed by field key in brackets. Key 42 becomes
                    // "custom_fields_values[42]".
                    String requestMapKey = "custom_fields_values[" + view.getFieldKey() + "]";
                    if (view instanceof DropdownFieldView) {
                        boolean isClearedValue = ((DropdownFieldView) view).isSelectedValueTheClearedOne();
                        // A cleared dropdown is sent as a single space rather than left out, so
                        // the key is still present with a blank value.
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
                    	// Only advanced custom switches send their human readable value. Plain
                    	// custom switches fall through to getValue.
                    	if(view instanceof SwitchFieldView){
                    		requestMap.put(requestMapKey, (((SwitchFieldView)view).getHumanReadableValue()));
                    	}else{
                    		requestMap.put(requestMapKey, view.getValue() + "");
                    	}
                    }
            	}
            }
        }
        requestMap.put("is_mobile_checkin", isMobileCheckIn + "");
        // checkIncompleteData must run before mIncompleteData is read. Otherwise the map gets the
        // value from the previous call, or null on the first call.
        checkIncompleteData();
        requestMap.put("incomplete_data", mIncompleteData);
        requestMap.put("duplicate_trip", duplicate + "");
        requestMap.put("duplicate_trip_reason", reason);
        requestMap.put("from_address_id", mStartAddressId);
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
        // A switch sends "1" only when its value is "Y" in any case. Any other value sends "0".
        if(mAvoidHighwaysSwitchField != null)requestMap.put("avoid_highways", (mAvoidHighwaysSwitchField.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mAvoidTollsSwitchField != null)requestMap.put("avoid_tolls", (mAvoidTollsSwitchField.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mAddToAddressBookFrom != null)requestMap.put("add_to_address_book_from", (mAddToAddressBookFrom.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mManualOverrideHomeDeduction != null)requestMap.put("override_home_deduction", (mManualOverrideHomeDeduction.getValue().equalsIgnoreCase("Y")? "1" : "0"));
        if(mAddToAddressBookTo != null)requestMap.put("add_to_address_book_to", (mAddToAddressBookTo.getValue().equalsIgnoreCase("Y")? "1" : "0"));

        // One isMilesRounded flag picks miles, trip_duration and miles_subtracted together, so all
        // three come from the same rounded or unrounded set.
        requestMap.put("miles", isMilesRounded ? mMilesRounded : mMiles);
        requestMap.put("trip_duration", (isMilesRounded ? mTripDurationRounded : mTripDuration)+ "");
        requestMap.put("fewest_miles", Session.MileageSettings.isFewestMilesOn() ? "1" : "0");
        requestMap.put("is_home", mIsHome + "");
        requestMap.put("miles_subtracted", (isMilesRounded ? mMilesSubstractedRounded :mMilesSubstracted)+ "");
        requestMap.put("is_checkin_from", mIsCheckinFrom);
        requestMap.put("is_checkin_to", mIsCheckinTo);

        // Location ids are sent only for quick capture or trip logger trips.
        if(mIsQuickCapture||isTripLogger){
            requestMap.put("from_location_id", mFromLocationId);
            requestMap.put("to_location_id", mToLocationId);
        }
        return requestMap;
    }

}
