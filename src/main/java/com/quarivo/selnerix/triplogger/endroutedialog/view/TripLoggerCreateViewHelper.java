/*
 * Drives the trip logger's create and edit form on top of TripCreateViewHelper. It fills the start
 * and destination address blocks from a persisted Address, a stored TripLoggerInfo, a GPS reverse
 * geocode or a nearby-address lookup, and mirrors each choice into both the form fields and the
 * shared tripInfo. Which quick-capture option each dropdown preselects depends on the edit-mode
 * flag, whether the destination was reached, network and offline state, and which persisted
 * addresses exist. Before submission validateDestinationAddress may geocode the typed destination.
 * Then one of the createFieldMapFor methods builds a multipart map, adds mileage from an
 * asynchronous route calculation, flags incomplete_data and hands the map to a FieldsMapCallback.
 * The setters for persisted addresses, permission, edit mode and destination-reached state are
 * read by the show and select methods, so they need to be set first.
 */
package com.quarivo.selnerix.triplogger.endroutedialog.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.CMConstants;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.util.RouteHelper;
import com.quarivo.selnerix.trip.view.TripCreateViewHelper;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationUserOptions;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

public class TripLoggerCreateViewHelper extends TripCreateViewHelper {

    /**
     * Destination loaded through setDestAddress; null until then, and the destination paths below
     * check it for null before use.
     */
    private Address mPersistedAddressDest;
    /**
     * Set only by setStartAdressAndTimeFromPersistence; selectDefaultStartAddressOption and
     * persistedStartAddressSelected dereference it without a null check, so that setter must run
     * before them.
     */
    private Address mPersistedAddressStart;
    /**
     * Gate for the location lookups here: while false, callNearbyAddress,
     * callNearbyAddressForOriginalLatLong and captureAddressForCurrentLocation request no location
     * at all.
     */
    private boolean mLocationPermissionGranted;

    /**
     * Raw captured start coordinates, copied into tripInfo's captured-from fields each time
     * setStartAddressFields runs; they stay 0.0 until setCapturedStartLatLong supplies non-null
     * values.
     */
    double capturedStartLatitude = 0.0;
    double capturedStartLongitude = 0.0;
    private AddressInfoData capturedAddress = null;

    /**
     * String forms of the last lookup coordinates and of the company marker distance, passed as
     * they are to the presenter's nearby-address query.
     */
    private String mCurrentLatitude = "";
    private String mCurrentLongitude = "";
    private String mMarkerDistance = "";
    /**
     * Edit-mode flag set through setTripLoggerEditMode; it locks persisted addresses, prefers
     * stored coordinates over a fresh GPS fix and changes which nearby-data populator handles
     * start results.
     */
    private boolean isEditTripLogger = false;

    /**
     * Defaults to true, so the destination dropdown preselects normally unless
     * setDestinationReached(false) is called; false makes selectDefaultDestAddressOption return
     * early outside edit mode and sends addDestPersistedAddressIfExists to its not-reached branch.
     */
    private boolean mDestinationReached = true;
    /**
     * Sent as user_modified_from and user_modified_to in both request maps;
     * validateDestinationAddress sets the destination flag to true when geocoding fails.
     */
    private boolean startAddressUserModified = false;
    private boolean destinationAddressUserModified = false;

    /**
     * Flags the inherited helper for the new layout and trip-logger mode before any block is
     * built, since the parent's display methods read these flags.
     */
    public TripLoggerCreateViewHelper(LinearLayout fieldsLayout) {
        super(fieldsLayout);
        isNewDesign = true;
        isTripLogger = true;
    }

    /**
     * Builds the blocks in a fixed order; with a null tripInfo nothing is shown. The start block
     * is always built and then hidden again when there is no persisted start address. Custom field
     * blocks are skipped entirely in offline mode, and the advanced ones also need the session
     * mileage setting. The forCreate argument is not read here.
     */
    public void showTrip(TripLoggerInfo tripInfo, boolean forCreate, boolean hasPersistedStartAddress) {
        this.tripInfo = tripInfo;
        if (this.tripInfo != null) {
            displayStartAddressBlock();
            if (!hasPersistedStartAddress) hideStartAddressBlock();
            displayHeaderBlock();
            displayDestinationAddressBlock();
            displayUserSettingsBlock();
            if (!PersistentUtil.isOfflineModeEnabled(this.mContext)){
                if(Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()) {
                    displayAdvancedCustomFieldsBlock();
                }
                displayCustomFieldsBlock();
            }
        }
    }

    /**
     * Does nothing without a persisted destination. Otherwise it stores the id in
     * mSelectedSpinnerItemId, which isPersistedAddressSelectedForDest and checkForRadius read
     * later, posts the same id to the dropdown and fills the destination fields at once through
     * persistedDestinationAddressSelected.
     */
    @Override
    public void selectPersistedDestinationAddress() {
        if (mPersistedAddressDest != null) {
            mSelectedSpinnerItemId = 111;
            mDestAddressQuickCaptureDropdown.postSelectById(111);
            persistedDestinationAddressSelected();
        }
    }

    /**
     * Unlike the destination variant there is no null check: persistedStartAddressSelected
     * dereferences mPersistedAddressStart, so a persisted start address must already be set.
     */
    @Override
    public void selectPersistedStartAddress() {
        mSelectedSpinnerItemIdStart = 112;
        mStartAddressQuickCaptureDropdown.postSelectById(112);
        persistedStartAddressSelected();
    }



    /**
     * Same pattern as the other select methods: record the id, post it to the dropdown, then run
     * the handler that starts a reverse-geocoded start capture.
     */
    public void selectCaptureStartAddress() {
        mSelectedSpinnerItemIdStart = 128;
        mStartAddressQuickCaptureDropdown.postSelectById(128);
        captureStartAddressSelected();
    }

    /**
     * Destination counterpart: records the id that checkForRadius compares against and starts a
     * reverse-geocoded destination capture.
     */
    public void selectCaptureDestAddress() {
        mSelectedSpinnerItemId = 129;
        mDestAddressQuickCaptureDropdown.postSelectById(129);
        captureDestAddressSelected();
    }

    /**
     * Selects the coordinate-only destination option; selectDefaultDestAddressOption and
     * setDestinationAddressWhenOffline use it when no network is available or offline mode is on.
     */
    public void selectCaptureDestLocation() {
        mSelectedSpinnerItemId = 130;
        mDestAddressQuickCaptureDropdown.postSelectById(130);
        captureDestLocationSelected();
    }

    /**
     * True when the destination was typed manually or came from either capture option; a
     * persisted, nearby, home or work selection gives false unless the manual flag is set.
     */
    public boolean checkForRadius() {
        return mSelecteManuallyAddressDest || mSelectedSpinnerItemId == CAPTURE_DEST_ADDRESS_ID || mSelectedSpinnerItemId == CAPTURE_DEST_LOCATION_ID;
    }

    /**
     * && binds tighter than ||, so capture is chosen either for an edit of a trip with no id or
     * whenever the persisted start has no street; mPersistedAddressStart itself must be non-null
     * here. Otherwise the persisted start is selected and, in edit mode, locked: the dropdown is
     * disabled and hidden with its title.
     */
    @Override
    public void selectDefaultStartAddressOption() {
        if (tripInfo != null && tripInfo.getTripId() == null && isEditTripLogger || mPersistedAddressStart.getAddress() == null) {
            selectCaptureStartAddress();
        } else {
            selectPersistedStartAddress();
            if (isEditTripLogger) {
                mStartAddressQuickCaptureDropdown.setEnabled(false);
                mStartAddressQuickCaptureDropdown.setVisibility(View.GONE);
                mStartAddressQuickCaptureDropdown.hideTitle();
                mStartAddressQuickCaptureDropdown.hide();
            }
        }
    }

    /**
     * Adding to the address book is never offered while editing, whatever the session setting
     * says.
     */
    @Override
    protected boolean allowAddAddress(){
        return !isEditTripLogger && Session.MileageSettings.allowAddAddress();
    }

