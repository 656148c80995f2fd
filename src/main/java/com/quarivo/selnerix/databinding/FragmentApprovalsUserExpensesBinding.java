/*
 * Binds the views of the fragment_approvals_user_expenses layout to typed fields, two of which are
 * nested bindings. The inflate overloads inflate the layout and call bind on its root. bind
 * resolves nine children by id in order, wrapping approve_actions and expenses_statistics in their
 * own binding classes as it reaches them. It throws at the first missing id, so a returned binding
 * has every field set.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;

public final class FragmentApprovalsUserExpensesBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView approvalsExpensesEmpty;

  @NonNull
  public final AppCompatButton approvalsUserExpenseFilters;

  @NonNull
  public final ChipGroup approvalsUserExpenseFiltersChipsGroup;

  @NonNull
  public final RecyclerView approvalsUserExpensesList;

  @NonNull
  public final AppCompatButton approvalsUserTripsBegin;

  /**
   * Nested binding built from the approve_actions view; the view itself is not kept.
   */
  @NonNull
  public final ApprovalsBottomSheetActionsBinding approveActions;

  /**
   * Typed as LinearLayoutCompat, so the view with this id must be that class or a subclass or bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat constraintLayout;

  /**
   * Nested binding from the expenses_statistics view, built by the last lookup in bind.
   */
  @NonNull
  public final ApprovalsExpensesStatisticsPartBinding expensesStatistics;

  /**
   * Only bind calls this, after checking every argument against null.
   */
  private FragmentApprovalsUserExpensesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatTextView approvalsExpensesEmpty,
      @NonNull AppCompatButton approvalsUserExpenseFilters,
      @NonNull ChipGroup approvalsUserExpenseFiltersChipsGroup,
      @NonNull RecyclerView approvalsUserExpensesList,
      @NonNull AppCompatButton approvalsUserTripsBegin,
      @NonNull ApprovalsBottomSheetActionsBinding approveActions,
      @NonNull LinearLayoutCompat constraintLayout,
      @NonNull ApprovalsExpensesStatisticsPartBinding expensesStatistics) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.approvalsExpensesEmpty = approvalsExpensesEmpty;
    this.approvalsUserExpenseFilters = approvalsUserExpenseFilters;
    this.approvalsUserExpenseFiltersChipsGroup = approvalsUserExpenseFiltersChipsGroup;
    this.approvalsUserExpensesList = approvalsUserExpensesList;
    this.approvalsUserTripsBegin = approvalsUserTripsBegin;
    this.approveActions = approveActions;
    this.constraintLayout = constraintLayout;
    this.expensesStatistics = expensesStatistics;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovalsUserExpensesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, since parent.addView is called on
   * it.
   */
  @NonNull
  public static FragmentApprovalsUserExpensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's root rather than the parent; attaching
    // happens by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_approvals_user_expenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The CoordinatorLayout cast happens only in the final return, after every child lookup has
   * succeeded.
   */
  @NonNull
  public static FragmentApprovalsUserExpensesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    // Lookups run in this order and the first absent view is reported; e.g. with
    // approvals_user_trips_begin and constraintLayout both missing, id holds
    // R.id.approvals_user_trips_begin at the break.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches rootView's descendants but not rootView itself; the assignment
      // casts the match to the declared type.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.approvals_expenses_empty;
      AppCompatTextView approvalsExpensesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpensesEmpty == null) {
        break missingId;
      }

      id = R.id.approvals_user_expense_filters;
      AppCompatButton approvalsUserExpenseFilters = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserExpenseFilters == null) {
        break missingId;
      }

      id = R.id.approvals_user_expense_filters_chips_group;
      ChipGroup approvalsUserExpenseFiltersChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserExpenseFiltersChipsGroup == null) {
        break missingId;
      }

      id = R.id.approvals_user_expenses_list;
      RecyclerView approvalsUserExpensesList = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserExpensesList == null) {
        break missingId;
      }

      id = R.id.approvals_user_trips_begin;
      AppCompatButton approvalsUserTripsBegin = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserTripsBegin == null) {
        break missingId;
      }

      id = R.id.approve_actions;
      // Kept as a plain View because only the binding built from it is stored.
      View approveActions = ViewBindings.findChildViewById(rootView, id);
      if (approveActions == null) {
        break missingId;
      }
      // Runs before constraintLayout and expenses_statistics are checked, so anything this nested
      // bind throws comes out ahead of those views being missing.
      ApprovalsBottomSheetActionsBinding binding_approveActions = ApprovalsBottomSheetActionsBinding.bind(approveActions);

      id = R.id.constraintLayout;
      LinearLayoutCompat constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.expenses_statistics;
      View expensesStatistics = ViewBindings.findChildViewById(rootView, id);
      if (expensesStatistics == null) {
        break missingId;
      }
      ApprovalsExpensesStatisticsPartBinding binding_expensesStatistics = ApprovalsExpensesStatisticsPartBinding.bind(expensesStatistics);

      // Each argument was checked non-null above, so the @NonNull fields hold.
      return new FragmentApprovalsUserExpensesBinding((CoordinatorLayout) rootView, appbar,
          approvalsExpensesEmpty, approvalsUserExpenseFilters, approvalsUserExpenseFiltersChipsGroup,
          approvalsUserExpensesList, approvalsUserTripsBegin, binding_approveActions, constraintLayout,
          binding_expensesStatistics);
    }
    // Reached only through a break, with id still set to the failed lookup; getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
