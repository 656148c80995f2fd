/*
 * Binds the expenses_sub_item layout. It carries the same amount, date, expense_qty,
 * repostResponseList and type IDs as the expenses_item row, but has no indicator and uses a
 * LinearLayout root. inflate produces the tree and bind resolves the five IDs in order. bind
 * returns a binding only when all five are found and otherwise throws with the name of the first
 * missing one.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ExpensesSubItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView expenseQty;

  @NonNull
  public final EditText repostResponseList;

  @NonNull
  public final TextView type;

  private ExpensesSubItemBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView date, @NonNull TextView expenseQty, @NonNull EditText repostResponseList,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.amount = amount;
    this.date = date;
    this.expenseQty = expenseQty;
    this.repostResponseList = repostResponseList;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpensesSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpensesSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always gets the row's own root. The parent, which must be
    // non-null when attachToParent is true, only lends layout params until it is attached below.
    View root = inflater.inflate(R.layout.expenses_sub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpensesSubItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    // The labeled block lets each failed lookup skip straight to the error path with id still set
    // to that lookup's ID. For example, a missing expense_qty reports R.id.expense_qty even though
    // amount and date were found.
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

      id = R.id.repostResponseList;
      // The view with this ID must be an EditText or a subclass, unlike the plain TextView lookups
      // around it.
      EditText repostResponseList = ViewBindings.findChildViewById(rootView, id);
      if (repostResponseList == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. A RelativeLayout root such as the
      // one in expenses_item would throw here.
      return new ExpensesSubItemBinding((LinearLayout) rootView, amount, date, expenseQty,
          repostResponseList, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
