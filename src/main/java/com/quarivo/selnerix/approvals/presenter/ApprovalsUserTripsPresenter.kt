/*
 * Loads one user's trips awaiting approval and sends approve or reject actions, reporting back to
 * the view set by attachView. onCreate must run first to build the use case from the session token
 * and domain. Each request runs on the IO scheduler and is delivered on the main thread. Its
 * subscription is kept in one field, which onStop cancels.
 */
package com.quarivo.selnerix.approvals.presenter

import android.text.Html
import android.text.TextUtils
import com.quarivo.selnerix.approvals.view.ApprovalsUserTripsView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import java.net.ConnectException
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase

class ApprovalsUserTripsPresenter : Presenter<ApprovalsUserTripsView> {
    private var approvalsTripsView: ApprovalsUserTripsView? = null
    private var mSubscription: Subscription? = null
    /**
     * Set only in onCreate; as a lateinit property, reading it before then throws.
     */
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
        // Cancels the stored subscription, so a request still running when the screen stops no
        // longer reaches the view.
        mSubscription?.apply {
            if (!this.isUnsubscribed) {
                this.unsubscribe()
            }
        }
    }

    override fun attachView(view: ApprovalsUserTripsView) {
        approvalsTripsView = view
    }

    fun getTripListByUser(
        userId: String, listType: String, groupView: String, approvalGroups: String, divisions: String,
        departments: String, employees: String, endDate: String, jobCost: String, entryMethods: String, overrideStatus: String, flags: String, limit: Int, offset: Int
    ) {
        approvalsTripsView?.showLoading(true)
        // Set in onErrorReturn so the subscriber can tell a null response from a failure that was
        // already reported.
        var errorShown = false
        mSubscription = approvalsUsecase.getTripListByUser(
            userId, listType, groupView, approvalGroups, divisions, departments, employees, endDate, jobCost, entryMethods, overrideStatus, flags, limit, offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                // 97: no connection, 98: failed request
                errorShown = true
                approvalsTripsView?.showError(if (it is ConnectException) 97 else 98, "Error connection to remote server")
                approvalsTripsView?.showLoading(false)
                // Returning null passes a null response to the subscriber, where it matches the
                // errorShown branch and shows nothing more.
                null
            }
            .subscribe { response ->
                when {
                    // Logout is checked first and returns at once, so the loading indicator is not
                    // hidden and no other message is shown.
                    response != null && response.logoutUser() -> {
                        approvalsTripsView?.logoutUser(response.result.errorMessage)
                        return@subscribe
                    }
                    response != null && !response.hasError() -> {
                        // addAll is true for any offset above zero, so offset 0 passes false and
                        // offset 20 passes true.
                        approvalsTripsView?.onUserTripsLoaded(response.result, offset > 0)
                        if (!TextUtils.isEmpty(response.result.errorMessage)) {
                            // A successful result may still carry a message, which goes through
                            // Html.fromHtml to strip markup before display.
                            approvalsTripsView?.showMessage(Html.fromHtml(response.result.errorMessage).toString())
                        }
                    }
                    response == null && errorShown -> {}
                    // A response with an error and a result shows the server's own code and
                    // message.
                    response?.result != null -> {
                        approvalsTripsView?.showError(response.result.errorCode, response.result.errorMessage)
                    }
                    else -> {
                        // Reached when there is no response or result, but not after
                        // onErrorReturn, which already showed its error.
                        approvalsTripsView?.showError(99, "Server error")
                    }
                }
                // Runs for every branch except logout, so the indicator is hidden after each
                // outcome.
                approvalsTripsView?.showLoading(false)
            }
    }

    fun approveTrips(tripIds: String) {
        mSubscription = runApprovalAction(approvalsTripsView, approvalsUsecase.tripsApprove(1, tripIds))
    }

    fun rejectTrips(memo: String, tripIds: String) {
        mSubscription = runApprovalAction(approvalsTripsView, approvalsUsecase.tripsReject(memo, tripIds))
    }
}
