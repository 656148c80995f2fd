/*
 * Binds the approvals user-trips layout, whose CoordinatorLayout root must contain an app bar, a
 * toolbar and a fragment container. Both inflate overloads build the tree and defer to bind. bind
 * either returns a binding with all three views set or throws a NullPointerException that names
 * the first id it failed to find.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityApprovalsUserTripsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only the container view is stored; the binding holds no reference to whatever fragment sits
   * inside it.
   */
  @NonNull
  public final FragmentContainerView userTripsFragmentContainerView;

  private ActivityApprovalsUserTripsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Toolbar toolbar,
      @NonNull FragmentContainerView userTripsFragmentContainerView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
    this.userTripsFragmentContainerView = userTripsFragmentContainerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApprovalsUserTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalsUserTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent shape the root's layout params.
    // Adding is done by hand below, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_approvals_user_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalsUserTripsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of checks decides the reported id: with both appbar and the container absent, the
    // message names appbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_trips_fragment_container_view;
      FragmentContainerView userTripsFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userTripsFragmentContainerView == null) {
        break missingId;
      }

      // Requires the layout's root to be a CoordinatorLayout; any other root type fails this cast
      // with a ClassCastException.
      return new ActivityApprovalsUserTripsBinding((CoordinatorLayout) rootView, appbar, toolbar,
          userTripsFragmentContainerView);
    }
    // Converts the int id into its resource name, so a missing container is reported with a name
    // ending in ":id/user_trips_fragment_container_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
