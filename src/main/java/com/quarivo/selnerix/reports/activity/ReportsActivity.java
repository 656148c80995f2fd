/*
 * Shows the reports menu and opens ReportsFilterActivity for whichever report button is tapped.
 * onCreate inflates the binding first, then sets up the toolbar, the presenter and the buttons in
 * that order; each step relies on the binding. Company settings in Session decide whether the
 * mileage and expense sections are visible. The activity is also the presenter's ReportsView: it
 * turns loading, error and logout calls into a progress spinner, a dialog, or a jump to the login
 * screen.
 */
package com.quarivo.selnerix.reports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ReportsActivityLayoutBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.reports.filter.activity.ReportsFilterActivity;
import com.quarivo.selnerix.reports.presenter.ReportsPresenter;
import com.quarivo.selnerix.reports.view.ReportsView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

public class ReportsActivity extends BaseActivity implements ReportsView {

    private ReportsActivityLayoutBinding binding;
    private ReportsPresenter mReportsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setContentView and before any init method, since each one
        // reads its views.
        binding = ReportsActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initToolbar();
        initPresenter();
        initViews();
    }

    private void initViews() {
        //Hide main headers if some of the features are disabled in company settings
        if (!Session.CompanySettings.featureTrips()){
            binding.reportsActivityMileageContainer.setVisibility(View.GONE);
        }
        if (!Session.CompanySettings.featureExpenses()){
            binding.reportsActivityExpenseContainer.setVisibility(View.GONE);
        }

        // Each button passes its own visible label as the report title, so the filter screen is
        // titled with the text the user tapped.
        binding.reportsActivitySummaryReport.setOnClickListener(v -> startReportsActivityForMileageSummaryReportByDateRange(binding.reportsActivitySummaryReport.getText().toString()));
        binding.reportsActivityDetailMileageReport.setOnClickListener(v -> startReportsActivityForMileageDetailReportByDateRange(binding.reportsActivityDetailMileageReport.getText().toString()));
        binding.reportsActivityDailyRoute.setOnClickListener(v -> startReportsActivityForMileageDailyRouteReport(binding.reportsActivityDailyRoute.getText().toString()));
        binding.reportsActivityDailyMileage.setOnClickListener(v -> startReportsActivityForMileageDailyMileageTotalsReport(binding.reportsActivityDailyMileage.getText().toString()));
        binding.reportsActivityDetailExpenseReport.setOnClickListener(v -> startReportsActivityForExpenseDetailReportByDateRange(binding.reportsActivityDetailExpenseReport.getText().toString()));
        binding.reportsActivityPaymentHistory.setOnClickListener(v -> startReportsActivityForPersonalPaymentHistory(binding.reportsActivityPaymentHistory.getText().toString()));
        binding.reportsActivityCheckinLog.setOnClickListener(v -> startReportsActivityForCheckinLogReport(binding.reportsActivityCheckinLog.getText().toString()));
        binding.reportsActivityVisitLog.setOnClickListener(v -> startReportsActivityForVisitLogReport(binding.reportsActivityVisitLog.getText().toString()));
    }

    /**
     * This method and the seven below it differ only in which factory on ReportsFilterActivity's
     * companion builds the intent. That factory decides which report the filter screen prepares.
     */
    private void startReportsActivityForCheckinLogReport(String title) {
        Intent intent = ReportsFilterActivity.Companion.getIntentForCheckInLogReport(this, title);
        startActivity(intent);
    }

    private void startReportsActivityForVisitLogReport(String title) {
        Intent intent = ReportsFilterActivity.Companion.getIntentForVisitLogReport(this, title);
        startActivity(intent);
    }

    private void startReportsActivityForPersonalPaymentHistory(String title) {
        Intent intent = ReportsFilterActivity.Companion.getIntentForPersonalPaymentHistory(this, title);
        startActivity(intent);
    }

    private void startReportsActivityForExpenseDetailReportByDateRange(String title)       {
        Intent intent = ReportsFilterActivity.Companion.getIntentForExpenseDetailReportByDateRange(this, title);
        startActivity(intent);
    }

    private void startReportsActivityForMileageDailyMileageTotalsReport(String title) {
        Intent intent = ReportsFilterActivity.Companion.getIntentForMileageDailyMileageTotalsReport(this, title);
        startActivity(intent);
    }

    private void startReportsActivityForMileageDailyRouteReport(String title) {
        Intent intent = ReportsFilterActivity.Companion.getIntentForMileageDailyRouteReport(this, title);
        startActivity(intent);
    }

    private void startReportsActivityForMileageSummaryReportByDateRange(String title) {
        Intent intent = ReportsFilterActivity.Companion.getIntentForMileageSummaryReportByDateRange(this, title);
        startActivity(intent);
    }

    private void startReportsActivityForMileageDetailReportByDateRange(String title) {
        Intent intent = ReportsFilterActivity.Companion.getIntentForMileageDetailReportByDateRange(this, title);
        startActivity(intent);
    }

    private void initToolbar() {
        // setSupportActionBar must run first; otherwise getSupportActionBar on the next line has
        // no toolbar to return.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_reports);
    }

    private void initPresenter() {
        mReportsPresenter = new ReportsPresenter();
        // The view is attached right after the presenter is built, so any later presenter call has
        // a screen to report to.
        mReportsPresenter.attachView(this);
        // Without a connection, a dialog warns the user, but setup carries on and the buttons are
        // still wired.
        if (!Util.hasNetworkConnection(this)) {
            DialogFactory.noNetworkAvailable(this);
        }
    }

    //******************************************************************
    //MvpView Methods
    //******************************************************************

    @Override
    public void showLoading(boolean active) {
        if (active) {
            // The spinner comes from static show and hide calls on MaterialProgressFactory, so
            // hide takes no argument saying which screen owns it.
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        // error code 0 marks an informational message
        String title = errorCode == 0 ? getString(R.string.info_dialog_title) : getString(R.string.error_dialog_title);
        // fromHtml then toString drops the markup, so "<b>Failed</b>" shows as "Failed".
        DialogFactory.showError(this, Html.fromHtml(message).toString(), title);
    }

    @Override
    public void logoutUser(String logoutMessage) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen reads the reason for the logout from the LOGOUT_MESSAGE extra.
        intent.putExtra("LOGOUT_MESSAGE", logoutMessage);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from login does not return to
        // the reports.
        finish();
    }

}
