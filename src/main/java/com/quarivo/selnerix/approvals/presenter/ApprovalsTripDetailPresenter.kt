/*
 * Drives the approval detail screen for one trip: it loads the trip, saves edits to it, and
 * approves or rejects it, reporting each outcome to the attached view. onCreate builds both use
 * cases from the session token and domain, and attachView supplies the view. Every request method
 * then runs its observable on the io scheduler, handles the result on the main thread, and keeps
 * the Subscription in one shared field that onStop cancels. A failure is shown first and then
 * turned into a null response, and the subscriber sorts each response into logout, success or an
 * error code.
 */
package com.quarivo.selnerix.approvals.presenter

import android.text.Html
import android.text.TextUtils
import com.quarivo.selnerix.approvals.view.ApprovalsTripDetailView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.util.RequestUtil
import okhttp3.RequestBody
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase
import selnerix.quarivo.com.sdk.domain.TripUsecase
import java.net.ConnectException

class ApprovalsTripDetailPresenter: Presenter<ApprovalsTripDetailView> {
    /**
     * Created in onCreate. Because these are lateinit, calling any request method before onCreate
     * throws.
     */
    private lateinit var approvalsUsecase: ApprovalsUsecase
    private lateinit var tripUsecase: TripUsecase
    /**
     * Holds only the latest request's subscription, since each request method overwrites it, so
     * onStop cancels that one.
     */
    private var mSubscription: Subscription? = null
    /**
     * Nullable until attachView runs, so every callback uses safe calls and results that arrive
     * with no view are dropped.
     */
    private var approvalsTripsView: ApprovalsTripDetailView? = null


    override fun attachView(view: ApprovalsTripDetailView) {
        approvalsTripsView=view
    }

    override fun onPause() {

    }

    override fun onCreate() {
        approvalsUsecase= ApprovalsUsecase()
        // Token and domain are read once here, so the use cases keep the values the session had
        // when onCreate ran.
        approvalsUsecase.setToken(Session.getToken())
        approvalsUsecase.setDomain(Session.getDomain())

        tripUsecase = TripUsecase()
        tripUsecase.setToken(Session.getToken())
        tripUsecase.setDomain(Session.getDomain())
    }

    override fun onStart() {

    }

    override fun onStop() {
        // The !! cannot fail, because the null check on its left is evaluated first.
        if(mSubscription!=null&&!mSubscription?.isUnsubscribed!!)
            mSubscription?.unsubscribe()
    }

    fun getTripDetails(tripId:String,withCustomFields:Int,withAdvancedCustomFields:Int,withReferences:Int,withProjectCodes:Int,withJobCostings:Int){
        approvalsTripsView?.showLoading(true)
        var errorShown = false
        val mObservable = approvalsUsecase.getTripDetails(tripId,withCustomFields,withAdvancedCustomFields,withReferences,withProjectCodes,withJobCostings)
        mObservable.let {
            mSubscription = it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn {
                        // 97 marks a ConnectException and 98 any other failure. The null returned
                        // here still reaches the subscriber, which shows no further error for it.
                        errorShown = true
                        approvalsTripsView?.showError(if (it is ConnectException ) 97 else 98, "Error connection to remote server")
                        approvalsTripsView?.showLoading(false)
                        null
                    }
                    .subscribe {response->
                        when {
                            // Logout is checked before hasError, so a logout response never
                            // reaches the error branches, and the early return also skips the
                            // showLoading(false) at the end.
                            response!=null && response.logoutUser() -> {
                                approvalsTripsView?.logoutUser(response.result.errorMessage)
                                return@subscribe
                            }
                            // On success the trip is shown, and a non-empty message is still shown
                            // as error 99 with its HTML stripped by Html.fromHtml, so a warning
                            // can come with good data.
                            response!=null && !response.hasError() -> {
                                approvalsTripsView?.showTrip(response.result.tripDetails)
                                if (!TextUtils.isEmpty(response.result.errorMessage)) {
                                    approvalsTripsView?.showError(99, Html.fromHtml(response.result.errorMessage).toString())
                                }
                            }
                            // Matches the null that onErrorReturn produced. Its error was already
                            // shown, so nothing more is reported.
                            response==null && errorShown -> {}
                            // A failed response that carries a result shows the server's own code
                            // and message, while a null response with no prior error falls to the
                            // else branch as 99.
                            response?.result!=null -> approvalsTripsView?.showError(response.result.errorCode, response.result.errorMessage)
                            else -> approvalsTripsView?.showError(99, "Server error")
                        }
                        approvalsTripsView?.showLoading(false)
                    }
        }
    }

    fun editTrip(fieldMap:Map<String,RequestBody>){
        approvalsTripsView?.showLoading(true)
        var errorShown = false
        // Token and domain are sent here as request bodies read from Session at call time, next to
        // the caller's field map.
        val mObservable = tripUsecase.editTrip(RequestUtil.stringToRequestBody(Session.getToken()), RequestUtil.stringToRequestBody(Session.getDomain()),fieldMap)
        mObservable.let {
            mSubscription = it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn {
                        errorShown = true
                        // Every failure is reported as 98, with no separate ConnectException case,
                        // and the loader is hidden later by the subscriber instead of here.
                        approvalsTripsView?.showError(98, "Error connection to remote server")
                        null
                    }
                    .subscribe {response->
                        approvalsTripsView?.showLoading(false)
                        when {
                            response!=null && response.logoutUser() -> approvalsTripsView?.logoutUser(response.result.errorMessage)
                            // On success tripUpdated receives the server's message text, not a
                            // trip.
                            response!=null && !response.hasError() -> approvalsTripsView?.tripUpdated(response.result.errorMessage)
                            response==null && errorShown -> {}
                            response?.result!=null -> approvalsTripsView?.showError(response.result.errorCode, response.result.errorMessage)
                            else -> approvalsTripsView?.showError(99, "Server error")
                        }
                    }
        }
    }

    fun approveTrip(tripId: String) {
        // The subscription returned by runApprovalAction replaces mSubscription, so onStop cancels
        // this action as well.
        mSubscription = runApprovalAction(approvalsTripsView, approvalsUsecase.tripsApprove(1, tripId))
    }

    fun rejectTrip(memo: String, tripId: String) {
        mSubscription = runApprovalAction(approvalsTripsView, approvalsUsecase.tripsReject(memo, tripId))
    }
}
