/*
 * Binds the approvals_trip_info_content layout: a RelativeLayout root holding one required
 * MyScrollView with id trip_info_scrollview. inflate builds the tree unattached, optionally adds
 * it to a parent, and passes the root to bind. bind returns the binding, or throws a
 * NullPointerException naming the id when the scroll view is absent.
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

public final class ApprovalsTripInfoContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyScrollView tripInfoScrollview;

  private ApprovalsTripInfoContentBinding(@NonNull RelativeLayout rootView,
      @NonNull MyScrollView tripInfoScrollview) {
    this.rootView = rootView;
    this.tripInfoScrollview = tripInfoScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsTripInfoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsTripInfoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the view passed to bind is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.approvals_trip_info_content, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsTripInfoContentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.trip_info_scrollview;
      MyScrollView tripInfoScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tripInfoScrollview == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root is not a RelativeLayout.
      return new ApprovalsTripInfoContentBinding((RelativeLayout) rootView, tripInfoScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
