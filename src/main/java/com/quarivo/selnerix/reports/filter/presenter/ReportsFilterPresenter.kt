/*
 * Fetches one of several mileage, expense, payment, check-in and visit reports through
 * ReportsUsecase and hands the reply to an attached ReportsFilterView. Every fetch method takes
 * the same path: it shows loading, cancels the pending request, starts the use case call on an IO
 * thread and observes it on the Android main thread. The reply then goes to showResult,
 * showErrorOnDownload or showError. All fetches share the single mSubscription field, so starting
 * any report cancels whichever report was still loading, and only the latest request can reach the
 * view. attachView must be called first, since a missing view silently drops every outcome.
 */
package com.quarivo.selnerix.reports.filter.presenter

import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.reports.filter.view.ReportsFilterView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ReportsUsecase

/**
 * token and domain are passed unchanged into ReportsUsecase when the presenter is built; both may
 * be null and nothing here checks them.
 */
class ReportsFilterPresenter(val token: String?, val domain: String?) : Presenter<ReportsFilterView> {

    /**
     * Null until attachView runs. Every fetch reads it with a safe call, so results that arrive
     * with no view attached are ignored.
     */
    private var mReportsView: ReportsFilterView? = null
    private val mReportsUsecase = ReportsUsecase(token, domain)
    /**
     * Holds only the most recent fetch. Each fetch method replaces it after unsubscribing the old
     * one, and onStop reads it.
     */
    private var mSubscription: Subscription? = null

    override fun onCreate() {
    }


    /**
     * Summary mileage report filtered by trip dates and paid dates. Any of the four bounds may be
     * null and is forwarded as is to the use case.
     */
    fun getMileageSummaryReportByDateRange(tripDateFrom: String?, tripDateTo: String?, paidDateFrom: String?, paidDateTo: String?) {
        mReportsView?.showLoading(true)
        // Each fetch cancels the previous request before overwriting mSubscription, so onStop
        // cancels the only one that can still deliver to the view.
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getMileageSummaryReportByDateRangeReport(tripDateFrom, tripDateTo, paidDateFrom, paidDateTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    // onErrorReturn turns the failure into a null reply. subscribe then receives
                    // it and only hides loading a second time.
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        // The whole reply is handed to the view, not just result.report.
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        // Reached for a reply without a report.
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }

    /**
     * Detail mileage report for a trip date range, narrowed by status. It follows the same flow as
     * the summary fetch, including cancelling whichever report is still pending.
     */
    fun getMileageDetailReportByDateRangeReport(tripDateFrom: String?, tripDateTo: String?, status: String?) {
        mReportsView?.showLoading(true)
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getMileageDetailReportByDateRangeReport(tripDateFrom, tripDateTo, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    // Code 98 and this message are identical in every fetch of this class, so the
                    // view cannot tell from them which report failed.
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }

    /**
     * Route report for a single date. routeDate is the only filter and is passed on even when
     * null.
     */
    fun getMileageDailyRouteReport(routeDate: String?) {
        mReportsView?.showLoading(true)
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getMileageDailyRouteReport(routeDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }

    /**
     * Daily mileage totals over a trip date range and status. The arguments have the same shape as
     * the detail report, but the use case call is separate.
     */
    fun getMileageDailyMileageTotalsReport(tripDateFrom: String?, tripDateTo: String?, status: String?) {
        mReportsView?.showLoading(true)
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getMileageDailyMileageTotalsReport(tripDateFrom, tripDateTo, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }

    /**
     * Expense detail report with six optional string filters, passed to the use case in the same
     * order: the two expense dates, status, receipt, reimb and expType.
     */
    fun getExpenseDetailReportByDateRangeReport(expenseDateFrom: String?, expenseDateTo: String?, status: String?, receipt: String?, reimb: String?, expType: String?) {
        mReportsView?.showLoading(true)
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getExpenseDetailReportByDateRangeReport(expenseDateFrom, expenseDateTo, status, receipt, reimb, expType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }


    /**
     * Payment history over a payment date range. Calling this while another report loads cancels
     * that report, so only this reply reaches the view.
     */
    fun getPersonalPaymentHistoryReport(paymentDateFrom: String?, paymentDateTo: String?) {
        mReportsView?.showLoading(true)
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getPersonalPaymentHistoryReport(paymentDateFrom, paymentDateTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }


    /**
     * Check-in log over a date range; both bounds may be null.
     */
    fun getCheckInLogReport(dateFrom: String?, dateTo: String?) {
        mReportsView?.showLoading(true)
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getCheckInLogReport(dateFrom, dateTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }

    /**
     * Visit log over a date range, with the same two-argument shape as the check-in log.
     */
    fun getVisitLogReport(dateFrom: String?, dateTo: String?) {
        mReportsView?.showLoading(true)
        mSubscription?.unsubscribe()
        mSubscription = mReportsUsecase
                .getVisitLogReport(dateFrom, dateTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.report != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorOnDownload()
                    }
                    mReportsView?.showLoading(false)
                }
    }


    /**
     * Nothing is restarted here. A report cancelled in onStop is fetched again only when one of
     * the fetch methods is called.
     */
    override fun onStart() {

    }

    override fun onPause() {
    }

    /**
     * Skips the call when nothing was fetched or the last request already finished or was
     * cancelled. A request cancelled here delivers nothing, so the loading indicator it turned on
     * is not hidden by this presenter.
     */
    override fun onStop() {
        if (mSubscription != null) {
            if (!mSubscription!!.isUnsubscribed) {
                mSubscription?.unsubscribe()
            }
        }
    }

    /**
     * Stores the view that later results go to. Replies already in flight also go to the new view,
     * because each subscriber reads the field only when its reply arrives.
     */
    override fun attachView(view: ReportsFilterView) {
        mReportsView = view
    }

}
