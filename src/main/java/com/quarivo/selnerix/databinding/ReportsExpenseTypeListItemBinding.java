/*
 * Binds the reports_expense_type_list_item layout, a LinearLayout root with one AppCompatCheckBox
 * exposed as expenseTypeTitle. inflate creates the layout and passes it to bind, which returns a
 * holder only when that single id is found and otherwise throws.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ReportsExpenseTypeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A checkbox, so it carries both the displayed text and a checked state that callers set or
   * read.
   */
  @NonNull
  public final AppCompatCheckBox expenseTypeTitle;

  private ReportsExpenseTypeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox expenseTypeTitle) {
    this.rootView = rootView;
    this.expenseTypeTitle = expenseTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsExpenseTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsExpenseTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when it is not attached; a container that adds its item
    // views itself needs attachToParent to be false, or the view is added twice.
    View root = inflater.inflate(R.layout.reports_expense_type_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportsExpenseTypeListItemBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the error path can only ever report expense_type_title.
    missingId: {
      id = R.id.expense_type_title;
      AppCompatCheckBox expenseTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (expenseTypeTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new ReportsExpenseTypeListItemBinding((LinearLayout) rootView, expenseTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
