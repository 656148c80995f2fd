/*
 * Binds the approvals_trip_info layout, whose root is a CoordinatorLayout, to typed fields,
 * including a nested binding for an included actions view. inflate creates the tree unattached,
 * optionally adds it to a parent, and passes the root to bind. bind finds each child by id and
 * wraps the approve_actions view in ApprovalsBottomSheetActionsBinding. It constructs the binding
 * only once all five lookups succeed; otherwise it throws a NullPointerException with the first
 * missing id.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarivo.selnerix.R;
import com.google.android.material.tabs.TabLayout;

public final class ApprovalsTripInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ApprovalsBottomSheetActionsBinding approveActions;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final LinearLayoutCompat tabsParent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  private ApprovalsTripInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ApprovalsBottomSheetActionsBinding approveActions, @NonNull TabLayout tabs,
      @NonNull LinearLayoutCompat tabsParent, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.approveActions = approveActions;
    this.tabs = tabs;
    this.tabsParent = tabsParent;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalsTripInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsTripInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned view is the layout root that bind casts to
    // CoordinatorLayout; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.approvals_trip_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsTripInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.approve_actions;
      // Found as a plain View because only the nested bind below needs it.
      View approveActions = ViewBindings.findChildViewById(rootView, id);
      if (approveActions == null) {
        break missingId;
      }
      // The nested bind runs before tabs and the rest are checked, so any exception it throws is
      // raised ahead of a missing-tabs error.
      ApprovalsBottomSheetActionsBinding binding_approveActions = ApprovalsBottomSheetActionsBinding.bind(approveActions);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_parent;
      LinearLayoutCompat tabsParent = ViewBindings.findChildViewById(rootView, id);
      if (tabsParent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast fails with a ClassCastException if the layout root is not a
      // CoordinatorLayout.
      return new ApprovalsTripInfoBinding((CoordinatorLayout) rootView, binding_approveActions,
          tabs, tabsParent, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
