/*
 * Builds the trip detail form from a TripInfo and switches it between read and edit modes.
 * showTrip must run first: it stores the trip and fills the header, start, destination, route
 * option, memo and custom field containers, registering each field in one of three ordered sets.
 * edit(), checkRequiredFields() and createFieldMap() then work over those sets, using Session
 * mileage settings to decide which fields show, which are required and which are editable.
 * onActivityResult sends pick-list results back to the header fields and forwards other results to
 * the advanced custom fields. A route view set through initRoutView is toggled by the map button,
 * and scrolling needs setScrollView to have been called.
 */
package com.quarivo.selnerix.trip.view;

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
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.trip.activity.TripActivity;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.LogStatisticsUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

/**
 * Keeps the form's state across calls: the current trip, the edit flag, the registered field sets
 * and handles to the fields and divider lines that mode changes show or hide.
 */
public class NewTripInfoViewHelper implements TripInfoView.Organizer {

    private final static String TAG = NewTripInfoViewHelper.class.getSimpleName();

    /**
     * Passed to setReadOnlyMode for address, miles and rejection fields; override miles gets its
     * negation, false, so it stays editable.
     */
    protected final boolean READ_ONLY = true;
    protected TripInfo tripInfo = null;
    protected Context mContext;
    protected LinearLayout fieldsLayout;
    private boolean isEditMode;
    /**
     * Standard fields filled by addView with isCustom false. LinkedHashSet iteration follows
     * insertion order, which is also the order the fields were added to the layouts.
     */
    private Set<FieldView> views = new LinkedHashSet<>();
    /**
     * Custom fields. The i-th entry pairs with the i-th line in customFieldsHorizontalViews,
     * because displayCustomFieldsBlock records exactly one line for each view it adds.
     */
    private Set<FieldView> customViews = new LinkedHashSet<FieldView>();
    private NewRouteView routeView = null;
    private ScrollView scrollView;
    /**
     * Divider lines tracked per custom field and read by index in edit() and
     * displayCustomFieldsBlock(). Each index must match the position of its field in customViews.
     */
    private List<View> customFieldsHorizontalViews = new ArrayList<>();

    private EditTextFieldView mReferencesTextFieldView;
    private EditTextFieldView mProjectCodesTextFieldView;
    private EditTextFieldView mJobCostingsTextFieldView;
    private TextAreaFieldView mMemoTextAreaFieldView;

    private DateFieldView mDateFieldView;
    private TimeFieldView mStartTimeFieldView;
    private TimeFieldView mEndTimeFieldView;

    private EditTextFieldView mAvoidHighwaysFieldView;
    private EditTextFieldView mAvoidTollsFieldView;
    private EditTextFieldView mRoundTripFieldView;
    private EditTextFieldView mManualOverrideHomeDeductionView;
    private EditTextFieldView mManualOverrideFieldView;
    private EditTextFieldView mMilesFieldView;
    protected EditTextFieldView mStartNameAddressFieldView;
    protected EditTextFieldView mDestinatioNameAddressFieldView;

    private EditTextFieldView mOverrideMiles;
    private EditTextFieldView mRejectedByEditTextFieldView;
    private EditTextFieldView mRejectedMemoEditTextFieldView;
    private Button mMapButton;

    private View avoidHighwaysHorizontalLine;
    private View avoidTollsHorizontalLine;
    private View roundTripHorizontalLine;
    private View manualOverrideHorizontalLine;
    private View manualOverrideHomeDeductionHorizontalLine;
    private View milesHorizontalLine;

    /**
     * Passed to every createField call and read by createHorizontalLine and edit(). It must be set
     * before showTrip, because fields created earlier keep the old value.
     */
    public boolean isNewDesign = false;

    /**
     * Only stores the layout and its context. No field exists until showTrip is called.
     */
    public NewTripInfoViewHelper(LinearLayout tripInfoFields, boolean editMode) {
        this.mContext = tripInfoFields.getContext();
        this.fieldsLayout = tripInfoFields;
        this.isEditMode = editMode;
    }

