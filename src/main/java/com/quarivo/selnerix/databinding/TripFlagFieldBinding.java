/*
 * Wraps the trip_flag_field layout, a RelativeLayout root holding one AppCompat image view and one
 * AppCompat text view, as typed fields. Each inflate call ends in bind, which looks up flag_image
 * and then flag_label. bind either builds the binding through the private constructor or throws
 * naming the first missing ID.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class TripFlagFieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView flagImage;

  @NonNull
  public final AppCompatTextView flagLabel;

  private TripFlagFieldBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView flagImage, @NonNull AppCompatTextView flagLabel) {
    this.rootView = rootView;
    this.flagImage = flagImage;
    this.flagLabel = flagLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFlagFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripFlagFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching keeps the returned view the layout root rather than the
    // parent, which bind requires; attachment, if requested, happens on the next line and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.trip_flag_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripFlagFieldBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.flag_image;
      // A child with this ID but another class throws ClassCastException on assignment rather than
      // being reported missing.
      AppCompatImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.flag_label;
      AppCompatTextView flagLabel = ViewBindings.findChildViewById(rootView, id);
      if (flagLabel == null) {
        break missingId;
      }

      // Both children were found, so no argument is null; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new TripFlagFieldBinding((RelativeLayout) rootView, flagImage, flagLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
