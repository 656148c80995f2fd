/*
 * Binds the activity_trip_create layout: a CoordinatorLayout root with a Toolbar and an included
 * trip_create_content view, bound as a TripCreateContentBinding. bind checks the toolbar before
 * the content, so a layout lacking both reports the toolbar. Each inflate form inflates without
 * attaching, optionally adds the root to the parent, and then calls bind.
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
 * Holds the views of activity_trip_create. The included content is exposed as its own binding,
 * not as a raw view.
 */
public final class ActivityTripCreateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TripCreateContentBinding tripCreateContent;

  private ActivityTripCreateBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TripCreateContentBinding tripCreateContent) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tripCreateContent = tripCreateContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trip_create, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the shared error path after the block knows which view
      // failed.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trip_create_content;
      View tripCreateContent = ViewBindings.findChildViewById(rootView, id);
      if (tripCreateContent == null) {
        break missingId;
      }
      // The included view is bound only after the toolbar is found. Its own children are then
      // reached through tripCreateContent.
      TripCreateContentBinding binding_tripCreateContent = TripCreateContentBinding.bind(tripCreateContent);

      // Throws ClassCastException when the root is not a CoordinatorLayout.
      return new ActivityTripCreateBinding((CoordinatorLayout) rootView, toolbar,
          binding_tripCreateContent);
    }
    // For example, a layout with a toolbar but no content ends here with id equal to
    // R.id.trip_create_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
