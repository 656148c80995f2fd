/*
 * Drives the approvals expense detail screen. It builds two use-case clients from the session's
 * token and domain, then runs loading, editing, approving and rejecting an expense as RxJava
 * requests on the IO scheduler. Each outcome is reported to the attached view on the Android main
 * thread. onCreate must run before any request method, since both use cases are lateinit. Each
 * request replaces mSubscription, and onStop unsubscribes only the one stored last.
 */
package com.quarivo.selnerix.approvals.presenter

import com.quarivo.selnerix.approvals.view.ApprovalsExpenseDetailView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.util.RequestUtil
import okhttp3.RequestBody
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase
import selnerix.quarivo.com.sdk.domain.ExpenseUsecase

class ApprovalsExpenseDetailPresenter : Presenter<ApprovalsExpenseDetailView> {

    /**
     * Nullable so that a result arriving with no attached view is dropped by the safe calls.
     */
    private var approvalsExpenseDetailView: ApprovalsExpenseDetailView? = null
    private lateinit  var approvalsUsecase: ApprovalsUsecase
    private lateinit  var expenseUsecase: ExpenseUsecase
    private var mSubscription: Subscription? = null

    /**
     * The token and domain are read once here, so later changes in Session don't reach these use
     * cases; editExpense reads them again on every call.
     */
    override fun onCreate() {
        approvalsUsecase = ApprovalsUsecase()
        approvalsUsecase.setToken(Session.getToken())
        approvalsUsecase.setDomain(Session.getDomain())

        expenseUsecase = ExpenseUsecase()
        expenseUsecase.setToken(Session.getToken())
        expenseUsecase.setDomain(Session.getDomain())
    }

    override fun onStart() {

    }

    override fun attachView(view: ApprovalsExpenseDetailView) {
        this.approvalsExpenseDetailView = view
    }

    override fun onPause() {

    }

    /**
     * Cancels the stored request so no result reaches the view after the screen stops; a null or
     * already finished subscription is left alone.
     */
    override fun onStop() {
        if (mSubscription != null) {
            if (!mSubscription!!.isUnsubscribed) {
                mSubscription!!.unsubscribe()
            }
        }
    }

    /**
     * The seven Int flags are passed unchanged to the use case, which decides what each one
     * selects.
     */
    fun getExpenseDetails(expenseId: String?, withCustomFields: Int, withAdvancedCustomFields: Int, withReferences: Int,
                          withProjectCodes: Int, withJobCostings: Int, withExpenseTypeList: Int, withExpensePaymentList: Int) {

        approvalsExpenseDetailView?.showLoading(true)
        // Set by the error handler and read by the subscriber. Both run on the main thread because
        // onErrorReturn sits after observeOn, so the flag is read after it is set.
        var failed = false
        mSubscription = approvalsUsecase.getExpenseDetails(expenseId, withCustomFields, withAdvancedCustomFields,
                withReferences, withProjectCodes, withJobCostings, withExpenseTypeList, withExpensePaymentList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // The error is reported here; the null result still reaches the subscriber, which
                // only hides the spinner for it.
                .onErrorReturn { throwable ->
                    failed = true
                    approvalsExpenseDetailView?.showError(98,
                            "Error connection to remote server")
                    null
                }
                .subscribe { approvalExpenseDetails ->
                    approvalsExpenseDetailView?.showLoading(false)
                    // Hiding the spinner before this check is what clears it after a transport
                    // error, since the error handler leaves it shown.
                    if (failed) return@subscribe
                    // A logout response takes precedence over the error branches below, so the
                    // view gets only the logout call.
                    if (approvalExpenseDetails != null && approvalExpenseDetails.logoutUser()) {
                        approvalsExpenseDetailView?.logoutUser(approvalExpenseDetails.result.errorMessage)
                        return@subscribe
                    }
                    // The safe call hands the view null as the expense when result is null.
                    if (approvalExpenseDetails != null && !approvalExpenseDetails.hasError()) {
                        approvalsExpenseDetailView?.showExpense(approvalExpenseDetails.result?.expenseInfo)
                    } else {
                        // The server's own code and message are shown as given; 99 is used only
                        // when there is no result to read them from.
                        if (approvalExpenseDetails?.result != null) {
                            approvalsExpenseDetailView?.showError(approvalExpenseDetails.result.errorCode,
                                    approvalExpenseDetails.result.errorMessage)
                        } else {
                            // Reached when the response has no result.
                            approvalsExpenseDetailView?.showError(99, "Server error")
                        }
                    }
                }
    }

    /**
     * Sends the edited fields along with the current session token and domain, each wrapped as a
     * request body; the response handling matches getExpenseDetails.
     */
    fun editExpense(fieldMap: Map<String, RequestBody>) {
        approvalsExpenseDetailView?.showLoading(true)
        var failed = false
        mSubscription = expenseUsecase.editExpense(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()), fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { throwable ->
                    failed = true
                    approvalsExpenseDetailView?.showError(98,
                            "Error connection to remote server")
                    null
                }
                .subscribe { resultResponse ->
                    approvalsExpenseDetailView?.showLoading(false)
                    if (failed) return@subscribe
                    if (resultResponse != null && resultResponse.logoutUser()) {
                        approvalsExpenseDetailView?.logoutUser(resultResponse.result.errorMessage)
                        return@subscribe
                    }
                    if (resultResponse != null && !resultResponse.hasError()) {
                        // On success, the result's errorMessage field is what the view receives as
                        // the update message.
                        approvalsExpenseDetailView?.onExpenseUpdated(resultResponse.result.errorMessage)
                    } else {
                        if (resultResponse?.result != null) {
                            approvalsExpenseDetailView?.showError(resultResponse.result.errorCode,
                                    resultResponse.result.errorMessage)
                        } else {
                            approvalsExpenseDetailView?.showError(99, "Server error")
                        }
                    }
                }
    }

    /**
     * Approve sends an empty string where reject sends the memo; handling of the response is left
     * to runApprovalAction.
     */
    fun approveExpense(expenseId: String) {
        mSubscription = runApprovalAction(approvalsExpenseDetailView, approvalsUsecase.expensesApprove("", expenseId))
    }

    fun rejectExpense(memo: String, expenseId: String) {
        mSubscription = runApprovalAction(approvalsExpenseDetailView, approvalsUsecase.expensesReject(memo, expenseId))
    }
}