    /**
     * Leaves the dropdown alone when the destination was not reached on a new trip. Without
     * network or in offline mode only the coordinate capture is possible. Otherwise capture is
     * chosen for an id-less edit or a missing persisted destination; a persisted destination with
     * no street also falls back to capture, else it is selected and, in edit mode, locked.
     * setTripOptions runs only on the persisted-destination branch, street or not.
     */
    @Override
    public void selectDefaultDestAddressOption() {
        if (!mDestinationReached && !isEditTripLogger) return;
        if (!Util.hasNetworkConnection(mContext) || PersistentUtil.isOfflineModeEnabled(mContext)) {
            selectCaptureDestLocation();
            return;
        }

        if (tripInfo.getTripId() == null && isEditTripLogger || mPersistedAddressDest == null) {
            selectCaptureDestAddress();
        } else {
            if (mPersistedAddressDest.getAddress() == null) {
                selectCaptureDestAddress();
            } else {
                selectPersistedDestinationAddress();
                if (isEditTripLogger) {
                    mDestAddressQuickCaptureDropdown.setEnabled(false);
                    mDestAddressQuickCaptureDropdown.setVisibility(View.GONE);
                    mDestAddressQuickCaptureDropdown.hideTitle();
                    mDestAddressQuickCaptureDropdown.hide();
                }
            }
            setTripOptions();
        }
    }

