/*
 * Snapshots the adapter's items as strings when clicked and shows them in an AlertDialog with a
 * search box above a ListView. Each keystroke rebuilds the visible rows and the shown list, which
 * maps a visible row back to an adapter position. Tapping a row selects that position on the
 * spinner and closes the dialog. Without an adapter the normal drop-down opens instead.
 */
package com.quarivo.selnerix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner that opens a dialog with a search box instead of a drop-down: typing filters the
 * items (case-insensitive, by their text) and tapping one selects it.
 */
public class SearchableSpinner extends AppCompatSpinner {

    /**
     * Title and button labels are optional; a null one leaves that part out of the dialog.
     */
    private String mTitle;
    private String mPositiveButton;
    private String mNegativeButton;
    private DialogInterface.OnClickListener mNegativeListener;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButton(String label) {
        mPositiveButton = label;
    }

    public void setNegativeButton(String label, DialogInterface.OnClickListener listener) {
        mNegativeButton = label;
        mNegativeListener = listener;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        // labels and positions run in step: labels.get(i) is the text of adapter position i.
        final List<String> labels = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A null item becomes an empty string, which only an empty query matches.
            labels.add(item == null ? "" : item.toString());
            positions.add(i);
        }

        Context context = getContext();
        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        // Given a copy because ArrayAdapter clears and adds to the list it holds, which would
        // otherwise wipe labels during filtering.
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(labels));
        list.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
        if (mPositiveButton != null) {
            // A null listener still closes the dialog on click without changing the selection.
            builder.setPositiveButton(mPositiveButton, null);
        }
        if (mNegativeButton != null) {
            builder.setNegativeButton(mNegativeButton, mNegativeListener);
        }
        // The snapshot is taken before the dialog opens; adapter changes while it is open do not
        // show.
        final AlertDialog dialog = builder.show();

        // Starts as every position, matching the unfiltered list.
        final List<Integer> shown = new ArrayList<>(positions);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both sides are lowercased with the default locale; an empty query matches every
                // label.
                String query = s.toString().toLowerCase();
                shown.clear();
                listAdapter.clear();
                for (int i = 0; i < labels.size(); i++) {
                    // With labels Oslo, Bergen and Bodø, query b keeps rows 1 and 2, so shown
                    // becomes [1, 2].
                    if (labels.get(i).toLowerCase().contains(query)) {
                        shown.add(positions.get(i));
                        listAdapter.add(labels.get(i));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Maps the tapped row through shown: with shown [1, 2], tapping row 0 selects adapter
            // position 1.
            setSelection(shown.get(position), true);
            dialog.dismiss();
        });
        // The click is reported as handled, so the spinner's own popup never opens.
        return true;
    }
}
