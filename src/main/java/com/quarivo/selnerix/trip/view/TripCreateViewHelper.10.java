package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.NumberUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import java.util.List;
import java.util.Set;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Builds the trip-creation form into fieldsLayout: user setting switches and memo, custom fields,
 * advanced custom fields, and the map and mileage controls. Which blocks and switches appear
 * depends on the current Session settings.
 */
public class TripCreateViewHelper implements TripCreateView.Organizer {

    protected Context mContext;
    protected LinearLayout fieldsLayout;
    protected TextAreaFieldView mMemoTextAreaFieldView;
    protected EditTextFieldView mOverridemiles;
    protected SwitchFieldView mRoundTripSwitchField;
    protected SwitchFieldView mManualOverrideSwitchField;
    protected SwitchFieldView mManualOverrideHomeDeduction;
    protected SwitchFieldView mAvoidHighwaysSwitchField;
    protected SwitchFieldView mAvoidTollsSwitchField;
    protected TripInfo tripInfo;
    private Button mapButton, mileageBtn;
    public boolean isNewDesign;
    private NewRouteView routeView;
    private TextView distanceTextview;
    private View tripMilesParent;
    private View tripDeductionParent;
    private View tripTotalMilesParent;
    private TextView tripDeductionTv;
    private TextView tripMilesTv;
    private ScrollView scrollView;
    private float mMilesSubstracted;
    private float mMilesSubstractedRounded;
    private double mTripMiles;
    private double mRoundedTripMiles;
    private String mMiles;
    private String mMilesRounded;
    private boolean isMilesRounded;
    private TextView mileagePolicy;
    private Button mContinueButtonOrSubbmitButton;
    private Set<FieldView> advancedCustomViews;
    private boolean mIsCheckinTrip, mIsQuickCapture;

    /**
     * Receives the result of address validation. onInvalidAddress carries an error message, which
     * may be null, plus the location it concerns.
     */
    public interface AddressValidationListener {
        void onAddressIsValid();

        void onInvalidAddress(String errorMsg, LatLng address);
    }

