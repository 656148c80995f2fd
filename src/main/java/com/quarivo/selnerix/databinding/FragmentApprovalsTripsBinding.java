/*
 * Binds the views of the fragment_approvals_trips layout to typed fields. The inflate overloads
 * inflate the layout and call bind on its root. bind resolves thirteen children by id in a fixed
 * order, ending with trips_statistics, which it wraps in ApprovalsTripsStatisticsPartBinding
 * before calling the private constructor. A missing id stops bind with a NullPointerException
 * naming that id, so a returned binding has no null fields.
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

public final class FragmentApprovalsTripsBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton approvalsTripsEmployees;

  /**
   * bind finds this group by its own id under the root and does not check that it lies inside
   * approvalsTripsEmployeesChipsGroupParent.
   */
  @NonNull
  public final ChipGroup approvalsTripsEmployeesChipsGroup;

  @NonNull
  public final HorizontalScrollView approvalsTripsEmployeesChipsGroupParent;

  @NonNull
  public final AppCompatTextView approvalsTripsEmpty;

  @NonNull
  public final AppCompatButton approvalsTripsFilters;

  @NonNull
  public final ChipGroup approvalsTripsFiltersChipsGroup;

  @NonNull
  public final HorizontalScrollView approvalsTripsFiltersChipsGroupParent;

  @NonNull
  public final RecyclerView approvalsTripsList;

  @NonNull
  public final AppCompatTextView clearAllFilters;

  /**
   * Typed as LinearLayoutCompat, so the view carrying this id must be that class or a subclass or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat constraintLayout;

  @NonNull
  public final LinearLayoutCompat filterPanel;

  /**
   * Nested binding built from the trips_statistics view, which is the last lookup in bind.
   */
  @NonNull
  public final ApprovalsTripsStatisticsPartBinding tripsStatistics;

  /**
   * Only bind calls this, after checking every argument, so the constructor stores references
   * without checks.
   */
  private FragmentApprovalsTripsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatButton approvalsTripsEmployees,
      @NonNull ChipGroup approvalsTripsEmployeesChipsGroup,
      @NonNull HorizontalScrollView approvalsTripsEmployeesChipsGroupParent,
      @NonNull AppCompatTextView approvalsTripsEmpty,
      @NonNull AppCompatButton approvalsTripsFilters,
      @NonNull ChipGroup approvalsTripsFiltersChipsGroup,
      @NonNull HorizontalScrollView approvalsTripsFiltersChipsGroupParent,
      @NonNull RecyclerView approvalsTripsList, @NonNull AppCompatTextView clearAllFilters,
      @NonNull LinearLayoutCompat constraintLayout,
      @NonNull LinearLayoutCompat filterPanel,
      @NonNull ApprovalsTripsStatisticsPartBinding tripsStatistics) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.approvalsTripsEmployees = approvalsTripsEmployees;
    this.approvalsTripsEmployeesChipsGroup = approvalsTripsEmployeesChipsGroup;
    this.approvalsTripsEmployeesChipsGroupParent = approvalsTripsEmployeesChipsGroupParent;
    this.approvalsTripsEmpty = approvalsTripsEmpty;
    this.approvalsTripsFilters = approvalsTripsFilters;
    this.approvalsTripsFiltersChipsGroup = approvalsTripsFiltersChipsGroup;
    this.approvalsTripsFiltersChipsGroupParent = approvalsTripsFiltersChipsGroupParent;
    this.approvalsTripsList = approvalsTripsList;
    this.clearAllFilters = clearAllFilters;
    this.constraintLayout = constraintLayout;
    this.filterPanel = filterPanel;
    this.tripsStatistics = tripsStatistics;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovalsTripsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, since parent.addView is called on
   * it.
   */
  @NonNull
  public static FragmentApprovalsTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so it returns the layout's root, not the parent; a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_approvals_trips, parent, false);
    if (attachToParent) {
      // Adding to parent does not change what bind searches, since bind gets root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The CoordinatorLayout cast sits in the final return, so a root of another type fails with
   * ClassCastException only after every child was found.
   */
  @NonNull
  public static FragmentApprovalsTripsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    // The first absent view in this order is the one reported; e.g. with the employees chip group
    // and the list both missing, id holds R.id.approvals_trips_employees_chips_group at the break.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches rootView's descendants, not rootView itself, and the assignment
      // casts the match to the declared type.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.approvals_trips_employees;
      AppCompatButton approvalsTripsEmployees = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsEmployees == null) {
        break missingId;
      }

      id = R.id.approvals_trips_employees_chips_group;
      ChipGroup approvalsTripsEmployeesChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsEmployeesChipsGroup == null) {
        break missingId;
      }

      id = R.id.approvals_trips_employees_chips_group_parent;
      HorizontalScrollView approvalsTripsEmployeesChipsGroupParent = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsEmployeesChipsGroupParent == null) {
        break missingId;
      }

      id = R.id.approvals_trips_empty;
      AppCompatTextView approvalsTripsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsEmpty == null) {
        break missingId;
      }

      id = R.id.approvals_trips_filters;
      AppCompatButton approvalsTripsFilters = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsFilters == null) {
        break missingId;
      }

      id = R.id.approvals_trips_filters_chips_group;
      ChipGroup approvalsTripsFiltersChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsFiltersChipsGroup == null) {
        break missingId;
      }

      id = R.id.approvals_trips_filters_chips_group_parent;
      HorizontalScrollView approvalsTripsFiltersChipsGroupParent = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsFiltersChipsGroupParent == null) {
        break missingId;
      }

      id = R.id.approvals_trips_list;
      RecyclerView approvalsTripsList = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsList == null) {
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

      id = R.id.filter_panel;
      LinearLayoutCompat filterPanel = ViewBindings.findChildViewById(rootView, id);
      if (filterPanel == null) {
        break missingId;
      }

      id = R.id.trips_statistics;
      // Kept as a plain View because only the binding built from it is stored.
      View tripsStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tripsStatistics == null) {
        break missingId;
      }
      // Runs after every other lookup has passed, so any exception from this nested bind appears
      // only when all thirteen direct children exist.
      ApprovalsTripsStatisticsPartBinding binding_tripsStatistics = ApprovalsTripsStatisticsPartBinding.bind(tripsStatistics);

      // Each argument was checked non-null above, which is what makes the @NonNull fields hold.
      return new FragmentApprovalsTripsBinding((CoordinatorLayout) rootView, appbar,
          approvalsTripsEmployees, approvalsTripsEmployeesChipsGroup,
          approvalsTripsEmployeesChipsGroupParent, approvalsTripsEmpty, approvalsTripsFilters,
          approvalsTripsFiltersChipsGroup, approvalsTripsFiltersChipsGroupParent, approvalsTripsList,
          clearAllFilters, constraintLayout, filterPanel, binding_tripsStatistics);
    }
    // Reached only by a break; id holds the failed lookup, and getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller sees a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
