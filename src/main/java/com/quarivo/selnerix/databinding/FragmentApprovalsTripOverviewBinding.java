/*
 * Binds the fragment_approvals_trip_overview layout, whose RelativeLayout root contains a fields
 * subtree and a MyScrollView. bind looks up fields_layout first, wraps it with
 * ApprovalsTripInfoFieldsBinding.bind, then looks up trip_info_scrollview, and throws naming the
 * first id it cannot find. The inflate overloads feed bind from a freshly inflated layout.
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

public final class FragmentApprovalsTripOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the fields_layout view; the view itself is not kept.
   */
  @NonNull
  public final ApprovalsTripInfoFieldsBinding fieldsLayout;

  @NonNull
  public final MyScrollView tripInfoScrollview;

  private FragmentApprovalsTripOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ApprovalsTripInfoFieldsBinding fieldsLayout,
      @NonNull MyScrollView tripInfoScrollview) {
    this.rootView = rootView;
    this.fieldsLayout = fieldsLayout;
    this.tripInfoScrollview = tripInfoScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovalsTripOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprovalsTripOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind receives the layout's own root, adding it to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_approvals_trip_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprovalsTripOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    // With fields_layout present but trip_info_scrollview absent, the nested bind has already run
    // when the break leaves with id set to R.id.trip_info_scrollview.
    missingId: {
      id = R.id.fields_layout;
      View fieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLayout == null) {
        break missingId;
      }
      ApprovalsTripInfoFieldsBinding binding_fieldsLayout = ApprovalsTripInfoFieldsBinding.bind(fieldsLayout);

      id = R.id.trip_info_scrollview;
      MyScrollView tripInfoScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tripInfoScrollview == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after both lookups, so a wrong root type shows up as
      // ClassCastException only once both children are found.
      return new FragmentApprovalsTripOverviewBinding((RelativeLayout) rootView,
          binding_fieldsLayout, tripInfoScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
