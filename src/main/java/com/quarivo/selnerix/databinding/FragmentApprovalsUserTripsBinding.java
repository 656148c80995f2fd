/*
 * Turns the fragment_approvals_user_trips layout into one object holding typed references to its
 * app bar, empty-state text, two buttons, chip group, list, a LinearLayoutCompat and two nested
 * bindings. Either inflate overload builds the view tree and hands its root to bind. bind looks up
 * each required view in a fixed order, then either calls the private constructor or throws naming
 * the first id it could not find. Callers then reach the views through the public final fields and
 * getRoot.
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

/**
 * Instances come only from bind, so every field is set exactly once and none is null on a returned
 * object.
 */
public final class FragmentApprovalsUserTripsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView approvalsTripsEmpty;

  @NonNull
  public final AppCompatButton approvalsUserTripsBegin;

  @NonNull
  public final AppCompatButton approvalsUserTripsFilters;

  @NonNull
  public final ChipGroup approvalsUserTripsFiltersChipsGroup;

  @NonNull
  public final RecyclerView approvalsUserTripsList;

  /**
   * Holds the binding of the included bottom-sheet layout rather than its raw view, so that
   * layout's children are reached through this field.
   */
  @NonNull
  public final ApprovalsBottomSheetActionsBinding approveActions;

  @NonNull
  public final LinearLayoutCompat constraintLayout;

  @NonNull
  public final ApprovalsTripsStatisticsPartBinding tripsStatistics;

  private FragmentApprovalsUserTripsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatTextView approvalsTripsEmpty,
      @NonNull AppCompatButton approvalsUserTripsBegin,
      @NonNull AppCompatButton approvalsUserTripsFilters,
      @NonNull ChipGroup approvalsUserTripsFiltersChipsGroup,
      @NonNull RecyclerView approvalsUserTripsList,
      @NonNull ApprovalsBottomSheetActionsBinding approveActions,
      @NonNull LinearLayoutCompat constraintLayout,
      @NonNull ApprovalsTripsStatisticsPartBinding tripsStatistics) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.approvalsTripsEmpty = approvalsTripsEmpty;
    this.approvalsUserTripsBegin = approvalsUserTripsBegin;
    this.approvalsUserTripsFilters = approvalsUserTripsFilters;
    this.approvalsUserTripsFiltersChipsGroup = approvalsUserTripsFiltersChipsGroup;
    this.approvalsUserTripsList = approvalsUserTripsList;
    this.approveActions = approveActions;
    this.constraintLayout = constraintLayout;
    this.tripsStatistics = tripsStatistics;
  }

  /**
   * Returns the same view that inflate created or bind received, cast to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout attributes are not resolved against any container;
   * use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentApprovalsUserTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprovalsUserTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root that bind needs instead
    // of the parent; parent still supplies layout parameters when non-null. With attachToParent
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_approvals_user_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprovalsUserTripsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and reports its id below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so only the earliest missing view is
      // reported; a layout lacking only approvals_user_trips_list passes five checks, fails the
      // sixth and leaves id on that list's id.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.approvals_trips_empty;
      AppCompatTextView approvalsTripsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (approvalsTripsEmpty == null) {
        break missingId;
      }

      id = R.id.approvals_user_trips_begin;
      AppCompatButton approvalsUserTripsBegin = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserTripsBegin == null) {
        break missingId;
      }

      id = R.id.approvals_user_trips_filters;
      AppCompatButton approvalsUserTripsFilters = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserTripsFilters == null) {
        break missingId;
      }

      id = R.id.approvals_user_trips_filters_chips_group;
      ChipGroup approvalsUserTripsFiltersChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserTripsFiltersChipsGroup == null) {
        break missingId;
      }

      id = R.id.approvals_user_trips_list;
      RecyclerView approvalsUserTripsList = ViewBindings.findChildViewById(rootView, id);
      if (approvalsUserTripsList == null) {
        break missingId;
      }

      id = R.id.approve_actions;
      View approveActions = ViewBindings.findChildViewById(rootView, id);
      if (approveActions == null) {
        break missingId;
      }
      // Binding the included layout can throw for a view missing inside it, before the ids after
      // this point are checked.
      ApprovalsBottomSheetActionsBinding binding_approveActions = ApprovalsBottomSheetActionsBinding.bind(approveActions);

      id = R.id.constraintLayout;
      LinearLayoutCompat constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.trips_statistics;
      View tripsStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tripsStatistics == null) {
        break missingId;
      }
      ApprovalsTripsStatisticsPartBinding binding_tripsStatistics = ApprovalsTripsStatisticsPartBinding.bind(tripsStatistics);

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout, even after
      // every lookup has passed.
      return new FragmentApprovalsUserTripsBinding((CoordinatorLayout) rootView, appbar,
          approvalsTripsEmpty, approvalsUserTripsBegin, approvalsUserTripsFilters,
          approvalsUserTripsFiltersChipsGroup, approvalsUserTripsList, binding_approveActions,
          constraintLayout, binding_tripsStatistics);
    }
    // id still holds the id that failed, and the message gives its full resource name, for example
    // com.quarivo.selnerix:id/appbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