    /**
     * Shows the persisted start as one read-only line, name, colon, street, city, state, zip, and
     * hides the editable start fields. A blank name is replaced by the street before
     * setStartAddressFields, but the display line was built earlier: name "" and street "1 Oak Rd"
     * show ": 1 Oak Rd, ..." while tripInfo's start name becomes "1 Oak Rd". This substitution
     * mutates the stored Address.
     */
    @Override
    protected void persistedStartAddressSelected() {
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.VISIBLE);
        mStartInputFieldView.setSelectButtonVisibility(false);
        String startAddress = mPersistedAddressStart.getAddressName() + ": " +
                mPersistedAddressStart.getAddress() + ", " +
                mPersistedAddressStart.getCity() + ", " +
                mPersistedAddressStart.getState() + ", " +
                mPersistedAddressStart.getZip();
        mStartInputFieldView.update(startAddress);
        mStartInputFieldView.setEnabled(false);
        if (isEditTripLogger) {
            mStartInputFieldView.setSimpleText("From:", startAddress);
        }
        if (mPersistedAddressStart.getAddressName() == null || mPersistedAddressStart.getAddressName().isEmpty()){
            mPersistedAddressStart.setAddressName(mPersistedAddressStart.getAddress());
        }
        setStartAddressFields(mPersistedAddressStart.getAddressName(), mPersistedAddressStart.getAddress(), mPersistedAddressStart.getCity(),
                mPersistedAddressStart.getState(), mPersistedAddressStart.getZip(), mPersistedAddressStart.getLatitude(), mPersistedAddressStart.getLongitude(), mPersistedAddressStart.getAccuracy());
        setStartAddressViewVisibilty(View.GONE);
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }
    }

    /**
     * Mirrors the start version for the destination and also restores mDestLocationType from
     * mPersistedEndLocationType. For the creation type
     * ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED, matched ignoring case, the name prefix is
     * dropped from the display line. The name passed to setDestinationAddressFields is not
     * substituted, so it may be empty.
     */
    @Override
    protected void persistedDestinationAddressSelected() {
        if (mPersistedAddressDest == null) return;
        mDestLocationType = mPersistedEndLocationType;
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.setSelectButtonVisibility(false);
        String addressPreffixName = mPersistedAddressDest.getAddressName()+": ";
        if(mPersistedAddressDest != null && mPersistedAddressDest.getCreationAddressType() != null && mPersistedAddressDest.getCreationAddressType().equalsIgnoreCase("ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED")){
            addressPreffixName = "";
        }
        String destAddress = addressPreffixName+
                mPersistedAddressDest.getAddress() + ", " +
                mPersistedAddressDest.getCity() + ", " +
                mPersistedAddressDest.getState() + ", " +
                mPersistedAddressDest.getZip();
        mDestInputFieldView.update(destAddress);
        mDestInputFieldView.setEnabled(false);
        if(isEditTripLogger){
            mDestInputFieldView.setSimpleText("To:", destAddress);
        }
        setDestinationAddressFields(mPersistedAddressDest.getAddressName(), mPersistedAddressDest.getAddress(), mPersistedAddressDest.getCity(),
                mPersistedAddressDest.getState(), mPersistedAddressDest.getZip(), mPersistedAddressDest.getLatitude(), mPersistedAddressDest.getLongitude(), mPersistedAddressDest.getAccuracy());
        setDestinationViewVisiblity(View.GONE);
        // Runs after setDestinationViewVisiblity(GONE), so for a not-reached capture the name
        // field is visible again while the rest of the block stays hidden.
        if (mPersistedAddressDest != null && mPersistedAddressDest.getCreationAddressType() != null && mPersistedAddressDest.getCreationAddressType().equalsIgnoreCase("ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED")) {
            mDestinatioNameAddressFieldView.setVisibility(View.VISIBLE);
        }
        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both a loaded persisted destination and the persisted id as the current selection;
     * applyDistanceForTrip uses this to choose the logged distance over a computed route.
     */
    @Override
    protected boolean isPersistedAddressSelectedForDest(){
        return (mPersistedAddressDest != null && mSelectedSpinnerItemId == PERSISTED_ADDRESSES_ID);
    }

    /**
     * Start counterpart; a selected persisted id alone is not enough while mPersistedAddressStart
     * is null.
     */
    @Override
    protected boolean isPersistedAddressSelectedForStart(){
        return (mPersistedAddressStart != null && mSelectedSpinnerItemIdStart == PERSISTED_START_ADDRESSES_ID);
    }

    /**
     * Called with the destination dropdown items while they are built. When reached, home and work
     * addresses select their own entries instead of adding one; any other type is inserted first
     * under its type label and selected unless a nearby address was already chosen. When not
     * reached, the persisted entry is added except for not-reached captures, and a not-reached
     * capture with no nearby results switches to address capture after 1500 ms.
     */
    @Override
    protected void addDestPersistedAddressIfExists(List<BaseSpinnerData> items){
        if (mPersistedAddressDest != null && mDestinationReached) {
            // Home and work are matched case-sensitively and need a non-null creation type; a null
            // type falls to the generic insert branch.
            if (mPersistedAddressDest.getCreationAddressType() != null && mPersistedAddressDest.getCreationAddressType().equals("ADDRESS_TYPE_HOME")) {
                homeSelectedDest();
                mDestAddressQuickCaptureDropdown.selectById(HOME_ID);
            } else if (mPersistedAddressDest.getCreationAddressType() != null && mPersistedAddressDest.getCreationAddressType().equals("ADDRESS_TYPE_WORK")) {
                workSelectedDest();
                mDestAddressQuickCaptureDropdown.selectById(WORK_ID);
            } else {
                items.add(0, new BaseSpinnerData(PERSISTED_ADDRESSES_ID,
                        AddressInfoData.getAddressTypeForTrip(mPersistedAddressDest.getCreationAddressType())));
                if (!mSelectedNearbyAddressDest)
                    selectPersistedDestinationAddress();
                else
                    mDestAddressQuickCaptureDropdown.selectById(NEARBY_ADDRESSES_ID);
            }
        } else if (mPersistedAddressDest != null) {
            // Constant-first equalsIgnoreCase tolerates a null creation type, so such an address
            // is still listed.
            if(!"ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED".equalsIgnoreCase(mPersistedAddressDest.getCreationAddressType()))
                items.add(0, new BaseSpinnerData(PERSISTED_ADDRESSES_ID,
                        AddressInfoData.getAddressTypeForTrip(mPersistedAddressDest.getCreationAddressType())));
            // Nearby wins when the user already chose it, or when nearby results exist for a
            // destination that was not reached.
            if (mSelectedNearbyAddressDest || (mHasNearbyAddressDest && !mDestinationReached)) {
                mDestAddressQuickCaptureDropdown.selectById(NEARBY_ADDRESSES_ID);
                setNearbyAddressFieldsDest();
            } else{
                if("ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED".equalsIgnoreCase(mPersistedAddressDest.getCreationAddressType()) && !mHasNearbyAddressDest){
                    // The capture selection is posted to the dropdown view with a 1500 ms delay
                    // instead of running now; the dropdown id and the capture handler are applied
                    // together inside the runnable.
                    mDestAddressQuickCaptureDropdown.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDestAddressQuickCaptureDropdown.selectById(CAPTURE_DEST_ADDRESS_ID);
                            captureDestAddressSelected();
                        }
                    },1500);
                }else {
                    selectPersistedDestinationAddress();
                }
            }
        }
    }


    /**
     * Appends the persisted start entry unconditionally, at the end instead of first, whether or
     * not a persisted start exists.
     */
    @Override
    protected void addStartPersistedAddressIfExists(List<BaseSpinnerData> items){
        items.add(new BaseSpinnerData(PERSISTED_START_ADDRESSES_ID,
                CMConstants.getTranslationForLabel(mContext, CMConstants.PERSISTED_ADDRESSES)));
    }

    /**
     * Each of these option builders appends one entry whose label comes from the CMConstants
     * translation for the current context.
     */
    @Override
    protected void addCaptureStartAddressOption(List<BaseSpinnerData> items){
        items.add(new BaseSpinnerData(CAPTURE_START_ADDRESS_ID,
                CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_START_ADDRESS)));
    }

    @Override
    protected void addCaptureDestinationAddressOption(List<BaseSpinnerData> items){
        items.add(new BaseSpinnerData(CAPTURE_DEST_ADDRESS_ID,
                CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_ADDRESS)));
    }

    @Override
    protected void addCaptureDestinationLocationOption(List<BaseSpinnerData> items){
        items.add(new BaseSpinnerData(CAPTURE_DEST_LOCATION_ID,
                CMConstants.getTranslationForLabel(mContext, CMConstants.CAPTURE_DEST_LOCATION)));
    }

    /**
     * The chained ternaries make this a plain AND of four non-empty checks on street, city, state
     * and zip. For example a filled street, city and zip with an empty state gives hasState false,
     * so the result is false.
     */
    @Override
    public boolean checkForAddressFields() {
        boolean hasAddress = !TextUtils.isEmpty(mDestinationAddressTextFieldView.getValue());
        boolean hasCity = !TextUtils.isEmpty(mDestinationCityTextFieldView.getValue()) ? hasAddress : false;
        boolean hasState = !TextUtils.isEmpty(mDestinationStateTextFieldView.getValue()) ? hasCity : false;
        return !TextUtils.isEmpty(mDestinationZip.getValue()) ? hasState : false;
    }

    /**
     * Restores the destination-screen options saved in preferences; a null options object leaves
     * every field untouched. The route switches are updated with false as second argument, manual
     * override and memo with true, and home deduction with true only outside edit mode. Override
     * miles is restored only when manual override was saved on and a value exists. The "to"
     * address-book checkbox takes the saved state but stays hidden.
     */
    public void setTripOptions() {
        SelectDestinationUserOptions userSelectOptions = PersistentUtil.getTripLoggerSelectDestinationUserOptions(mContext);
        if (userSelectOptions != null) {
            if (mAvoidHighwaysSwitchField != null)
                mAvoidHighwaysSwitchField.update(userSelectOptions.getAvoidHighways() ? "1" : "0", false);
            if (mAvoidTollsSwitchField != null)
                mAvoidTollsSwitchField.update(userSelectOptions.getAvoidTolls() ? "1" : "0", false);
            if (mRoundTripSwitchField != null)
                mRoundTripSwitchField.update(userSelectOptions.getRoundTrip() ? "1" : "0", false);
            if (mManualOverrideSwitchField != null)
                mManualOverrideSwitchField.update(userSelectOptions.getManualOverride() ? "1" : "0", true);

            if (userSelectOptions.getManualOverride() && userSelectOptions.getOverrideMiles()!= null)
                mOverridemiles.update(userSelectOptions.getOverrideMiles(),true);


            if (mManualOverrideHomeDeduction != null)
                mManualOverrideHomeDeduction.update(userSelectOptions.getManualOverrideHomeDeduction() ? "1" : "0", isEditTripLogger ? false : true);

            if (mMemoTextAreaFieldView != null)
                mMemoTextAreaFieldView.update(userSelectOptions.getMemo(), true);

            if (mAddToAddressBookFrom != null)
                mAddToAddressBookFrom.setChecked(userSelectOptions.getAddToAddressBookFrom());

            if (mAddToAddressBookTo != null) {
                mAddToAddressBookTo.setChecked(userSelectOptions.getAddToAddressBookTo());
                mAddToAddressBookTo.setVisibility(View.GONE);
                mAddToAddressBookTo.setEnabled(true);
            }

        }
    }

    /**
     * Edit-mode counterpart of setTripOptions: values come from the stored TripLoggerInfo instead
     * of preferences, and override miles is filled only while its field is visible, so that
     * visibility must be settled before this runs.
     */
    public void populateTripOptions() {
        if (getTripInfo() != null) {
            if (mAvoidHighwaysSwitchField != null)
                mAvoidHighwaysSwitchField.update(getTripInfo().getAvoidHighways(), false);
            if (mAvoidTollsSwitchField != null)
                mAvoidTollsSwitchField.update(getTripInfo().getAvoidTolls(), false);
            if (mRoundTripSwitchField != null)
                mRoundTripSwitchField.update(getTripInfo().getRoundTrip(), false);

            if (mManualOverrideSwitchField != null)
                mManualOverrideSwitchField.update(getTripInfo().getManualOverride(), isEditTripLogger);
            if (mManualOverrideHomeDeduction != null)
                mManualOverrideHomeDeduction.update(getTripInfo().getOverrideHomeCommute(), isEditTripLogger ? false : true);
            if (mOverridemiles!= null && mOverridemiles.getVisibility() == View.VISIBLE)
                mOverridemiles.update(getTripInfo().getOverrideMiles());
        }
    }

    /**
     * Online, the inherited block is built and the three route switches are then hidden; in edit
     * mode reference, project code, job costing and memo are refilled from tripInfo. Offline, only
     * a memo area is built by hand inside user_settings_fields, with its maximum length and
     * required flag taken from the session mileage settings, followed by a divider line.
     */
    @Override
    public void displayUserSettingsBlock() {
        if (!PersistentUtil.isOfflineModeEnabled(mContext)) {
            super.displayUserSettingsBlock();
            if (mAvoidHighwaysSwitchField != null)
                mAvoidHighwaysSwitchField.visibility(false);
            if (mAvoidTollsSwitchField != null)
                mAvoidTollsSwitchField.visibility(false);
            if (mRoundTripSwitchField != null)
                mRoundTripSwitchField.visibility(false);

            PersistentUtil.getTripLoggerSelectDestinationUserOptions(mContext);

            if (isEditTripLogger) {
                if (mReferencesTextFieldView!=null)
                    mReferencesTextFieldView.update(tripInfo.getReference(), true);
                if (mProjectCodesTextFieldView!=null)
                    mProjectCodesTextFieldView.update(tripInfo.getProjectCode(), true);
                if (mJobCostingsTextFieldView!=null)
                    mJobCostingsTextFieldView.update(tripInfo.getJobCosting(), true);
                if (mMemoTextAreaFieldView!=null)
                    mMemoTextAreaFieldView.update(tripInfo.getMemo(), true);
            }
        } else {
            LinearLayout layout = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_fields);
            // Memo
            mMemoTextAreaFieldView = ((TextAreaFieldView) ((TextAreaFieldView) TextAreaFieldView.createField(mContext, "memo",
                    StringUtils.title(mContext, "memo"), isNewDesign)
                    .max(Session.MileageSettings.getMaxMemoField()))
                    .required(!Session.MileageSettings.isRequiredMemoOff()))
                    .setTextLengthFilter()
                    .setEnableMode(true);
            addView(layout, mMemoTextAreaFieldView, false);
            layout.addView(createHorizontalLine());
        }
    }

    /**
     * A null argument keeps the previous value, so each coordinate can be updated alone; the
     * values reach tripInfo only the next time setStartAddressFields runs.
     */
    public void setCapturedStartLatLong(Double latitude, Double longitude) {
       if(latitude !=null){
           capturedStartLatitude=latitude;
       }
       if(longitude !=null){
           capturedStartLongitude=longitude;
       }

    }

    /**
     * Restores a trip whose start was saved locally: keeps the address for later selection, copies
     * its id and offline flag, treats userModified "1" in any case as modified, sets start time
     * and date from the epoch millis and locks both pickers. tripInfo must already be set, since
     * the offline flag is written into it. A blank name becomes the street, mutating the passed
     * Address, before the start fields and tripInfo are filled.
     */
    public void setStartAdressAndTimeFromPersistence(Address addr, long startTime) {
        mPersistedAddressStart = addr;
        mStartAddressId = addr.getAddressId();

        tripInfo.setOfflineFromAddress(addr.isOfflineAddress());
        setStartAddressUserModified(addr.getUserModified() != null && addr.getUserModified().equalsIgnoreCase("1"));

        setStartAndEndTime(true, DateUtil.TimeUtils.getCurrentTimeToHM(startTime));
        setDate(new Date(startTime));
        mStartTimeFieldView.setEnabled(false);
        mDateFieldView.setEnabled(false);

        if (addr.getAddressName() == null || addr.getAddressName().isEmpty()){
            addr.setAddressName(addr.getAddress());
        }

        setStartAddressFields(addr.getAddressName(), addr.getAddress(), addr.getCity(),
                addr.getState(), addr.getZip(), addr.getLatitude(), addr.getLongitude(), addr.getAccuracy());

    }

    /**
     * Fills only the destination coordinates, with every text field null, rebuilds the destination
     * dropdown with no nearby address, marks tripInfo's destination as offline and ends by
     * selecting the coordinate option, which displays the raw latitude and longitude.
     */
    public void setDestinationAddressWhenOffline(double latitude, double longitude){
        setDestinationAddressFields(null, null, null, null, null, latitude, longitude, null);
        mDestinationLatitudeForNearbyPicker = latitude;
        mDestinationLongitudeForNearbyPicker = longitude;
        getOptionsDropdownValuesForDest(null, false, true, true);
        tripInfo.setToLatitude(latitude);
        tripInfo.setToLongitude(longitude);
        tripInfo.setOfflineToAddress(true);
        mDestinationLongitude = longitude;
        mDestinationLatitude = latitude;
        selectCaptureDestLocation();
    }

    /**
     * Casts the inherited tripInfo; showTrip stores a TripLoggerInfo there, so the cast holds for
     * trips shown through it.
     */
    public TripLoggerInfo getTripLoggerInfo(){
        return (TripLoggerInfo)tripInfo;
    }

    /**
     * Edit-mode counterpart of setStartAdressAndTimeFromPersistence, reading id, start time, date
     * and start address from the stored trip, with accuracy passed as "0". An empty start name is
     * first replaced in tripInfo by the from-address. The from-coordinates must be non-null, since
     * they are unboxed to double.
     */
    public void populateStartAdressAndTime() {
        mStartAddressId = getTripInfo().getFromAddressId();
        setStartAndEndTime(true, getTripInfo().getTripStartTime());
        setDate(DateUtil.stringToDate(getTripInfo().getTripDate()));
        mStartTimeFieldView.setEnabled(false);
        mDateFieldView.setEnabled(false);

        if (getTripInfo().getStartName() == null || getTripInfo().getStartName().isEmpty()){
            getTripInfo().setStartName(getTripInfo().getFromAddress());
        }

        setStartAddressFields(getTripInfo().getStartName(), getTripInfo().getFromAddress(), getTripInfo().getFromCity(),
                getTripInfo().getFromState(), getTripInfo().getFromZip(), getTripInfo().getFromLatitude(), getTripInfo().getFromLongitude(), "0");
    }

    /**
     * Whatever the parent does, the destination name field stays enabled, even when enable is
     * false.
     */
    @Override
    protected void enableOrDisableDestinationAddressFields(boolean enable) {
        super.enableOrDisableDestinationAddressFields(enable);
        mDestinatioNameAddressFieldView.setEnabled(true);
    }

    /**
     * Single path that writes a start address into both the visible fields, each skipped when its
     * view is null, and tripInfo. An empty name keeps tripInfo's previous start name, though the
     * name view is still updated with it. The coordinates also seed the nearby picker, the
     * captured coordinates from setCapturedStartLatLong are copied along, and the start is marked
     * available.
     */
    @Override
    protected void setStartAddressFields(String name, String address, String city, String state, String zip, double latitude, double longitude, String accuracy) {
        if (!TextUtils.isEmpty(name))
            tripInfo.setStartName(name);

        if (mStartNameAddressFieldView != null)
            mStartNameAddressFieldView.update(name);

        if (mStartAddressTextFieldView != null)
            mStartAddressTextFieldView.update(address);
        if (mStartCityTextFieldView != null)
            mStartCityTextFieldView.update(city);
        if (mStartStateTextFieldView != null)
            mStartStateTextFieldView.update(state);
        if (mStartZip != null)
            mStartZip.update(zip);

        mStartLatitude = latitude;
        mStartLongitude = longitude;

        mStartLatitudeForNearbyPicker = latitude;
        mStartLongitudeForNearbyPicker = longitude;

        if (!TextUtils.isEmpty(name))
            tripInfo.setStartName(name);

        tripInfo.setFromAddress(address);
        tripInfo.setFromCity(city);
        tripInfo.setFromState(state);
        tripInfo.setFromZip(zip);
        tripInfo.setFromLatitude(latitude);
        tripInfo.setFromLongitude(longitude);
        tripInfo.setCapturedFromLatitude(capturedStartLatitude);
        tripInfo.setCapturedFromLongitude(capturedStartLongitude);
        tripInfo.setStartAddressAcuracy(accuracy);
        tripInfo.setStartAddressAvailable(true);
    }

    /**
     * Loads a persisted destination and records it for the persisted-destination checks. A display
     * name takes priority over the address name in the name field; unlike the start path, an empty
     * name is not replaced by the street.
     */
    public void setDestAddress(Address addrr) {
        mDestinationAddressId = addrr.getAddressId();
        mPersistedAddressDest = addrr;

        setDestinationAddressUserModified(addrr.getUserModified() != null && addrr.getUserModified().equalsIgnoreCase("1"));

        mDestinationLatitudeForNearbyPicker = addrr.getLatitude();
        mDestinationLongitudeForNearbyPicker = addrr.getLongitude();

        setDestinationAddressFields(addrr.getDisplayName()!=null? addrr.getDisplayName() : addrr.getAddressName(),
                addrr.getAddress(), addrr.getCity(),
                addrr.getState(), addrr.getZip(), addrr.getLatitude(), addrr.getLongitude(), addrr.getAccuracy());
    }

    public void setEndTimeFromPersistence(String endTime) {
        mEndTimeFieldView.update(endTime, false);
    }

    /**
     * Edit-mode fill from the stored trip's to-fields with accuracy "0"; it does not set
     * mPersistedAddressDest, so the persisted-destination checks still see whatever was loaded
     * before. The to-coordinates must be non-null, since they are unboxed to double.
     */
    public void populateDestAddress() {
        mDestinationAddressId = getTripInfo().getToAddressId();
        mDestinationLatitudeForNearbyPicker = getTripInfo().getToLatitude();
        mDestinationLongitudeForNearbyPicker = getTripInfo().getToLongitude();

        setDestinationAddressFields(getTripInfo().getDestinationName(), getTripInfo().getToAddress(),
                getTripInfo().getToCity(), getTripInfo().getToState(), getTripInfo().getToZip(), getTripInfo().getToLatitude(), getTripInfo().getToLongitude(), "0");
    }

    /**
     * Shows the nearby fields first, then looks up nearby addresses around a fresh GPS fix, which
     * only happens with location permission.
     */
    @Override
    public void nearbyAddressSelectedDest() {
        setNearbyAddressFieldsDest();
        callNearbyAddress(false);
    }

    /**
     * The start lookup uses the coordinates already stored in tripInfo instead of a fresh fix;
     * they must be non-null, since they are unboxed to double.
     */
    @Override
    public void nearbyAddressSelectedStart() {
        setNearbyAddressFieldsStart();
        callNearbyAddressForOriginalLatLong(tripInfo.getFromLatitude(), tripInfo.getFromLongitude(), true, false);
    }

    /**
     * Presenter callback for nearby results. In edit mode both sides use this class's overrides;
     * otherwise start results go straight to the parent's populateNearbyDataForStart, bypassing
     * the override below, while destination results still use the override.
     */
    @Override
    public void setNearbyAddressData(AddressListResult addrslist, boolean forStart, boolean fromUserSelecition) {
        if (isEditTripLogger) {
            if (forStart)
                populateNearbyDataForStart(addrslist, fromUserSelecition);
            else
                populateNearbyDataForDest(addrslist, fromUserSelecition);
        } else {
            if (forStart)
                super.populateNearbyDataForStart(addrslist, fromUserSelecition);
            else
                populateNearbyDataForDest(addrslist, fromUserSelecition);
        }
    }

    /**
     * Adds the two user-modified flags as "1" or "0" to the parent's plain string map.
     */
    @Override
    public Map<String, String> createFieldMapOld(String actionTitle, int position) {
        Map<String, String> fieldMap = super.createFieldMapOld(actionTitle, position);
        fieldMap.put("user_modified_from", startAddressUserModified ? "1" : "0");
        fieldMap.put("user_modified_to", destinationAddressUserModified ? "1" : "0");
        return fieldMap;
    }

    /**
     * Builds the multipart body for a new trip. The from-name, address, city, state, zip and
     * coordinates are added only when non-null, while start_name and start_address are added
     * without a check. The callback fires only after the asynchronous mileage step succeeds; on a
     * calculation error only an error dialog is shown and the callback is never called.
     */
    public void createFieldMapForCreate(String actionTitle, int position, FieldsMapCallback callback) {
        Map<String, RequestBody> map = super.createFieldMap(actionTitle, position);

        createFieldMapOld(actionTitle, position);

        // A missing start address id is sent as "0".
        RequestUtil.addToRequest(map, "from_address_id", RequestUtil.stringToRequestBody(mStartAddressId != null ? mStartAddressId : "0"));

        if (tripInfo.getStartName() != null)
            RequestUtil.addToRequest(map, "from_name", RequestUtil.stringToRequestBody(tripInfo.getStartName()));

        RequestUtil.addToRequest(map, "user_modified_from", RequestUtil.stringToRequestBody(startAddressUserModified ? "1" : "0"));
        RequestUtil.addToRequest(map, "user_modified_to", RequestUtil.stringToRequestBody(destinationAddressUserModified ? "1" : "0"));

        RequestUtil.addToRequest(map, "start_name", RequestUtil.stringToRequestBody(tripInfo.getStartName()));

        if (tripInfo.getFromAddress() != null)
            RequestUtil.addToRequest(map, "from_address", RequestUtil.stringToRequestBody(tripInfo.getFromAddress()));

        RequestUtil.addToRequest(map, "start_address", RequestUtil.stringToRequestBody(tripInfo.getFromAddress()));

        if (tripInfo.getFromCity() != null)
            RequestUtil.addToRequest(map, "from_city", RequestUtil.stringToRequestBody(tripInfo.getFromCity()));

        if (tripInfo.getFromState() != null)
            RequestUtil.addToRequest(map, "from_state", RequestUtil.stringToRequestBody(tripInfo.getFromState()));

        if (tripInfo.getFromZip() != null)
            RequestUtil.addToRequest(map, "from_zip", RequestUtil.stringToRequestBody(tripInfo.getFromZip()));

        // Coordinates go out as the Double's string form, so 40.5 is sent as "40.5".
        if (tripInfo.getFromLatitude() != null)
            RequestUtil.addToRequest(map, "from_latitude", RequestUtil.stringToRequestBody(tripInfo.getFromLatitude() + ""));

        if (tripInfo.getFromLongitude() != null)
            RequestUtil.addToRequest(map, "from_longitude", RequestUtil.stringToRequestBody(tripInfo.getFromLongitude() + ""));

        applyDistanceForTrip(map, new MileageCalculatorListener() {
            @Override
            public void onMileageCalculated() {
                // incomplete_data is "0" only when all 17 listed keys are present after the
                // mileage parts were added; a single absent key makes it "1". None of the to_*
                // keys are added in this method, so they must already be in the parent's map for a
                // "0".
                if(map.containsKey("from_latitude") &&
                        map.containsKey("from_longitude") &&
                        map.containsKey("from_name") &&
                        map.containsKey("from_address") &&
                        map.containsKey("from_city") &&
                        map.containsKey("from_state") &&
                        map.containsKey("from_zip") &&
                        map.containsKey("to_latitude") &&
                        map.containsKey("to_longitude") &&
                        map.containsKey("to_name") &&
                        map.containsKey("to_address") &&
                        map.containsKey("to_city") &&
                        map.containsKey("to_state") &&
                        map.containsKey("to_zip") &&
                        map.containsKey("trip_date") && map.containsKey("miles") && map.containsKey("trip_duration")) {

                    RequestUtil.addToRequest(map, "incomplete_data" ,RequestUtil.stringToRequestBody("0"));
                } else {
                    RequestUtil.addToRequest(map, "incomplete_data" ,RequestUtil.stringToRequestBody("1"));
                }
                callback.onFieldsReady(map);
            }
        });
    }

    /**
     * Edit variant: adds both from and to parts, each only when non-null, plus trip_id,
     * job_costing and the home-commute override. to_name falls back to the full destination
     * address when the destination name is null or empty, and is omitted when both are. Missing
     * address ids are sent as "0".
     */
    public void createFieldMapForEditTrip(String actionTitle, int position, FieldsMapCallback callback) {
        Map<String, RequestBody> map = super.createFieldMap(actionTitle, position);
        RequestUtil.addToRequest(map,"from_address_id",RequestUtil.stringToRequestBody(mStartAddressId!=null?mStartAddressId:"0"));
        RequestUtil.addToRequest(map,"to_address_id", RequestUtil.stringToRequestBody(mDestinationAddressId!=null?mDestinationAddressId:"0"));

        if(tripInfo.getStartName()!=null)
            RequestUtil.addToRequest(map,"from_name",RequestUtil.stringToRequestBody(tripInfo.getStartName()));

        if(tripInfo.getDestinationName()!=null && !tripInfo.getDestinationName().isEmpty())
            RequestUtil.addToRequest(map,"to_name",RequestUtil.stringToRequestBody(tripInfo.getDestinationName()));
        else if(tripInfo.getDestinationAddress()!=null && !tripInfo.getDestinationAddress().isEmpty())
            RequestUtil.addToRequest(map,"to_name",RequestUtil.stringToRequestBody(tripInfo.getDestinationAddress()));

        if(tripInfo.getFromAddress()!=null)
            RequestUtil.addToRequest(map,"from_address",RequestUtil.stringToRequestBody(tripInfo.getFromAddress()));

        if(tripInfo.getToAddress()!=null)
            RequestUtil.addToRequest(map,"to_address",RequestUtil.stringToRequestBody(tripInfo.getToAddress()));

        if(tripInfo.getFromCity()!=null)
            RequestUtil.addToRequest(map,"from_city",RequestUtil.stringToRequestBody(tripInfo.getFromCity()));

        if(tripInfo.getToCity()!=null)
            RequestUtil.addToRequest(map,"to_city",RequestUtil.stringToRequestBody(tripInfo.getToCity()));

        if(tripInfo.getFromState()!=null)
            RequestUtil.addToRequest(map,"from_state",RequestUtil.stringToRequestBody(tripInfo.getFromState()));

        if(tripInfo.getToState()!=null)
            RequestUtil.addToRequest(map,"to_state",RequestUtil.stringToRequestBody(tripInfo.getToState()));

        if(tripInfo.getFromZip()!=null)
            RequestUtil.addToRequest(map,"from_zip",RequestUtil.stringToRequestBody(tripInfo.getFromZip()));

        if(tripInfo.getToZip()!=null)
            RequestUtil.addToRequest(map,"to_zip",RequestUtil.stringToRequestBody(tripInfo.getToZip()));

        if(tripInfo.getFromLatitude()!=null)
            RequestUtil.addToRequest(map,"from_latitude",RequestUtil.stringToRequestBody(tripInfo.getFromLatitude()+""));

        if(tripInfo.getToLatitude()!=null)
            RequestUtil.addToRequest(map,"to_latitude",RequestUtil.stringToRequestBody(tripInfo.getToLatitude()+""));

        if(tripInfo.getFromLongitude()!=null)
            RequestUtil.addToRequest(map,"from_longitude",RequestUtil.stringToRequestBody(tripInfo.getFromLongitude()+""));

        if(tripInfo.getToLongitude()!=null)
            RequestUtil.addToRequest(map,"to_longitude",RequestUtil.stringToRequestBody(tripInfo.getToLongitude()+""));

        if(tripInfo.getTripId()!=null)
            RequestUtil.addToRequest(map,"trip_id",RequestUtil.stringToRequestBody(tripInfo.getTripId()+""));

        if(tripInfo.getJobCosting()!=null)
            RequestUtil.addToRequest(map,"job_costing",RequestUtil.stringToRequestBody(tripInfo.getJobCosting()));

        if(getTripInfo().getOverrideHomeCommute() != null)
            RequestUtil.addToRequest(map,"with_override_home_commute",RequestUtil.stringToRequestBody(getTripInfo().getOverrideHomeCommute()));

        // Same 17-key completeness rule as the create path, but the mileage always comes from a
        // freshly computed route.
        applyDistanceForEditTrip(map, () -> {
            if(map.containsKey("from_latitude") &&
                    map.containsKey("from_longitude") &&
                    map.containsKey("from_name") &&
                    map.containsKey("from_address") &&
                    map.containsKey("from_city") &&
                    map.containsKey("from_state") &&
                    map.containsKey("from_zip") &&
                    map.containsKey("to_latitude") &&
                    map.containsKey("to_longitude") &&
                    map.containsKey("to_name") &&
                    map.containsKey("to_address") &&
                    map.containsKey("to_city") &&
                    map.containsKey("to_state") &&
                    map.containsKey("to_zip") &&
                    map.containsKey("trip_date") &&
                    map.containsKey("miles") &&
                    map.containsKey("trip_duration")) {

                RequestUtil.addToRequest(map, "incomplete_data" ,RequestUtil.stringToRequestBody("0"));
            } else {
                RequestUtil.addToRequest(map, "incomplete_data" ,RequestUtil.stringToRequestBody("1"));
            }
            callback.onFieldsReady(map);
        });
    }

    /**
     * Recomputes the route for an edited trip. The home-deduction flag is read back out of the
     * override_home_deduction part already in the map, and the avoid flags come straight from
     * tripInfo, which must hold non-null values here. On success the mileage parts plus
     * fewest_miles and is_home are added before the listener runs; on error only a dialog appears
     * and the listener is not called.
     */
    protected void applyDistanceForEditTrip(Map<String, RequestBody> map, MileageCalculatorListener callback) {
        RouteHelper.startRouteCalculation(mContext, tripInfo,
                "1".equals(bodyText(map.get("override_home_deduction"))),
                tripInfo.getAvoidHighways().equalsIgnoreCase("1"),
                tripInfo.getAvoidTolls().equalsIgnoreCase("1"),
                new RouteHelper.RouteCalculationCallback() {
                    @Override
                    public void onCalculationDone(RouteHelper.RouteCalculationData data) {
                        // Round trip is "Y" in any case: "y" picks mMilesRounded and the rounded
                        // duration and subtraction, while null or "N" picks the plain values.
                        RequestUtil.addToRequest(map, "miles",
                                RequestUtil.stringToRequestBody(tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ?
                                        data.mMilesRounded : data.mMiles));
                        RequestUtil.addToRequest(map,"trip_duration",
                                RequestUtil.stringToRequestBody((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ?
                                        data.mTripDurationRounded + "" : data.mTripDuration + "")));
                        RequestUtil.addToRequest(map, "miles_subtracted",
                                RequestUtil.stringToRequestBody(((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ?
                                        data.mMilesSubstractedRounded: data.mMilesSubstracted) + "")));
                        RequestUtil.addToRequest(map,"fewest_miles", RequestUtil.stringToRequestBody(Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));
                        RequestUtil.addToRequest(map,"is_home", RequestUtil.stringToRequestBody("" + data.mIsHome));
                        callback.onMileageCalculated();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        DialogFactory.showError(mContext,
                                errorMessage == null ? mContext.getString(R.string.distance_calculation_failed) : errorMessage,
                                mContext.getString(R.string.distance_calculation));
                    }
                });
    }

    /**
     * Mileage has two sources. With the persisted destination selected, the logged distance from
     * preferences, converted from meters to miles, and the time since the stored timer start go to
     * applyRouteCalculation. Otherwise a route is computed, with avoid flags taken from tripInfo
     * and, when those are null, from the saved user options, defaulting to false.
     */
    protected void applyDistanceForTrip(Map<String, RequestBody> map, MileageCalculatorListener callback) {
        SelectDestinationUserOptions userSettings =
                PersistentUtil.getTripLoggerSelectDestinationUserOptions(mContext);

        // Home deduction counts only for the value "Y" in any case; a missing checkbox view means
        // false.
        boolean isManualOverrideHomeDeduction = mManualOverrideHomeDeduction != null &&
                mManualOverrideHomeDeduction.getValue().equalsIgnoreCase("Y");

        if (isPersistedAddressSelectedForDest()) {
            long startTimeMillis = PersistentUtil.getTripLoggerTimerStartTime(mContext);

            double miles = Util.meterToMiles(PersistentUtil.getTripLoggerDistance(mContext));
            // Elapsed whole seconds since the timer start; a start 90500 ms ago gives 90, because
            // the integer division drops the fraction.
            int tripDuration = (int)((System.currentTimeMillis() - startTimeMillis) / 1000) ;

            RouteHelper.applyRouteCalculation(mContext, tripInfo,
                    isManualOverrideHomeDeduction,
                    miles, tripDuration,
                    new RouteHelper.RouteCalculationCallback() {
                        @Override
                        public void onCalculationDone(RouteHelper.RouteCalculationData data) {
                            // Same rule as the edit path: roundTrip "Y" in any case chooses the
                            // rounded miles, duration and subtraction.
                            RequestUtil.addToRequest(map, "miles",
                                    RequestUtil.stringToRequestBody(tripInfo.getRoundTrip() != null &&
                                            tripInfo.getRoundTrip().equalsIgnoreCase("Y") ? data.mMilesRounded : data.mMiles));

                            RequestUtil.addToRequest(map,"trip_duration",
                                    RequestUtil.stringToRequestBody((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ?
                                            data.mTripDurationRounded + "" : data.mTripDuration + "")));

                            RequestUtil.addToRequest(map, "miles_subtracted",
                                    RequestUtil.stringToRequestBody(((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ?
                                            data.mMilesSubstractedRounded: data.mMilesSubstracted) + "")));

                            RequestUtil.addToRequest(map,"fewest_miles", RequestUtil.stringToRequestBody(Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));
                            RequestUtil.addToRequest(map,"is_home", RequestUtil.stringToRequestBody("" + data.mIsHome));
                            callback.onMileageCalculated();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            DialogFactory.showError(mContext,
                                    errorMessage == null ? mContext.getString(R.string.distance_calculation_failed) : errorMessage,
                                    mContext.getString(R.string.distance_calculation));
                        }
                    });
        } else {
            // Example: tripInfo avoidHighways null with saved avoidHighways true gives true, while
            // tripInfo "0" gives false whatever was saved.
            RouteHelper.startRouteCalculation(mContext, tripInfo,
                    isManualOverrideHomeDeduction,
                    tripInfo.getAvoidHighways() != null ? tripInfo.getAvoidHighways().equalsIgnoreCase("1") : userSettings != null && userSettings.getAvoidHighways(),
                    tripInfo.getAvoidTolls() != null ? tripInfo.getAvoidTolls().equalsIgnoreCase("1") : userSettings != null && userSettings.getAvoidTolls(),
                    new RouteHelper.RouteCalculationCallback() {
                        @Override
                        public void onCalculationDone(RouteHelper.RouteCalculationData data) {
                            RequestUtil.addToRequest(map, "miles",
                                    RequestUtil.stringToRequestBody(tripInfo.getRoundTrip() != null &&
                                            tripInfo.getRoundTrip().equalsIgnoreCase("Y") ? data.mMilesRounded : data.mMiles));

                            RequestUtil.addToRequest(map,"trip_duration",
                                    RequestUtil.stringToRequestBody((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ?
                                            data.mTripDurationRounded + "" : data.mTripDuration + "")));

                            RequestUtil.addToRequest(map, "miles_subtracted",
                                    RequestUtil.stringToRequestBody(((tripInfo.getRoundTrip() != null && tripInfo.getRoundTrip().equalsIgnoreCase("Y") ?
                                            data.mMilesSubstractedRounded: data.mMilesSubstracted) + "")));

                            RequestUtil.addToRequest(map,"fewest_miles", RequestUtil.stringToRequestBody(Session.MileageSettings.isFewestMilesOn() ? "1" : "0"));
                            RequestUtil.addToRequest(map,"is_home", RequestUtil.stringToRequestBody("" + data.mIsHome));
                            callback.onMileageCalculated();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            DialogFactory.showError(mContext,
                                    errorMessage == null ? mContext.getString(R.string.distance_calculation_failed) : errorMessage,
                                    mContext.getString(R.string.distance_calculation));
                        }
                    });
        }
    }

    /**
     * Gets one GPS fix for the destination. Online, it stores the coordinates and marker distance
     * as strings, seeds the destination nearby picker, asks the presenter for nearby addresses and
     * stops location updates. Offline or without network it passes the fix to
     * setDestinationAddressWhenOffline instead. Nothing is requested without location permission.
     */
    public void callNearbyAddress(boolean fromUserSelecition) {
        if (mLocationPermissionGranted) {
            LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    if (!PersistentUtil.isOfflineModeEnabled(mContext) && Util.hasNetworkConnection(mContext)) {
                        String distance = "" + Session.CompanySettings.getMarkerDistance();
                        mCurrentLatitude = "" + latitude;
                        mCurrentLongitude = "" + longitude;

                        mDestinationLatitudeForNearbyPicker = latitude;
                        mDestinationLongitudeForNearbyPicker = longitude;
                        mMarkerDistance = distance;
                        if (Util.hasNetworkConnection(mContext) && !PersistentUtil.isOfflineModeEnabled(mContext)) {
                            mTripCreatePrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "", false, fromUserSelecition);
                        } else if (!Util.hasNetworkConnection(mContext)) {
                            DialogFactory.noNetworkAvailable(mContext);
                        }
                        locationUtil.stopLocationService();
                    } else {
                        setDestinationAddressWhenOffline(latitude, longitude);
                    }
                }
            });
            locationUtil.useMyLocation();

        }
    }

    /**
     * Nearby lookup around given coordinates instead of a fresh fix, for the start or the
     * destination. Without network a no-network dialog is shown; offline mode is not checked here.
     */
    public void callNearbyAddressForOriginalLatLong(double latitude, double longitude, boolean startAddress, boolean isInitialPopulation) {
        if (mLocationPermissionGranted) {
            String distance = "" + Session.CompanySettings.getMarkerDistance();
            mCurrentLatitude = "" + latitude;
            mCurrentLongitude = "" + longitude;
            mMarkerDistance = distance;
            if (Util.hasNetworkConnection(mContext)) {
                mTripCreatePrezenter.getNearbyAddress(mCurrentLatitude, mCurrentLongitude, mMarkerDistance, "", startAddress, isInitialPopulation);
            } else {
                DialogFactory.noNetworkAvailable(mContext);
            }
        }
    }

    /**
     * Records whether any nearby start address came back and, if so, turns the nearby field into a
     * picker prompt. The dropdown is rebuilt with the first result as its nearby entry and a flag
     * that is true only for more than one result: two results pass the first and true, one passes
     * it and false, none pass null and false.
     */
    @Override
    protected void populateNearbyDataForStart(AddressListResult addrslist, boolean isInitialPopulation) {
        if (addrslist != null && !addrslist.getAddresses().isEmpty() && addrslist.getAddresses().size() > 0) {
            mNearbyAddressInputFieldStart.update(mContext.getString(R.string.select_nearby_location));
            mNearbyAddressInputFieldStart.setSelectButtonVisibility(true);
            mHasNearbyAddressStart = true;
        } else {
            mHasNearbyAddressStart = false;
        }
        getOptionsDropdownValuesForStart(mHasNearbyAddressStart ? addrslist.getAddresses().get(0) : null,
                addrslist != null && addrslist.getAddresses() != null && addrslist.getAddresses().size() > 1, isInitialPopulation);
    }

    @Override
    protected void populateNearbyDataForDest(AddressListResult addrslist, boolean fromUserSelecition) {
        if (addrslist != null && !addrslist.getAddresses().isEmpty() && addrslist.getAddresses().size() > 0) {
            mNearbyAddressInputFieldDest.update(mContext.getString(R.string.select_nearby_location));
            mNearbyAddressInputFieldDest.setSelectButtonVisibility(true);
            mHasNearbyAddressDest = true;
        } else {
            mHasNearbyAddressDest = false;
        }

        // The nearby option is hidden when there is no persisted destination or its creation type
        // is null, and also for a new trip whose destination was not reached.
        boolean hide_nearby_option = mPersistedAddressDest == null
                || mPersistedAddressDest.getCreationAddressType() == null;

        hide_nearby_option = hide_nearby_option ||
                mPersistedAddressDest != null &&
                !mDestinationReached && !isEditTripLogger;

        getOptionsDropdownValuesForDest(mHasNearbyAddressDest ? addrslist.getAddresses().get(0) : null,
                addrslist != null && addrslist.getAddresses() != null && addrslist.getAddresses().size() > 1, fromUserSelecition, hide_nearby_option);

    }

    /**
     * Switches the start block to editable address fields with the name field hidden, shows a
     * progress indicator and reverse-geocodes a position: in edit mode the stored from-coordinates
     * when both exist, otherwise a fresh GPS fix. getLocationByGPS hides the progress indicator
     * when the geocoder answers.
     */
    @Override
    protected void captureStartAddressSelected() {
        mSelectedAddressFromOptionStart = false;
        mNearbyAddressInputFieldStart.setVisibility(View.GONE);
        mStartInputFieldView.setVisibility(View.GONE);
        setStartAddressViewVisibilty(View.VISIBLE);
        mStartNameAddressFieldView.setVisibility(View.GONE);
        MaterialProgressFactory.show(mContext);
        if (isEditTripLogger) {
            if (tripInfo.getFromLatitude() != null && tripInfo.getFromLongitude() != null) {
                getLocationByGPS(tripInfo.getFromLatitude(), tripInfo.getFromLongitude(), true);
            } else
                captureAddressForCurrentLocation(true);
        } else
            captureAddressForCurrentLocation(true);
    }

    /**
     * Destination counterpart, but the name field stays visible and editable, the location type
     * resets to 0, and the add-to-address-book checkbox is shown and checked.
     */
    @Override
    protected void captureDestAddressSelected() {
        mSelectedAddressFromOptionDest = false;
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestLocationType = 0;
        mDestInputFieldView.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.VISIBLE);
        mDestinatioNameAddressFieldView.setVisibility(View.VISIBLE);
        mDestinatioNameAddressFieldView.setEnabledEditText(true);
        mDestinatioNameAddressFieldView.setEnableMode(true);
        MaterialProgressFactory.show(mContext);
        if (isEditTripLogger) {
            if (tripInfo.getToLatitude() != null && tripInfo.getToLongitude() != null) {
                getLocationByGPS(tripInfo.getToLatitude(), tripInfo.getToLongitude(), false);
            } else
                captureAddressForCurrentLocation(false);
        } else
            captureAddressForCurrentLocation(false);

        if (mAddToAddressBookTo != null) {
            mAddToAddressBookTo.setVisibility(View.VISIBLE);
            mAddToAddressBookTo.setChecked(true);
        }

    }

    /**
     * Shows the destination as a raw coordinate line built from tripInfo, such as "latitude: 40.7,
     * longitude: -74.0", hides the address fields and disables the destination dropdown.
     */
    @Override
    protected void captureDestLocationSelected() {
        mSelectedAddressFromOptionDest = false;
        mNearbyAddressInputFieldDest.setVisibility(View.GONE);
        mDestLocationType = 0;
        mDestInputFieldView.setVisibility(View.VISIBLE);
        mDestInputFieldView.update("latitude: " + tripInfo.getToLatitude() + ", longitude: " + tripInfo.getToLongitude());
        setDestinationViewVisiblity(View.GONE);

        mDestAddressQuickCaptureDropdown.setEnabled(false);
    }

    /**
     * Reverse-geocodes the next GPS fix into the start or destination fields through
     * getLocationByGPS; without permission nothing is requested.
     */
    protected void captureAddressForCurrentLocation(boolean forStart) {
        if (mLocationPermissionGranted) {
            LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    getLocationByGPS(latitude, longitude, forStart);
                }
            });
            locationUtil.useMyLocation();
        }
    }

    /**
     * Checks the destination before saving. Coordinates count as invalid when either is null or
     * exactly 0. Valid coordinates with a real address id, non-empty and not "0", are accepted at
     * once. Otherwise the address is accepted without geocoding only when picked from an option,
     * or when coordinates are valid, accuracy is null or "8" and the user modified it; every other
     * case geocodes the typed street, city, state and zip.
     */
    @Override
    public void validateDestinationAddress(AddressValidationListener listener) {
        boolean isInvalidCoordinates = tripInfo.getToLatitude() == null ||
                tripInfo.getToLatitude() == 0 ||
                tripInfo.getToLongitude() == null ||
                tripInfo.getToLongitude() == 0;

        if (isInvalidCoordinates ||
                (TextUtils.isEmpty(mDestinationAddressId) ||
                mDestinationAddressId.equalsIgnoreCase("0"))) {
            String addressToDecode = mDestinationAddressTextFieldView != null ?
                    mDestinationAddressTextFieldView.getValue() : "";
            String cityToDecode = mDestinationCityTextFieldView != null ?
                    mDestinationCityTextFieldView.getValue() : "";
            String stateToDecode = mDestinationStateTextFieldView != null ?
                    mDestinationStateTextFieldView.getValue() : "";
            String zipToDecode = mDestinationZip != null ?
                    mDestinationZip.getValue() : "";
            boolean isAccurate = tripInfo.getDestinationAddressAcuracy() != null &&
                    !tripInfo.getDestinationAddressAcuracy().equalsIgnoreCase("8");

            boolean isUserModified = tripInfo.getDestinationAddressUserModified() != null &&
                    tripInfo.getDestinationAddressUserModified().equalsIgnoreCase("1");

            // Example: coordinates 40.1 and -75.2, accuracy "8", user-modified "1" and address id
            // "0" skip geocoding and call onAddressIsValid.
            if (!isInvalidCoordinates && !isAccurate && isUserModified || mSelectedAddressFromOptionDest) {
                if (listener != null) listener.onAddressIsValid();
            } else {
                mAddressGeodecoder.decodeAddress(addressToDecode,
                        cityToDecode,stateToDecode,zipToDecode,
                        true, false,
                        new AddressGeodecoder.OnAddressGeodecoderCallback() {
                            @Override
                            public void onSuccess(LatLng latLng, String accuracy) {
                                continueWithDestinationAddress(true, latLng, accuracy, listener);
                            }

                            // An empty geocoder result hides the progress and clears mileage, but
                            // the listener is never called.
                            @Override
                            public void onEmptyResult() {
                                MaterialProgressFactory.hide();
                                clearMileageMapValues();
                                clearMileageValues();
                            }

                            // On this geocoder error the destination is marked user-modified and
                            // the current GPS fix is used with accuracy "8";
                            // continueWithDestinationAddress then commits it and reports
                            // onInvalidAddress.
                            @Override
                            public void onError(String message, String accuracy, LatLng latLng) {
                                MaterialProgressFactory.hide();
                                clearMileageMapValues();
                                clearMileageValues();

                                destinationAddressUserModified = true;
                                LocationUtil locationUtil = new LocationUtil(mContext,
                                        (latitude, longitude) -> continueWithDestinationAddress(false,
                                                new LatLng(latitude, longitude),
                                                "8",
                                                listener));
                                locationUtil.useMyLocation();
                            }

                            // The two-argument error variant does the same but leaves the mileage
                            // values in place.
                            @Override
                            public void onError(String message, LatLng latLng) {
                                MaterialProgressFactory.hide();

                                destinationAddressUserModified = true;
                                LocationUtil locationUtil = new LocationUtil(mContext,
                                        (latitude, longitude) -> continueWithDestinationAddress(false,
                                                new LatLng(latitude, longitude),
                                                "8",
                                                listener));
                                locationUtil.useMyLocation();
                            }
                        });

            }
        } else {
            if (listener != null) listener.onAddressIsValid();
        }
    }


    /**
     * Commits the typed destination into tripInfo. A non-empty accuracy other than "8" shows an
     * invalid-address dialog for "TO" and returns without calling the listener, and a null latLng
     * changes nothing. Otherwise accuracy becomes "8", non-zero coordinates already in tripInfo
     * are kept and only null or 0 ones are replaced, and the listener hears valid or "Not
     * validated" by isAddressValidated.
     */
    private void continueWithDestinationAddress(boolean isAddressValidated, LatLng latLng, String accuracy, AddressValidationListener listener) {
        String addressToDecode = mDestinationAddressTextFieldView != null ?
                mDestinationAddressTextFieldView.getValue() : "";
        String cityToDecode = mDestinationCityTextFieldView != null ?
                mDestinationCityTextFieldView.getValue() : "";
        String stateToDecode = mDestinationStateTextFieldView != null ?
                mDestinationStateTextFieldView.getValue() : "";
        String zipToDecode = mDestinationZip != null ?
                mDestinationZip.getValue() : "";

        if (!TextUtils.isEmpty(accuracy) && !accuracy.equalsIgnoreCase("8")) {
            DialogFactory.showError(mContext,
                    mContext.getString(R.string.invalid_address, "TO"), "");
            return;
        }

        if (latLng != null) {
            tripInfo.setDestinationAddressAcuracy("8");
            tripInfo.setToLatitude(
                    tripInfo.getToLatitude() == null || tripInfo.getToLatitude() == 0 ?
                            latLng.getLatitude() : tripInfo.getToLatitude());
            tripInfo.setToLongitude(
                    tripInfo.getToLongitude() == null || tripInfo.getToLongitude() == 0 ?
                            latLng.getLongitude() : tripInfo.getToLongitude());
            tripInfo.setDestinationAddressAvailable(true);

            tripInfo.setToAddress(addressToDecode);
            tripInfo.setToCity(cityToDecode);
            tripInfo.setToState(stateToDecode);
            tripInfo.setToZip(zipToDecode);

            // Street "1 Oak Rd", city "Town", state "ST" and zip "00001" give "1 Oak Rd, Town ST
            // 00001"; it becomes the destination name when the name field is missing or returns
            // null.
            String fullAddress = addressToDecode + ", " + cityToDecode + " " + stateToDecode + " " + zipToDecode;
            tripInfo.setDestinationAddress(fullAddress);
            tripInfo.setDestinationName(mDestinatioNameAddressFieldView != null &&
                    mDestinatioNameAddressFieldView.getValue() != null ?
                    mDestinatioNameAddressFieldView.getValue() : fullAddress);

            // Read back from tripInfo, so the field copies match the committed coordinates,
            // including ones kept from before.
            mDestinationLatitude = tripInfo.getToLatitude();
            mDestinationLongitude = tripInfo.getToLongitude();

            if (listener != null) {
                if (isAddressValidated) {
                    listener.onAddressIsValid();
                } else {
                    listener.onInvalidAddress("Not validated", latLng);
                }
            }
        }
    }

    /**
     * Reverse-geocodes a coordinate pair and writes the result into the start or destination
     * block, using the street also as the name. Empty results and errors show a short snackbar
     * instead. Every outcome hides the progress indicator opened by the capture handlers.
     */
    private void getLocationByGPS(double latitude, double longitude, boolean forStart) {
        AddressGeodecoder addressGeodecoder = new AddressGeodecoder(mContext);
        addressGeodecoder.validateGps(latitude, longitude, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(String addr, String city, String state, String zip, String accuracy) {
                if (forStart)
                    setStartAddressFields(addr, addr, city, state, zip,
                            latitude, longitude, accuracy);
                else
                    setDestinationAddressFields(addr, addr, city, state, zip,
                            latitude, longitude, accuracy);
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
     * Hides the whole start container found by id inside fieldsLayout; showTrip calls it when no
     * persisted start address exists.
     */
    public void hideStartAddressBlock() {
        fieldsLayout.findViewById(R.id.start_address_fields).setVisibility(View.GONE);
    }

    /**
     * Here clearing only writes the home-deduction checkbox state into tripInfo's
     * override-home-commute as "1" or "0"; no mileage value is touched.
     */
    @Override
    public void clearMileageValues() {
        if (mManualOverrideHomeDeduction != null)
            getTripInfo().setOverrideHomeCommute(mManualOverrideHomeDeduction.isChecked()?"1":"0");
    }

    /**
     * Does nothing until the start fields layout exists; otherwise it toggles between the error
     * and the plain background.
     */
    public void showErrorForStartAddressBlock(boolean shouldShowError) {
        if (startAddressFieldsLayout != null) {
            if(shouldShowError) setInvalidBackground(startAddressFieldsLayout);
            else setValidBackground(startAddressFieldsLayout);
        }
    }

    public void showErrorForDestinationAddressBlock(boolean shouldShowError) {
        if (destinationAddressFieldsLayout != null) {
            if(shouldShowError) setInvalidBackground(destinationAddressFieldsLayout);
            else setValidBackground(destinationAddressFieldsLayout);
        }
    }

    /**
     * Error look is the error gradient drawable at 0.7 alpha; setValidBackground resets only the
     * background colour.
     */
    public void setInvalidBackground(View view) {
        view.setBackgroundResource(R.drawable.error_gradient);
        view.setAlpha(0.7f);
    }

    public void setValidBackground(View view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    public Address getPersistedAddressDest(){
        return mPersistedAddressDest;
    }

    public Address getPersistedAddressStart(){
        return mPersistedAddressStart;
    }

    public void setDestinationAddressUserModified(boolean destinationAddressUserModified) {
        this.destinationAddressUserModified = destinationAddressUserModified;
    }

    public void setDestinationReached(boolean destinationReached) {
        this.mDestinationReached = destinationReached;
    }

    public void setLocationPermissionGranted(boolean granted){
        this.mLocationPermissionGranted = granted;
    }

    public void setStartAddressUserModified(boolean startAddressUserModified) {
        this.startAddressUserModified = startAddressUserModified;
    }

    /**
     * Read by the default-option selectors, nearby routing, capture handlers and option restoring,
     * so set it before showTrip and the select methods run.
     */
    @Override
    public void setTripLoggerEditMode(boolean isEditMode) {
        this.isEditTripLogger = isEditMode;
    }


    /**
     * Reads a request part back as UTF-8 text by writing it into an okio Buffer; a null part or an
     * IOException both give null, which applyDistanceForEditTrip treats as not "1".
     */
    private static String bodyText(RequestBody body) {
        if (body == null) {
            return null;
        }
        try {
            okio.Buffer buffer = new okio.Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
