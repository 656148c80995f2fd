/*
 * Holds typed references for the main options screen: a MyScrollView root, a title, three plain
 * TextViews, six menu entries with three separators, and the options layout. Both inflate
 * overloads lead to bind, which is also the entry point for a view inflated elsewhere. bind checks
 * all fourteen IDs in a fixed order, and the first missing one aborts with an exception naming it.
 * Only when every lookup succeeds is the root cast and the instance built.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;

public final class ActivityMainOptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as MyScrollView because bind casts the inflated root to that
   * class.
   */
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final AppCompatTextView menuCheckin;

  /**
   * The separators are held as plain View, so without a cast only View methods apply to them.
   */
  @NonNull
  public final View menuCheckinSeparator;

  @NonNull
  public final AppCompatTextView menuExpenses;

  @NonNull
  public final AppCompatTextView menuQuickCheckin;

  @NonNull
  public final View menuQuickCheckinSeparator;

  @NonNull
  public final AppCompatTextView menuReports;

  @NonNull
  public final AppCompatTextView menuTrip;

  @NonNull
  public final AppCompatTextView menuTripLogger;

  @NonNull
  public final View menuTripLoggerSeparator;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextView textviewCompanyName;

  @NonNull
  public final TextView textviewPasswordExpire;

  @NonNull
  public final TextView textviewUserName;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so instances come only from bind, and every child argument has already passed a null
   * check there.
   */
  private ActivityMainOptionsBinding(@NonNull MyScrollView rootView,
      @NonNull AppCompatTextView menuCheckin, @NonNull View menuCheckinSeparator,
      @NonNull AppCompatTextView menuExpenses, @NonNull AppCompatTextView menuQuickCheckin,
      @NonNull View menuQuickCheckinSeparator, @NonNull AppCompatTextView menuReports,
      @NonNull AppCompatTextView menuTrip, @NonNull AppCompatTextView menuTripLogger,
      @NonNull View menuTripLoggerSeparator, @NonNull LinearLayout optionsLayout,
      @NonNull TextView textviewCompanyName, @NonNull TextView textviewPasswordExpire,
      @NonNull TextView textviewUserName, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.menuCheckin = menuCheckin;
    this.menuCheckinSeparator = menuCheckinSeparator;
    this.menuExpenses = menuExpenses;
    this.menuQuickCheckin = menuQuickCheckin;
    this.menuQuickCheckinSeparator = menuQuickCheckinSeparator;
    this.menuReports = menuReports;
    this.menuTrip = menuTrip;
    this.menuTripLogger = menuTripLogger;
    this.menuTripLoggerSeparator = menuTripLoggerSeparator;
    this.optionsLayout = optionsLayout;
    this.textviewCompanyName = textviewCompanyName;
    this.textviewPasswordExpire = textviewPasswordExpire;
    this.textviewUserName = textviewUserName;
    this.title = title;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root comes back unattached and its layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater. With attachment on,
    // LayoutInflater would return the parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_main_options, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainOptionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // id is assigned before the first possible break, which Java requires for the read after the
    // block. It then always holds the ID being looked up, so the failing view can be named
    // exactly.
    missingId: {
      id = R.id.menu_checkin;
      AppCompatTextView menuCheckin = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckin == null) {
        break missingId;
      }

      // Lookups continue after each success. If menu_checkin exists but menu_checkin_separator
      // does not, the block exits at this check and the message names menu_checkin_separator.
      id = R.id.menu_checkin_separator;
      View menuCheckinSeparator = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckinSeparator == null) {
        break missingId;
      }

      id = R.id.menu_expenses;
      AppCompatTextView menuExpenses = ViewBindings.findChildViewById(rootView, id);
      if (menuExpenses == null) {
        break missingId;
      }

      id = R.id.menu_quick_checkin;
      AppCompatTextView menuQuickCheckin = ViewBindings.findChildViewById(rootView, id);
      if (menuQuickCheckin == null) {
        break missingId;
      }

      id = R.id.menu_quick_checkin_separator;
      View menuQuickCheckinSeparator = ViewBindings.findChildViewById(rootView, id);
      if (menuQuickCheckinSeparator == null) {
        break missingId;
      }

      id = R.id.menu_reports;
      AppCompatTextView menuReports = ViewBindings.findChildViewById(rootView, id);
      if (menuReports == null) {
        break missingId;
      }

      id = R.id.menu_trip;
      AppCompatTextView menuTrip = ViewBindings.findChildViewById(rootView, id);
      if (menuTrip == null) {
        break missingId;
      }

      id = R.id.menu_trip_logger;
      AppCompatTextView menuTripLogger = ViewBindings.findChildViewById(rootView, id);
      if (menuTripLogger == null) {
        break missingId;
      }

      id = R.id.menu_trip_logger_separator;
      View menuTripLoggerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (menuTripLoggerSeparator == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.textview_company_name;
      TextView textviewCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (textviewCompanyName == null) {
        break missingId;
      }

      id = R.id.textview_password_expire;
      TextView textviewPasswordExpire = ViewBindings.findChildViewById(rootView, id);
      if (textviewPasswordExpire == null) {
        break missingId;
      }

      id = R.id.textview_user_name;
      TextView textviewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textviewUserName == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after all fourteen children are found. A layout with the right
      // children but a different root type therefore fails here with ClassCastException rather
      // than with the missing-view message.
      return new ActivityMainOptionsBinding((MyScrollView) rootView, menuCheckin,
          menuCheckinSeparator, menuExpenses, menuQuickCheckin, menuQuickCheckinSeparator,
          menuReports, menuTrip, menuTripLogger, menuTripLoggerSeparator, optionsLayout,
          textviewCompanyName, textviewPasswordExpire, textviewUserName, title);
    }
    // getResourceName gives the full package:type/entry name of the ID. It throws
    // Resources.NotFoundException if the number is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
