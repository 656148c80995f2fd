/*
 * Wraps the trip_info_content layout: a RelativeLayout root with a bottom navigation bar and a
 * MyScrollView. The inflate overloads inflate the layout, attach it to the parent only when asked,
 * and pass the root to bind. bind looks up both children by ID and throws naming the first one
 * absent, so a returned binding never holds a null view.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class TripInfoContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MyScrollView tripInfoScrollview;

  private TripInfoContentBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MyScrollView tripInfoScrollview) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.tripInfoScrollview = tripInfoScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripInfoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripInfoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false in the inflater call so the returned view is the layout root that
    // bind expects. When attachToParent is true, the root is added to parent before bind runs, so
    // a bind failure leaves it already attached.
    View root = inflater.inflate(R.layout.trip_info_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripInfoContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.trip_info_scrollview;
      // Assigned to MyScrollView, so the view with this ID must be that class or the assignment
      // throws ClassCastException.
      MyScrollView tripInfoScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tripInfoScrollview == null) {
        break missingId;
      }

      return new TripInfoContentBinding((RelativeLayout) rootView, bottomNavigation,
          tripInfoScrollview);
    }
    // Reached only through a break, so id names whichever of the two lookups failed, checked in
    // the order bottom_navigation then trip_info_scrollview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
