/*
 * Binds the sixteen views of reports_activity_layout to final fields: eleven TextViews, three
 * LinearLayouts, a Toolbar and an AppBarLayout. Callers get an instance from inflate, which
 * creates the layout and delegates to bind, or call bind directly on a view tree already inflated
 * from this layout. bind resolves every id before constructing anything, so a returned binding
 * always has all sixteen fields set, and because the fields are final they keep pointing at the
 * same views for the binding's lifetime.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ReportsActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView reportsActivityCheckinLog;

  @NonNull
  public final TextView reportsActivityDailyMileage;

  @NonNull
  public final TextView reportsActivityDailyRoute;

  @NonNull
  public final TextView reportsActivityDetailExpenseReport;

  @NonNull
  public final TextView reportsActivityDetailMileageReport;

  @NonNull
  public final LinearLayout reportsActivityExpenseContainer;

  @NonNull
  public final TextView reportsActivityExpenseReportsTitle;

  @NonNull
  public final LinearLayout reportsActivityMileageContainer;

  @NonNull
  public final TextView reportsActivityMileageReports;

  @NonNull
  public final LinearLayout reportsActivityPaymentContainer;

  @NonNull
  public final TextView reportsActivityPaymentHistory;

  @NonNull
  public final TextView reportsActivityPaymentTitle;

  @NonNull
  public final TextView reportsActivitySummaryReport;

  @NonNull
  public final TextView reportsActivityVisitLog;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  /**
   * Private, so every instance comes through bind, which has already checked that none of the
   * sixteen views is null; the constructor only stores them and does no checking of its own.
   */
  private ReportsActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView reportsActivityCheckinLog, @NonNull TextView reportsActivityDailyMileage,
      @NonNull TextView reportsActivityDailyRoute, @NonNull TextView reportsActivityDetailExpenseReport,
      @NonNull TextView reportsActivityDetailMileageReport,
      @NonNull LinearLayout reportsActivityExpenseContainer,
      @NonNull TextView reportsActivityExpenseReportsTitle,
      @NonNull LinearLayout reportsActivityMileageContainer,
      @NonNull TextView reportsActivityMileageReports,
      @NonNull LinearLayout reportsActivityPaymentContainer,
      @NonNull TextView reportsActivityPaymentHistory, @NonNull TextView reportsActivityPaymentTitle,
      @NonNull TextView reportsActivitySummaryReport, @NonNull TextView reportsActivityVisitLog,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.reportsActivityCheckinLog = reportsActivityCheckinLog;
    this.reportsActivityDailyMileage = reportsActivityDailyMileage;
    this.reportsActivityDailyRoute = reportsActivityDailyRoute;
    this.reportsActivityDetailExpenseReport = reportsActivityDetailExpenseReport;
    this.reportsActivityDetailMileageReport = reportsActivityDetailMileageReport;
    this.reportsActivityExpenseContainer = reportsActivityExpenseContainer;
    this.reportsActivityExpenseReportsTitle = reportsActivityExpenseReportsTitle;
    this.reportsActivityMileageContainer = reportsActivityMileageContainer;
    this.reportsActivityMileageReports = reportsActivityMileageReports;
    this.reportsActivityPaymentContainer = reportsActivityPaymentContainer;
    this.reportsActivityPaymentHistory = reportsActivityPaymentHistory;
    this.reportsActivityPaymentTitle = reportsActivityPaymentTitle;
    this.reportsActivitySummaryReport = reportsActivitySummaryReport;
    this.reportsActivityVisitLog = reportsActivityVisitLog;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * Narrows the View return type declared by ViewBinding.getRoot to RelativeLayout, so callers can
   * use layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes cannot be turned into layout
    // params, so this overload suits a root the caller attaches or sizes afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build proper layout params for the
    // root while leaving the decision to attach to the flag below.
    View root = inflater.inflate(R.layout.reports_activity_layout, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this branch, so a null parent is allowed only when
      // attachToParent is false.
      parent.addView(root);
    }
    // bind runs after the optional addView, so if an id is missing, the exception is thrown while
    // the root is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ReportsActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the error path below with id holding the resource that was not found.
    missingId: {
      // Lookups run in the same order as the fields, so when several ids are missing, only the
      // earliest in this sequence is reported; with both daily_route and toolbar absent, the
      // message names daily_route.
      id = R.id.reports_activity_checkin_log;
      TextView reportsActivityCheckinLog = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityCheckinLog == null) {
        break missingId;
      }

      id = R.id.reports_activity_daily_mileage;
      TextView reportsActivityDailyMileage = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityDailyMileage == null) {
        break missingId;
      }

      id = R.id.reports_activity_daily_route;
      TextView reportsActivityDailyRoute = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityDailyRoute == null) {
        break missingId;
      }

      id = R.id.reports_activity_detail_expense_report;
      TextView reportsActivityDetailExpenseReport = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityDetailExpenseReport == null) {
        break missingId;
      }

      id = R.id.reports_activity_detail_mileage_report;
      TextView reportsActivityDetailMileageReport = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityDetailMileageReport == null) {
        break missingId;
      }

      id = R.id.reports_activity_expense_container;
      // Assigning the result to a LinearLayout variable casts the found view, so if this id
      // belongs to a view of another class, the line throws ClassCastException rather than taking
      // the missing-id path.
      LinearLayout reportsActivityExpenseContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityExpenseContainer == null) {
        break missingId;
      }

      id = R.id.reports_activity_expense_reports_title;
      TextView reportsActivityExpenseReportsTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityExpenseReportsTitle == null) {
        break missingId;
      }

      id = R.id.reports_activity_mileage_container;
      LinearLayout reportsActivityMileageContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityMileageContainer == null) {
        break missingId;
      }

      id = R.id.reports_activity_mileage_reports;
      TextView reportsActivityMileageReports = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityMileageReports == null) {
        break missingId;
      }

      id = R.id.reports_activity_payment_container;
      LinearLayout reportsActivityPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityPaymentContainer == null) {
        break missingId;
      }

      id = R.id.reports_activity_payment_history;
      TextView reportsActivityPaymentHistory = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityPaymentHistory == null) {
        break missingId;
      }

      id = R.id.reports_activity_payment_title;
      TextView reportsActivityPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityPaymentTitle == null) {
        break missingId;
      }

      id = R.id.reports_activity_summary_report;
      TextView reportsActivitySummaryReport = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivitySummaryReport == null) {
        break missingId;
      }

      id = R.id.reports_activity_visit_log;
      TextView reportsActivityVisitLog = ViewBindings.findChildViewById(rootView, id);
      if (reportsActivityVisitLog == null) {
        break missingId;
      }

      // The search goes below the root's direct children, so toolbar is found even when it sits
      // nested inside another view such as toolbar_container.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast assumes the layout's root
      // element is a RelativeLayout; another root type fails here with ClassCastException.
      return new ReportsActivityLayoutBinding((RelativeLayout) rootView, reportsActivityCheckinLog,
          reportsActivityDailyMileage, reportsActivityDailyRoute, reportsActivityDetailExpenseReport,
          reportsActivityDetailMileageReport, reportsActivityExpenseContainer,
          reportsActivityExpenseReportsTitle, reportsActivityMileageContainer,
          reportsActivityMileageReports, reportsActivityPaymentContainer, reportsActivityPaymentHistory,
          reportsActivityPaymentTitle, reportsActivitySummaryReport, reportsActivityVisitLog, toolbar,
          toolbarContainer);
    }
    // id still holds the failed lookup, so the message reads like "Missing required view with ID:
    // com.quarivo.selnerix:id/reports_activity_visit_log".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor either inflate overload declares it,
    // and it propagates out of inflate unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
