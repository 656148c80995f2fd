/*
 * Wraps the approvals_expenses_statistics_part layout and exposes three text views for total
 * expenses, total flags and the trips total amount. Its LinearLayoutCompat root also serves as
 * expensesStatistics. inflate creates the tree and passes it to bind. bind looks up the three text
 * views by id, stops at the first one that is absent with an exception naming it, and otherwise
 * builds the binding.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ApprovalsExpensesStatisticsPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView approvalsTotalExpenses;

  @NonNull
  public final AppCompatTextView approvalsTotalFlags;

  @NonNull
  public final AppCompatTextView approvalsTripsTotalAmount;

  /**
   * Not a separate child: bind stores the root here, so this field and getRoot() refer to the same
   * object.
   */
  @NonNull
  public final LinearLayoutCompat expensesStatistics;

  /**
   * Private, so the only way to construct an instance is through bind, after all three lookups
   * succeed.
   */
  private ApprovalsExpensesStatisticsPartBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView approvalsTotalExpenses,
      @NonNull AppCompatTextView approvalsTotalFlags,
      @NonNull AppCompatTextView approvalsTripsTotalAmount,
      @NonNull LinearLayoutCompat expensesStatistics) {
    this.rootView = rootView;
    this.approvalsTotalExpenses = approvalsTotalExpenses;
    this.approvalsTotalFlags = approvalsTotalFlags;
    this.approvalsTripsTotalAmount = approvalsTripsTotalAmount;
    this.expensesStatistics = expensesStatistics;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsExpensesStatisticsPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsExpensesStatisticsPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent supplies layout params; attaching, if requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.approvals_expenses_statistics_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsExpensesStatisticsPartBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.approvals_total_expenses;
      // findChildViewById is generic, so its result is cast on assignment; a view with this id but
      // not an AppCompatTextView raises ClassCastException here.
      AppCompatTextView approvalsTotalExpenses = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTotalExpenses == null) {
        break missingId;
      }

      id = R.id.approvals_total_flags;
      AppCompatTextView approvalsTotalFlags = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTotalFlags == null) {
        break missingId;
      }

      id = R.id.approvals_trips_total_amount;
      AppCompatTextView approvalsTripsTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsTotalAmount == null) {
        break missingId;
      }

      // Taken by casting instead of a lookup, because findChildViewById searches only descendants
      // and never matches rootView itself; a root of another type raises ClassCastException.
      LinearLayoutCompat expensesStatistics = (LinearLayoutCompat) rootView;

      return new ApprovalsExpensesStatisticsPartBinding((LinearLayoutCompat) rootView,
          approvalsTotalExpenses, approvalsTotalFlags, approvalsTripsTotalAmount,
          expensesStatistics);
    }
    // Reached only through break; for example, if approvals_total_flags is missing, id still holds
    // that id and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
