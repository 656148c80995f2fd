/*
 * Binds one row of the expense_select_data_item layout and exposes its two text views,
 * select_data_code and select_data_name, under a LinearLayout root. inflate builds the row and
 * passes it to bind. bind looks up both IDs in that order and throws with the resource name of the
 * first one it cannot find, so a row missing both reports select_data_code.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ExpenseSelectDataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectDataCode;

  @NonNull
  public final TextView selectDataName;

  private ExpenseSelectDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectDataCode, @NonNull TextView selectDataName) {
    this.rootView = rootView;
    this.selectDataCode = selectDataCode;
    this.selectDataName = selectDataName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpenseSelectDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseSelectDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The row is attached just when attachToParent asks
    // for it, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.expense_select_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseSelectDataItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.select_data_code;
      TextView selectDataCode = ViewBindings.findChildViewById(rootView, id);
      if (selectDataCode == null) {
        break missingId;
      }

      // Runs only after select_data_code was found. If this lookup fails, id already holds
      // R.id.select_data_name for the exception message.
      id = R.id.select_data_name;
      TextView selectDataName = ViewBindings.findChildViewById(rootView, id);
      if (selectDataName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ExpenseSelectDataItemBinding((LinearLayout) rootView, selectDataCode,
          selectDataName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
