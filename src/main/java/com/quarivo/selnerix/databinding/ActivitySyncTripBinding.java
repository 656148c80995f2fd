/*
 * Binds the activity_sync_trip layout, whose content is an included layout. bind finds the view
 * with id triplogger_sync_trip_content and wraps it in a TriploggerSyncTripContentBinding, so the
 * included views are reached through that nested binding rather than through fields of this class.
 * inflate builds the tree without attaching and delegates to bind.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ActivitySyncTripBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TriploggerSyncTripContentBinding triploggerSyncTripContent;

  private ActivitySyncTripBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TriploggerSyncTripContentBinding triploggerSyncTripContent) {
    this.rootView = rootView;
    this.triploggerSyncTripContent = triploggerSyncTripContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sync_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncTripBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.triplogger_sync_trip_content;
      // Typed plain View, since only the included layout's root is needed here; its children are
      // resolved by the nested bind.
      View triploggerSyncTripContent = ViewBindings.findChildViewById(rootView, id);
      if (triploggerSyncTripContent == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and reaches the caller
      // unchanged; this method's own message covers only a missing include root.
      TriploggerSyncTripContentBinding binding = TriploggerSyncTripContentBinding.bind(triploggerSyncTripContent);

      return new ActivitySyncTripBinding((CoordinatorLayout) rootView, binding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
