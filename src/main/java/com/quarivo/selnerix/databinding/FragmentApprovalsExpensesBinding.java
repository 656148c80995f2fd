/*
 * Binds the views of the fragment_approvals_expenses layout to typed fields so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands its root to
 * bind. bind finds every required view under that root by id in a fixed order, wraps the
 * expenses_statistics subtree in its own binding and passes the results to the private
 * constructor. bind throws at the first id it cannot find, so any instance that exists has every
 * field set, and getRoot returns the root the lookups ran against.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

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

public final class FragmentApprovalsExpensesBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached only through getRoot, which narrows the
   * return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton approvalsExpenseEmployees;

  /**
   * Found by its own id anywhere under the root; bind does not check that it sits inside the
   * scroll view stored in the next field.
   */
  @NonNull
  public final ChipGroup approvalsExpenseEmployeesChipsGroup;

  @NonNull
  public final HorizontalScrollView approvalsExpenseEmployeesChipsGroupParent;

  @NonNull
  public final AppCompatButton approvalsExpenseFilters;

  @NonNull
  public final ChipGroup approvalsExpenseFiltersChipsGroup;

  @NonNull
  public final HorizontalScrollView approvalsExpenseFiltersChipsGroupParent;

  @NonNull
  public final AppCompatTextView approvalsExpensesEmpty;

  @NonNull
  public final RecyclerView approvalsExpensesList;

  @NonNull
  public final AppCompatTextView clearAllFilters;

  /**
   * bind assigns the view with this id to a LinearLayoutCompat, so the layout's view must be that
   * class or a subclass or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat constraintLayout;

  /**
   * Holds a nested binding rather than a View: bind finds the expenses_statistics view, passes it
   * to ApprovalsExpensesStatisticsPartBinding.bind and stores the result here.
   */
  @NonNull
  public final ApprovalsExpensesStatisticsPartBinding expensesStatistics;

  @NonNull
  public final LinearLayoutCompat filterPanel;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null; the constructor only stores references.
   */
  private FragmentApprovalsExpensesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatButton approvalsExpenseEmployees,
      @NonNull ChipGroup approvalsExpenseEmployeesChipsGroup,
      @NonNull HorizontalScrollView approvalsExpenseEmployeesChipsGroupParent,
      @NonNull AppCompatButton approvalsExpenseFilters,
      @NonNull ChipGroup approvalsExpenseFiltersChipsGroup,
      @NonNull HorizontalScrollView approvalsExpenseFiltersChipsGroupParent,
      @NonNull AppCompatTextView approvalsExpensesEmpty,
      @NonNull RecyclerView approvalsExpensesList, @NonNull AppCompatTextView clearAllFilters,
      @NonNull LinearLayoutCompat constraintLayout,
      @NonNull ApprovalsExpensesStatisticsPartBinding expensesStatistics,
      @NonNull LinearLayoutCompat filterPanel) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.approvalsExpenseEmployees = approvalsExpenseEmployees;
    this.approvalsExpenseEmployeesChipsGroup = approvalsExpenseEmployeesChipsGroup;
    this.approvalsExpenseEmployeesChipsGroupParent = approvalsExpenseEmployeesChipsGroupParent;
    this.approvalsExpenseFilters = approvalsExpenseFilters;
    this.approvalsExpenseFiltersChipsGroup = approvalsExpenseFiltersChipsGroup;
    this.approvalsExpenseFiltersChipsGroupParent = approvalsExpenseFiltersChipsGroupParent;
    this.approvalsExpensesEmpty = approvalsExpensesEmpty;
    this.approvalsExpensesList = approvalsExpensesList;
    this.clearAllFilters = clearAllFilters;
    this.constraintLayout = constraintLayout;
    this.expensesStatistics = expensesStatistics;
    this.filterPanel = filterPanel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentApprovalsExpensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it.
   */
  @NonNull
  public static FragmentApprovalsExpensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching so the inflater returns the layout's own root rather than
    // the parent, while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_approvals_expenses, parent, false);
    if (attachToParent) {
      // Attaching here does not widen bind's search, since bind is handed root and not parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The CoordinatorLayout cast happens only in the final return, so a root of another type raises
   * ClassCastException after all child lookups have succeeded.
   */
  @NonNull
  public static FragmentApprovalsExpensesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    // The order of the lookups decides which id is reported when several views are absent; e.g.
    // with appbar present but both buttons missing, id holds R.id.approvals_expense_employees at
    // the break.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the descendants of rootView but not rootView itself, so a match
      // can sit at any depth; the assignment casts it to the declared widget type.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.approvals_expense_employees;
      AppCompatButton approvalsExpenseEmployees = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpenseEmployees == null) {
        break missingId;
      }

      id = R.id.approvals_expense_employees_chips_group;
      ChipGroup approvalsExpenseEmployeesChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpenseEmployeesChipsGroup == null) {
        break missingId;
      }

      id = R.id.approvals_expense_employees_chips_group_parent;
      HorizontalScrollView approvalsExpenseEmployeesChipsGroupParent = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpenseEmployeesChipsGroupParent == null) {
        break missingId;
      }

      id = R.id.approvals_expense_filters;
      AppCompatButton approvalsExpenseFilters = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpenseFilters == null) {
        break missingId;
      }

      id = R.id.approvals_expense_filters_chips_group;
      ChipGroup approvalsExpenseFiltersChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpenseFiltersChipsGroup == null) {
        break missingId;
      }

      id = R.id.approvals_expense_filters_chips_group_parent;
      HorizontalScrollView approvalsExpenseFiltersChipsGroupParent = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpenseFiltersChipsGroupParent == null) {
        break missingId;
      }

      id = R.id.approvals_expenses_empty;
      AppCompatTextView approvalsExpensesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpensesEmpty == null) {
        break missingId;
      }

      id = R.id.approvals_expenses_list;
      RecyclerView approvalsExpensesList = ViewBindings.findChildViewById(rootView, id);
      if (approvalsExpensesList == null) {
        break missingId;
      }

      id = R.id.clear_all_filters;
      AppCompatTextView clearAllFilters = ViewBindings.findChildViewById(rootView, id);
      if (clearAllFilters == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      LinearLayoutCompat constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.expenses_statistics;
      // Looked up as a plain View because only the binding built from it is kept.
      View expensesStatistics = ViewBindings.findChildViewById(rootView, id);
      if (expensesStatistics == null) {
        break missingId;
      }
      // Runs before filter_panel is checked, so anything this nested bind throws surfaces ahead of
      // a missing filter panel.
      ApprovalsExpensesStatisticsPartBinding binding_expensesStatistics = ApprovalsExpensesStatisticsPartBinding.bind(expensesStatistics);

      id = R.id.filter_panel;
      LinearLayoutCompat filterPanel = ViewBindings.findChildViewById(rootView, id);
      if (filterPanel == null) {
        break missingId;
      }

      // Every local passed here was checked non-null above, which is what makes the @NonNull field
      // annotations hold.
      return new FragmentApprovalsExpensesBinding((CoordinatorLayout) rootView, appbar,
          approvalsExpenseEmployees, approvalsExpenseEmployeesChipsGroup,
          approvalsExpenseEmployeesChipsGroupParent, approvalsExpenseFilters,
          approvalsExpenseFiltersChipsGroup, approvalsExpenseFiltersChipsGroupParent,
          approvalsExpensesEmpty, approvalsExpensesList, clearAllFilters, constraintLayout,
          binding_expensesStatistics, filterPanel);
    }
    // Reached only through a break, so id still holds the failed lookup's id; getResourceName
    // turns it into the package:type/entry form, e.g. an entry of filter_panel under type id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
