/*
 * Binds the expenses_item layout, a RelativeLayout row whose six children are five text fields
 * (amount, date, expenseQty, type and the EditText repostResponseList) and an image button
 * (indicator). Callers get the binding from inflate, or from bind when the view tree already
 * exists. bind looks up the six IDs in a fixed order and returns the binding only if all are
 * present. The first absent ID ends the search and is named in a NullPointerException.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ExpensesItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView expenseQty;

  @NonNull
  public final ImageButton indicator;

  /**
   * An EditText rather than a TextView, so the view found under R.id.repostResponseList must be an
   * EditText or a subclass for the assignment to succeed.
   */
  @NonNull
  public final EditText repostResponseList;

  @NonNull
  public final TextView type;

  private ExpensesItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull TextView date, @NonNull TextView expenseQty, @NonNull ImageButton indicator,
      @NonNull EditText repostResponseList, @NonNull TextView type) {
    this.rootView = rootView;
    this.amount = amount;
    this.date = date;
    this.expenseQty = expenseQty;
    this.indicator = indicator;
    this.repostResponseList = repostResponseList;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpensesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpensesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.expenses_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpensesItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    // id tracks the lookup in progress. For example, if indicator is missing, the break leaves id
    // at R.id.indicator and the repostResponseList and type lookups never run.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.expense_qty;
      TextView expenseQty = ViewBindings.findChildViewById(rootView, id);
      if (expenseQty == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageButton indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.repostResponseList;
      EditText repostResponseList = ViewBindings.findChildViewById(rootView, id);
      if (repostResponseList == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The cast requires a RelativeLayout root.
      return new ExpensesItemBinding((RelativeLayout) rootView, amount, date, expenseQty, indicator,
          repostResponseList, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
