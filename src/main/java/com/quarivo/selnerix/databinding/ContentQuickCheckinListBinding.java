/*
 * Holds direct references to the child views of the quick check-in list layout, whose root is a
 * SwipeRefreshLayout, so callers skip repeated id lookups. Both inflate overloads build the view
 * tree and hand its root to bind. bind looks up each required child by id, stops at the first one
 * that is missing, and throws with that id's resource name. Otherwise it returns a binding whose
 * fields stay fixed for its lifetime. swipeLayout is never searched for: it is the root itself, so
 * it and getRoot() are the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ContentQuickCheckinListBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to SwipeRefreshLayout, and returned unchanged by getRoot().
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button buttonAddToRoute;

  @NonNull
  public final TextView dateSelectedText;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final LinearLayout footerButtons;

  @NonNull
  public final Button getMileageBtn;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button quickCaptureCreateTrip;

  @NonNull
  public final TextView selectHint;

  @NonNull
  public final View separatorLine;

  @NonNull
  public final View separatorLineTwo;

  @NonNull
  public final TextView sumMileage;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of
   * searching the children.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView titleDate;

  /**
   * Private, so instances come only from bind, directly or through inflate, which checks every
   * field for null first.
   */
  private ContentQuickCheckinListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Button buttonAddToRoute,
      @NonNull TextView dateSelectedText, @NonNull Button delete, @NonNull TextView emptyTextView,
      @NonNull LinearLayout footerButtons, @NonNull Button getMileageBtn,
      @NonNull RecyclerView list, @NonNull Button quickCaptureCreateTrip,
      @NonNull TextView selectHint, @NonNull View separatorLine, @NonNull View separatorLineTwo,
      @NonNull TextView sumMileage, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView titleDate) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.buttonAddToRoute = buttonAddToRoute;
    this.dateSelectedText = dateSelectedText;
    this.delete = delete;
    this.emptyTextView = emptyTextView;
    this.footerButtons = footerButtons;
    this.getMileageBtn = getMileageBtn;
    this.list = list;
    this.quickCaptureCreateTrip = quickCaptureCreateTrip;
    this.selectHint = selectHint;
    this.separatorLine = separatorLine;
    this.separatorLineTwo = separatorLineTwo;
    this.sumMileage = sumMileage;
    this.swipeLayout = swipeLayout;
    this.titleDate = titleDate;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentQuickCheckinListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout parameters from a
    // container; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentQuickCheckinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for that container, while
    // attachToRoot false makes inflate return the new root rather than parent; attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.content_quick_checkin_list, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws only after the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ContentQuickCheckinListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the view that was not found.
    // The checks run in field order, so if both bottom_navigation and list are absent, only
    // bottom_navigation is reported.
    missingId: {
      id = R.id.bottom_navigation;
      // findChildViewById returns null when no view under rootView has the id. The result's type
      // comes from the assignment, so a view of another class with this id fails with
      // ClassCastException instead of the missing-view message.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.button_add_to_route;
      Button buttonAddToRoute = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddToRoute == null) {
        break missingId;
      }

      id = R.id.date_selected_text;
      TextView dateSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectedText == null) {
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

      id = R.id.get_mileage_btn;
      Button getMileageBtn = ViewBindings.findChildViewById(rootView, id);
      if (getMileageBtn == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.quick_capture_create_trip;
      Button quickCaptureCreateTrip = ViewBindings.findChildViewById(rootView, id);
      if (quickCaptureCreateTrip == null) {
        break missingId;
      }

      id = R.id.select_hint;
      TextView selectHint = ViewBindings.findChildViewById(rootView, id);
      if (selectHint == null) {
        break missingId;
      }

      id = R.id.separator_line;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.separator_line_two;
      View separatorLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorLineTwo == null) {
        break missingId;
      }

      id = R.id.sum_mileage;
      TextView sumMileage = ViewBindings.findChildViewById(rootView, id);
      if (sumMileage == null) {
        break missingId;
      }

      // If rootView is not a SwipeRefreshLayout, this cast throws ClassCastException before
      // title_date is checked.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      id = R.id.title_date;
      TextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      return new ContentQuickCheckinListBinding((SwipeRefreshLayout) rootView, bottomNavigation,
          buttonAddToRoute, dateSelectedText, delete, emptyTextView, footerButtons, getMileageBtn,
          list, quickCaptureCreateTrip, selectHint, separatorLine, separatorLineTwo, sumMileage,
          swipeLayout, titleDate);
    }
    // getResourceName turns the numeric id into a readable name such as
    // com.quarivo.selnerix:id/title_date, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
