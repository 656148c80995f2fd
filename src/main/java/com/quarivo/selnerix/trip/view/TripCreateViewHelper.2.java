package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public class TripCreateViewHelper implements TripCreateView.Organizer {

    /**
     * Reset to 0 whenever the start or destination address changes.
     */
    private int mIsHome;

    /**
     * Record which option the destination used, so a continued trip can start from the same kind
     * of address.
     */
    public boolean mSelectedNearbyAddressDest, mSelecteHomeAddressDest, mSelecteWorkAddressDest, mSelecteManuallyAddressDest;
    public EditTextFieldView mNearbyAddressInputFieldDest, mDestInputFieldView, mNearbyAddressInputFieldStart, mStartInputFieldView;
    protected SwitchFieldView mAvoidHighwaysSwitchField, mManualOverrideSwitchField, mAddToAddressBookFrom, mManualOverrideHomeDeduction;
    private Set<FieldView> customViews;
    private Set<FieldView> advancedCustomViews;
    protected TripInfo tripInfo;
    protected Context mContext;
    protected DropdownWithIdType mStartAddressQuickCaptureDropdown, mDestAddressQuickCaptureDropdown;
    private QuickCheckInLocation mDefaultStartAddressQuickLocation;
    private QuickCheckInLocation mDefaultDestinationAddressQuickLocation;
    protected EditTextFieldView mOverridemiles;
    private float mMilesSubstracted;
    protected TextAreaFieldView mMemoTextAreaFieldView;
    protected boolean mHasNearbyAddressStart, mHasNearbyAddressDest;
    
    /**
     * Nullable coordinates handed to the home and work radius check for each side.
     */
    protected Double mStartLatitudeForNearbyPicker;
    protected Double mStartLongitudeForNearbyPicker;
    protected Double mDestinationLatitudeForNearbyPicker;
    protected Double mDestinationLongitudeForNearbyPicker;

    /**
     * Reports the radius check result. It says whether home and work are near, whether each may be
     * auto-selected, and whether the nearest address is nearer than home or work.
     */
    interface WorkAndHomeNearbyListener {
        public void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean isHomeSelectable, boolean isWorkSelectable, boolean isNearestAddressNearer);
    }

    /**
     * Prefills the start of a continued trip from the default start quick location and resets
     * every per-trip input. The destination flags pick the start dropdown id (107 nearby, 103
     * home, 104 work, 106 manual). If several flags are set, the last matching one wins. Both
     * default quick locations must be non-null here.
     */
    private void setContinuedStartAddress() {
        mStartAddressQuickCaptureDropdown.setEnabled(true);

        if (mSelectedNearbyAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(107);
            setStartAddressViewVisibilty(View.GONE);
        }
        if (mSelecteHomeAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(103);
            setStartAddressViewVisibilty(View.GONE);
        }
        if (mSelecteWorkAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(104);
            setStartAddressViewVisibilty(View.GONE);
        }
        if (mSelecteManuallyAddressDest) {
            mStartAddressQuickCaptureDropdown.selectById(106);
            setStartAddressViewVisibilty(View.GONE);
        }
        mStartAddressQuickCaptureDropdown.setEnabled(false);
        mStartAddressQuickCaptureDropdown.setVisibility(View.GONE);

        // Display text, for example "Office: 1 Main St, Springfield, IL, 62701". Java string
        // concatenation prints a null part as "null".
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

        // customViews and advancedCustomViews must be non-null. Only their emptiness is checked.
        if (!customViews.isEmpty()) {
            for (FieldView fieldView : customViews) {
                fieldView.clearValue();
                // Runs after clearValue so the field ends up holding its configured default rather
                // than staying blank.
                CustomFieldsCreator.resetCustomFieldToDefault(tripInfo.getCustomFieldsValues(), fieldView);
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView advancedFieldView : advancedCustomViews) {
                advancedFieldView.clearValue();
                CustomFieldsCreator.resetAdvancedCustomFieldToDefault(tripInfo.getAdvancedCustomFieldsValues(), advancedFieldView, tripInfo.getAdvancedCustomFieldById(advancedFieldView.getFieldKey()));
            }
        }
        clearMileageMapValues();
        // The address changed, so the home flag and subtracted miles reset to 0 and the mileage
        // button is re-enabled for a fresh calculation.
        mIsHome = 0;
        mMilesSubstracted = 0;
        setMilageBtnEnabled(getMileageBtn(), true);

        if (mDefaultStartAddressQuickLocation.getLocationType() != null) {
            // A positive location type labels the dropdown "added to route", zero or negative
            // labels it "added via QC", and a null type leaves the label as it was.
            mStartAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultStartAddressQuickLocation.getLocationType() > 0 ?  mContext.getString(R.string.added_to_route) : mStartAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc));
        }

        // The destination label is refreshed too, but only when a destination dropdown exists.
        if (mDefaultDestinationAddressQuickLocation.getLocationType() != null && mDestAddressQuickCaptureDropdown != null) {
            mDestAddressQuickCaptureDropdown.setReadonlyLabel(mDefaultDestinationAddressQuickLocation.getLocationType() > 0 ?  mContext.getString(R.string.added_to_route) : mDestAddressQuickCaptureDropdown.getContext().getString(R.string.added_via_qc));
        }
    }

    /**
     * Tolerates a missing mileage button.
     */
    private void setMilageBtnEnabled(Button milageButton, boolean enabled) {
        if(milageButton != null) {
            milageButton.setEnabled(enabled);
        }
    }

    /**
     * Locks the start to the default quick location. It hides the dropdown, the manual address
     * views and the clear control. Unlike setContinuedStartAddress, it leaves the memo, switches
     * and custom fields untouched.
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

        clearMileageMapValues();
        mIsHome = 0;
        mMilesSubstracted = 0;
        setMilageBtnEnabled(getMileageBtn(), true);
    }

    private void setDestAddressFromQuickCapture() {

        mDestAddressQuickCaptureDropdown.setEnabled(false);
        mDestAddressQuickCaptureDropdown.setVisibility(View.GONE);
        setDestinationViewVisiblity(View.GONE);
        setVisibilityDestClearValue(View.GONE);

        // Unlike the start side, a null location type here still sets the "added via QC" label.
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
     * Builds the start options after the radius check reports which of home, work and nearest are
     * near. Option order is persisted address, capture option, Nearby, Home, Work, Manual.
     */
    protected void getOptionsDropdownValuesForStart(final Address previousSearchStartAddress, final boolean hasMultipleCloseAddress, final boolean isInitializingForm) {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean isHomeSelectable, boolean isWorkSelectable, boolean isNearestAddressNearer) {

                List<BaseSpinnerData> spinnerData = new ArrayList<>();
                addStartPersistedAddressIfExists(spinnerData);
                addCaptureStartAddressOption(spinnerData);

                if (mHasNearbyAddressStart) {
                    spinnerData.add(new BaseSpinnerData(107, "Nearby Addresses"));
                }

                // Home is offered when it is near or the company allows radius changes, and in
                // both cases only if the user's home address is valid. Work follows the same rule.
                if ((isHomeNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isHomeValid()) {
                        spinnerData.add(new BaseSpinnerData(103, "Home"));
                    }
                }

                if ((isWorkNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isWorkValid()) {
                        spinnerData.add(new BaseSpinnerData(104, "Work"));
                    }
                }
                spinnerData.add(new BaseSpinnerData(106, "Manually Enter Address"));
                mStartAddressQuickCaptureDropdown.updateListWithNoSelectItem(spinnerData, true);
                // The default option is applied before the auto-selection below, so a near home or
                // work can still replace it.
                if (isInitializingForm) {
                    selectDefaultStartAddressOption();
                }

                // Auto-select home or work only when no quick capture location overrides it
                if (!isNearestAddressNearer && (mDefaultStartAddressQuickLocation == null || (mDefaultStartAddressQuickLocation.getSource() != null && mDefaultStartAddressQuickLocation.getSource() == 0))) {
                    // When both home and work are near and selectable, home is selected first and
                    // then work, so work is the one left selected.
                    if (isHomeNear && isWorkNear) {
                        if (isHomeSelectable && Session.UserSettings.isHomeValid()) {
                            mStartAddressQuickCaptureDropdown.selectById(103);
                            homeSelectedStart();
                        }

                        if (isWorkSelectable && Session.UserSettings.isWorkValid()) {
                            mStartAddressQuickCaptureDropdown.selectById(104);
                            workSelectedStart();
                        }
                    } else if (!isWorkNear && isHomeNear) {
                        mStartAddressQuickCaptureDropdown.selectById(103);
                        homeSelectedStart();
                    }

                    if (isWorkNear && !isHomeNear) {
                        mStartAddressQuickCaptureDropdown.selectById(104);
                        workSelectedStart();
                    }
                }

                // Manual entry is the fallback only when there are no nearby addresses and neither
                // home nor work is near.
                if (!mHasNearbyAddressStart && !isHomeNear && !isWorkNear) {
                    manuallyEnterStartSelected();
                } else if (mHasNearbyAddressStart && ((!isHomeNear && !isWorkNear) || isNearestAddressNearer)) {
                    if (!hasMultipleCloseAddress && previousSearchStartAddress != null) {
                        setStartAddressFromSearchResult(previousSearchStartAddress, true);
                    } else if (hasMultipleCloseAddress) {
                        clearStartAddressFields();
                    }
                    mStartAddressQuickCaptureDropdown.selectById(107);
                }

                // Runs last on purpose: a quick-capture start location with a positive source
                // overrides whatever the nearby, home, work or manual steps above selected.
                if (mDefaultStartAddressQuickLocation != null && mDefaultStartAddressQuickLocation.getSource() > 0) {
                    setStartAddressFromQuickCapture();
                }
            }
        }, mStartLatitudeForNearbyPicker, mStartLongitudeForNearbyPicker, previousSearchStartAddress);
    }

    /**
     * allowSelectCloserLocation gates only the home and work auto-selection. The nearby, manual
     * and quick-capture steps still run without it.
     */
    protected void getOptionsDropdownValuesForDest(final Address previousSearchDestAddress,
                                                   final boolean hasMultipleCloseAddress,
                                                   final boolean isInitializingForm,
                                                   final boolean allowSelectCloserLocation) {
        checkRadiusForHomeAndWork(new WorkAndHomeNearbyListener() {
            @Override
            public void onWorkAndHomeIsNear(boolean isHomeNear, boolean isWorkNear, boolean isHomeSelectable, boolean isWorkSelectable, boolean isNearestAddressNearer) {
                List<BaseSpinnerData> spinnerData = new ArrayList<>();

                // The capture-location option is offered only when there is no network or offline
                // mode is on.
                if (!Util.hasNetworkConnection(mContext)  || PersistentUtil.isOfflineModeEnabled(mContext)) {
                    addCaptureDestinationLocationOption(spinnerData);
                }

                if (mHasNearbyAddressDest) {
                    spinnerData.add(new BaseSpinnerData(107, "Nearby Addresses"));
                }

                if ((isHomeNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isHomeValid()) {
                        spinnerData.add(new BaseSpinnerData(103, "Home"));
                    }
                }

                if ((isWorkNear || Session.CompanySettings.allowRadiusChange())) {
                    if (Session.UserSettings.isWorkValid()) {
                        spinnerData.add(new BaseSpinnerData(104, "Work"));
                    }
                }
                spinnerData.add(new BaseSpinnerData(106, "Manually Enter Address"));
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
                                mDestAddressQuickCaptureDropdown.selectById(103);
                                homeSelectedDest();
                            }

                            if (isWorkSelectable && Session.UserSettings.isWorkValid()) {
                                mDestAddressQuickCaptureDropdown.selectById(104);
                                workSelectedDest();
                            }
                        } else {
                            if (!isWorkNear && isHomeNear) {
                                mDestAddressQuickCaptureDropdown.selectById(103);
                                homeSelectedDest();
                            }
                            // Inside this branch home and work are not both near, so work being
                            // near means home is not.
                            if (isWorkNear) {
                                mDestAddressQuickCaptureDropdown.selectById(104);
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
                    mDestAddressQuickCaptureDropdown.selectById(107);
                }

                // Runs after the auto-selection, so a destination quick-capture location with a
                // positive source replaces any home, work or nearby choice made above.
                if (mDefaultDestinationAddressQuickLocation != null && mDefaultDestinationAddressQuickLocation.getSource() > 0) {
                    setDestAddressFromQuickCapture();
                }

                addDestPersistedAddressIfExists(spinnerData);
                addCaptureDestinationAddressOption(spinnerData);
                scrollUp();
            }
        }, mDestinationLatitudeForNearbyPicker, mDestinationLongitudeForNearbyPicker, previousSearchDestAddress);
    }

    /**
     * Fills the start with the user's home address and locks it as "home: address, city, state,
     * zip", including the home coordinates and accuracy. setStartAddressFromHome runs last, after
     * the fields are set.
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

        // The add-to-address-book switch is hidden and unchecked for a home start.
        if (mAddToAddressBookFrom != null) {
            mAddToAddressBookFrom.setVisibility(View.GONE);
            mAddToAddressBookFrom.setChecked(false);
        }

        setStartAddressFromHome();
    }

}
