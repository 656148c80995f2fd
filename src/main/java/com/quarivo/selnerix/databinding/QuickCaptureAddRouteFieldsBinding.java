/*
 * Gives typed access to the quick_capture_add_route_fields layout: the header and start-address
 * containers, a clear view, a map ViewStub, and the show-on-map and save buttons. inflate builds
 * the tree and hands the root to bind. bind looks up five children by id, takes fieldsLayout from
 * the root itself, and throws an exception naming the first id it cannot find. Binding has to
 * happen before the map stub is inflated, since the stub is found by id in the tree.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class QuickCaptureAddRouteFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearStartAddressButton;

  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final LinearLayout headerFields;

  /**
   * Refers to the ViewStub object itself; once the stub is inflated it leaves the tree, so this
   * field no longer reaches the map content, which has to come from inflate's return value.
   */
  @NonNull
  public final ViewStub mapStub;

  @NonNull
  public final Button saveAddRouteButton;

  @NonNull
  public final Button showOnMapButton;

  @NonNull
  public final LinearLayout startAddressFields;

  private QuickCaptureAddRouteFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clearStartAddressButton, @NonNull LinearLayout fieldsLayout,
      @NonNull LinearLayout headerFields, @NonNull ViewStub mapStub,
      @NonNull Button saveAddRouteButton, @NonNull Button showOnMapButton,
      @NonNull LinearLayout startAddressFields) {
    this.rootView = rootView;
    this.clearStartAddressButton = clearStartAddressButton;
    this.fieldsLayout = fieldsLayout;
    this.headerFields = headerFields;
    this.mapStub = mapStub;
    this.saveAddRouteButton = saveAddRouteButton;
    this.showOnMapButton = showOnMapButton;
    this.startAddressFields = startAddressFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickCaptureAddRouteFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickCaptureAddRouteFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent only supplies layout params; attaching happens in
    // the next step, on request.
    View root = inflater.inflate(R.layout.quick_capture_add_route_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickCaptureAddRouteFieldsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in the order shown and stop at the first null, so only one missing id is ever
    // reported.
    missingId: {
      id = R.id.clear_start_address_button;
      TextView clearStartAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (clearStartAddressButton == null) {
        break missingId;
      }

      // fieldsLayout is the root itself, taken by cast rather than looked up, so it cannot be the
      // missing id and is the same object getRoot returns. A root that is not a LinearLayout fails
      // here with a ClassCastException.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.header_fields;
      LinearLayout headerFields = ViewBindings.findChildViewById(rootView, id);
      if (headerFields == null) {
        break missingId;
      }

      // Fails if the stub was already inflated before binding, because an inflated ViewStub is no
      // longer in the tree.
      id = R.id.map_stub;
      ViewStub mapStub = ViewBindings.findChildViewById(rootView, id);
      if (mapStub == null) {
        break missingId;
      }

      id = R.id.save_add_route_button;
      Button saveAddRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAddRouteButton == null) {
        break missingId;
      }

      id = R.id.show_on_map_button;
      Button showOnMapButton = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapButton == null) {
        break missingId;
      }

      id = R.id.start_address_fields;
      LinearLayout startAddressFields = ViewBindings.findChildViewById(rootView, id);
      if (startAddressFields == null) {
        break missingId;
      }

      // All five looked-up views were found by this point; the root cast repeats the one made for
      // fieldsLayout.
      return new QuickCaptureAddRouteFieldsBinding((LinearLayout) rootView,
          clearStartAddressButton, fieldsLayout, headerFields, mapStub, saveAddRouteButton,
          showOnMapButton, startAddressFields);
    }
    // id is the lookup that broke out. For example, if show_on_map_button is absent, the three
    // lookups before it succeed and the fourth breaks out. The message then ends with a name of
    // the form package:id/show_on_map_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
