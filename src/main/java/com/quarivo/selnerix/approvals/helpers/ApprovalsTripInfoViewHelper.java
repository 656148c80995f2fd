/*
 * Builds and runs the trip detail form used during approvals. showTrip fills several sections,
 * found by id inside the fields layout, with field views made from a TripInfo. Each view is
 * recorded in one of three ordered sets: standard, custom or advanced custom. edit switches these
 * views between read-only and edit mode using the session mileage settings and the trip's addedVia
 * value. checkRequiredFields marks missing required values, and createFieldMap turns selected
 * views into multipart request parts. State is kept in fields between calls, so showTrip must run
 * before edit, createFieldMap or the home checks can act on the trip's views.
 */
package com.quarivo.selnerix.approvals.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.approvals.activity.ListTypeActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.trip.view.CustomFieldsCreator;
import com.quarivo.selnerix.trip.view.TripInfoView;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.AddressFieldView;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.FileAttachmentFieldView;
import com.quarivo.selnerix.widget.fields.FlagFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.TimeFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.approvals.FlagDetail;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Implements each TripInfoView.Organizer display callback. showTrip calls them in a fixed order,
 * and displayMap does nothing here.
 */
public class ApprovalsTripInfoViewHelper implements TripInfoView.Organizer {
    private static final String TAG = "ApprovalsTripInfoViewHelper";
    /**
     * Always true. It is passed as the fourth createField argument only for the three list-picker
     * fields; the other EditTextFieldView fields pass false.
     */
    protected final boolean READ_ONLY = true;
    /**
     * Read when views are created and in edit, so it must be set before showTrip to affect the
     * form. When true, createHorizontalLine returns separators already GONE, and edit does not
     * show the custom-field separators again.
     */
    public boolean isNewDesign = false;
    protected Context mContext;
    protected LinearLayout fieldsLayout;
    protected TripInfo tripInfo = null;
    protected AddressFieldView mStartNameAddressFieldView;
    protected AddressFieldView mDestinatioNameAddressFieldView;
    private Button mMapButton;
    private DateFieldView mDateFieldView;
    private ScrollView scrollView;
    private TimeFieldView mStartTimeFieldView;
    private TimeFieldView mEndTimeFieldView;
    private EditTextFieldView mMilesFieldView;
    private EditTextFieldView mRoundTripFieldView;
    private EditTextFieldView mManualOverrideHomeDeductionView;
    private EditTextFieldView mManualOverrideFieldView;
    private EditTextFieldView mReferencesTextFieldView;
    private EditTextFieldView mProjectCodesTextFieldView;
    private EditTextFieldView mJobCostingsTextFieldView;
    private EditTextFieldView mOverrideMiles;
    private EditTextFieldView mAvoidHighwaysFieldView;
    private EditTextFieldView mAvoidTollsFieldView;
    private TextAreaFieldView mMemoTextAreaFieldView;
    private View roundTripHorizontalLine;
    private View manualOverrideHomeDeductionHorizontalLine;
    private View manualOverrideHorizontalLine;
    private View milesHorizontalLine;
    private View avoidHighwaysHorizontalLine;
    private View avoidTollsHorizontalLine;

    private EditTextFieldView mRejectedByEditTextFieldView;
    private EditTextFieldView mRejectedMemoEditTextFieldView;
    private boolean isEditMode;
    /**
     * The three sets keep insertion order and ignore duplicates. customViews and
     * advancedCustomViews are matched by position to customFieldsHorizontalViews and
     * advancedCustomFieldsHorizontalViews. The i-th field owns the i-th separator, and edit and
     * the display blocks depend on that pairing when they walk both with a shared index.
     */
    private Set<FieldView> views = new LinkedHashSet<>();
    private Set<FieldView> customViews = new LinkedHashSet<>();
    private Set<FieldView> advancedCustomViews = new LinkedHashSet<>();
    /**
     * Stays null until initRoutView is called; every use checks for null first.
     */
    private NewRouteView routeView = null;
    private List<View> customFieldsHorizontalViews = new ArrayList<>();
    private List<View> advancedCustomFieldsHorizontalViews = new ArrayList<>();

    public ApprovalsTripInfoViewHelper(LinearLayout fieldsLayout, boolean isEdit) {
        // The context comes from the layout; the list-picker click handlers start the pickers from
        // that activity.
        this.mContext = fieldsLayout.getContext();
        this.fieldsLayout = fieldsLayout;
        // Only the flag is stored here. Views created later by showTrip start in this mode, and a
        // later change needs edit() to reach views that already exist.
        this.isEditMode = isEdit;
    }

