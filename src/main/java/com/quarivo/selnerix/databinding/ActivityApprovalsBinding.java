/*
 * Wraps the views of the approvals screen layout in one object whose final fields each hold a
 * required view, so callers reach them without repeated id lookups. Callers either use one of the
 * two inflate methods, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up every id under the root and throws a NullPointerException naming the first id it
 * cannot find. Otherwise it hands all views to the private constructor, so an instance exists only
 * when every view was found.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds a CoordinatorLayout root together with an app bar, a toolbar, a tab strip, a pager, two
 * text views, a radio group and three radio buttons; if any of them is absent, no binding is
 * built.
 */
public final class ActivityApprovalsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as CoordinatorLayout rather
   * than as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView switchButton;

  @NonNull
  public final AppCompatTextView switchType;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RadioGroup viewsBy;

  @NonNull
  public final AppCompatRadioButton viewsByAll;

  @NonNull
  public final AppCompatRadioButton viewsByManager;

  @NonNull
  public final AppCompatRadioButton viewsBySecondary;

  private ActivityApprovalsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatTextView switchButton,
      @NonNull AppCompatTextView switchType, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPager, @NonNull RadioGroup viewsBy,
      @NonNull AppCompatRadioButton viewsByAll, @NonNull AppCompatRadioButton viewsByManager,
      @NonNull AppCompatRadioButton viewsBySecondary) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.switchButton = switchButton;
    this.switchType = switchType;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.viewsBy = viewsBy;
    this.viewsByAll = viewsByAll;
    this.viewsByManager = viewsByManager;
    this.viewsBySecondary = viewsBySecondary;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApprovalsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere, so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params for the root.
    // Attaching is always left to the next step, so passing true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_approvals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of the id names, not in layout order, so if both tabs and
    // toolbar are absent the error names tabs.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.switch_button;
      AppCompatTextView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switch_type;
      AppCompatTextView switchType = ViewBindings.findChildViewById(rootView, id);
      if (switchType == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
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

      id = R.id.views_by;
      RadioGroup viewsBy = ViewBindings.findChildViewById(rootView, id);
      if (viewsBy == null) {
        break missingId;
      }

      id = R.id.views_by_all;
      AppCompatRadioButton viewsByAll = ViewBindings.findChildViewById(rootView, id);
      if (viewsByAll == null) {
        break missingId;
      }

      id = R.id.views_by_manager;
      AppCompatRadioButton viewsByManager = ViewBindings.findChildViewById(rootView, id);
      if (viewsByManager == null) {
        break missingId;
      }

      id = R.id.views_by_secondary;
      AppCompatRadioButton viewsBySecondary = ViewBindings.findChildViewById(rootView, id);
      if (viewsBySecondary == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast needs the layout's root element to
      // be a CoordinatorLayout, otherwise a ClassCastException is thrown here.
      return new ActivityApprovalsBinding((CoordinatorLayout) rootView, appbar, switchButton,
          switchType, tabs, toolbar, viewPager, viewsBy, viewsByAll, viewsByManager,
          viewsBySecondary);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so a
    // missing app bar yields a message ending in ":id/appbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
