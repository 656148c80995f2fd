/*
 * Exposes the quick_capture_add_route_content layout: a RelativeLayout root holding a Material
 * BottomNavigationView and the app's MyScrollView. inflate builds the tree and passes its root to
 * bind. bind looks up both children by id and returns the binding, or throws an exception naming
 * the first id it could not find.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class QuickCaptureAddRouteContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MyScrollView qcAddRouteScrollview;

  /**
   * Private, so bind is the only path that creates an instance, and it does so only after both
   * lookups succeed.
   */
  private QuickCaptureAddRouteContentBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MyScrollView qcAddRouteScrollview) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.qcAddRouteScrollview = qcAddRouteScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickCaptureAddRouteContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickCaptureAddRouteContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; addView below attaches it
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.quick_capture_add_route_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickCaptureAddRouteContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return, so the code after it runs only when
    // one of the two lookups returned null.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.qc_add_route_scrollview;
      MyScrollView qcAddRouteScrollview = ViewBindings.findChildViewById(rootView, id);
      if (qcAddRouteScrollview == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new QuickCaptureAddRouteContentBinding((RelativeLayout) rootView, bottomNavigation,
          qcAddRouteScrollview);
    }
    // id is the lookup that failed. For example, if bottom_navigation is present but
    // qc_add_route_scrollview is not, the message ends with a name of the form
    // package:id/qc_add_route_scrollview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
