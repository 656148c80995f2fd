/*
 * Fetches the approval history of one trip or one expense through an ApprovalsUsecase that
 * onCreate builds with the session token and domain. onCreate must run before either getter, or
 * the lateinit use case throws. Both getters share one load path, which reports on the main thread
 * to the attached view.
 */
package com.quarivo.selnerix.approvals.presenter

import com.quarivo.selnerix.approvals.view.ApprovalsHistoryView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase
import selnerix.quarivo.com.sdk.model.approvals.ApprovalHistoryList

/**
 * Loads the approval history of one trip (TripHistory) or one expense (ExpenseHistory).
 */
class ApprovalsHistoryPresenter : Presenter<ApprovalsHistoryView> {
    private var historyView: ApprovalsHistoryView? = null
    private var mSubscription: Subscription? = null
    private lateinit var approvalsUsecase: ApprovalsUsecase

    override fun onCreate() {
        approvalsUsecase = ApprovalsUsecase()
        approvalsUsecase.setToken(Session.getToken())
        approvalsUsecase.setDomain(Session.getDomain())
    }

    override fun onStart() {
    }

    override fun onPause() {
    }

    override fun onStop() {
        // Cancelling keeps a response that is still pending from reaching the view after stop.
        mSubscription?.takeIf { !it.isUnsubscribed }?.unsubscribe()
    }

    override fun attachView(view: ApprovalsHistoryView) {
        historyView = view
    }

    fun getTripHistory(tripId: String) = load(approvalsUsecase.getTripHistory(tripId))

    fun getExpenseHistory(expenseId: String) = load(approvalsUsecase.getExpenseHistory(expenseId))

    private fun load(observable: Observable<ApprovalHistoryList>) {
        historyView?.showLoading(true)
        // Only the latest subscription is kept, so a second load replaces the reference and onStop
        // cancels only that one.
        mSubscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { null }
            .subscribe { response ->
                historyView?.showLoading(false)
                when {
                    // Logout is checked first, so a response that both asks for logout and carries
                    // an error logs the user out instead of showing the error.
                    response != null && response.logoutUser() -> historyView?.logoutUser(response.result.errorMessage)
                    response != null && !response.hasError() -> historyView?.showHistory(response.result.history.orEmpty())
                    response?.result != null -> historyView?.showError(response.result.errorCode, response.result.errorMessage)
                    else -> historyView?.showError(99, "Server error")
                }
            }
    }
}
