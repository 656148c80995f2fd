/*
 * Wraps the approvals_expense_info layout, which has a CoordinatorLayout root, and holds typed
 * references to its toolbar, its tab strip and that strip's parent, its view pager, and a nested
 * binding for the bottom-sheet action views. Callers get an instance through inflate, which builds
 * the view tree and hands it to bind, or they call bind directly on a tree that is already
 * inflated. bind looks up each child by id in a fixed order and builds the object only when every
 * child is present. All fields are final, so the references stay fixed for the life of the
 * instance.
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

public final class ApprovalsExpenseInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding rather than a view; bind resolves that layout's own children when it
   * calls ApprovalsBottomSheetActionsBinding.bind.
   */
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

  private ApprovalsExpenseInfoBinding(@NonNull CoordinatorLayout rootView,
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
  public static ApprovalsExpenseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsExpenseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent without
    // attaching the view; attaching happens below, so a null parent with attachToParent true fails
    // at addView with NullPointerException.
    View root = inflater.inflate(R.layout.approvals_expense_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsExpenseInfoBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.approve_actions;
      View approveActions = ViewBindings.findChildViewById(rootView, id);
      if (approveActions == null) {
        break missingId;
      }
      // The nested bind can throw on its own if that layout's children are missing, before the
      // remaining lookups here run.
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

      // The cast requires the layout root to be a CoordinatorLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new ApprovalsExpenseInfoBinding((CoordinatorLayout) rootView, binding_approveActions,
          tabs, tabsParent, toolbar, viewPager);
    }
    // Reached only through break, so id holds the first id that was not found; for example, if
    // approve_actions is found but tabs is absent, the message names R.id.tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
