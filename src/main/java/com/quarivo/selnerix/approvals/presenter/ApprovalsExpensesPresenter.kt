/*
 * Loads pages of expenses for the approvals list and reports them to the attached view. onCreate
 * builds the use case from the session's token and domain and must run before getExpenseList. The
 * request runs on the IO scheduler, its outcome is delivered on the main thread, and onStop
 * cancels the request still stored in mSubscription.
 */
package com.quarivo.selnerix.approvals.presenter

import android.text.Html
import android.text.TextUtils
import com.quarivo.selnerix.approvals.view.ApprovalsExpensesView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase
import java.net.ConnectException

class ApprovalsExpensesPresenter : Presenter<ApprovalsExpensesView> {
    private var view: ApprovalsExpensesView? = null
    private lateinit var approvalsUsecase: ApprovalsUsecase
    private var mSubscription: Subscription? = null

    override fun onCreate() {
        approvalsUsecase = ApprovalsUsecase()
        approvalsUsecase.setToken(Session.getToken())
        approvalsUsecase.setDomain(Session.getDomain())
    }

    override fun onStart() {

    }

    override fun attachView(view: ApprovalsExpensesView) {
        this.view = view
    }

    override fun onPause() {

    }

    override fun onStop() {
        if (mSubscription != null) {
            if (!mSubscription!!.isUnsubscribed) {
                mSubscription!!.unsubscribe()
            }
        }
    }

    /**
     * All filters, limit and offset go to the use case unchanged. Any positive offset is reported
     * to the view as true: offset 0 gives false, and offset 20 gives true.
     */
    fun getExpenseList(listType: String, groupView: String, approvalGroups: String,
                       divisions: String, departments: String, employees: String,
                       endDate: String, jobCost: String, paymentMethods: String,
                       expenseTypes: String, flags: String, limit: Int, offset: Int) {
        view?.showLoading(true)
        var failed = false
        mSubscription = approvalsUsecase.getExpenseList(listType, groupView, approvalGroups,
                divisions, departments, employees, endDate,
                jobCost, paymentMethods, expenseTypes, flags, limit, offset).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // 97 marks a failed connection, 98 any other transport error.
                .onErrorReturn {
                    view?.showError(if (it is ConnectException)
                        97 else
                        98,
                            "Error connection to remote server")
                    // The subscriber still receives the null, which it skips.
                    failed = true
                    // The spinner is hidden here because the subscriber returns before its own
                    // hide call once failed is set.
                    view?.showLoading(false)
                    null
                }
                .subscribe {
                    if (failed) return@subscribe
                    if (it != null && it.logoutUser()) {
                        view?.logoutUser(it.result.errorMessage)
                        return@subscribe
                    }
                    if (it != null && !it!!.hasError()) {
                        view?.onExpensesLoaded(it!!.result, offset > 0)
                        // A successful response may still carry text in errorMessage. That text is
                        // stripped of HTML markup and shown as a message after the list is
                        // delivered.
                        if (!TextUtils.isEmpty(it!!.result.errorMessage)) {
                            view?.showMessage(Html.fromHtml(it!!.result.errorMessage).toString())
                        }
                    } else {
                        if (it?.result != null) {
                            view?.showError(it!!.result.errorCode, it!!.result.errorMessage)
                        } else {
                            view?.showError(99, "Server error")
                        }
                    }
                    // Runs for every response that is neither failed nor a logout, whether it
                    // succeeded or carried a server error; the logout path returns before reaching
                    // it.
                    view?.showLoading(false)
                }
    }
}
