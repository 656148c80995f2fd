/*
 * Loads the list of expense types for a reports screen and passes the outcome to an attached view.
 * The constructor sets up its own ExpenseUsecase with the domain and token. attachView must run
 * before getExpsenseList, because every view call is null-safe and the outcome is dropped when no
 * view is set. The request runs on an IO thread, and its results arrive on the Android main
 * thread. onStop cancels the request if it is still pending.
 */
package com.quarivo.selnerix.reports.expenseType.presenter

import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.reports.expenseType.view.ReportsExpenseTypeView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ExpenseUsecase

class ReportsExpenseTypePresenter(val token: String?, val domain: String?) : Presenter<ReportsExpenseTypeView> {

    private var mReportsView: ReportsExpenseTypeView? = null
    private val mExpenseUsecase: ExpenseUsecase = ExpenseUsecase()
    private var mSubscription: Subscription? = null


    init {
        mExpenseUsecase.setDomain(domain)
        mExpenseUsecase.setToken(token)
    }

    override fun onCreate() {
    }

    override fun attachView(view: ReportsExpenseTypeView) {
        mReportsView = view
    }


    fun getExpsenseList() {
        mReportsView?.showLoading(true)
        // There are three outcomes. A reply whose result has expense types goes to showResult, a
        // reply whose result lacks them goes to showErrorGettingExpenses, and a failure shows
        // error 98 with a fixed message.
        mSubscription = mExpenseUsecase
                .getExpenseTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    mReportsView?.showLoading(false)
                    // The null returned next still reaches subscribe, where it is skipped
                    // so no second error is shown.
                    mReportsView?.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { response ->
                    if (response != null && response.result.getExpenseTypes() != null) {
                        mReportsView?.showResult(response)
                    } else if (response != null) {
                        mReportsView?.showErrorGettingExpenses()
                    }
                    // Runs for every reply, including the null one that follows a failure, so the
                    // loading indicator is hidden again.
                    mReportsView?.showLoading(false)
                }
    }

    override fun onStart() {

    }

    override fun onPause() {

    }

    override fun onStop() {
        if (mSubscription != null) {
            if (!mSubscription!!.isUnsubscribed) {
                mSubscription?.unsubscribe()
            }
        }
    }
}
