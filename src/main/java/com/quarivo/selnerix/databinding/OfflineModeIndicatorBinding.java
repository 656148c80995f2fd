/*
 * Exposes the offline_mode_indicator layout as a LinearLayout root plus one required ImageView,
 * offlineModeEnabledIndicator. inflate builds the tree and hands its root to bind. bind finds the
 * image by id and either returns the binding or throws an exception naming the missing id.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class OfflineModeIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView offlineModeEnabledIndicator;

  private OfflineModeIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView offlineModeEnabledIndicator) {
    this.rootView = rootView;
    this.offlineModeEnabledIndicator = offlineModeEnabledIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineModeIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing supplies layout params to the inflated root, and it is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineModeIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching happens only below, on request; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.offline_mode_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineModeIndicatorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Breaking out of this block skips the return, so the lines after it run only when the image
    // lookup returned null.
    missingId: {
      id = R.id.offline_mode_enabled_indicator;
      ImageView offlineModeEnabledIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineModeEnabledIndicator == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
      // thrown here.
      return new OfflineModeIndicatorBinding((LinearLayout) rootView, offlineModeEnabledIndicator);
    }
    // getResourceName turns the id into a readable name of the form
    // package:id/offline_mode_enabled_indicator for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
