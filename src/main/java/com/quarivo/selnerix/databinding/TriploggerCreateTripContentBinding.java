/*
 * Binds triplogger_create_trip_content, whose RelativeLayout root holds a MyScrollView and an
 * included fields section with its own TriploggerCreateFieldsBinding. bind finds the included view
 * by id and delegates to TriploggerCreateFieldsBinding.bind for that view's children. It then
 * looks up the scroll view, and it uses the root itself as tripCreateContent.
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

public final class TriploggerCreateTripContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included view; that view's children are reached through this object,
   * not as fields of this class.
   */
  @NonNull
  public final TriploggerCreateFieldsBinding fieldsLayout;

  @NonNull
  public final RelativeLayout tripCreateContent;

  @NonNull
  public final MyScrollView triploggerCreateTripScrollview;

  private TriploggerCreateTripContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TriploggerCreateFieldsBinding fieldsLayout,
      @NonNull RelativeLayout tripCreateContent,
      @NonNull MyScrollView triploggerCreateTripScrollview) {
    this.rootView = rootView;
    this.fieldsLayout = fieldsLayout;
    this.tripCreateContent = tripCreateContent;
    this.triploggerCreateTripScrollview = triploggerCreateTripScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TriploggerCreateTripContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriploggerCreateTripContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.triplogger_create_trip_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriploggerCreateTripContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Failures inside the nested bind leave this block by exception rather than by break, so the
    // error below only covers fields_layout and the scroll view.
    missingId: {
      id = R.id.fields_layout;
      View fieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLayout == null) {
        break missingId;
      }
      // Runs before the scroll view lookup. It throws its own NullPointerException naming the
      // first missing inner view, or a ClassCastException if the included view isn't a
      // LinearLayout.
      TriploggerCreateFieldsBinding binding_fieldsLayout = TriploggerCreateFieldsBinding.bind(fieldsLayout);

      // Same object as rootView; a root that isn't a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout tripCreateContent = (RelativeLayout) rootView;

      id = R.id.triplogger_create_trip_scrollview;
      MyScrollView triploggerCreateTripScrollview = ViewBindings.findChildViewById(rootView, id);
      if (triploggerCreateTripScrollview == null) {
        break missingId;
      }

      return new TriploggerCreateTripContentBinding((RelativeLayout) rootView,
          binding_fieldsLayout, tripCreateContent, triploggerCreateTripScrollview);
    }
    // At this point id is either fields_layout or triplogger_create_trip_scrollview, whichever
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
