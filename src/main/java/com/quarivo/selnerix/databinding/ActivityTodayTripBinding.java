/*
 * Binds the activity_today_trip layout: a CoordinatorLayout root holding an included
 * today_trip_content view, wrapped as a TodayTripContentBinding, and a Toolbar. bind searches the
 * content first and the toolbar second. The first id found missing is turned into its resource
 * name for a NullPointerException. Both inflate forms route through bind, so every binding of this
 * class passes the same checks.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Binding for activity_today_trip: the toolbar and the included today's-trip content.
 */
public final class ActivityTodayTripBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TodayTripContentBinding todayTripContent;

  @NonNull
  public final Toolbar todayTripToolbar;

  private ActivityTodayTripBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TodayTripContentBinding todayTripContent, @NonNull Toolbar todayTripToolbar) {
    this.rootView = rootView;
    this.todayTripContent = todayTripContent;
    this.todayTripToolbar = todayTripToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodayTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodayTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_today_trip, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The root is added only after
      // inflating unattached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodayTripBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each search, so after the labelled block it names whichever view
      // was absent.
      id = R.id.today_trip_content;
      View todayTripContent = ViewBindings.findChildViewById(rootView, id);
      if (todayTripContent == null) {
        break missingId;
      }
      // The content is bound before the toolbar is searched, so anything thrown by
      // TodayTripContentBinding.bind comes before a missing toolbar is reported.
      TodayTripContentBinding binding_todayTripContent = TodayTripContentBinding.bind(todayTripContent);

      id = R.id.today_trip_toolbar;
      Toolbar todayTripToolbar = ViewBindings.findChildViewById(rootView, id);
      if (todayTripToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityTodayTripBinding((CoordinatorLayout) rootView, binding_todayTripContent,
          todayTripToolbar);
    }
    // Reached only by a break. For example, with the content present but no toolbar, id still
    // holds R.id.today_trip_toolbar, and that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
