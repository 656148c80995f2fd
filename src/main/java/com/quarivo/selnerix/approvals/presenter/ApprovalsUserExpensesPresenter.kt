/*
 * Loads one user's expenses awaiting approval, page by page, and approves or rejects sets of
 * expenses, reporting every result to the attached view. onCreate must build the use case from the
 * session token and domain before any request is made. Each request runs on the io scheduler, is
 * observed on the main thread, and stores its Subscription in the single field that onStop
 * cancels. A failure is shown once inside onErrorReturn and flagged, so the subscriber ignores the
 * null reply that follows.
 */
package com.quarivo.selnerix.approvals.presenter

import android.text.Html
import android.text.TextUtils
import com.quarivo.selnerix.approvals.view.ApprovalsUserExpensesView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase
import java.net.ConnectException

class ApprovalsUserExpensesPresenter: Presenter<ApprovalsUserExpensesView> {

    /**
     * Nullable until attachView runs. Every callback goes through safe calls, so results that
     * arrive with no view are dropped.
     */
    private var view: ApprovalsUserExpensesView?= null
    private lateinit var approvalsUsecase: ApprovalsUsecase
    /**
     * Replaced by each request and approval action, so only the most recent one is cancelled in
     * onStop.
     */
    private var mSubscription: Subscription? = null

    override fun onPause() {

    }

    override fun onCreate() {
        approvalsUsecase= ApprovalsUsecase()
        approvalsUsecase.setToken(Session.getToken())
        approvalsUsecase.setDomain(Session.getDomain())
    }

    override fun onStart() {

    }

    override fun onStop() {
        if(mSubscription!=null&&!mSubscription?.isUnsubscribed!!)
            mSubscription?.unsubscribe()
    }

    override fun attachView(view: ApprovalsUserExpensesView) {
        this.view=view
    }

    fun getExpenseListByUser(userId: String, listType:String,
                             groupView: String,
                             approvalGroups: String,
                             divisions:String,
                             departments:String,
                             employees:String,
                             endDate:String,
                             jobCost:String,
                             paymentMethods:String,
                             expenseTypes:String,
                             flags:String,
                             limit:Int,offset:Int){
        view?.showLoading(true)
        // userId selects the user, and the filters, limit and offset are passed on unchanged.
        val mObservable = approvalsUsecase.getExpenseListByUser(userId,listType,groupView,approvalGroups,divisions,departments,employees,endDate,jobCost,paymentMethods,expenseTypes,flags,limit,offset)
        // Set only inside onErrorReturn and read by the subscriber, which receives the null reply
        // right after on the same chain.
        var failed = false
        mObservable.let {
            mSubscription = it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn {
                        // 97 marks a ConnectException and 98 any other failure. The returned null
                        // still reaches the subscriber, which skips it.
                        failed = true
                        view?.showError(if (it is ConnectException ) 97 else 98, "Error connection to remote server")
                        view?.showLoading(false)
                        null
                    }
                    .subscribe {response->
                        if (failed) return@subscribe
                        when {
                            // Logout is tested before hasError and returns early, which skips the
                            // showLoading(false) at the end.
                            response!=null && response.logoutUser() -> {
                                view?.logoutUser(response.result.errorMessage)
                                return@subscribe
                            }
                            response!=null && !response.hasError() -> {
                                // The second argument is false for the first page (offset 0) and
                                // true for any later page, for example offset 40.
                                view?.onExpensesLoaded(response.result,offset>0)
                                if (!TextUtils.isEmpty(response.result.errorMessage)) {
                                    view?.showMessage(Html.fromHtml(response.result.errorMessage).toString())
                                }
                            }
                            // Reached by a failed reply that carries a result. A null reply
                            // without the flag set falls to the else branch and shows 99.
                            response?.result!=null -> view?.showError(response.result.errorCode, response.result.errorMessage)
                            else -> view?.showError(99, "Server error")
                        }
                        view?.showLoading(false)
                    }
        }
    }

    fun approveExpenses(expenseIds: String) {
        // The empty first argument is passed as is, and the returned subscription replaces
        // mSubscription so onStop can cancel the approval.
        mSubscription = runApprovalAction(view, approvalsUsecase.expensesApprove("", expenseIds))
    }

    fun rejectExpenses(memo: String, expenseIds: String) {
        // The memo and id string go to the use case unchanged, and the subscription again replaces
        // mSubscription.
        mSubscription = runApprovalAction(view, approvalsUsecase.expensesReject(memo, expenseIds))
    }
}