    @Override
    public void displayUserSettingsBlock() {

        LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_fields);
        LinearLayout fieldsSwitchLinearLayout = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_switch_fields);
        if (Session.MileageSettings.allowAvoidHighways()) {
            mAvoidHighwaysSwitchField = SwitchFieldView.createField(mContext, "avoid_highways",
                    StringUtils.title(mContext, "avoid_highways"), isNewDesign);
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
        if (Session.MileageSettings.isRoundTripsOff() == false) {
            mRoundTripSwitchField = SwitchFieldView.createField(mContext, "round_trip",
                    StringUtils.title(mContext, "round_trip"), isNewDesign);
            addView(fieldsSwitchLinearLayout, mRoundTripSwitchField, false);
            mRoundTripSwitchField
                    .setOnCheckedChangeListener((buttonView, isChecked) -> {
                        // Round trip only switches between values already cached in the mileage
                        // fields; nothing is recalculated here. The display methods dereference
                        // tripDeductionTv, tripMilesTv and mileagePolicy without null checks, so
                        // displayMap must have run before this switch can be toggled.
                        isMilesRounded = isChecked;
                        if (distanceTextview != null) {
                            distanceTextview.setText(isChecked ?
                                    mMilesRounded : mMiles);
                        }
                        // A non-zero deduction shows the deduction and trip-miles rows and the
                        // policy note. Zero clears the deduction text and falls back to the plain
                        // miles string.
                        if (mMilesSubstracted != 0) {
                            // The rounded deduction is shown as cached. The unrounded one goes
                            // through roundDoubleToNearest100 first, then both go through the same
                            // floorDecimals formatting.
                            tripDeductionTv.setText(NumberUtil.floorDecimals(isMilesRounded ?
                                            Float.valueOf(mMilesSubstractedRounded).doubleValue() :
                                            NumberUtil.roundDoubleToNearest100(Float.valueOf(mMilesSubstracted).doubleValue()), 1,
                                    1, true)
                            );
                            tripMilesTv.setText(NumberUtil.floorDecimals(NumberUtil.roundDoubleToNearest100(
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
        if (Session.MileageSettings.allowOverrideHomeDeduction()) {

            mManualOverrideHomeDeduction = SwitchFieldView.createField(mContext,
                    "override_home_deduction",
                    Session.MileageSettings.allowOverrideHomeDeductionLabel(), isNewDesign);
            mManualOverrideHomeDeduction
                    .setOnCheckedChangeListener((buttonView, isChecked) -> {
                        // Toggling the home deduction invalidates any fetched mileage. The mileage
                        // button is re-enabled only when the address fields pass
                        // checkForAddressFields; otherwise the user gets a toast.
                        clearMileageValues();
                        if (checkForAddressFields()) {
                            setMilageBtnEnabled(getMileageBtn(), true);
                        } else if (!checkForAddressFields()) {
                            Toast.makeText(this.mContext,
                                            "Please complete address fields",
                                            Toast.LENGTH_SHORT).
                                    show();
                        }
                        // Memo rule from this switch, applied only when override miles and
                        // override-requires-memo are both on. The memo is required while either
                        // override switch is checked; otherwise it returns to the company default.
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
        if (!Session.MileageSettings.isOverrideMilesOff()) {
            // The override value is entered here, but the field starts hidden and is shown and
            // required only while the manual override switch is on.
            mOverridemiles =
                    EditTextFieldView.createField(mContext, "override_miles",
                            StringUtils.title(mContext, Session.CompanySettings.allowKm() ?
                                    "enter_override_kms" : "enter_override_mileage"), false, isNewDesign, null)
                            .setReadOnlyMode(true);
            mOverridemiles.setFieldInvisibility(true);
            mOverridemiles.setToNumeric();
            // The label prefix follows the company distance unit, "Kms " or "Mileage ".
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
                                // Clearing on switch-off keeps a previously typed override from
                                // staying in the hidden field.
                                mOverridemiles.clearValue();
                            }
                            if (mMemoTextAreaFieldView != null) {
                                // Turning manual override on always makes the memo required.
                                // Turning it off keeps the memo required only if
                                // override-requires-memo is set and the home deduction override is
                                // still checked.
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

            // The switch is added before its value field, so the field appears directly under it.
            addView(fieldsSwitchLinearLayout, mManualOverrideSwitchField, false);
            addView(fieldsSwitchLinearLayout, mOverridemiles, false);
            fieldsSwitchLinearLayout.addView(createHorizontalLine());
        }
        // The memo field is created after the switch listeners above. Those listeners read
        // mMemoTextAreaFieldView when they fire, and skip the memo rule while it is still null.
        // Its initial required state comes from isRequiredMemoOff.
        mMemoTextAreaFieldView =
                (TextAreaFieldView) ((TextAreaFieldView) TextAreaFieldView
                        .createField(mContext, "memo",
                                StringUtils.title(mContext, "memo"), isNewDesign)
                        .max(Session.MileageSettings.getMaxMemoField()))
                        .required(!Session.MileageSettings.isRequiredMemoOff())
                        .setTextLengthFilter()
                        .setEnableMode(true);
        addView(fieldsLinearLayout, mMemoTextAreaFieldView, false);
        fieldsLinearLayout.addView(createHorizontalLine());
    }

    @Override
    public void displayCustomFieldsBlock() {
        LinearLayout fieldsLinearLayout = (LinearLayout) fieldsLayout.findViewById(R.id.custom_fields);
        List<CustomField> customFields = tripInfo.getCustomFields();
        // A null or empty list adds nothing. A field for which CustomFieldsCreator returns null is
        // skipped along with its divider line.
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

    @Override
    public void displayAdvancedCustomFieldsBlock() {
        LinearLayout customFieldLayout = null;
        // The placement flag picks the container: false means the top container, true means the
        // bottom one, and the other container is hidden. With no placement setting,
        // customFieldLayout stays null, both containers keep their visibility and no advanced
        // fields are added.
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
                        // new value. An empty selection leaves them untouched. fieldValue is read
                        // once, when this view is built, not when the value changes.
                        if (view instanceof DropdownFieldView) {
                            String fieldValue = CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), advancedCustomField.getAdvancedCustomFieldId(), String.class);
                            ((DropdownFieldView) view).setOnValueChangedListener((AdvancedCustomFieldId, val) -> {
                                for (FieldView v : CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(tripInfo, advancedCustomViews, AdvancedCustomFieldId)) {
                                    if (v instanceof DropdownFieldView && !TextUtils.isEmpty(val)) {
                                        ((DropdownFieldView) v).getTripAdvancedCustomFields(AdvancedCustomFieldId, val, fieldValue);
                                    }
                                }
                            });
                        }
                    }
                }
                // Second pass, run only after the first loop has added every view, so each
                // dependent dropdown can be loaded from its parent's current value. Here
                // fieldValue is the child's own saved value. Fields without a parent id, or whose
                // parent has no value, are left as built.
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

    @Override
    public void displayMap() {
        // Binds the mileage display views. The round trip listener in displayUserSettingsBlock
        // relies on these being set.
        mapButton = (Button) fieldsLayout.findViewById(R.id.map_btn);
        mileageBtn = (Button) fieldsLayout.findViewById(R.id.get_mileage_btn);
        distanceTextview = (TextView) fieldsLayout.findViewById(R.id.mileage_textview);
        tripMilesParent = (View) fieldsLayout.findViewById(R.id.trip_miles_parent);
        tripMilesTv = (TextView) fieldsLayout.findViewById(R.id.trip_miles_tv);
        tripDeductionParent = (View) fieldsLayout.findViewById(R.id.trip_deduction_parent);
        tripDeductionTv = (TextView) fieldsLayout.findViewById(R.id.trip_deduction_tv);
        tripTotalMilesParent = (View) fieldsLayout.findViewById(R.id.trip_total_miles_parent);
        mileagePolicy = (TextView) fieldsLayout.findViewById(R.id.mileage_policy);

        // The button keeps its layout text unless the company uses kilometres.
        if (Session.CompanySettings.allowKm()) {
            getMileageBtn().setText(mContext.getResources().getString(R.string.get_kms));
        }
        // INVISIBLE rather than GONE, so the rows keep their space when the deduction amount is
        // not displayed.
        tripMilesParent.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
        tripDeductionParent.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
        mileagePolicy.setVisibility(Session.MileageSettings.getDisplayDeductionAmountForHomeTrips() ? View.VISIBLE : View.INVISIBLE);
        getMileageBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MaterialProgressFactory.show(mContext);
                // Check-in and quick-capture trips are validated with addressesAreValidFinalize;
                // every other trip goes through addressesAreValid. Both paths open the route view
                // only on success.
                if (mIsCheckinTrip || mIsQuickCapture) {
                    addressesAreValidFinalize(new AddressValidationListener() {
                        @Override
                        public void onAddressIsValid() {
                            MaterialProgressFactory.hide(); // Hide progress bar
                            displayRouteView();
                        }

                        @Override
                        public void onInvalidAddress(String address, LatLng latLng) {
                            // The first parameter is the error message. When it is null, no dialog
                            // is shown.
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
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a route view exists. Each tap flips it between VISIBLE and
                // GONE.
                if (routeView != null) {
                    routeView.setVisibility(routeView.getVisibility() == View.GONE ? View.VISIBLE
                            : View.GONE);
                    scrollDown();
                    // The "map" action is logged only when the tap hides the route view and a
                    // network connection is available.
                    if (routeView.getVisibility() == View.GONE) {
                        if (Util.hasNetworkConnection(mContext)) {
                            LogStatisticsUtil.logThisAction("map");
                        }
                    }
                }
            }
        });

    }

    private void scrollUp() {
        // Posting defers the scroll until the view has been laid out, so fullScroll uses the
        // current content height after a visibility change.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void scrollDown() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
