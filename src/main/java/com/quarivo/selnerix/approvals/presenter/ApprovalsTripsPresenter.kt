/*
 * Loads pages of trips awaiting approval and passes them to the attached list view. onCreate must
 * run first to build the use case from the session token and domain. getTripList then runs the
 * request on the io scheduler, handles the reply on the main thread, and keeps the Subscription so
 * onStop can cancel it. Errors are shown and then become a null response, and the subscriber sorts
 * each reply into logout, loaded data or an error code.
 */
package com.quarivo.selnerix.approvals.presenter

import android.text.Html
import android.text.TextUtils
import com.quarivo.selnerix.approvals.view.ApprovalsTripsView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase
import java.net.ConnectException

class ApprovalsTripsPresenter: Presenter<ApprovalsTripsView> {
    private lateinit var approvalsUsecase: ApprovalsUsecase
    /**
     * Overwritten by every getTripList call, so onStop only cancels the newest request.
     */
    private var mSubscription: Subscription? = null
    private var approvalsTripsView: ApprovalsTripsView? = null


    override fun attachView(view: ApprovalsTripsView) {
        approvalsTripsView=view
    }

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

    fun getTripList(listType:String,
                    groupView: String,
                    approvalGroups: String,
                    divisions:String,
                    departments:String,
                    employees:String,
                    endDate:String,
                    jobCost:String,
                    entryMethods:String,
                    overrideStatus:String,
                    flags:String,
                    limit:Int,offset:Int){
        approvalsTripsView?.showLoading(true)
        var errorShown = false
        // All filters and the paging values limit and offset are forwarded unchanged, and no
        // defaults are applied here.
        val mObservable = approvalsUsecase.getTripList(listType,groupView,approvalGroups,divisions,departments,employees,endDate,jobCost,entryMethods,overrideStatus,flags,limit,offset)
        mObservable.let {
            mSubscription = it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn {
                        // 97 marks a ConnectException and 98 any other failure. The returned null
                        // then reaches the subscriber, which shows no further error for it.
                        errorShown = true
                        approvalsTripsView?.showError(if (it is ConnectException ) 97 else 98, "Error connection to remote server")
                        approvalsTripsView?.showLoading(false)
                        null
                    }
                    .subscribe {response->
                        when {
                            // Logout takes priority over every other branch, and the early return
                            // also skips the showLoading(false) below.
                            response!=null && response.logoutUser() -> {
                                approvalsTripsView?.logoutUser(response.result.errorMessage)
                                return@subscribe
                            }
                            response!=null && !response.hasError() -> {
                                // The second argument is true for any page after the first. For
                                // example, offset 0 gives false and offset 20 gives true.
                                approvalsTripsView?.onTripsLoaded(response.result,offset>0)
                                if (!TextUtils.isEmpty(response.result.errorMessage)) {
                                    // A non-empty message on a good reply goes to showMessage as
                                    // plain text, with its HTML stripped, instead of being raised
                                    // as an error.
                                    approvalsTripsView?.showMessage(Html.fromHtml(response.result.errorMessage).toString())
                                }
                            }
                            // The null from onErrorReturn lands here. Its error and loader were
                            // already handled, so nothing else is shown.
                            response==null && errorShown -> {}
                            // A failed reply that carries a result shows the server's code, while
                            // a null reply not caused by an error falls through and gets 99.
                            response?.result!=null -> approvalsTripsView?.showError(response.result.errorCode, response.result.errorMessage)
                            else -> approvalsTripsView?.showError(99, "Server error")
                        }
                        approvalsTripsView?.showLoading(false)
                    }
        }
    }
}
