/*
 * Binds the custom calendar dialog layout, rooted in a RelativeLayout, to its CalendarPickerView.
 * inflate builds the tree and calls bind. bind returns a binding only when calendar_view is
 * present, and otherwise throws with its resource name.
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
import com.squareup.timessquare.CalendarPickerView;

public final class DialogCustomCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The date picker from the times-square library; its type must match the view with this id in
   * the layout, or bind fails with ClassCastException.
   */
  @NonNull
  public final CalendarPickerView calendarView;

  private DialogCustomCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull CalendarPickerView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, as dialog content usually is, and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the RelativeLayout root, which bind then casts.
    View root = inflater.inflate(R.layout.dialog_custom_calendar, parent, false);
    // With true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // calendar_view is the only required child, so it is the only id that can appear in the
      // error.
      id = R.id.calendar_view;
      CalendarPickerView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the calendar was
      // found.
      return new DialogCustomCalendarBinding((RelativeLayout) rootView, calendarView);
    }
    // Looks up the readable name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
