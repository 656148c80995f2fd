/*
 * Binds the trip list layout, whose root is a SwipeRefreshLayout, to typed fields for its bottom
 * navigation, list, empty text, footer buttons, a header container and two total text views.
 * inflate creates the tree and passes its root to bind. bind checks each required child in a fixed
 * order and either returns a complete binding or throws on the first id it cannot find.
 * swipeLayout is the root itself rather than a looked-up child.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ContentTripBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final LinearLayout footerButtons;

  @NonNull
  public final LinearLayout headerTotalTrip;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button submit;

  /**
   * Same object as rootView, since bind reuses the cast root instead of searching for it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Typed as AppCompatTextView, so the view with this id must be an AppCompatTextView or a
   * subclass of it; a plain TextView fails the assignment in bind.
   */
  @NonNull
  public final AppCompatTextView totalAmountTrip;

  @NonNull
  public final AppCompatTextView totalMilesTrip;

  private ContentTripBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Button delete,
      @NonNull TextView emptyTextView, @NonNull LinearLayout footerButtons,
      @NonNull LinearLayout headerTotalTrip, @NonNull RecyclerView list, @NonNull Button submit,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull AppCompatTextView totalAmountTrip,
      @NonNull AppCompatTextView totalMilesTrip) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.delete = delete;
    this.emptyTextView = emptyTextView;
    this.footerButtons = footerButtons;
    this.headerTotalTrip = headerTotalTrip;
    this.list = list;
    this.submit = submit;
    this.swipeLayout = swipeLayout;
    this.totalAmountTrip = totalAmountTrip;
    this.totalMilesTrip = totalMilesTrip;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached, and the caller attaches getRoot() where it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root; parent still supplies layout
    // parameters for it.
    View root = inflater.inflate(R.layout.content_trip, parent, false);
    // A null parent combined with true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a bad layout throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ContentTripBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress, which is what the code after the block
    // reports when a check breaks out.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.empty_text_view;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.footer_buttons;
      LinearLayout footerButtons = ViewBindings.findChildViewById(rootView, id);
      if (footerButtons == null) {
        break missingId;
      }

      id = R.id.header_total_trip;
      LinearLayout headerTotalTrip = ViewBindings.findChildViewById(rootView, id);
      if (headerTotalTrip == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast runs before total_amount_trip and total_miles_trip are checked, so a root of
      // another type throws ClassCastException even if those views are missing.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      id = R.id.total_amount_trip;
      AppCompatTextView totalAmountTrip = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountTrip == null) {
        break missingId;
      }

      id = R.id.total_miles_trip;
      AppCompatTextView totalMilesTrip = ViewBindings.findChildViewById(rootView, id);
      if (totalMilesTrip == null) {
        break missingId;
      }

      return new ContentTripBinding((SwipeRefreshLayout) rootView, bottomNavigation, delete,
          emptyTextView, footerButtons, headerTotalTrip, list, submit, swipeLayout,
          totalAmountTrip, totalMilesTrip);
    }
    // The numeric id becomes a resource name such as com.quarivo.selnerix:id/submit for the
    // exception message; no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
