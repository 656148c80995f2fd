/*
 * Shows a labelled spinner whose choices come from a DropdownValue map. The map's keys are matched
 * to spinner positions by iteration order, and its values are the labels loaded into the adapter.
 * The update variants rebuild the map, sometimes with a placeholder entry first, and refill the
 * adapter. getValue, isValid and isSelectedValueTheClearedOne turn the selected position back into
 * a key. select() and the item-selected listener share forcedSelection and reportedPosition so
 * that programmatic selections neither reach the change listener nor mark the field dirty. The
 * three get...AdvancedCustomFields methods fetch options on an IO thread and handle the reply on
 * the main thread, where they repopulate and preselect this field.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.dialog.SearchableSpinner;
import com.quarivo.selnerix.widget.fields.validator.DropdownValidator;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.values.DropdownValue;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;

public class DropdownFieldView extends FieldView<DropdownValue> {

    private static final String TAG = "DropdownFieldView";

    /**
     * Set just before a programmatic setSelection() that the spinner will report, so the next
     * onItemSelected neither notifies the listener nor marks the field dirty; the listener resets
     * it on every call.
     */
    boolean forcedSelection = false;
    /**
     * Last position the spinner reported. It reports a selection only when it differs from this.
     */
    private int reportedPosition = AdapterView.INVALID_POSITION;

    protected Spinner mSpinner;
    private DropdownValidator validator;
    /**
     * Placeholder entry, used as both key and label. update(DropdownValue) always puts it first,
     * and update(String[]) adds it only when dropDownType is 2. getValue and isValid treat a
     * selected key equal to it, ignoring case, as no value.
     */
    private String mDefaultSelectName = "« Select »";
    /**
     * Spinner position N is read as the Nth key of this map. The update methods fill the adapter
     * from values() in the same order, so position 1 shows the label whose key getValue returns
     * for position 1.
     */
    private DropdownValue value = new DropdownValue();
    private View view;
    private ArrayAdapterCompat spinnerArrayAdapter;
    /**
     * Only the value 2 has an effect: it makes update(String[]) add the placeholder and wire the
     * clear button to select it.
     */
    private int dropDownType = -1;
    private final TripUsecase tripUsecase = new TripUsecase();
    /**
     * Holds the most recent fetch so onDetachedFromWindow can cancel it. Each fetch overwrites it,
     * so only the latest one is cancelled.
     */
    private Subscription subscription;
    private IDropDownValueChanged valueChangedListener;
    /**
     * Chooses the searchable layouts and the SearchableSpinner casts. It must be set before initUI
     * runs, which only the private constructor does.
     */
    private boolean isSearchableField;

    public DropdownFieldView(Context context, AttributeSet attrs) {
        super(context, attrs, "");
        setType("dropdown");
        initUI();
    }

    public DropdownFieldView(Context context, AttributeSet attrs, int defStyle, String label, Spinner spinner) {
        super(context, attrs, defStyle, label);
        setType("dropdown");
        initUI();
    }

    public DropdownFieldView(Context context, AttributeSet attrs, String label, Spinner spinner) {
        super(context, attrs, label);
        setType("dropdown");
    }

    /**
     * Stores both flags before initUI because initUI reads isSearchableField and isNewDesign to
     * choose one of four layouts and the spinner type.
     */
    private DropdownFieldView(Context context, String fieldKey, String label, boolean isNewDesign, boolean isSearchableField) {
        super(context);
        setType("dropdown");

        this.isSearchableField = isSearchableField;
        setFieldKey(fieldKey);
        setLabel(label);
        setNewDesign(isNewDesign);

        initUI();
    }

    /**
     * Plain-design, non-searchable field.
     */
    public static final DropdownFieldView createField(Context context, String fieldKey, String label) {
        return new DropdownFieldView(context, fieldKey, label, false, false);
    }

    public static final DropdownFieldView createField(Context context, String fieldKey, String label, boolean isNewDesign, boolean isSearchableField) {
        return new DropdownFieldView(context, fieldKey, label, isNewDesign, isSearchableField);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Domain and token are copied from the session once, at inflation; the fetch methods below
        // run with these values.
        tripUsecase.setDomain(Session.getDomain());
        tripUsecase.setToken(Session.getToken());
        if (isSearchableField) {
            if (isNewDesign) {
                view = inflate(getContext(), R.layout.searchable_dropdown_field_new_design, this);
            } else {
                view = inflate(getContext(), R.layout.searchable_dropdown_field, this);
            }
        } else {
            if (isNewDesign)
                view = inflate(getContext(), R.layout.dropdown_field_new_design, this);
            else
                view = inflate(getContext(), R.layout.dropdown_field, this);
        }
        setMinimumHeight((int) getResources().getDimension(R.dimen.fv_height));
        setLayerType(LAYER_TYPE_HARDWARE, null);
        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(null, Typeface.BOLD);

        if (isSearchableField) {
            // The cast relies on the searchable layouts placing a SearchableSpinner at
            // field_spinner. The clear button selects position 0 with animation, which is the
            // placeholder whenever one was added.
            mSpinner = (SearchableSpinner) view.findViewById(R.id.field_spinner);
            ((SearchableSpinner) mSpinner).setTitle(getContext().getString(R.string.select_item));
            ((SearchableSpinner) mSpinner).setPositiveButton(getContext().getResources().getString(R.string.ok));
            ((SearchableSpinner) mSpinner).setNegativeButton(
                    getContext().getResources().getString(R.string.clear),
                    (dialog, which) -> mSpinner.setSelection(0, true));
        } else {
            mSpinner = (Spinner) view.findViewById(R.id.field_spinner);
        }

        // Create an ArrayAdapter using the string array and a default spinner layout
        spinnerArrayAdapter = new ArrayAdapterCompat(getContext(), R.layout.spinner_item);
// Specify the layout to use when the list of choices appears
        spinnerArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        mSpinner.setAdapter(spinnerArrayAdapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recorded before the forcedSelection check so select() can compare its target
                // against what the spinner last reported, even for swallowed callbacks.
                reportedPosition = position;
                if (!forcedSelection) {
                    if (valueChangedListener != null) {
                        if (position >= 0) {
                            // The key is looked up from the spinner's current selection rather
                            // than the position argument. A position beyond the key list skips the
                            // listener call but still marks the field dirty. Selecting the
                            // placeholder passes the placeholder key itself to the listener.
                            List<String> keys = new ArrayList<>(value.keySet());
                            if (mSpinner.getSelectedItemPosition() < keys.size()) {
                                String selectedTitle = keys.get(mSpinner.getSelectedItemPosition());
                                DropdownFieldView.this.valueChangedListener.onDropDownValueChanged(getFieldKey(), selectedTitle);
                            }
                        }
                    }
                    setDirty(true);
                }
                // Cleared after every callback, so at most one report is swallowed per
                // programmatic selection.
                forcedSelection = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                reportedPosition = AdapterView.INVALID_POSITION;
            }
        });
        setTitle(getLabel());
    }

    /**
     * Selects by key, not by label. For keys [« Select », A, B], select("B") finds index 2. An
     * unknown key gives -1, which is clamped to position 0. The flag is armed only when the target
     * differs from the last reported position; if the spinner produced no callback, a flag left
     * set would swallow the user's next real choice.
     */
    public DropdownFieldView select(String value) {
        // A null or empty map, or a null key, returns without touching the selection or the dirty
        // flag.
        if (this.value == null || this.value.isEmpty() || value == null)
            return this;
        int selectedIndex = new ArrayList<>(this.value.keySet()).indexOf(value);
        int targetIndex = Math.max(selectedIndex, 0);
        forcedSelection = reportedPosition != targetIndex;
        mSpinner.setSelection(targetIndex);
        setDirty(false);
        return this;
    }

    /**
     * The argument is inverted relative to its name: true makes the inflated view GONE and false
     * makes it VISIBLE.
     */
    public void setFieldInvisibility(boolean visibility) {
        this.view.setVisibility(visibility ? GONE : VISIBLE);
    }

    @Override
    public IFieldValidator<String> getValidator() {
        // Created lazily with the required flag as it stands on the first call. Later changes to
        // isRequired do not reach the validator that already exists.
        if (validator == null) {
            validator = new DropdownValidator(isRequired());
        }
        return validator;
    }

    @Override
    public boolean isValid() {
        // A null or empty map is invalid without consulting the validator, even for a field that
        // is not required.
        if (value == null)
            return false;
        if (value.isEmpty())
            return false;

        List<String> keys = new ArrayList<>(value.keySet());

        String selectedTitle = "";
        if (mSpinner.getSelectedItemPosition() > -1) {
            if (mSpinner.getSelectedItemPosition() < keys.size())
                selectedTitle = keys.get(mSpinner.getSelectedItemPosition());
        }

        // A selected placeholder is passed to the validator as an empty string, the same as having
        // no selection.
        boolean valid = getValidator().isValid(selectedTitle.equalsIgnoreCase(mDefaultSelectName) ? "" : selectedTitle);

        return valid;
    }

    @Override
    public String getValue() {
        // Returns the key, not the label. With keys [« Select », A], position 0 yields "" and
        // position 1 yields "A". With no selection, or a position past the keys, it also yields
        // "".
        String x = "";
        List<String> keys = new ArrayList<>(value.keySet());
        if (keys.isEmpty())
            return x;

        if (mSpinner.getSelectedItemPosition() != -1
                && mSpinner.getSelectedItemPosition() < keys.size()) {
            x = keys.get(mSpinner.getSelectedItemPosition());
            if (x.equalsIgnoreCase(mDefaultSelectName))
                x = "";
        }
        return x;
    }

    /**
     * True only when the selected key equals the placeholder, ignoring case. An empty map, no
     * selection or an out-of-range position gives false.
     */
    public boolean isSelectedValueTheClearedOne() {
        List<String> keys = new ArrayList<>(value.keySet());
        if (keys.isEmpty())
            return false;

        if (mSpinner.getSelectedItemPosition() != -1
                && mSpinner.getSelectedItemPosition() < keys.size()) {
            String lastKey = keys.get(mSpinner.getSelectedItemPosition());
            return lastKey.equalsIgnoreCase(mDefaultSelectName);
        }
        return false;
    }

    /**
     * After update(DropdownValue) the first key is always the placeholder, so this returns the
     * placeholder rather than a real option.
     */
    public String getFirstValue() {
        List<String> keys = new ArrayList<>(value.keySet());
        if (!keys.isEmpty())
            return keys.get(0);
        return "";
    }

    @Override
    public void clearValue() {
        // forcedSelection is not armed here. If position 0 differs from the last reported
        // position, the listener fires, the change listener receives the first key and the field
        // is marked dirty.
        mSpinner.setSelection(0);
    }

    /**
     * Empties the map and swaps in a fresh adapter. Resetting reportedPosition makes the next
     * select() treat any target as a change and arm forcedSelection.
     */
    private void clear() {
        if (value != null)
            value.clear();

        // Empties the old adapter one item at a time through the override below before it is
        // replaced.
        spinnerArrayAdapter.clear();
        spinnerArrayAdapter = new ArrayAdapterCompat(getContext(), R.layout.spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerArrayAdapter);
        reportedPosition = AdapterView.INVALID_POSITION;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Stored so that update(DropdownValue) can reapply the last enabled state.
        this.enabled = enable;
        mSpinner.setEnabled(enable);
    }

    @Override
    public DropdownFieldView update(DropdownValue values, boolean enable) {
        setEnabled(enable);
        return update(values);
    }

    /**
     * Example: values {id1:"Alpha", id2:"Beta"} make the adapter show ["« Select »", "Alpha",
     * "Beta"], and positions 1 and 2 map back to id1 and id2. A null argument leaves only the
     * placeholder.
     */
    public DropdownFieldView update(DropdownValue values) {
        setEnabled(this.enabled);
        value = new DropdownValue();
        value.put(mDefaultSelectName, mDefaultSelectName);
        if (values != null)
            value.putAll(values);
        // The clear button is rewired on each update so it again selects the placeholder at
        // position 0.
        if (isSearchableField) {
            ((SearchableSpinner) mSpinner).setNegativeButton(
                    getContext().getResources().getString(R.string.clear),
                    (dialog, which) -> mSpinner.setSelection(0, true));
        }
        spinnerArrayAdapter.clear();
        String[] arr = value.values().toArray(new String[0]);
        spinnerArrayAdapter.addAll(arr);
        spinnerArrayAdapter.notifyDataSetChanged();

        // Programmatic refills reset the dirty flag; only the listener sets it for user changes.
        setDirty(false);

        return this;
    }

    /**
     * Uses the caller's map itself, with no placeholder, and marks the field dirty, unlike the
     * other update variants. A null argument yields an empty list.
     */
    public void updateWithoutDefault(DropdownValue values, boolean enable) {
        setEnabled(enable);
        value = (values == null) ? new DropdownValue() : values;
        spinnerArrayAdapter.clear();
        String[] arr = value.values().toArray(new String[0]);
        spinnerArrayAdapter.addAll(arr);
        spinnerArrayAdapter.notifyDataSetChanged();
        setDirty(true);
    }

    /**
     * Each string serves as both key and label. Without dropDownType 2 there is no placeholder,
     * and the searchable clear button gets a null listener, so pressing it does not select
     * position 0.
     */
    public DropdownFieldView update(String[] values, boolean enable) {
        setEnabled(enable);
        value = new DropdownValue();
        if (dropDownType == 2) {
            value.put(mDefaultSelectName, mDefaultSelectName);
            if (isSearchableField) {
                ((SearchableSpinner) mSpinner).setNegativeButton(
                        getContext().getResources().getString(R.string.clear),
                        (dialog, which) -> mSpinner.setSelection(0, true));
            }
        } else if (isSearchableField) {
            ((SearchableSpinner) mSpinner).setNegativeButton(
                    getContext().getResources().getString(R.string.clear), null);
        }
        if (values != null) {
            for (String x : values)
                this.value.put(x, x);
        }
        spinnerArrayAdapter.clear();
        String[] arr = value.values().toArray(new String[0]);
        spinnerArrayAdapter.addAll(arr);
        spinnerArrayAdapter.notifyDataSetChanged();

        setDirty(false);

        return this;
    }

    /**
     * Affects the layout only when it is set before initUI, as the private constructor does.
     */
    public void setNewDesign(boolean newDesign) {
        isNewDesign = newDesign;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the pending fetch stops its callbacks from updating the loading state, errors
        // or options after the view is detached.
        if (subscription != null) {
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
        }
    }

    /**
     * Shows the loading indicator and requests options for this field's parent dropdown. On the
     * main thread it hides the indicator and reports a server error with the server's code and
     * message when available, or code 99 otherwise. It then rebuilds this field from the first
     * returned entry whose id equals the field key and selects selectedItem, or the entry's
     * default when selectedItem is null.
     */
    public void getUserAdvancedCustomFields(String parentDropdownId, String parentDropdownValue, String selectedItem) {
        if (Util.getActivity(getContext()) != null)
            Util.getActivity(getContext()).showLoading(true);
        subscription = tripUsecase.getUserAdvancedCustomFields(parentDropdownId, parentDropdownValue).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    if (Util.getActivity(getContext()) != null)
                        Util.getActivity(getContext()).showError(
                                throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                    // Returning null passes the failure to the subscriber, which only hides the
                    // loading indicator.
                    return null;
                })
        .subscribe(result -> {
            if (Util.getActivity(getContext()) != null)
                Util.getActivity(getContext()).showLoading(false);
            if (result == null)
                return;

            if (result == null || result.hasError()) {
                if (result == null || result.getResult() == null) {
                    if (Util.getActivity(getContext()) != null)
                        Util.getActivity(getContext()).showError(99, "Server error");
                } else {
                    if (Util.getActivity(getContext()) != null)
                        Util.getActivity(getContext()).showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                }
                return;
            }
            for (AdvancedCustomField field : result.getResult().getAdvancedCustomFields()) {
                if (!field.getAdvancedCustomFieldId().equals(getFieldKey()))
                    continue;
                LinkedHashMap<String, String> values = field.getDropdownValues();

                clear();

                DropdownValue v = null;
                // Whenever the server sends null or empty values, the list ends up holding only
                // the placeholder. Both update(null) and update with an empty map add nothing
                // after it.
                if (values == null || values.isEmpty()) {
                    if (field.getDefaultValue() != null && !field.getDefaultValue().isEmpty()) {
                        v = new DropdownValue(values == null ? new LinkedHashMap<>() : values);
                    }
                }

                update(values == null ? v : new DropdownValue(values), enabled);

                // The default is matched as a key; a default that is not among the keys selects
                // position 0. If both selectedItem and the default are null, select() returns
                // without changing the selection.
                select(selectedItem == null ? field.getDefaultValue() : selectedItem);

                // Only the first entry with a matching id is applied.
                break;
            }
        });
    }

    /**
     * Same flow as getUserAdvancedCustomFields, but it requests the trip variant of the options
     * and preselects the given value or the entry's default.
     */
    public void getTripAdvancedCustomFields(String parentDropdownId, String parentDropdownValue, String value) {
        if (Util.getActivity(getContext()) != null)
            Util.getActivity(getContext()).showLoading(true);
        subscription = tripUsecase.getTripAdvancedCustomFields(parentDropdownId, parentDropdownValue).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    if (Util.getActivity(getContext()) != null)
                        Util.getActivity(getContext()).showError(
                                throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                    return null;
                })
                .subscribe(result -> {
                    if (Util.getActivity(getContext()) != null)
                        Util.getActivity(getContext()).showLoading(false);
                    if (result == null)
                        return;

                    if (result == null || result.hasError()) {
                        if (result == null || result.getResult() == null) {
                            if (Util.getActivity(getContext()) != null)
                                Util.getActivity(getContext()).showError(99, "Server error");
                        } else {
                            if (Util.getActivity(getContext()) != null)
                                Util.getActivity(getContext()).showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        }
                        return;
                    }
                    for (AdvancedCustomField field : result.getResult().getAdvancedCustomFields()) {
                        if (!field.getAdvancedCustomFieldId().equals(getFieldKey()))
                            continue;
                        LinkedHashMap<String, String> values = field.getDropdownValues();

                        clear();

                        DropdownValue v = null;
                        if (values == null || values.isEmpty()) {
                            if (field.getDefaultValue() != null && !field.getDefaultValue().isEmpty()) {
                                v = new DropdownValue(values == null ? new LinkedHashMap<>() : values);
                            }
                        }

                        // As in the user variant, null or empty server values leave just the
                        // placeholder.
                        update(values == null ? v : new DropdownValue(values), enabled);

                        select(value == null ? field.getDefaultValue() : value);

                        break;
                    }
                });
    }

    /**
     * Same flow again, using the expense variant of the options request.
     */
    public void getExpenseAdvancedCustomFields(String parentDropdownId, String parentDropdownValue, String value) {
        if (Util.getActivity(getContext()) != null)
            Util.getActivity(getContext()).showLoading(true);
        subscription = tripUsecase.getExpenseAdvancedCustomFields(parentDropdownId, parentDropdownValue).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    if (Util.getActivity(getContext()) != null)
                        Util.getActivity(getContext()).showError(
                                throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                    return null;
                })
                .subscribe(result -> {
                    if (Util.getActivity(getContext()) != null)
                        Util.getActivity(getContext()).showLoading(false);
                    if (result == null)
                        return;
                    if (result == null || result.hasError()) {
                        if (result == null || result.getResult() == null) {
                            if (Util.getActivity(getContext()) != null)
                                Util.getActivity(getContext()).showError(99, "Server error");
                        } else {
                            if (Util.getActivity(getContext()) != null)
                                Util.getActivity(getContext()).showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        }
                        return;
                    }
                    for (AdvancedCustomField field : result.getResult().getAdvancedCustomFields()) {
                        if (!field.getAdvancedCustomFieldId().equals(getFieldKey()))
                            continue;
                        LinkedHashMap<String, String> values = field.getDropdownValues();

                        clear();

                        DropdownValue v = null;
                        if (values == null || values.isEmpty()) {
                            if (field.getDefaultValue() != null && !field.getDefaultValue().isEmpty()) {
                                v = new DropdownValue(values == null ? new LinkedHashMap<>() : values);
                            }
                        }

                        // As in the user variant, null or empty server values leave just the
                        // placeholder.
                        update(values == null ? v : new DropdownValue(values), enabled);

                        select(value == null ? field.getDefaultValue() : value);

                        break;
                    }
                });
    }

    /**
     * Must be called before update(String[]) for the placeholder and the clear button wiring to
     * take effect.
     */
    public DropdownFieldView setDropDownType(int dropDownType) {
        this.dropDownType = dropDownType;
        return this;
    }

    /**
     * Receives the field key and the selected key, including the placeholder key. It is called
     * only for selections the spinner reports that select() did not arm forcedSelection for.
     */
    public void setOnValueChangedListener(IDropDownValueChanged valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    /**
     * Replaces the map only; the adapter is not refilled. getValue and isValid read keys from this
     * map by position while the spinner still shows the old labels until the next update.
     */
    @Override
    public void setValue(DropdownValue value) {
        this.value = value;
    }

    public interface IDropDownValueChanged {
        void onDropDownValueChanged(String fieldKey, String val);
    }

    /**
     * The getItem override clamps out-of-range positions. With 3 items, getItem(5) returns the
     * item at index 2, and with none it returns "" instead of throwing.
     */
    static class ArrayAdapterCompat extends ArrayAdapter<String> {
        public ArrayAdapterCompat(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public String getItem(int position) {
            if (position >= getCount()) {
                return getCount() > 0 ? super.getItem(getCount() - 1) : "";
            }
            return super.getItem(position);
        }

        @Override
        public void add(String object) {
            super.add(object);
        }

        @Override
        public void clear() {
            // Removes the first item until the adapter is empty. Each pass lowers the count by
            // one, so the loop ends after exactly as many passes as there were items.
            while (getCount() > 0) {
                remove(getItem(0));
            }
        }
    }
}
