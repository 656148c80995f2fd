/*
 * Shows a receipt question as a segmented radio group with up to three choices (upload a receipt,
 * submit manually, no receipt), and swaps an upload area and an explanation area to match the
 * choice. A check in the group reaches initCheck through the listener set in initUI. initCheck
 * toggles those areas, sets isExplainAvailable and notifies the ReceiptOptionSelectedListener.
 * update stores a value, applies the enable mode and then checks the matching button; while
 * disabled, the group is hidden and a plain text shows the answer. Calls to allow and
 * isManullaySumbitted should come before update, since setGroupValue reads the buttons' visibility
 * and the manual flag.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.widget.SegmentedGroup;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.validator.TextValidator;

public class MultiRadioFieldView extends FieldView<String> {

    private View view;
    /**
     * Returned by getValue when nothing is checked or when the expense is flagged as not available
     * by type.
     */
    public final static String NA = "NA";
    private View.OnClickListener onClickListener;
    private TextView receiptValue;
    protected SegmentedGroup mGroup;
    private View yes;
    private View yes_manual;
    private View no_receipt;
    private View explain_layout = null;
    private View upload_layout = null;
    private EditText explainEditText;
    /**
     * Label text read from the subtitle view when the layout is built; setExplainTextRequired
     * always starts from it, so repeated calls never stack asterisks.
     */
    private String explainTitle;
    private TextView explain_title;
    /**
     * True while the no-receipt choice and its explanation are active; setNoValues and
     * setGroupValueWithFields set it, and the two yes choices clear it.
     */
    private boolean isExplainAvailable = false;
    private Button uploadReceiptButton;
    private Button viewReceiptButton;
    protected TextView titleNote;
    /**
     * Lets a "yes" value select the manual button instead of the upload button in setGroupValue
     * and setGroupValueWithFields.
     */
    private boolean mIsmanuallySubmitted;
    private boolean mIsExpenseNotAvailableByType = false;
    private String maxValue;
    /**
     * Built lazily on the first getValidator call.
     */
    IFieldValidator<String> validator;
    /**
     * Raw answer read by setGroupValue; it is only compared with "yes" ignoring case, and any
     * other non-null text means no.
     */
    private String value;
    private ReceiptOptionSelectedListener receiptOptionSelectedListener;

    public interface ReceiptOptionSelectedListener {
        void onYesSelected();
        void onNoSelected();
        void onManualSelected();
    }

    public void setExplainTextRequired(boolean required) {
        if (required) {
            // The red span runs from the title's length to the end, so a title of "Reason" (6
            // chars) gives "Reason *" with chars 6 to 8, the space and the asterisk, colored.
            String text = explainTitle + " *";
            Spannable spannable = new SpannableString(text);
            // Mark the required asterisk in red
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                    String.valueOf(explainTitle).length(), text.length(), 0);
            explain_title.setText(spannable);
        } else {
            explain_title.setText(explainTitle);
        }
        explain_title.setTypeface(null, Typeface.BOLD);
    }

    public void setCheckedYes() {
        mGroup.check(R.id.radio_yes);
    }

    public void setCheckedNo() {
        initCheck(R.id.radio_yes_manually);
    }

    public boolean isChecked() {
        // RadioGroup reports -1 when no button is checked, for example after clearCheck.
        return (mGroup.getCheckedRadioButtonId() != -1);
    }

    public void selectNoForExpenseReceipt() {
        Resources resources = getResources();
        // Any value other than "yes" lands on radio_no in setGroupValue; the field is enabled
        // first, so if the checked button changes, initCheck shows the explanation and fires
        // onNoSelected.
        update(resources.getString(R.string.no), true);
    }

    public MultiRadioFieldView hideViewReceiptButton() {
        viewReceiptButton.setVisibility(View.GONE);
        return this;
    }

    public MultiRadioFieldView hideUploadReceiptButton() {
        uploadReceiptButton.setVisibility(View.GONE);
        return this;
    }

    public void allow(boolean allow_yes, boolean allow_yes_manually,
                      boolean allow_no, double max_value_to_reimburse, double max_value) {
        // The no option stays available when allow_no is set or when max_value is below
        // max_value_to_reimburse; for example, max_value 20 and max_value_to_reimburse 50 keep it
        // even if allow_no is false.
        allow(allow_yes, allow_yes_manually, (allow_no || (max_value < max_value_to_reimburse)));
    }

    /**
     * The yes and manual buttons are only ever set GONE here and never shown again, while the no
     * button can be restored by a later call.
     */
    public MultiRadioFieldView allow(boolean allow_yes, boolean allow_yes_manually, boolean allow_no) {
        if (!allow_yes) {
            yes.setVisibility(View.GONE);
        }
        if (!allow_yes_manually) {
            yes_manual.setVisibility(View.GONE);
        }
        if (!allow_no) {
            no_receipt.setVisibility(View.GONE);
            // The no button is also taken out of the group, so the group's children, and the
            // segment styling refreshed by updateBackground, cover only the remaining choices.
            mGroup.removeView(no_receipt);
            mGroup.updateBackground();
        } else if (!no_receipt.isShown()){
            no_receipt.setVisibility(View.VISIBLE);
            // Removing before adding keeps addView from failing on a child that already has a
            // parent, and it moves the button to the last position in the group.
            mGroup.removeView(no_receipt);
            mGroup.addView(no_receipt);
            mGroup.updateBackground();
        }
        //auto select if only one possibility
        if(allow_yes && !allow_yes_manually && !allow_no) {
            // performClick checks the button like a tap, so the group listener runs initCheck for
            // the yes choice when the field is enabled.
            yes.performClick();
        }
        return this;
    }

    public void showViewReceiptButton() {
        viewReceiptButton.setVisibility(View.VISIBLE);
    }

    public void showUploadReceiptButton() {
        uploadReceiptButton.setVisibility(View.VISIBLE);
    }

    public void showExplainPlainText(String value) {
        // setEnabled shows either the radio group or the read-only text, so the explanation is
        // anchored below whichever of the two is visible.
        setExplainTextBelow(enabled ? mGroup.getId() : receiptValue.getId());
        explain_layout.setVisibility(View.VISIBLE);
        explainEditText.setText(value);
        // Marks the explanation as available and fires onNoSelected even when no button is
        // checked.
        setNoValues();
    }

    private void setNoValues() {
        isExplainAvailable = true;
        if (receiptOptionSelectedListener != null) {
            receiptOptionSelectedListener.onNoSelected();
        }
    }

    private void setExplainTextBelow(int belowViewId){
        // The new params carry over only width and height, so any other rule or margin the layout
        // gave explain_layout is replaced by the single BELOW rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(explain_layout.getLayoutParams().width, explain_layout.getLayoutParams().height);
        params.addRule(RelativeLayout.BELOW, belowViewId);
        explain_layout.setLayoutParams(params);
    }

    public void setMaxValue(String value) {
        maxValue = value;
        Double maxVal = FormatUtil.parseDouble(maxValue);
        // A positive limit shows the note with "$" before the raw string, so "25.50" reads
        // "$25.50" inside the note text.
        if((maxVal != null) && (maxVal > 0.0)) { //would be nice to add user's currency here $?
            titleNote.setVisibility(View.VISIBLE);
            titleNote.setText(getResources().getString(R.string.note_receipt_is_required, "$" + value));
        }else if((maxVal != null) && (maxVal == 0.0)) {
            titleNote.setText(getResources().getString(R.string.note_receipt_is_required_mandatory));
        }else {
            titleNote.setVisibility(View.GONE);
        }
    }

    public void setFieldInvisibility(boolean isInvisible){
        view.setVisibility(isInvisible ? View.GONE : View.VISIBLE);
    }

    public String getExplainText() {
        // Falls back to an empty string when the layout has no explanation field.
        return (explainEditText != null) ? explainEditText.getText().toString() : "";
    }

    public void setExplainText(String text) {
        if (explainEditText != null)
            explainEditText.setText(text);
    }

    protected void initUI() {
        super.initUI();
        // Inflating with this as root attaches the layout to the field, so every later
        // findViewById searches it.
        view = inflate(getContext(), R.layout.multiradio_field, this);
        // Set minimum height
        setMinimumHeight((int) getResources().getDimension(R.dimen.textarea_height));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Title
        title = (TextView) view.findViewById(R.id.title);
        titleNote = (TextView) view.findViewById(R.id.title_note);
        // titleNote has to be found before this call, since setMaxValue writes to it.
        setMaxValue(maxValue);
        title.setTypeface(null, Typeface.BOLD);
        // Field
        receiptValue = (TextView) view.findViewById(R.id.field_text);
        mGroup = (SegmentedGroup) view.findViewById(R.id.radio_group);
        uploadReceiptButton = view.findViewById(R.id.upload_receipt_btn);
        uploadReceiptButton.setOnClickListener(onClickListener);
        viewReceiptButton = view.findViewById(R.id.view_receipt_btn);
        viewReceiptButton.setOnClickListener(onClickListener);
        explain_layout = view.findViewById(R.id.explain_receipt_layout);
        explain_title = view.findViewById(R.id.subtitle);
        // Captured before setExplainTextRequired can change the subtitle, so it holds the plain
        // layout text.
        explainTitle = explain_title.getText().toString();
        explain_title.setTypeface(null, Typeface.BOLD);
        upload_layout = view.findViewById(R.id.upload_receipt_layout);
        yes = view.findViewById(R.id.radio_yes);
        yes_manual = view.findViewById(R.id.radio_yes_manually);
        no_receipt = view.findViewById(R.id.radio_no);
        explainEditText = view.findViewById(R.id.explain_text);
        // Every check or clear in the group goes through initCheck, including those caused by
        // update, setGroupValue and allow.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initCheck(checkedId);
            }
            });
        setTitle(getLabel());
    }

    private void initCheck (int checkedId) {
        if (isEnabled()) { // Only react to selection while the field is enabled.
            // An id outside the three cases, such as the -1 sent when the group is cleared,
            // changes nothing.
            switch (checkedId) {
                case R.id.radio_yes:
                    upload_layout.setVisibility(VISIBLE);
                    explain_layout.setVisibility(GONE);
                    isExplainAvailable = false;
                    if(receiptOptionSelectedListener != null)  {
                        receiptOptionSelectedListener.onYesSelected();
                    }
                    break;
                case R.id.radio_yes_manually:
                    upload_layout.setVisibility(GONE);
                    explain_layout.setVisibility(GONE);
                    isExplainAvailable = false;
                    if(receiptOptionSelectedListener != null)  {
                        receiptOptionSelectedListener.onManualSelected();
                    }
                    break;
                case R.id.radio_no:
                    upload_layout.setVisibility(GONE);
                    explain_layout.setVisibility(VISIBLE);
                    // setNoValues both raises isExplainAvailable and fires onNoSelected.
                    setNoValues();
                    break;
            }
        }
    }

    private MultiRadioFieldView(Context context, String fieldKey, String label, View.OnClickListener OnClickListener) {
        super(context);
        // The listener is stored before initUI, which hands it to the upload and view buttons. The
        // label must also be set before initUI, which ends with setTitle(getLabel()).
        onClickListener = OnClickListener;
        setFieldKey(fieldKey);
        setLabel(label);
        initUI();
    }

    public final static MultiRadioFieldView createField(Context context, String fieldKey, String label, View.OnClickListener OnClickListener) {
        return (new MultiRadioFieldView(context, fieldKey, label, OnClickListener));
    }

    public IFieldValidator<String> getValidator() {
        // isRequired is read once here, so later changes to it are not seen by the cached
        // validator.
        if (validator == null) {
            validator = new TextValidator(isRequired());
        }
        return validator;
    }

    public boolean isValid() {
        return getValidator().isValid(getValue());
    }

    /**
     * Return the value of the selected option, or NA if nothing is selected
     * or the expense is not available by type.
     */
    public String getValue() {
        String val = NA;
        // With nothing checked, the id is -1: findViewById gives null, indexOfChild gives -1 and
        // getChildAt gives null, so val stays NA.
        int index = mGroup.indexOfChild(this.findViewById(mGroup.getCheckedRadioButtonId()));
        RadioButton selectedButton = (RadioButton) mGroup.getChildAt(index);
        if (selectedButton != null)
            val = (selectedButton.getText().toString().contains("Yes")) ? getResources().getString(R.string.yes) :  selectedButton.getText().toString();
        return !mIsExpenseNotAvailableByType ? val : NA;
    }

    public void clearValue() {
        value = "";
        explain_layout.setVisibility(GONE);
        explainEditText.setText("");
        // clearCheck reaches initCheck with -1, which changes nothing, so the upload area keeps
        // its visibility.
        mGroup.clearCheck();
        setDirty(false);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        mGroup.setEnabled(enabled);
        // Disabled mode hides the group and shows receiptValue, which setGroupValue fills with the
        // matching text.
        mGroup.setVisibility(enabled ? VISIBLE : GONE);
        receiptValue.setVisibility(enabled ? GONE : VISIBLE);

        explainEditText.setEnabled(enabled);
    }

    public MultiRadioFieldView setEnableMode(boolean mode) {
        setEnabled(mode);
        return this;
    }

    public MultiRadioFieldView update(String value, boolean mode) {
        this.value = value;
        // The mode is applied before the group is checked, so initCheck sees the new mode when the
        // check reaches it.
        setEnableMode(mode);
        setGroupValue();
        return this;
    }

    private void setGroupValue() {
        if (value != null) {
            // Example: value "YES" with mIsmanuallySubmitted true and the manual button visible
            // selects manual. If allow hid that button, it falls to the yes branch, and if yes is
            // hidden too, it ends on no.
            if (mIsmanuallySubmitted && value.equalsIgnoreCase("yes") && (yes_manual.getVisibility() != View.GONE)) {
                mGroup.check(R.id.radio_yes_manually);
                receiptValue.setText(R.string.submitting_manually);
            } else if (value.equalsIgnoreCase("yes") && (yes.getVisibility() != View.GONE)) {
                mGroup.check(R.id.radio_yes);
                receiptValue.setText(R.string.yes);
            } else {
                mGroup.check(R.id.radio_no);
                receiptValue.setText(R.string.no);
            }
        } else {
            receiptValue.setText("");
            mGroup.clearCheck();
        }
    }

    /**
     * Picks the same button as setGroupValue but sets the upload and explanation areas and
     * isExplainAvailable itself, so they match even when initCheck ignores the check; it does not
     * call the listener directly.
     */
    public void setGroupValueWithFields() {
        if (value != null) {
            if (mIsmanuallySubmitted && value.equalsIgnoreCase("yes") && (yes_manual.getVisibility() != View.GONE)) {
                mGroup.check(R.id.radio_yes_manually);
                receiptValue.setText(R.string.submitting_manually);
                upload_layout.setVisibility(GONE);
                explain_layout.setVisibility(GONE);
                isExplainAvailable = false;
            } else if (value.equalsIgnoreCase("yes") && (yes.getVisibility() != View.GONE)) {
                mGroup.check(R.id.radio_yes);
                receiptValue.setText(R.string.yes);
                upload_layout.setVisibility(VISIBLE);
                explain_layout.setVisibility(GONE);
                isExplainAvailable = false;
            } else {
                mGroup.check(R.id.radio_no);
                receiptValue.setText(R.string.no);
                upload_layout.setVisibility(GONE);
                explain_layout.setVisibility(VISIBLE);
                isExplainAvailable = true;
            }
        } else {
            receiptValue.setText("");
            mGroup.clearCheck();
        }
    }

    public boolean isExpenseNotAvailableByType(){
        return mIsExpenseNotAvailableByType;
    }

    public boolean isExplainAvailable() {
        return isExplainAvailable;
    }

    public MultiRadioFieldView isManullaySumbitted(boolean isManullaySubmitted) {
        // Read only by the two group-value methods, so set it before update or
        // setGroupValueWithFields.
        mIsmanuallySubmitted = isManullaySubmitted;
        return this;
    }

    public void setIsExpenseNotAvailableByType(boolean IsExpenseNotAvailableByType) {
        // Only getValue reads this flag, and it returns NA while the flag is set.
        mIsExpenseNotAvailableByType = IsExpenseNotAvailableByType;
    }

    public MultiRadioFieldView setReceiptOptionSelectedListener(ReceiptOptionSelectedListener listener) {
        receiptOptionSelectedListener = listener;
        return this;
    }

    public void setValue(String val) {
        // Only stores the value; the buttons follow it on the next setGroupValueWithFields call.
        value = val;
    }

}
