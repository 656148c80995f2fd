/*
 * Wraps the trip content layout, whose root RelativeLayout holds an included fields layout and a
 * MyScrollView, and exposes them as typed fields. The inflate methods inflate the layout and pass
 * its root to bind. bind looks up each child by id and builds the nested fields binding from the
 * included view. It throws NullPointerException naming the first id it cannot find.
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

public final class TriploggerSyncTripContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout tripCreateContent;

  @NonNull
  public final TriploggerSyncTripFieldsBinding triploggerSyncTripFields;

  @NonNull
  public final MyScrollView triploggerSyncTripScrollview;

  private TriploggerSyncTripContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout tripCreateContent,
      @NonNull TriploggerSyncTripFieldsBinding triploggerSyncTripFields,
      @NonNull MyScrollView triploggerSyncTripScrollview) {
    this.rootView = rootView;
    this.tripCreateContent = tripCreateContent;
    this.triploggerSyncTripFields = triploggerSyncTripFields;
    this.triploggerSyncTripScrollview = triploggerSyncTripScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TriploggerSyncTripContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriploggerSyncTripContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from it
    // without adding the view, so root is always the inflated view itself and not the parent.
    View root = inflater.inflate(R.layout.triplogger_sync_trip_content, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriploggerSyncTripContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root doubles as tripCreateContent, so both fields hold the same object; a root of any
      // other type fails this cast with ClassCastException, not with the missing-id message.
      RelativeLayout tripCreateContent = (RelativeLayout) rootView;

      id = R.id.triplogger_sync_trip_fields;
      View triploggerSyncTripFields = ViewBindings.findChildViewById(rootView, id);
      if (triploggerSyncTripFields == null) {
        break missingId;
      }
      // If the included layout lacks one of its own ids, this call throws with that id before the
      // scroll view below is checked.
      TriploggerSyncTripFieldsBinding binding_triploggerSyncTripFields = TriploggerSyncTripFieldsBinding.bind(triploggerSyncTripFields);

      id = R.id.triplogger_sync_trip_scrollview;
      MyScrollView triploggerSyncTripScrollview = ViewBindings.findChildViewById(rootView, id);
      if (triploggerSyncTripScrollview == null) {
        break missingId;
      }

      return new TriploggerSyncTripContentBinding((RelativeLayout) rootView, tripCreateContent,
          binding_triploggerSyncTripFields, triploggerSyncTripScrollview);
    }
    // id still holds the last id tried, so the message names the first missing view in
    // getResourceName's package:type/entry form, ending in id/triplogger_sync_trip_scrollview when
    // only the scroll view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