    /**
     * Applies a mode change to every view already built. Standard views are enabled first. The
     * trip-origin rules then override that for the date and time fields, and visibility and
     * required markers are recomputed last so they match the new mode.
     */
    public void edit(boolean isEdit) {
        isEditMode = isEdit;

        if (!views.isEmpty()) {
            for (FieldView view : views) {
                view.setEnabled(isEditMode);
            }
        }

        // Edit mode hides the map button and route view. Read-only mode shows them again, together
        // with the miles separator.
        if (isEditMode) {
            if (mMapButton != null) {
                mMapButton.setVisibility(View.GONE);
            }
            if (routeView != null) {
                routeView.setVisibility(View.GONE);
            }
        } else {
            if (milesHorizontalLine != null) {
                milesHorizontalLine.setVisibility(View.VISIBLE);
            }
            if (mMapButton != null) {
                mMapButton.setVisibility(View.VISIBLE);
            }
            if (routeView != null) {
                routeView.setVisibility(View.VISIBLE);
            }
        }

        if (!customViews.isEmpty()) {
            int index = 0;
            // In edit mode every custom field is shown and its required flag is restored from
            // isCustomFieldRequired. Leaving edit mode hides only fields whose value is null and
            // clears their required flag, so hidden fields cannot fail checkRequiredFields. A
            // field whose value is an empty string stays visible here, although
            // displayCustomFieldsBlock hid it.
            for (FieldView view : customViews) {
                if (isEditMode) {
                    view.setVisibility(View.VISIBLE);
                    if (!isNewDesign) {
                        // In the new design the separators were created GONE, so they are left
                        // hidden.
                        customFieldsHorizontalViews.get(index).setVisibility(View.VISIBLE);
                    }
                    view.setRequired(view.isCustomFieldRequired());
                } else {
                    if (view.getValue() == null) {
                        view.setRequired(false);
                        view.setVisibility(View.GONE);
                        customFieldsHorizontalViews.get(index).setVisibility(View.GONE);
                    }
                }
                view.setEnabled(isEditMode);
                index++;
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            int index = 0;
            // Same show/hide and required handling as the custom loop above, paired with
            // advancedCustomFieldsHorizontalViews by index.
            for (FieldView view : advancedCustomViews) {
                if (isEditMode) {
                    view.setVisibility(View.VISIBLE);
                    if (!isNewDesign) {
                        advancedCustomFieldsHorizontalViews.get(index).setVisibility(View.VISIBLE);
                    }
                    view.setRequired(view.isCustomFieldRequired());
                } else {
                    if (view.getValue() == null) {
                        view.setRequired(false);
                        view.setVisibility(View.GONE);
                        advancedCustomFieldsHorizontalViews.get(index).setVisibility(View.GONE);
                    }
                }
                view.setEnabled(isEditMode);
                index++;
            }
        }

        // This runs after the per-view enable loop, so in edit mode the trip's origin also decides
        // whether these three fields are enabled. Date and end time lock for addedVia "6" and "7",
        // and for "5" when mobile check-in is 1. Start time locks only for "7".
        if (tripInfo != null) {
            // Example: addedVia "5" with mobile check-in 0 or null makes this false, so date and
            // end time follow isEditMode alone. A null addedVia also gives false, and then start
            // time is enabled as well.
            boolean restrictAutomaticTrips = ((tripInfo.getIsMobileCheckIn() != null && tripInfo.getIsMobileCheckIn() == 1 && tripInfo.getAddedVia() != null && tripInfo.getAddedVia().equals("5")) ||
                    ((tripInfo.getAddedVia() != null && tripInfo.getAddedVia().equals("6"))) ||
                    (tripInfo.getAddedVia() != null && tripInfo.getAddedVia().equals("7")));
            boolean ongoingTrip = (tripInfo.getAddedVia() != null && tripInfo.getAddedVia().equals("7"));
            if (mDateFieldView != null) {
                mDateFieldView.setEnabled(isEditMode && !restrictAutomaticTrips);
            }
            if (mEndTimeFieldView != null) {
                mEndTimeFieldView.setEnabled(isEditMode && !restrictAutomaticTrips);
            }

            if (mStartTimeFieldView != null) {
                mStartTimeFieldView.setEnabled(isEditMode && !ongoingTrip);
            }
        }

        // The three list-picker fields share one rule. The select button shows only in edit mode.
        // Typing is allowed only when the setting does not limit the field to its list. The clear
        // button shows only when the field is not mandatory and the form is in edit mode.
        if (mReferencesTextFieldView != null) {
            mReferencesTextFieldView.setSelectButtonVisibility(isEditMode);
            mReferencesTextFieldView.setEnableMode(isEditMode && !Session.MileageSettings.displayReferenceLimitToList());
            mReferencesTextFieldView.setClearButtonVisibility(!Session.MileageSettings.isReferenceMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        }
        if (mProjectCodesTextFieldView != null) {
            mProjectCodesTextFieldView.setSelectButtonVisibility(isEditMode);
            mProjectCodesTextFieldView.setEnableMode(isEditMode && !Session.MileageSettings.displayProjectCodeLimitToList());
            mProjectCodesTextFieldView.setClearButtonVisibility(!Session.MileageSettings.isProjectCodeMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        }
        if (mJobCostingsTextFieldView != null) {
            mJobCostingsTextFieldView.setSelectButtonVisibility(isEditMode);
            mJobCostingsTextFieldView.setEnableMode(isEditMode && !Session.MileageSettings.displayJobCostingLimitToList());
            mJobCostingsTextFieldView.setClearButtonVisibility(!Session.MileageSettings.isJobCostingMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        }

        // Rejection details are shown only in read-only mode.
        if (mRejectedByEditTextFieldView != null) {
            mRejectedByEditTextFieldView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }

        if (mRejectedMemoEditTextFieldView != null) {
            mRejectedMemoEditTextFieldView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }

        // Runs after the enable steps above. It decides which fields are visible for the new mode
        // and then which show a required marker.
        setVisibilityForViewFields();

        toggleRequiredRedStar();
    }

    /**
     * Required markers appear only in edit mode. Date is always required there. Start and end
     * times are required when the enter-times setting says so. Reference, project code and job
     * costing need both the mandatory and the display setting. Memo is required unless the
     * required-memo setting is off. This also overwrites the memo flag that the override-miles
     * watcher may have set.
     */
    private void toggleRequiredRedStar() {
        if (mDateFieldView != null) {
            mDateFieldView.setRequired(isEditMode);
        }
        if (mStartTimeFieldView != null) {
            mStartTimeFieldView.setRequired(isEditMode && Session.MileageSettings.isEnterTimesRequired());
        }
        if (mEndTimeFieldView != null) {
            mEndTimeFieldView.setRequired(isEditMode && Session.MileageSettings.isEnterTimesRequired());
        }
        if (mReferencesTextFieldView != null) {
            mReferencesTextFieldView.setRequired(isEditMode && Session.MileageSettings.isReferenceMandatory() && Session.MileageSettings.displayReference());
        }
        if (mProjectCodesTextFieldView != null) {
            mProjectCodesTextFieldView.setRequired(isEditMode && Session.MileageSettings.isProjectCodeMandatory() && Session.MileageSettings.displayProjectCode());
        }
        if (mJobCostingsTextFieldView != null) {
            mJobCostingsTextFieldView.setRequired(isEditMode && Session.MileageSettings.isJobCostingMandatory() && Session.MileageSettings.displayJobCosting());
        }

        if (mMemoTextAreaFieldView != null) {
            mMemoTextAreaFieldView.setRequired(isEditMode && !Session.MileageSettings.isRequiredMemoOff());
        }
    }

    /**
     * allowUsersToEnterTimes chooses the time fields in edit mode: 0 shows only start, 1 only end,
     * 2 both, and any other number hides both. Read-only mode shows both. A null setting leaves
     * both time fields as they are, in either mode.
     */
    private void setVisibilityForViewFields() {
        Integer allowUsersToEnterTimes = Session.MileageSettings.getAllowUsersToEnterTimes();

        if (allowUsersToEnterTimes != null) {
            if (isEditMode) {
                if (mStartTimeFieldView != null) {
                    mStartTimeFieldView.setVisibility((allowUsersToEnterTimes == 0 || allowUsersToEnterTimes == 2) ? View.VISIBLE : View.GONE);
                }
                if (mEndTimeFieldView != null) {
                    mEndTimeFieldView.setVisibility((allowUsersToEnterTimes == 1 || allowUsersToEnterTimes == 2) ? View.VISIBLE : View.GONE);
                }
            } else {
                if (mStartTimeFieldView != null) {
                    mStartTimeFieldView.setVisibility(View.VISIBLE);
                }
                if (mEndTimeFieldView != null) {
                    mEndTimeFieldView.setVisibility(View.VISIBLE);
                }
            }
        }

        // In edit mode, reference, project code and job costing follow their display settings. The
        // avoid-highways and avoid-tolls rows and their lines are always hidden, and override
        // miles follows its setting. Read-only mode shows all of them.
        if (isEditMode) {
            if (mReferencesTextFieldView != null) {
                mReferencesTextFieldView.setVisibility(Session.MileageSettings.displayReference() ? View.VISIBLE : View.GONE);
            }
            if (mProjectCodesTextFieldView != null) {
                mProjectCodesTextFieldView.setVisibility(Session.MileageSettings.displayProjectCode() ? View.VISIBLE : View.GONE);
            }
            if (mJobCostingsTextFieldView != null) {
                mJobCostingsTextFieldView.setVisibility(Session.MileageSettings.displayJobCosting() ? View.VISIBLE : View.GONE);
            }
            if (mAvoidHighwaysFieldView != null) {
                mAvoidHighwaysFieldView.setVisibility(View.GONE);
            }
            if (avoidHighwaysHorizontalLine != null) {
                avoidHighwaysHorizontalLine.setVisibility(View.GONE);
            }
            if (mAvoidTollsFieldView != null) {
                mAvoidTollsFieldView.setVisibility(View.GONE);
            }
            if (avoidTollsHorizontalLine != null) {
                avoidTollsHorizontalLine.setVisibility(View.GONE);
            }
            if (mOverrideMiles != null) {
                mOverrideMiles.setVisibility(Session.MileageSettings.isOverrideMilesOff() ? View.GONE : View.VISIBLE);
            }
        } else {
            if (mReferencesTextFieldView != null) {
                mReferencesTextFieldView.setVisibility(View.VISIBLE);
            }
            if (mProjectCodesTextFieldView != null) {
                mProjectCodesTextFieldView.setVisibility(View.VISIBLE);
            }
            if (mJobCostingsTextFieldView != null) {
                mJobCostingsTextFieldView.setVisibility(View.VISIBLE);
            }
            if (mAvoidHighwaysFieldView != null) {
                mAvoidHighwaysFieldView.setVisibility(View.VISIBLE);
            }
            if (avoidHighwaysHorizontalLine != null) {
                avoidHighwaysHorizontalLine.setVisibility(View.VISIBLE);
            }
            if (mAvoidTollsFieldView != null) {
                mAvoidTollsFieldView.setVisibility(View.VISIBLE);
            }

            if (avoidTollsHorizontalLine != null) {
                avoidTollsHorizontalLine.setVisibility(View.VISIBLE);
            }
            if (mOverrideMiles != null) {
                mOverrideMiles.setVisibility(View.VISIBLE);
            }
        }

        // The home-commute, manual-override and round-trip rows get
        // setFieldInvisibility(isEditMode). Their separators are GONE in edit mode and VISIBLE
        // otherwise.
        if (mRoundTripFieldView != null)
            mRoundTripFieldView.setFieldInvisibility(isEditMode);

        if (mManualOverrideFieldView != null)
            mManualOverrideFieldView.setFieldInvisibility(isEditMode);

        if (mManualOverrideHomeDeductionView != null)
            mManualOverrideHomeDeductionView.setFieldInvisibility(isEditMode);

        if (roundTripHorizontalLine != null)
            roundTripHorizontalLine.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        if (manualOverrideHorizontalLine != null)
            manualOverrideHorizontalLine.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        if (manualOverrideHomeDeductionHorizontalLine != null)
            manualOverrideHomeDeductionHorizontalLine.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Releases the route view and drops the layout and the standard view set; the custom and
     * advanced sets are kept. Methods that use fieldsLayout or views must not be called
     * afterwards, because those references are now null.
     */
    public void destroy() {
        if (routeView != null) {
            routeView.destroy();
            routeView = null;
        }
        fieldsLayout = null;
        views = null;
    }

    /**
     * Checks every view in all three sets. A view is marked invalid only when it is both invalid
     * and required; every other view gets the valid background, which clears marks from an earlier
     * check. One snackbar is shown if anything failed. With all three sets empty, the result is
     * true.
     */
    public boolean checkRequiredFields() {
        boolean valid = true;
        if (!views.isEmpty()) {
            for (FieldView view : views) {
                if (!view.isValid() && view.isRequired()) {
                    view.setInvalidBackground();
                    valid = false;
                } else {
                    view.setvalidBackground();
                }
            }
        }
        if (!customViews.isEmpty()) {
            for (FieldView view : customViews) {
                if (!view.isValid() && view.isRequired()) {
                    view.setInvalidBackground();
                    valid = false;
                } else {
                    view.setvalidBackground();
                }
            }
        }
        if (!advancedCustomViews.isEmpty()) {
            for (FieldView view : advancedCustomViews) {
                if (!view.isValid() && view.isRequired()) {
                    view.setInvalidBackground();
                    valid = false;
                } else {
                    view.setvalidBackground();
                }
            }
        }
        if (!valid) {
            Snackbar.make(fieldsLayout, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
        }
        return valid;
    }

    /**
     * Starts with trip_id from tripInfo, so a trip must have been shown first. Custom and advanced
     * values are sent under bracketed keys such as custom_fields_values[<fieldKey>].
     */
    public Map<String, RequestBody> createFieldMap() {
        Map<String, RequestBody> map = new HashMap<>();

        RequestUtil.addToRequest(map, "trip_id", tripInfo.getTripId());

        if (!views.isEmpty()) {
            for (FieldView view : views) {
                // Standard views are sent only when their key is in this list, compared
                // case-insensitively. Others, such as start_name, destination_name, miles and
                // manual_override, are skipped by the continue.
                if (!view.getFieldKey().equalsIgnoreCase("trip_id") &&
                        !view.getFieldKey().equalsIgnoreCase("trip_date") &&
                        !view.getFieldKey().equalsIgnoreCase("trip_start_time") &&
                        !view.getFieldKey().equalsIgnoreCase("trip_end_time") &&
                        !view.getFieldKey().equalsIgnoreCase("override_miles") &&
                        !view.getFieldKey().equalsIgnoreCase("memo") &&
                        !view.getFieldKey().equalsIgnoreCase("reference") &&
                        !view.getFieldKey().equalsIgnoreCase("project_code") &&
                        !view.getFieldKey().equalsIgnoreCase("job_costing")) {
                    continue;
                }
                RequestUtil.addToRequest(map, view.getFieldKey(), String.valueOf(view.getValue()));
            }
        }

        if (!customViews.isEmpty()) {
            for (FieldView view : customViews) {
                // Custom fields with a null value are left out of the request. A dropdown whose
                // selection is the cleared entry sends a single space instead of its value.
                if (view.getValue() == null) continue;
                String key = "custom_fields_values[" + view.getFieldKey() + "]";
                if (view instanceof DropdownFieldView) {
                    RequestUtil.addToRequest(map, key, ((DropdownFieldView) view).isSelectedValueTheClearedOne() ? " " : String.valueOf(view.getValue()));
                } else {
                    RequestUtil.addToRequest(map, key, String.valueOf(view.getValue()));
                }
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView view : advancedCustomViews) {
                if (view.getValue() == null) continue;
                String key = "advanced_custom_fields_values[" + view.getFieldKey() + "]";
                // An attachment is put into the map directly under a key that carries a closing
                // quote and the file name. When a multipart writer puts the key inside a quoted
                // part name, the part header therefore also gets a filename parameter. Nothing is
                // sent when the request body is null.
                if (view instanceof FileAttachmentFieldView) {
                    FileAttachmentFieldView fileView = (FileAttachmentFieldView) view;
                    if (fileView.getFileApiRequestBody() != null)
                        map.put("advanced_custom_field_attachment[" + view.getFieldKey() + "]\"; filename=\"" + fileView.getFileName(), fileView.getFileApiRequestBody());
                } else if (view instanceof DropdownFieldView) {
                    RequestUtil.addToRequest(map, key, ((DropdownFieldView) view).isSelectedValueTheClearedOne() ? " " : String.valueOf(view.getValue()));
                } else {
                    // Switch fields send their human-readable value; every other advanced field
                    // sends String.valueOf of its value.
                    String value = !(view instanceof SwitchFieldView) ? String.valueOf(view.getValue()) :
                            ((SwitchFieldView) view).getHumanReadableValue();
                    RequestUtil.addToRequest(map, key, value);
                }
            }
        }
        return map;
    }

    /*
    This method displays trip info
     */
    public void showTrip(TripInfo tripInfo) {
        // Views are appended to the layout and the sets without clearing anything first, so each
        // call adds a further copy of the form. A null trip is stored and nothing is built. The
        // advanced block is built only when the trips-placement setting is on, and it comes before
        // the custom block.
        this.tripInfo = tripInfo;
        if (tripInfo != null) {
            displayHeaderBlock();
            displayStartAddressBlock();
            displayDestinationAddressBlock();
            displayRouteOptionBlock();
            displayUserSettingsBlock();

            if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()) {
                displayAdvancedCustomFieldsBlock();
            }
            displayCustomFieldsBlock();
        }
    }

    @Override
    public void displayHeaderBlock() {
        // The date uses the pattern full month name, two-digit day and four-digit year. It goes
        // into the standard set, so edit and validation cover it.
        LinearLayout fields = (LinearLayout) fieldsLayout.findViewById(R.id.header_fields);
        LinearLayout flagLayoutFields = (LinearLayout) fieldsLayout.findViewById(R.id.flags_field);
        View headerFlag = (View) fieldsLayout.findViewById(R.id.flags_title);
        // date field
        addView(fields, mDateFieldView = DateFieldView.createField(mContext, "trip_date", StringUtils.title(mContext, "date"), isNewDesign)
                .setDateFormat("MMMM dd, yyyy")
                .update(DateUtil.stringToDate
                        (tripInfo.getTripDate()), isEditMode), false);

        // Each flag becomes a read-only FlagFieldView, since update gets false. Flags are added
        // straight to the flag layout and not to any set, so edit, validation and createFieldMap
        // ignore them. The flag section and its title are hidden when the list is null or empty.
        if (tripInfo.getFlagDetails() != null && !tripInfo.getFlagDetails().isEmpty()) {
            flagLayoutFields.setVisibility(View.VISIBLE);
            headerFlag.setVisibility(View.VISIBLE);
            for (FlagDetail flagDetail : tripInfo.getFlagDetails()) {
                flagLayoutFields.addView(FlagFieldView.createField(mContext, "trip_flag",
                        flagDetail.getConcatenatedValues(), flagDetail.getIconURL())
                        .update(flagDetail.getConcatenatedValues(), false));
            }
        } else {
            flagLayoutFields.setVisibility(View.GONE);
            headerFlag.setVisibility(View.GONE);
        }

    }

    /**
     * Request codes above 90000 are forwarded to the advanced views and then still go through the
     * switch, where they match no case. Codes 1, 2 and 3 come from the list pickers started in
     * displayUserSettingsBlock. Their "result" string is written into the matching field in the
     * current mode, without checking resultCode. A missing intent or extra leaves the field
     * unchanged. Codes 3111 and 4222 are forwarded as well.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode > 90000) {
            passActivityResultToChildViews(requestCode, resultCode, intent);
        }
        String extra = null;

        switch (requestCode) {
            case 1:
                if (intent != null && intent.hasExtra("result")) {
                    extra = intent.getStringExtra("result");
                    mReferencesTextFieldView.update(extra, isEditMode);
                }
                break;
            case 2:
                if (intent != null && intent.hasExtra("result")) {
                    extra = intent.getStringExtra("result");
                    mProjectCodesTextFieldView.update(extra, isEditMode);
                }
                break;
            case 3:
                if (intent != null && intent.hasExtra("result")) {
                    extra = intent.getStringExtra("result");
                    mJobCostingsTextFieldView.update(extra, isEditMode);
                }
                break;
            case 3111:
            case 4222:
                passActivityResultToChildViews(requestCode, resultCode, intent);
        }
    }

    /**
     * The same intent goes to every advanced custom view, but only when the result is RESULT_OK
     * and the set is non-null and non-empty.
     */
    private void passActivityResultToChildViews(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && advancedCustomViews != null && !advancedCustomViews.isEmpty()) {
            for (FieldView fieldView : advancedCustomViews) {
                fieldView.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * The start address is read-only, and the view also receives the trip start time through
     * updateTime. It sits in the standard set, but createFieldMap skips its key;
     * checkIfStartAddressIsHome reads its text.
     */
    @Override
    public void displayStartAddressBlock() {
        LinearLayout startAddressFields = (LinearLayout) fieldsLayout.findViewById(R.id.start_address_fields);
        // address field
        AddressFieldView addressField = AddressFieldView.createField(mContext,
                "start_name", StringUtils.title(mContext, "starting_address"),
                false, isNewDesign, null);
        mStartNameAddressFieldView = addressField;
        mStartNameAddressFieldView.updateTime(tripInfo.getTripStartTime(), isEditMode);
        addView(startAddressFields, mStartNameAddressFieldView.update(tripInfo.getStartName(), isEditMode).setReadOnlyMode(true), false);
    }

    @Override
    public void displayDestinationAddressBlock() {
        // Built the same way as the start address, using the trip end time and the destination
        // name.
        LinearLayout destinationAddressFields = (LinearLayout) fieldsLayout.findViewById(R.id.end_address_fields);
        // address field
        AddressFieldView addressField = AddressFieldView.createField(mContext,
                "destination_name", StringUtils.title(mContext, "destination"),
                false, isNewDesign, null);
        mDestinatioNameAddressFieldView = addressField;
        mDestinatioNameAddressFieldView.updateTime(tripInfo.getTripEndTime(), isEditMode);
        addView(destinationAddressFields, mDestinatioNameAddressFieldView.update(tripInfo.getDestinationName(), isEditMode).setReadOnlyMode(true), false);


    }

    @Override
    public void displayRouteOptionBlock() {
        // The home-commute row is added only when overrideHomeCommute is "1", compared
        // case-insensitively. Its label comes from the trip or, when empty, from the default
        // title, and getValueByInt shows "Yes" for that "1".
        LinearLayout routeOptionFields = (LinearLayout) fieldsLayout.findViewById(R.id.route_option_fields);

        if (!TextUtils.isEmpty(tripInfo.getOverrideHomeCommute()) && tripInfo.getOverrideHomeCommute().equalsIgnoreCase("1")) {
            String label = TextUtils.isEmpty(tripInfo.getOverrideHomeCommuteLabel())
                    ? StringUtils.title(mContext, "with_override_home_commute")
                    : tripInfo.getOverrideHomeCommuteLabel();
            addView(routeOptionFields, mManualOverrideHomeDeductionView = EditTextFieldView
                    .createField(mContext, "with_override_home_commute", label, false, isNewDesign, null)
                    .update(getValueByInt(tripInfo.getOverrideHomeCommute()), isEditMode), false);
            routeOptionFields.addView(manualOverrideHomeDeductionHorizontalLine = createHorizontalLine());
        }

        // The manual-override row is always added, and getValueByNandY calls equalsIgnoreCase on
        // the value. The trip's manualOverride must therefore be non-null, or building the form
        // throws a NullPointerException.
        addView(routeOptionFields, mManualOverrideFieldView =
                EditTextFieldView.createField(mContext, "manual_override",
                        StringUtils.title(mContext, "manual_override"),
                        false, isNewDesign, null).update(getValueByNandY(tripInfo.getManualOverride()), isEditMode), false);
        routeOptionFields.addView(manualOverrideHorizontalLine = createHorizontalLine());

        // miles field
        addView(routeOptionFields, mMilesFieldView =
                EditTextFieldView.createField(mContext, "miles",
                        StringUtils.title(mContext,
                                Session.CompanySettings.allowKm() ? "kms" : "miles"),
                        false, isNewDesign, null).update(tripInfo.getMiles(), isEditMode).setReadOnlyMode(true), false);
        routeOptionFields.addView(milesHorizontalLine = createHorizontalLine());

        // override miles field
        (mOverrideMiles =
                EditTextFieldView.createField(mContext, "override_miles", StringUtils.title(mContext,
                        Session.CompanySettings.allowKm() ? "override_kms" : "override_miles"), false,
                        isNewDesign, null)
                        .setToNumeric().update(tripInfo.getOverrideMiles(), isEditMode).setReadOnlyMode(false))
                .setVisibility(TextUtils.isEmpty(tripInfo.getOverrideMiles()) ? View.GONE : View.VISIBLE);
        // Every text change marks the field dirty. Non-empty text shows the manual-override note
        // and makes memo required in edit mode, whatever the memo setting is. Clearing the text
        // restores the setting-based memo rule. The memo field is created later in
        // displayUserSettingsBlock, which is why it is null-checked here.
        mOverrideMiles.setTextWatcherListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOverrideMiles.setDirty(true);
                if (!TextUtils.isEmpty(s)) {
                    mOverrideMiles.showNote(mContext.getResources().getString(R.string.note_mileage_manual_override));
                    if (mMemoTextAreaFieldView != null) {
                        mMemoTextAreaFieldView.setRequired(isEditMode);
                    }
                } else {
                    mOverrideMiles.hideNote();
                    if (mMemoTextAreaFieldView != null) {
                        mMemoTextAreaFieldView.setRequired(isEditMode && !Session.MileageSettings.isRequiredMemoOff());
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addView(routeOptionFields, mOverrideMiles, false);
    }

    /**
     * Only "N", in any case, maps to "No". Every other string, including "", maps to "Yes", and
     * null throws.
     */
    public String getValueByNandY(String value) {
        return value.equalsIgnoreCase("N") ? "No" : "Yes";
    }

    /**
     * Only "0" maps to "No"; every other string maps to "Yes", and null throws.
     */
    public String getValueByInt(String value) {
        return value.equalsIgnoreCase("0") ? "No" : "Yes";
    }

    @Override
    public void displayUserSettingsBlock() {
        // Each list-picker field opens ListTypeActivity with the same number as its list_type
        // extra and its request code: 1 reference, 2 project code, 3 job costing. The cast to
        // Activity requires the layout's context to be an Activity, or the click fails. The clear
        // button shows only when the field is not mandatory and the form is in edit mode.
        LinearLayout userSettingsFields = (LinearLayout) fieldsLayout.findViewById(R.id.user_settings_fields);

        (mReferencesTextFieldView =
                EditTextFieldView.createField(mContext, "reference",
                        StringUtils.title(mContext, "reference"),
                        READ_ONLY, isNewDesign, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ListTypeActivity.class);
                                // The host activity gets the result. Request code 1 is handled in onActivityResult.
                                intent.putExtra("list_type", 1);
                                ((Activity) mContext).startActivityForResult(intent, 1);
                            }
                        }).update(tripInfo.getReference(), isEditMode))
                .setClearButtonVisibility(!Session.MileageSettings.isReferenceMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        addView(userSettingsFields, mReferencesTextFieldView, false);
        userSettingsFields.addView(createHorizontalLine());

        (mProjectCodesTextFieldView =
                EditTextFieldView.createField(mContext, "project_code",
                        StringUtils.title(mContext, "project_code"), READ_ONLY, isNewDesign, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ListTypeActivity.class);
                                intent.putExtra("list_type", 2);
                                ((Activity) mContext).startActivityForResult(intent, 2);
                            }
                        }).update(tripInfo.getProjectCode(), isEditMode))
                .setClearButtonVisibility(!Session.MileageSettings.isProjectCodeMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        addView(userSettingsFields, mProjectCodesTextFieldView, false);
        userSettingsFields.addView(createHorizontalLine());

        (mJobCostingsTextFieldView =
                EditTextFieldView.createField(mContext, "job_costing",
                        StringUtils.title(mContext, "job_costing"),
                        READ_ONLY, isNewDesign, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ListTypeActivity.class);
                                intent.putExtra("list_type", 3);
                                ((Activity) mContext).startActivityForResult(intent, 3);
                            }
                        })
                        .update(tripInfo.getJobCosting(), isEditMode))
                .setClearButtonVisibility(!Session.MileageSettings.isJobCostingMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        addView(userSettingsFields, mJobCostingsTextFieldView, false);
        // The memo text area is capped at the maximum memo length from the mileage settings
        // through max and setTextLengthFilter.
        addView(userSettingsFields, mMemoTextAreaFieldView = ((TextAreaFieldView) TextAreaFieldView.createField(mContext, "memo",
                StringUtils.title(mContext, "memo"), isNewDesign).max(Session.MileageSettings.getMaxMemoField())).setTextLengthFilter()
                .update(tripInfo.getMemo(), isEditMode), false);
    }

    @Override
    public void displayCustomFieldsBlock() {
        // The section is hidden when the trip has no custom fields. It is not made visible again
        // here.
        LinearLayout customFields = (LinearLayout) fieldsLayout.findViewById(R.id.custom_fields);

        List<CustomField> fields = tripInfo.getCustomFields();
        if (fields == null || fields.isEmpty())
            customFields.setVisibility(View.GONE);

        if (fields != null && !fields.isEmpty()) {
            for (CustomField customField : fields) {
                // When the creator returns null, the field is skipped and gets no separator.
                FieldView field = CustomFieldsCreator.createCustomField(mContext, tripInfo, customField, isEditMode(), isNewDesign, false, false);
                if (field != null) {
                    addView(customFields, field, true);
                    customFields.addView(createHorizontalLine());

                    // Two separators follow each field, but only this second one is recorded. That
                    // keeps exactly one list entry per field, so the indexes used in edit line up
                    // with customViews.
                    View view = createHorizontalLine();
                    customFields.addView(view);
                    customFieldsHorizontalViews.add(view);
                }
            }
        }

        if (!customViews.isEmpty()) {
            int index = 0;
            for (FieldView view : customViews) {
                // "" + null gives "null", so the isEmpty test catches only an empty-string value,
                // and the explicit null check catches the null case. Example: a field holding ""
                // is hidden along with its recorded separator.
                if (TextUtils.isEmpty("" + view.getValue()) || view.getValue() == null) {
                    view.setVisibility(View.GONE);
                    customFieldsHorizontalViews.get(index).setVisibility(View.GONE);
                }
                index++;
            }
        }
    }

    @Override
    public void displayAdvancedCustomFieldsBlock() {
        // Returns at once when the layout has no advanced section.
        LinearLayout advancedCustomFields = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
        if (advancedCustomFields == null) return;
        List<AdvancedCustomField> fields = tripInfo.getAdvancedCustomFields();

        if (fields != null && !fields.isEmpty()) {
            for (AdvancedCustomField customField : fields) {
                FieldView field = CustomFieldsCreator.createAdvancedCustomField(mContext, false, tripInfo, customField, isEditMode(), isNewDesign, false, false);
                if (field != null) {
                    // The last argument is ignored; advanced fields always go into
                    // advancedCustomViews, with one recorded separator each.
                    addAdvancedFiledView(advancedCustomFields, field, true);

                    View view = createHorizontalLine();
                    advancedCustomFields.addView(view);
                    advancedCustomFieldsHorizontalViews.add(view);

                    if (field instanceof DropdownFieldView) {
                        ((DropdownFieldView) field).setOnValueChangedListener((inputId, inputValue) -> {
                            for (FieldView advancedCustomField : CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(tripInfo, advancedCustomViews, inputId)) {
                                if (advancedCustomField instanceof DropdownFieldView && !TextUtils.isEmpty(inputValue)) {
                                    ((DropdownFieldView) advancedCustomField).getTripAdvancedCustomFields(inputId, inputValue,
                                            CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), advancedCustomField.getFieldKey(), String.class));
                                }
                            }
                        });
                    }
                }
            }

            // dependent dropdowns are loaded once every field view has been created
            for (AdvancedCustomField customField : fields) {
                // This second pass runs only after all views exist, so parent values can be read.
                // Fields with a parent id use their saved value JSON and the parent's current
                // value, and they are skipped when the parent has no value.
                if (!TextUtils.isEmpty(customField.getParentDropdownId())) {
                    String advancedCustomFieldsValuesJson = CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), customField.getAdvancedCustomFieldId(), String.class);
                    String dropdownViewParentValue = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldValueById(advancedCustomViews, customField.getParentDropdownId());

                    if (TextUtils.isEmpty(dropdownViewParentValue)) {
                        continue;
                    }

                    FieldView fieldView = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, customField.getAdvancedCustomFieldId());
                    if (fieldView instanceof DropdownFieldView) {
                        ((DropdownFieldView) fieldView).getTripAdvancedCustomFields(customField.getParentDropdownId(), dropdownViewParentValue, advancedCustomFieldsValuesJson);
                    }
                }
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            int index = 0;
            for (FieldView view : advancedCustomViews) {
                // Same rule as for custom fields: views with a null or empty value are hidden
                // along with their separator at the same index.
                if (TextUtils.isEmpty("" + view.getValue()) || view.getValue() == null) {
                    view.setVisibility(View.GONE);
                    advancedCustomFieldsHorizontalViews.get(index).setVisibility(View.GONE);
                }
                index++;
            }
        }
    }

    /**
     * Must be called before the map toggles in edit or showMap can act; until then routeView stays
     * null.
     */
    public void initRoutView(RelativeLayout mapContainer, MapWebView map) {
        this.routeView = new NewRouteView(mapContainer, map);
    }

    /**
     * Toggles the route. When it is GONE, it is shown, a distance callback is attached that only
     * hides the progress indicator, the action is logged when online, the view scrolls if zoom is
     * set, and the route is drawn. When it is VISIBLE, it is hidden. Any other case, including a
     * null route view, logs, shows the route view if one exists and scrolls.
     */
    private void showMap(boolean zoom) {
        if (routeView != null && routeView.getVisibility() == View.GONE) {

            routeView.setVisibility(View.VISIBLE);

            routeView.setOnDistanceCalculator(new NewRouteView.OnDistanceCalculator() {
                @Override
                public void onDistanceCalculated(double miles, int time, TripInfo tripInfo) {
                    MaterialProgressFactory.hide();
                }

                @Override
                public void onDistanceFailed(String message) {
                    MaterialProgressFactory.hide();
                }
            });
            if (Util.hasNetworkConnection(mContext)) {
                LogStatisticsUtil.logThisAction("map");
            }
            if (zoom) {
                scrollDown();
            }
            routeView.displayRoute(tripInfo);
        } else if (routeView != null && routeView.getVisibility() == View.VISIBLE) {
            routeView.setVisibility(View.GONE);
        } else {
            if (Util.hasNetworkConnection(mContext)) {
                LogStatisticsUtil.logThisAction("map");
            }
            if (routeView != null) {
                routeView.setVisibility(View.VISIBLE);
            }
            scrollDown();
        }

    }

    private void scrollDown() {
        // Posting defers the scroll until the queued layout changes have run, so the newly shown
        // content counts toward the bottom. setScrollView must have been called first.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    public boolean checkOverrideWithHomeCommuteWarnings() {
        // A warning is needed only when override miles is on, override home commute is not
        // allowed, and the override field has text. Then a start or destination text of "home",
        // trimmed and in any case, or trip coordinates equal to the user's home coordinates, gives
        // true. Example: a start text of " Home " returns true.
        if (!Session.MileageSettings.isOverrideMilesOff() && !Session.MileageSettings.allowOverrideHomeCommute() && (mOverrideMiles != null && !TextUtils.isEmpty(mOverrideMiles.getValue()))) {
            if (checkIfStartOrDestinationAddressIsHome()) {
                return true;
            } else if (sourceOrDestinationAddressIsHome(tripInfo)) {
                return true;
            }
        }
        return false;

    }

    public boolean checkIfStartOrDestinationAddressIsHome() {
        // The destination is checked first; either field's text being "home" is enough.
        return checkIfDestinationAddressIsHome() || checkIfStartAddressIsHome();
    }

    private boolean checkIfStartAddressIsHome() {
        if (mStartNameAddressFieldView != null && mStartNameAddressFieldView.getValue() != null && !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
            return true;
        }
        return false;
    }

    private boolean checkIfDestinationAddressIsHome() {
        if (mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("home")) {
            return true;
        }
        return false;
    }

    /**
     * The start or the end must equal the home latitude and longitude both. Any exception while
     * reading the session user is logged, and the result found so far is returned.
     */
    private boolean sourceOrDestinationAddressIsHome(TripInfo tripInfo) {
        // Coordinates must match exactly through equals, with no tolerance. Either end matching is
        // enough, and an end with a null latitude or longitude is skipped.
        boolean isHomeLatAndLong = false;
        try {
            if(tripInfo.getFromLatitude() != null && tripInfo.getFromLongitude() != null) {
                if (Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(
                        tripInfo.getFromLatitude())
                        && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(
                        tripInfo.getFromLongitude())) {
                    isHomeLatAndLong = true;
                }
            }

            if(tripInfo.getToLatitude() != null && tripInfo.getToLongitude() != null) {
                if (Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(
                        tripInfo.getToLatitude())
                        && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(
                        tripInfo.getToLongitude())) {
                    isHomeLatAndLong = true;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error at checking Home source lat long for adjust home trip!");
        }
        return isHomeLatAndLong;
    }

    /**
     * Also routes the view to the custom or standard set. The set ignores a view it already holds,
     * but the view is still added to the layout.
     */
    protected void addView(ViewGroup layout, FieldView view, boolean isCustomField) {
        if (isCustomField) {
            customViews.add(view);
        } else {
            views.add(view);
        }
        layout.addView(view);
    }

    protected void addAdvancedFiledView(ViewGroup layout, FieldView view, boolean isCustomField) {
        advancedCustomViews.add(view);
        layout.addView(view);
    }

    private View createHorizontalLine() {
        // The line is one pixel tall and full width, with raw-pixel margins of 10 on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View horizontalLine = new View(mContext);
        layoutParams.setMargins(10, 0, 10, 0);
        horizontalLine.setLayoutParams(layoutParams);
        horizontalLine.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        // In the new design the line is still returned and recorded so indexes stay paired, but it
        // is created GONE.
        if (isNewDesign) {
            horizontalLine.setVisibility(View.GONE);
        }
        return horizontalLine;
    }

    private String getAvoidValue(int avoid) {
        // 0 maps to "No", and any other value maps to "Yes".
        return avoid == 0 ? "No" : "Yes";
    }

    /**
     * Required by the Organizer interface; the map is handled by showMap and the route view
     * instead.
     */
    @Override
    public void displayMap() {

    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Needed before showMap scrolls, because scrollDown uses this view without a null check.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
