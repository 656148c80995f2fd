/*
 * A spinner field for choosing one BaseSpinnerData item. getValue returns the id string of the
 * selected item. The selected item is held in value, which onItemSelected and onNothingSelected
 * update. The userSelect flag is set by a touch on the spinner or a click on the change button,
 * and cleared by the programmatic selection methods. Only while it is set does onItemSelected
 * forward the choice to the OnItemSelectedListener, once per set. The item list is shared with the
 * adapter, so add and addToList change it and then redraw, and updateList puts a "Select"
 * placeholder with an empty id at the top.
 */
package com.quarivo.selnerix.widget.fields.expense;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerDataAdapter;
import com.quarivo.selnerix.widget.fields.validator.DropdownIdValidator;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DropdownWithIdType extends FieldView<String> implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
    private static final String TAG = "DropdownWithIdType";
    private Spinner spinner;
    private TextView readonlyLabel;
    private View changeBtn;
    private BaseSpinnerDataAdapter baseSpinnerDataAdapter;
    private List<BaseSpinnerData> baseSpinnerDataList;
    /**
     * Placeholder name and id that updateList inserts at position 0.
     */
    private String mDefaultSelectName = "Select";
    private String mDefaultSelectId = "";
    /**
     * The chosen layout must contain the title, field_text and field_spinner ids. The change
     * button is optional.
     */
    private int mLayoutId = R.layout.dropdown_field;

    public interface OnItemSelectedListener {
        void itemSelected(BaseSpinnerData baseSpinnerData);
    }
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Instantiates a new Drop down field view.
     *
     * @param context the context
     * @param tag     the tag
     * @param title   the title
     */
    public DropdownWithIdType(final Context context, final String tag, final String title) {
        super(context);

        setFieldKey(tag);
        setLabel(title);
        initUI();
    }

    public DropdownWithIdType(final Context context, final String tag, final String title, int layoutId) {
        super(context);

        setFieldKey(tag);
        setLabel(title);
        // The layout id must be stored before initUI, because initUI inflates it.
        mLayoutId = layoutId;
        initUI();
    }


    /**
     * Method to create field view
     *
     * @param context  Context
     * @param fieldKey the field key
     * @return the dropdown field
     */
    public static final DropdownWithIdType createField(final Context context, final String fieldKey, final String fieldLabel) {
        return new DropdownWithIdType(context, fieldKey, fieldLabel);
    }

    public static final DropdownWithIdType createField(final Context context, final String fieldKey, final String fieldLabel, int layoutId) {
        return new DropdownWithIdType(context, fieldKey, fieldLabel, layoutId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initUI() {
        super.initUI();
        View linearLayout = inflate(getContext(), mLayoutId, this);
        setMinimumHeight((int) getResources().getDimension(R.dimen.fv_height));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        title = (TextView) linearLayout.findViewById(R.id.title);
        readonlyLabel = (TextView) linearLayout.findViewById(R.id.field_text);
        // May be null when the layout has no change button, and that case is checked wherever the
        // button is used.
        changeBtn = linearLayout.findViewById(R.id.change_starting_address_btn);
        title.setTypeface(null, Typeface.BOLD);
        spinner = (Spinner) linearLayout.findViewById(R.id.field_spinner);
        setTitle(getLabel());

        baseSpinnerDataAdapter = new BaseSpinnerDataAdapter();
        spinner.setAdapter(baseSpinnerDataAdapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setOnTouchListener(this);

        if (changeBtn != null) {
            changeBtn.setOnClickListener(v -> {
                // Setting the flag before opening the spinner makes the user's choice reach the
                // listener.
                userSelect = true;
                spinner.performClick();
            });


        }
    }

    public void setReadonlyLabel(String label) {
        readonlyLabel.setText(label);
    }

    public void visible(boolean visible) {
        // true shows the spinner, hides the read-only label and enables the field. false does the
        // opposite and disables it.
        spinner.setVisibility(visible ? VISIBLE : GONE);
        readonlyLabel.setVisibility(visible ? GONE : VISIBLE);
        setEnabled(visible);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE shows the read-only label instead of hiding the view.
        // hide() is the way to make the whole view GONE.
        visible(visibility == View.VISIBLE);
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        // Every selection, whether programmatic or from the user, updates value. The listener is
        // called only while userSelect is set, and the flag is then reset so that later
        // programmatic selections stay silent.
        value = baseSpinnerDataAdapter.getItem(position);
        //Notifies the event listener
        if(mOnItemSelectedListener!=null && userSelect) {
            mOnItemSelectedListener.itemSelected(value);
            userSelect = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the first item, or to null when the adapter is empty.
        value = baseSpinnerDataAdapter.getCount() > 0 ? baseSpinnerDataAdapter.getItem(0) : null;
    }

    @Override
    public void setValue(String baseSpinnerData) {

    }

    private BaseSpinnerData value;

    private DropdownIdValidator validator;

    @Override
    public IFieldValidator<Object> getValidator() {
        if (validator == null) {
            validator = new DropdownIdValidator(isRequired());
        }

        return validator;
    }

    @Override
    public boolean isValid() {
        // The validator receives the selected BaseSpinnerData object, not its id string.
        return getValidator().isValid(value);
    }

    @Override
    public String getValue() {
        // The placeholder yields "" because its id is empty. null is returned only when no item is
        // held.
        if (value!=null) {
            return value.getItemId();
        }
        return null;
    }

    @Override
    public void clearValue() {

        // The user flag is cleared first, so selecting position 0 here does not notify the
        // listener. An empty list has no position 0 to select.
        userSelect = false;
        if (baseSpinnerDataAdapter.getCount() > 0) {
            spinner.setSelection(0);
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        spinner.setEnabled(enabled);
        updateChangeButtonIfExists(enabled);
    }

    private void updateChangeButtonIfExists(boolean enabled) {
        if (changeBtn != null) {
            if (enabled) {
                changeBtn.setVisibility(VISIBLE);
            } else {
                changeBtn.setVisibility(GONE);
            }
        }
    }

    public void setSpinnerVisibility(int visibility) {
        spinner.setVisibility(visibility);
    }

    /**
     * Select base spinner data by its id
     *
     * @param id the id
     */
    public void selectById(int id) {
        // Clearing the flag keeps this selection from notifying. Every matching index is selected
        // in turn, so the last match wins. Items built with the String constructor keep intItemId
        // 0, so selectById(0) matches the placeholder.
        userSelect = false;

        if (baseSpinnerDataList != null) {
            for (int i = 0; i < baseSpinnerDataList.size(); i++) {
                BaseSpinnerData baseSpinnerData = baseSpinnerDataList.get(i);
                if (baseSpinnerData.getIntItemId() == (id)) {
                    spinner.setSelection(i);
                }
            }
        }
    }

    public void postSelectById(int id) {
        // The matching index is found now, but the selection is posted to run later, so list
        // changes made in between can shift what ends up selected. The flag is cleared inside the
        // posted task, just before it selects.
        if (baseSpinnerDataList != null) {
            for (int i = 0; i < baseSpinnerDataList.size(); i++) {
                BaseSpinnerData baseSpinnerData = baseSpinnerDataList.get(i);
                if (baseSpinnerData.getIntItemId() == (id)) {
                    int finalI = i;
                    spinner.post(new Runnable() {
                        @Override
                        public void run() {
                            userSelect = false;
                            spinner.setSelection(finalI);
                        }
                    });
                }
            }
        }
    }

    /**
     * Select base spinner data by its id
     *
     * @param id the id
     */
    public void select(String id) {
        userSelect = false;

        if (baseSpinnerDataList != null) {
            for (int i = 0; i < baseSpinnerDataList.size(); i++) {
                BaseSpinnerData baseSpinnerData = baseSpinnerDataList.get(i);
                // Matching ignores case. A null id matches nothing, because equalsIgnoreCase(null)
                // is false and getItemId never returns null.
                if (baseSpinnerData.getItemId().equalsIgnoreCase(id)) {
                    spinner.setSelection(i);
                }
            }
        }
    }


    /**
     * Compares intItemId, so items built with the String constructor count as id 0.
     */
    public boolean hasOption(int id) {
        if (baseSpinnerDataList != null) {
            for (int i = 0; i < baseSpinnerDataList.size(); i++) {
                BaseSpinnerData baseSpinnerData = baseSpinnerDataList.get(i);
                if (baseSpinnerData.getIntItemId() == (id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean userSelect = false;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the spinner still handle the touch and open. The flag stays set
        // until the next onItemSelected or programmatic selection clears it.
        userSelect = true;
        return false;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Decides to update the drop down
     *
     * @param list      the list
     * @param selectId  the id of the item to select
     * @param isVisible the is visible
     * @return the drop down field view
     */
    public DropdownWithIdType updateList(List<BaseSpinnerData> list, String selectId, boolean isVisible) {
        // The flag controls whether the field is enabled and the change button shown, not whether
        // the view is visible.
        setEnabled(isVisible);

        if (list != null) {
            // The placeholder is inserted into the caller's list, which must therefore be mutable,
            // and becomes the held value. Example: passing [A with id "7"] and "7" gives [Select,
            // A] and selects index 1. Passing the same list again adds a second placeholder.
            list.add(0, value = new BaseSpinnerData(mDefaultSelectId, mDefaultSelectName));
            baseSpinnerDataAdapter.clear();
            this.baseSpinnerDataList = list;
            baseSpinnerDataAdapter.addAll(list);
            select(selectId);
        } else {
            baseSpinnerDataAdapter.clear();
            baseSpinnerDataAdapter.addAll(Collections.<BaseSpinnerData>emptyList());
        }
        //Need to be called on UI thread.
        baseSpinnerDataAdapter.notifyDataSetChanged();
        return this;
    }
    public DropdownWithIdType updateListWithNoSelectItem(List<BaseSpinnerData> list, boolean isVisible) {
        setEnabled(isVisible);

        // Adds no placeholder and selects nothing, and the held value is left unchanged.
        if (list != null) {
            this.baseSpinnerDataList = list;
            baseSpinnerDataAdapter.addAll(list);
        } else {
            baseSpinnerDataAdapter.clear();
            baseSpinnerDataAdapter.addAll(Collections.<BaseSpinnerData>emptyList());
        }
        //Need to be called on UI thread.
        baseSpinnerDataAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Inserts an item into the drop down list
     *
     * @param baseSpinnerData the item to insert
     * @param position        the position to insert at
     * @param setSelected     whether to select the inserted item
     * @return the drop down field view
     */
    public DropdownWithIdType addToList(BaseSpinnerData baseSpinnerData, int position, boolean setSelected) {
        // When no list exists yet, a new one is created and handed to the adapter, so that later
        // inserts into it show after the redraw. The position must lie between 0 and the current
        // size.
        if (baseSpinnerDataList == null) {
            baseSpinnerDataList = new ArrayList<>();
            baseSpinnerDataAdapter.addAll(baseSpinnerDataList);
        }
        baseSpinnerDataList.add(position, baseSpinnerData);

        if (setSelected) {
            // Selects by id, so with repeated ids the last matching item is selected instead of
            // the inserted one.
            select(baseSpinnerData.getItemId());
        }
        baseSpinnerDataAdapter.notifyDataSetChanged();
        return this;
    }

    public DropdownWithIdType add( BaseSpinnerData baseSpinnerData, boolean setSelected) {
        if (baseSpinnerDataList == null) {
            baseSpinnerDataList = new ArrayList<>();
            baseSpinnerDataAdapter.addAll(baseSpinnerDataList);
        }
        baseSpinnerDataList.add(baseSpinnerData);

        if (setSelected) {
            select(baseSpinnerData.getItemId());
        }
        //Need to be called on UI thread.
        baseSpinnerDataAdapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public <K> K update(String value, boolean editable) {
        return null;
    }
}