    /**
     * The argument becomes isEditMode, so true makes the form editable and false makes it
     * read-only. Enabling is applied first to every standard field, and later steps then override
     * single fields. After that come the map section, the custom field sets, the date/time locks,
     * the pick-list fields, the rejection fields, general visibility and finally the required
     * markers.
     */
    public void edit(boolean readMode) {
        this.isEditMode = readMode;

        // Sets a baseline that the date/time lock block further down narrows for specific trips.
        if (!views.isEmpty()) {
            for (FieldView view : views)
                view.setEnabled(isEditMode);
        }

        // The map button and route view show only in read mode. The miles divider is only ever
        // made visible here and is not hidden when edit mode is turned on.
        if (isEditMode) {
            // hide map section
            if (mMapButton != null) {
                mMapButton.setVisibility(View.GONE);
            }
            if (routeView != null) {
                routeView.setVisibility(View.GONE);
            }
        } else {
            // shows map section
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


        // In edit mode every custom field is shown with its own required flag. In read mode a
        // field whose value is null is hidden and made not required, while fields that have values
        // keep their current visibility. Index i walks customFieldsHorizontalViews alongside the
        // set.
        if (!customViews.isEmpty()) {
            int i = 0;
            for (FieldView view : customViews) {
                if (isEditMode) {
                    view.setVisibility(View.VISIBLE);
                    if (!isNewDesign) {
                        // Under the new design the lines are created hidden by
                        // createHorizontalLine, so they are left hidden here.
                        customFieldsHorizontalViews.get(i).setVisibility(View.VISIBLE);
                    }
                    view.setRequired(view.isCustomFieldRequired());
                } else if (view.getValue() == null) {
                    // Clearing the required flag first means checkRequiredFields cannot fail on a
                    // hidden field that has no value.
                    view.setRequired(false);
                    view.setVisibility(View.GONE);
                    customFieldsHorizontalViews.get(i).setVisibility(View.GONE);
                }
                view.setEnabled(isEditMode);
                ++i;
            }
        }

        // Same show/hide and required logic as the custom field loop above, applied to the
        // advanced fields and their own line list.
        if (!advancedCustomViews.isEmpty()) {
            int i = 0;
            for (FieldView view : advancedCustomViews) {
                if (isEditMode) {
                    view.setVisibility(View.VISIBLE);
                    if (!isNewDesign) {
                        advancedCustomFieldsHorizontalViews.get(i).setVisibility(View.VISIBLE);
                    }
                    view.setRequired(view.isCustomFieldRequired());
                } else if (view.getValue() == null) {
                    view.setRequired(false);
                    view.setVisibility(View.GONE);
                    advancedCustomFieldsHorizontalViews.get(i).setVisibility(View.GONE);
                }
                view.setEnabled(isEditMode);
                ++i;
            }
        }

        if (tripInfo != null) {
            // Integer comparison after the null check unboxes the value, so only a value of
            // exactly 1 together with addedVia "5" counts. Example: addedVia "6" in edit mode
            // locks date and end time but leaves start time enabled; addedVia "7" locks all three.
            final boolean mobileCheckIn = tripInfo.getIsMobileCheckIn() != null && tripInfo.getIsMobileCheckIn() == 1 && tripInfo.getAddedVia() != null && tripInfo.getAddedVia().equals("5");
            final boolean isMove = tripInfo.getAddedVia() != null && tripInfo.getAddedVia().equals("6");
            final boolean isCopy = tripInfo.getAddedVia() != null && tripInfo.getAddedVia().equals("7");

            boolean readOnlyDateTimes;

            // date and end time are locked for mobile check-in, moved and copied trips; start time only for copied ones
            readOnlyDateTimes = (mobileCheckIn || isMove || isCopy);

            // This runs after the loop over views, so these locks are combined with the
            // setEnabled(isEditMode) applied there. The start time is locked only for copied
            // trips.
            if (mDateFieldView != null) {
                mDateFieldView.setEnabled(isEditMode && !readOnlyDateTimes);
            }
            if (mEndTimeFieldView != null) {
                mEndTimeFieldView.setEnabled(isEditMode && !readOnlyDateTimes);
            }
            if (mStartTimeFieldView != null) {
                mStartTimeFieldView.setEnabled(isEditMode && !isCopy);
            }
        }
        // The select button follows the mode only. Typing is allowed only in edit mode when the
        // setting does not limit entries to the list, and the clear button is hidden whenever the
        // field is mandatory or the form is read-only.
        if (mReferencesTextFieldView != null) {
            mReferencesTextFieldView.setSelectButtonVisibility(isEditMode);
            mReferencesTextFieldView.setEnableMode(isEditMode && !Session.MileageSettings.displayReferenceLimitToList());
            mReferencesTextFieldView.setClearButtonVisibility(Session.MileageSettings.isReferenceMandatory() || !isEditMode() ? View.GONE : View.VISIBLE);
        }


        if (mProjectCodesTextFieldView != null) {
            mProjectCodesTextFieldView.setSelectButtonVisibility(isEditMode);
            mProjectCodesTextFieldView.setEnableMode(isEditMode && !Session.MileageSettings.displayProjectCodeLimitToList());
            mProjectCodesTextFieldView.setClearButtonVisibility(Session.MileageSettings.isProjectCodeMandatory() || !isEditMode() ? View.GONE : View.VISIBLE);
        }


        if (mJobCostingsTextFieldView != null) {
            mJobCostingsTextFieldView.setSelectButtonVisibility(isEditMode);
            mJobCostingsTextFieldView.setEnableMode(isEditMode && !Session.MileageSettings.displayJobCostingLimitToList());
            mJobCostingsTextFieldView.setClearButtonVisibility(Session.MileageSettings.isJobCostingMandatory() || !isEditMode() ? View.GONE : View.VISIBLE);
        }

        // The rejection fields exist only if displayRejectedFields was called; they show only in
        // read mode.
        if (mRejectedByEditTextFieldView != null) {
            mRejectedByEditTextFieldView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }
        if (mRejectedMemoEditTextFieldView != null) {
            mRejectedMemoEditTextFieldView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }

        // Runs after the setEnabled and required changes above, so its visibility choices and the
        // required markers are applied last.
        setVisibilityForViewFields();
        toggleRequiredRedStar();
    }

    /**
     * Recomputes the required marker of each header and memo field from the edit flag and the
     * mileage settings, so read mode clears every marker. A reference, project code or job costing
     * field is required only when its setting is both mandatory and displayed. Memo is required in
     * edit mode unless the memo requirement is switched off.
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

    /*
     * show/hide fields
     */
    private void setVisibilityForViewFields() {

        // allow_users_to_enter_times
        // 0 -- start only, 1 -- end only, 2 -- both
        final Integer allowUsersToEnterTimes = Session.MileageSettings.getAllowUsersToEnterTimes();
        // When the setting is null the start and end time visibility is left as it was. Otherwise,
        // in edit mode, value 1 gives start GONE and end VISIBLE, 0 gives the reverse, and 2 shows
        // both; any other value hides both.
        if (allowUsersToEnterTimes != null) {
            if (isEditMode) {
                if (mStartTimeFieldView != null) {
                    mStartTimeFieldView.setVisibility(allowUsersToEnterTimes == 0 || allowUsersToEnterTimes == 2 ? View.VISIBLE : View.GONE);
                }
                if (mEndTimeFieldView != null) {
                    mEndTimeFieldView.setVisibility(allowUsersToEnterTimes == 1 || allowUsersToEnterTimes == 2 ? View.VISIBLE : View.GONE);
                }
            } else {
                // show start and end time at read mode
                if (mStartTimeFieldView != null) {
                    mStartTimeFieldView.setVisibility(View.VISIBLE);
                }
                if (mEndTimeFieldView != null) {
                    mEndTimeFieldView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Edit mode shows reference, project code and job costing according to their display
        // settings, always hides avoid highways and avoid tolls with their lines, and shows
        // override miles unless overriding is turned off. Read mode shows all of these.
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


        // The edit flag is passed directly to setFieldInvisibility, while the matching lines below
        // are hidden in edit mode and shown in read mode.
        if (mRoundTripFieldView != null) {
            mRoundTripFieldView.setFieldInvisibility(isEditMode);
        }
        if (mManualOverrideFieldView != null) {
            mManualOverrideFieldView.setFieldInvisibility(isEditMode);
        }
        if (mManualOverrideHomeDeductionView != null) {
            mManualOverrideHomeDeductionView.setFieldInvisibility(isEditMode);
        }

        // horizontal lines
        if (roundTripHorizontalLine != null) {
            roundTripHorizontalLine.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }
        if (manualOverrideHorizontalLine != null) {
            manualOverrideHorizontalLine.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }
        if (manualOverrideHomeDeductionHorizontalLine != null) {
            manualOverrideHomeDeductionHorizontalLine.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Releases the route view and drops the layout and standard field set. Methods that read views
     * or fieldsLayout cannot be used after this call.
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
     * @return true if all required fields are valid
     */
    public boolean checkRequiredFields() {
        // Stays true for empty sets. Every field in all three sets is visited with no early exit,
        // so each failing field is highlighted in a single pass.
        boolean isValid = true;

        if (!views.isEmpty()) {
            for (FieldView view : views) {
                // An invalid field fails the check only when it is required. Optional invalid
                // fields, like valid ones, are reset to the valid background, which clears
                // highlighting left from an earlier pass.
                if (!view.isValid()) {
                    if (view.isRequired()) {
                        isValid = false;
                        view.setInvalidBackground();
                    } else {
                        view.setvalidBackground();
                    }
                } else {
                    view.setvalidBackground();
                }
            }
        }

        if (!customViews.isEmpty()) {
            for (FieldView view : customViews) {
                if (!view.isValid()) {
                    if (view.isRequired()) {
                        isValid = false;
                        view.setInvalidBackground();
                    } else {
                        view.setvalidBackground();
                    }
                } else {
                    view.setvalidBackground();
                }
            }
        }

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView view : advancedCustomViews) {
                if (!view.isValid()) {
                    if (view.isRequired()) {
                        isValid = false;
                        view.setInvalidBackground();
                    } else {
                        view.setvalidBackground();
                    }
                } else {
                    view.setvalidBackground();
                }
            }
        }

        if (!isValid) {
            Snackbar.make(fieldsLayout, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
        }

        return isValid;
    }

    /**
     * Needs showTrip to have set tripInfo. Builds the multipart fields for saving: a fixed set of
     * standard keys, custom values, and advanced values or file attachments.
     */
    public Map<String, RequestBody> createFieldMap() {
        final Map<String, RequestBody> map = new HashMap<>();

        // Goes in first. A standard field keyed trip_id would replace this entry, because HashMap
        // keeps only the last value put for a key.
        RequestUtil.addToRequest(map, "trip_id", tripInfo.getTripId());

        if (!views.isEmpty()) {
            for (FieldView view : views) {
                // Only these keys are sent from the standard set, matched case-insensitively, so
                // display-only fields such as start_name or miles stay out of the request.
                if (view.getFieldKey().equalsIgnoreCase("trip_id") ||
                        view.getFieldKey().equalsIgnoreCase("trip_date") ||
                        view.getFieldKey().equalsIgnoreCase("trip_start_time") ||
                        view.getFieldKey().equalsIgnoreCase("trip_end_time") ||
                        view.getFieldKey().equalsIgnoreCase("override_miles") ||
                        view.getFieldKey().equalsIgnoreCase("memo") ||
                        view.getFieldKey().equalsIgnoreCase("reference") ||
                        view.getFieldKey().equalsIgnoreCase("project_code") ||
                        view.getFieldKey().equalsIgnoreCase("job_costing")
                ) {
                    // Java string concatenation turns a null value into the text "null", so such a
                    // field is still sent.
                    RequestUtil.addToRequest(map, view.getFieldKey(), "" + view.getValue());
                }

            }
        }
        if (!customViews.isEmpty()) {
            for (FieldView view : customViews) {
                // Fields with null values are left out entirely. The key wraps the field key, so a
                // key of 12 becomes custom_fields_values[12].
                if (view.getValue() != null) {
                    final String key = "custom_fields_values[" + view.getFieldKey() + "]";
                    if (view instanceof DropdownFieldView) {
                        // A dropdown whose selection is the cleared entry sends a single space
                        // instead of its value.
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) view).isSelectedValueTheClearedOne() ? " " : "" + view.getValue());
                    } else {
                        RequestUtil.addToRequest(map, key, "" + view.getValue());
                    }
                }
            }
        }
        if (!advancedCustomViews.isEmpty()) {
            for (FieldView view : advancedCustomViews) {
                if (view.getValue() != null) {
                    final String key = "advanced_custom_fields_values[" + view.getFieldKey() + "]";
                    if (view instanceof FileAttachmentFieldView) {
                        FileAttachmentFieldView fileAttachmentFieldView = (FileAttachmentFieldView) view;
                        // A file field adds nothing when it has no request body, and it never
                        // writes a value under the plain values key.
                        if (fileAttachmentFieldView.getFileApiRequestBody() != null) {
                            // The map key carries the file name after a closing quote and ";
                            // filename=". Example: field key 7 and file a.pdf give
                            // advanced_custom_field_attachment[7]"; filename="a.pdf.
                            String attachmentKey = "advanced_custom_field_attachment[" + view.getFieldKey() + "]\"; filename=\"" + fileAttachmentFieldView.getFileName();
                            map.put(attachmentKey, fileAttachmentFieldView.getFileApiRequestBody());
                        }
                    } else if (view instanceof DropdownFieldView) {
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) view).isSelectedValueTheClearedOne() ? " " : "" + view.getValue());
                    } else {
                        // Switch fields send their human-readable value; every other type sends
                        // its value as a string.
                        final String value = (view instanceof SwitchFieldView) ? ((SwitchFieldView) view).getHumanReadableValue() : "" + view.getValue();
                        RequestUtil.addToRequest(map, key, value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Replaces tripInfo even when the result holds none. Each display method below dereferences
     * tripInfo, which is why they only run after the null check.
     */
    public void showTrip(TripInfoResult result) {
        tripInfo = result.getTripInfo();
        if (tripInfo == null) {
            return;
        }
        // The order fixes the order of the standard and custom sets. The advanced block is built
        // before the custom block, and only when a placement setting exists.
        displayHeaderBlock();
        displayStartAddressBlock();
        displayDestinationAddressBlock();
        displayRouteOptionBlock();
        displayUserSettingsBlock();
        if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()) {
            displayAdvancedCustomFieldsBlock();
        }
        displayCustomFieldsBlock();

        // Called last so that the route view, if already set through initRoutView, can draw the
        // trip once all fields exist.
        displayMap();
    }

    /**
     * Creates date, start time, end time, reference, project code and job costing in the header
     * container, with a divider after every field except the last. Each field is also kept in its
     * own member so edit() and onActivityResult can reach it.
     */
    @Override
    public void displayHeaderBlock() {
        final LinearLayout header = fieldsLayout.findViewById(R.id.header_fields);

        // The trip date string is parsed into a date before it is shown. Its editability is set
        // later by edit().
        mDateFieldView = (DateFieldView) DateFieldView.createField(
                mContext, "trip_date", StringUtils.title(mContext, "date"), isNewDesign).
                update(DateUtil.stringToDate(tripInfo.getTripDate()), isEditMode);
        addView(header, mDateFieldView, false);
        header.addView(createHorizontalLine());

        mStartTimeFieldView = (TimeFieldView) TimeFieldView.createField(
                mContext, "trip_start_time", StringUtils.title(mContext, "start_time"), isNewDesign)
                .setEnableMode(isEditMode).
                update(tripInfo.getTripStartTime(), isEditMode);
        addView(header, mStartTimeFieldView, false);
        header.addView(createHorizontalLine());

        mEndTimeFieldView = (TimeFieldView) TimeFieldView.createField(
                mContext, "trip_end_time", StringUtils.title(mContext, "end_time"), isNewDesign).
                setEnableMode(isEditMode).
                update(tripInfo.getTripEndTime(), isEditMode);

        addView(header, mEndTimeFieldView, false);
        header.addView(createHorizontalLine());

        // Opens the selection screen with list_type 1 and request code 1. Its result returns
        // through onActivityResult case 1, which fills this field. The cast requires mContext to
        // be a TripActivity; any other context throws ClassCastException.
        mReferencesTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "reference", StringUtils.title(mContext, "reference"), true, isNewDesign,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                        intent.putExtra("list_type", 1);
                        ((TripActivity) mContext).startActivityForResult(intent, 1);
                    }
                }).
                update(tripInfo.getReference(), isEditMode);
        // Uses the same rule as edit(): no clear button for a mandatory field or in read mode.
        mReferencesTextFieldView.setClearButtonVisibility(Session.MileageSettings.isReferenceMandatory() || !isEditMode() ? View.GONE : View.VISIBLE);

        addView(header, mReferencesTextFieldView, false);
        header.addView(createHorizontalLine());

        mProjectCodesTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "project_code", StringUtils.title(mContext, "project_code"), true, isNewDesign,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                        intent.putExtra("list_type", 2);
                        ((TripActivity) mContext).startActivityForResult(intent, 2);
                    }
                }).
                update(tripInfo.getProjectCode(), isEditMode);
        mProjectCodesTextFieldView.setClearButtonVisibility(Session.MileageSettings.isProjectCodeMandatory() || !isEditMode() ? View.GONE : View.VISIBLE);

        addView(header, mProjectCodesTextFieldView, false);
        header.addView(createHorizontalLine());

        mJobCostingsTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "job_costing", StringUtils.title(mContext, "job_costing"), true, isNewDesign,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                        intent.putExtra("list_type", 3);
                        ((TripActivity) mContext).startActivityForResult(intent, 3);
                    }
                }).
                update(tripInfo.getJobCosting(), isEditMode);
        mJobCostingsTextFieldView.setClearButtonVisibility(Session.MileageSettings.isJobCostingMandatory() || !isEditMode() ? View.GONE : View.VISIBLE);
        addView(header, mJobCostingsTextFieldView, false);
    }

    /**
     * Request codes 1 to 3 match the three pick-list launches in displayHeaderBlock. They update
     * their field whenever a "result" extra is present, whatever the resultCode.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Codes above 90000 do not match any case below and reach the advanced fields only through
        // this call.
        if (requestCode > 90000) {
            passActivityResultToChildViews(requestCode, resultCode, data);
        }
        switch (requestCode) {

            // The update needs displayHeaderBlock to have run; before that the member field is
            // null.
            case 1: {
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    mReferencesTextFieldView.update(result, isEditMode);
                }
            }
            break;
            case 2: {
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    mProjectCodesTextFieldView.update(result, isEditMode);
                }
            }
            break;
            case 3: {
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    mJobCostingsTextFieldView.update(result, isEditMode);
                }
            }
            break;
            // These two codes share one branch and are forwarded to the advanced fields.
            case 3111:
            case 4222: {
                passActivityResultToChildViews(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Forwards only successful results. Each advanced field receives every forwarded result and
     * gets the request code to decide whether the result is its own.
     */
    private void passActivityResultToChildViews(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (advancedCustomViews != null) {
                for (FieldView view : advancedCustomViews) {
                    view.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Both start fields are read-only. Only the name field is kept in a member, because the home
     * checks read it.
     */
    @Override
    public void displayStartAddressBlock() {
        LinearLayout start_fields = fieldsLayout.findViewById(R.id.start_address_fields);

        mStartNameAddressFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "start_name", StringUtils.title(mContext, "start_name"), false, isNewDesign, null);
        addView(start_fields,
                mStartNameAddressFieldView.
                        update(tripInfo.getStartName(), isEditMode).
                        setReadOnlyMode(READ_ONLY), false);

        start_fields.addView(createHorizontalLine());

        // The start address field is registered in views but not kept in a member.
        addView(start_fields,
                EditTextFieldView.createField(
                        mContext, "start_address",
                        StringUtils.title(mContext, "start_address"),
                        false,
                        isNewDesign,
                        null).
                        update(tripInfo.getStartAddress(), isEditMode).
                        setReadOnlyMode(READ_ONLY), false);
    }

    /**
     * Mirrors the start block: a read-only destination name, kept for the home checks, and a
     * read-only address.
     */
    @Override
    public void displayDestinationAddressBlock() {
        LinearLayout end_fields = fieldsLayout.findViewById(R.id.end_address_fields);

        mDestinatioNameAddressFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "destination_name", StringUtils.title(mContext, "destination_name"), false, isNewDesign, null);
        addView(end_fields,
                mDestinatioNameAddressFieldView
                        .update(tripInfo.getDestinationName(), isEditMode).
                        setReadOnlyMode(READ_ONLY), false);

        end_fields.addView(createHorizontalLine());
        addView(end_fields,
                EditTextFieldView.createField(mContext, "destination_address", StringUtils.title(mContext, "destination_address"), false, isNewDesign, null).
                        update(tripInfo.getDestinationAddress(), isEditMode).
                        setReadOnlyMode(READ_ONLY),
                false);
    }

    /**
     * Fills the route option container with yes/no displays, the home commute override, miles and
     * an editable override miles field. Each divider is stored so setVisibilityForViewFields and
     * edit() can toggle it.
     */
    @Override
    public void displayRouteOptionBlock() {
        final LinearLayout route_opt_fields = fieldsLayout.findViewById(R.id.route_option_fields);

        mAvoidHighwaysFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "avoid_highways", StringUtils.title(mContext, "avoid_highways"), false, isNewDesign, null);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric value. A parsed 0
        // shows "No" and any other number shows "Yes".
        addView(route_opt_fields, mAvoidHighwaysFieldView.
                        update(getAvoidValue(Integer.parseInt(tripInfo.getAvoidHighways())), isEditMode),
                false);
        avoidHighwaysHorizontalLine = createHorizontalLine();
        route_opt_fields.addView(avoidHighwaysHorizontalLine);

        mAvoidTollsFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "avoid_tolls", StringUtils.title(mContext, "avoid_tolls"), false, isNewDesign, null);
        addView(route_opt_fields, mAvoidTollsFieldView.
                        update(getAvoidValue(Integer.parseInt(tripInfo.getAvoidTolls())), isEditMode),
                false);
        avoidTollsHorizontalLine = createHorizontalLine();
        route_opt_fields.addView(avoidTollsHorizontalLine);

        mRoundTripFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "round_trip", StringUtils.title(mContext, "round_trip"), false, isNewDesign, null);
        addView(route_opt_fields, mRoundTripFieldView.
                        update(getValueByNandY(tripInfo.getRoundTrip()), isEditMode),
                false);
        roundTripHorizontalLine = createHorizontalLine();
        route_opt_fields.addView(roundTripHorizontalLine);

        // The row exists only when the flag equals "1", so getValueByInt always shows "Yes" here.
        // When the trip has no label, a localized title is used instead.
        if (!TextUtils.isEmpty(tripInfo.getOverrideHomeCommute()) && tripInfo.getOverrideHomeCommute().equalsIgnoreCase("1")) {
            String name = TextUtils.isEmpty(tripInfo.getOverrideHomeCommuteLabel()) ? StringUtils.title(mContext, "with_override_home_commute")
                    : tripInfo.getOverrideHomeCommuteLabel();
            addView(route_opt_fields,
                    mManualOverrideHomeDeductionView = (EditTextFieldView) EditTextFieldView.createField(
                            mContext, "with_override_home_commute", name, false, isNewDesign, null)
                            .update(getValueByInt(tripInfo.getOverrideHomeCommute()), isEditMode),
                    false);
            manualOverrideHomeDeductionHorizontalLine = createHorizontalLine();
            route_opt_fields.addView(manualOverrideHomeDeductionHorizontalLine);
        }

        mManualOverrideFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "manual_override", StringUtils.title(mContext, "manual_override"), false, isNewDesign, null);
        addView(route_opt_fields, mManualOverrideFieldView.
                        update(getValueByNandY(tripInfo.getManualOverride()), isEditMode),
                false);
        manualOverrideHorizontalLine = createHorizontalLine();
        route_opt_fields.addView(manualOverrideHorizontalLine);

        // The label follows the company distance unit, kms or miles. The value comes straight from
        // the trip and cannot be edited.
        mMilesFieldView = (EditTextFieldView) EditTextFieldView.createField(mContext, "miles",
                StringUtils.title(mContext, Session.CompanySettings.allowKm() ? "kms" : "miles"), false, isNewDesign, null);
        addView(route_opt_fields, mMilesFieldView.
                        update(tripInfo.getMiles(), isEditMode).
                        setReadOnlyMode(READ_ONLY),
                false);
        milesHorizontalLine = createHorizontalLine();
        route_opt_fields.addView(milesHorizontalLine);

        mOverrideMiles = (EditTextFieldView) EditTextFieldView.createField(mContext, "override_miles",
                StringUtils.title(mContext, Session.CompanySettings.allowKm() ? "override_kms" : "override_miles"), false, isNewDesign, null);

        // Numeric input with setReadOnlyMode(false) keeps this as the only editable field in the
        // block. It starts hidden when the trip has no override value.
        mOverrideMiles.setToNumeric().
                update(tripInfo.getOverrideMiles(), isEditMode).
                setReadOnlyMode(!READ_ONLY);
        mOverrideMiles.setVisibility(TextUtils.isEmpty(tripInfo.getOverrideMiles()) ? View.GONE : View.VISIBLE);
        mOverrideMiles.setTextWatcherListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit marks the field dirty. Example: typing 12 shows the manual override
                // note and makes memo required in edit mode, whatever the memo setting says.
                mOverrideMiles.setDirty(true);
                if (!TextUtils.isEmpty(charSequence)) {
                    mOverrideMiles.showNote(mContext.getResources().getString(R.string.note_mileage_manual_override));
                    if (mMemoTextAreaFieldView != null) {
                        mMemoTextAreaFieldView.setRequired(isEditMode);
                    }
                } else {
                    mOverrideMiles.hideNote();
                    if (mMemoTextAreaFieldView != null) {
                        // Clearing the text hides the note and restores the memo rule from
                        // toggleRequiredRedStar: required only in edit mode when the memo
                        // requirement is on.
                        mMemoTextAreaFieldView.setRequired(!isEditMode || Session.MileageSettings.isRequiredMemoOff() ? false : true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        addView(route_opt_fields, mOverrideMiles, false);
    }

    /**
     * Appends read-only rejected_by and rejected_memo rows to the user settings container. It
     * needs tripInfo, so it must follow showTrip, and edit() later hides these rows in edit mode.
     */
    public void displayRejectedFields() {
        final LinearLayout route_user_settings_fields = fieldsLayout.findViewById(R.id.user_settings_fields);
        route_user_settings_fields.addView(createHorizontalLine());

        mRejectedByEditTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "rejected_by", StringUtils.title(mContext, "rejected_by"), false, isNewDesign, null);
        addView(route_user_settings_fields, mRejectedByEditTextFieldView.
                        update(tripInfo.getRejectedBy(), isEditMode).setReadOnlyMode(READ_ONLY),
                false);

        route_user_settings_fields.addView(createHorizontalLine());

        mRejectedMemoEditTextFieldView = (EditTextFieldView) EditTextFieldView.createField(
                mContext, "rejected_memo", StringUtils.title(mContext, "rejected_memo"), false, isNewDesign, null);
        addView(route_user_settings_fields, mRejectedMemoEditTextFieldView
                        .update(tripInfo.getRejectedMemo(), isEditMode).setReadOnlyMode(READ_ONLY),
                false);

    }

    /**
     * 0 maps to "No" and every other number to "Yes".
     */
    private String getAvoidValue(int i) {
        return i == 0 ? "No" : "Yes";
    }

    /**
     * "N" in either case gives "No"; every other string, including an empty one, gives "Yes". A
     * null key throws NullPointerException.
     */
    public String getValueByNandY(String key) {
        return key.equalsIgnoreCase("N") ? "No" : "Yes";

    }

    /**
     * Only "0" gives "No". "1", an empty string or any other text gives "Yes".
     */
    public String getValueByInt(String key) {
        return key.equalsIgnoreCase("0") ? "No" : "Yes";
    }

    /**
     * Creates the memo field. Its maximum length comes from the mileage settings and is applied as
     * an input length filter before the trip's memo is shown.
     */
    @Override
    public void displayUserSettingsBlock() {
        final LinearLayout user_settings_fields = fieldsLayout.findViewById(R.id.user_settings_fields);

        mMemoTextAreaFieldView = (TextAreaFieldView) TextAreaFieldView.createField(mContext, "memo", StringUtils.title(mContext, "memo"), isNewDesign);

        addView(user_settings_fields, ((TextAreaFieldView) mMemoTextAreaFieldView
                        .max(Session.MileageSettings.getMaxMemoField()))
                        .setTextLengthFilter()
                        .update(tripInfo.getMemo(), isEditMode),
                false);

    }

    @Override
    public void displayCustomFieldsBlock() {
        final LinearLayout custom_fields = fieldsLayout.findViewById(R.id.custom_fields);
        List<CustomField> customFieldList = tripInfo.getCustomFields();
        // The container is hidden when the trip has no custom fields, and then the loops below add
        // nothing.
        if (customFieldList == null || customFieldList.isEmpty()) {
            custom_fields.setVisibility(View.GONE);
        }

        if (customFieldList != null && !customFieldList.isEmpty()) {
            for (CustomField customField : customFieldList) {
                // The creator can return null. Such a field is skipped and gets no line, which
                // keeps the view set and line list the same length.
                FieldView customFieldView = CustomFieldsCreator.createCustomField(mContext, tripInfo, customField, isEditMode(), isNewDesign, false, false);
                if (customFieldView != null) {
                    addView(custom_fields, customFieldView, true);
                    // Two dividers follow each field, but only the second one is recorded, so that
                    // index i in customFieldsHorizontalViews matches the i-th custom view.
                    custom_fields.addView(createHorizontalLine());
                    View line = createHorizontalLine();
                    custom_fields.addView(line);
                    customFieldsHorizontalViews.add(line);
                }
            }
        }

        if (!customViews.isEmpty()) {
            int i = 0;
            for (FieldView view : customViews) {
                // "" + null becomes the text "null", so the explicit null check is what hides
                // fields with no value. Fields whose value is an empty string are hidden by the
                // first test.
                if (TextUtils.isEmpty("" + view.getValue()) || view.getValue() == null) {
                    view.setVisibility(View.GONE);
                    customFieldsHorizontalViews.get(i).setVisibility(View.GONE);
                }
                ++i;
            }
        }
    }

    /**
     * Picks the top or bottom container from the placement setting and hides the other one with
     * its separator. When no placement setting exists, advancedCustomFields stays null and nothing
     * is built.
     */
    @Override
    public void displayAdvancedCustomFieldsBlock() {
        LinearLayout advancedCustomFields = null;
        // A placement of false uses the top container; true uses the bottom one.
        if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips() && !Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips()) {
            advancedCustomFields = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
            View advancedCustomFieldsLocationPlaceholderDivider = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom_separator);
            advancedCustomFieldsLocationPlaceholderDivider.setVisibility(View.GONE);
            View advancedCustomFieldsBottom = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
            advancedCustomFieldsBottom.setVisibility(View.GONE);
        } else if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips() && Session.MileageSettings.getAdvancedCustomFieldsPlacementTrips()) {
            advancedCustomFields = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
            View advancedCustomFieldsLocationPlaceholderDivider = fieldsLayout.findViewById(R.id.advanced_custom_fields_top_separator);
            advancedCustomFieldsLocationPlaceholderDivider.setVisibility(View.GONE);
            View advancedCustomFieldsTop = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
            advancedCustomFieldsTop.setVisibility(View.GONE);
        }
        if (advancedCustomFields != null) {
            List<AdvancedCustomField> advancedCustomFieldList = tripInfo.getAdvancedCustomFields();

            if (advancedCustomFieldList != null && !advancedCustomFieldList.isEmpty()) {
                for (AdvancedCustomField advancedCustomField : advancedCustomFieldList) {
                    FieldView customFieldView = CustomFieldsCreator.createAdvancedCustomField(
                            mContext, false, tripInfo, advancedCustomField, isEditMode(), isNewDesign, false, false);
                    if (customFieldView != null) {
                        // Registered only in advancedCustomViews. One recorded line per view keeps
                        // index i aligned for the hide loop below and for edit().
                        addAdvancedFiledView(advancedCustomFields, customFieldView, true);
                        View line = createHorizontalLine();
                        advancedCustomFields.addView(line);
                        advancedCustomFieldsHorizontalViews.add(line);

                        // When a parent dropdown changes, every child linked to it by parent id
                        // reloads its options with the new value and its stored selection. An
                        // empty new value reloads nothing.
                        if (customFieldView instanceof DropdownFieldView) {

                            // reload child dropdowns when the parent dropdown value changes
                            ((DropdownFieldView) customFieldView).setOnValueChangedListener((fieldId, value) -> {
                                for (FieldView fieldView : CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(tripInfo, advancedCustomViews, fieldId)) {
                                    if (fieldView instanceof DropdownFieldView && !TextUtils.isEmpty(value)) {
                                        ((DropdownFieldView) fieldView).getTripAdvancedCustomFields(fieldId, value,
                                                CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), fieldView.getFieldKey(), String.class));
                                    }
                                }
                            });
                        }
                    }
                }
                // The second pass runs once every view exists, so a child listed before its parent
                // can still find the parent's current value. Children whose parent has no value
                // are not loaded.
                for (AdvancedCustomField advancedCustomField : advancedCustomFieldList) {
                    if (!TextUtils.isEmpty(advancedCustomField.getParentDropdownId())) {
                        String mcfId = CustomFieldsCreator.getAdvancedCustomFieldValue(tripInfo.getAdvancedCustomFieldsValues(), advancedCustomField.getAdvancedCustomFieldId(), String.class);
                        String parentUrl = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldValueById(advancedCustomViews, advancedCustomField.getParentDropdownId());
                        if (!TextUtils.isEmpty(parentUrl)) {
                            FieldView fieldView = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, advancedCustomField.getAdvancedCustomFieldId());
                            if (fieldView instanceof DropdownFieldView) {
                                ((DropdownFieldView) fieldView).getTripAdvancedCustomFields(advancedCustomField.getParentDropdownId(), parentUrl, mcfId);
                            }
                        }
                    }
                }
            }

            // Same hiding rule as the custom block: fields whose value is null or an empty string
            // are hidden together with their recorded line.
            if (!advancedCustomViews.isEmpty()) {
                int i = 0;
                for (FieldView view : advancedCustomViews) {
                    if (TextUtils.isEmpty("" + view.getValue()) || view.getValue() == null) {
                        view.setVisibility(View.GONE);
                        advancedCustomFieldsHorizontalViews.get(i).setVisibility(View.GONE);
                    }
                    ++i;
                }
            }
        }
    }

    /**
     * Requires R.id.map_btn in the layout. Each click toggles the map and scrolls, while the first
     * call here uses scroll false.
     */
    @Override
    public void displayMap() {
        mMapButton = fieldsLayout.findViewById(R.id.map_btn);
        mMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap(true);
            }
        });
        showMap(false);
    }

    /**
     * Must be called before showTrip for the route to be drawn during it. Otherwise showMap finds
     * no route view.
     */
    public void initRoutView(RelativeLayout routeViewLayout, MapWebView mapView) {
        routeView = new NewRouteView(routeViewLayout, mapView);
    }

    /**
     * A GONE route view is shown, given a progress-hiding callback, logged and asked to draw
     * tripInfo. A VISIBLE one is hidden. The last branch covers a null route view or any other
     * visibility; it shows the view without drawing the route and always scrolls.
     */
    private void showMap(boolean scroll) {
        if (routeView != null && routeView.getVisibility() == View.GONE) {
            //  Show map
            routeView.setVisibility(View.VISIBLE);
            // Both outcomes only hide the progress indicator; the distance and trip passed back
            // are not used here.
            routeView.setOnDistanceCalculator(new NewRouteView.OnDistanceCalculator() {
                @Override
                public void onDistanceCalculated(double distance, int drivingTime, TripInfo tripInfo) {
                    MaterialProgressFactory.hide();
                }

                @Override
                public void onDistanceFailed(String errorMsg) {
                    MaterialProgressFactory.hide();
                }
            });

            // The map action is logged only when a network connection is available.
            if (Util.hasNetworkConnection(mContext)) {
                LogStatisticsUtil.logThisAction("map");
            }
            if (scroll) {
                scrollDown();
            }

            routeView.displayRoute(tripInfo);

        } else if (routeView != null && routeView.getVisibility() == View.VISIBLE) {
            routeView.setVisibility(View.GONE);
        } else {
            // Reached with a null route view on every call, so scrollDown runs then too.
            if (Util.hasNetworkConnection(mContext)) {
                LogStatisticsUtil.logThisAction("map");
            }
            if (routeView != null) {
                routeView.setVisibility(View.VISIBLE);
            }
            scrollDown();
        }
    }

    /**
     * Needs setScrollView first. Posting the scroll lets pending layout finish, so the scroll
     * reaches content that was just made visible.
     */
    private void scrollDown() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * True only when overriding miles is on, overriding the home commute is not allowed, override
     * miles has text, and the start or destination is home by name or by coordinates. Override
     * settings are checked first and return false before any field is read.
     */
    public boolean checkOverrideWithHomeCommuteWarnings() {
        if (Session.MileageSettings.isOverrideMilesOff()) {
            return false;
        }
        return !Session.MileageSettings.allowOverrideHomeCommute() && mOverrideMiles != null && !TextUtils.isEmpty(mOverrideMiles.getValue()) && (checkIfStartOrDestinationAddressIsHome() || sourceOrDestinationAddressIsHome(tripInfo));
    }

    public boolean checkIfStartOrDestinationAddressIsHome() {
        return checkIfDestinationAddressIsHome() || checkIfStartAddressIsHome();
    }

    /**
     * The name is trimmed and compared without case, so " Home " matches while "Home office" does
     * not.
     */
    private boolean checkIfStartAddressIsHome() {
        return mStartNameAddressFieldView != null && mStartNameAddressFieldView.getValue() != null && !TextUtils.isEmpty(mStartNameAddressFieldView.getValue()) && mStartNameAddressFieldView.getValue().trim().equalsIgnoreCase("home");
    }

    private boolean checkIfDestinationAddressIsHome() {
        return mDestinatioNameAddressFieldView != null && mDestinatioNameAddressFieldView.getValue() != null && !TextUtils.isEmpty(mDestinatioNameAddressFieldView.getValue()) && mDestinatioNameAddressFieldView.getValue().trim().equalsIgnoreCase("home");
    }

    /**
     * Compares the trip's from and to coordinates with the user's home coordinates using equals.
     * Any exception, such as a missing user or settings object, is logged, and the result found so
     * far is returned.
     */
    private boolean sourceOrDestinationAddressIsHome(TripInfo model) {
        boolean isHome = false;
        try {
            if (model.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(model.getFromLatitude())
                    && model.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(model.getFromLongitude())) {
                isHome = true;
            }
            if (model.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(model.getToLatitude())
                    && model.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(model.getToLongitude())) {
                isHome = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error at checking Home source lat long for adjust home trip!");
        }
        return isHome;
    }

    /**
     * isCustom picks the set that edit(), checkRequiredFields() and createFieldMap() use; the view
     * is then added to the given layout.
     */
    protected void addView(final ViewGroup layout, FieldView view, boolean isCustom) {
        if (isCustom) {
            customViews.add(view);
        } else {
            views.add(view);
        }
        layout.addView(view);
    }

    /**
     * Always adds to advancedCustomViews, whatever isCustom is.
     */
    protected void addAdvancedFiledView(final ViewGroup layout, FieldView view, boolean isCustom) {
        advancedCustomViews.add(view);
        layout.addView(view);
    }

    /**
     * Makes a one-pixel divider with 10-pixel side margins. Under the new design the line is still
     * created but hidden, so the index-based line lists keep their pairing.
     */
    private View createHorizontalLine() {
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View newHorizontalLine = new View(mContext);
        horizontalParams.setMargins(10, 0, 10, 0);
        newHorizontalLine.setLayoutParams(horizontalParams);
        newHorizontalLine.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        if (isNewDesign) {
            newHorizontalLine.setVisibility(View.GONE);
        }
        return newHorizontalLine;
    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Declared here and initialized at construction like the fields above, so it is already an
     * empty set when showTrip and edit() first read it.
     */
    private Set<FieldView> advancedCustomViews = new LinkedHashSet<>();
    private List<View> advancedCustomFieldsHorizontalViews = new ArrayList<>();

    /**
     * Required before any map click or showMap call that reaches scrollDown.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
