package com.quarivo.selnerix.approvals.presenter

import com.quarivo.selnerix.approvals.view.ApprovalActionView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.model.ResultResponse

/**
 * Runs one approve, reject, review, repost or revert request and reports its outcome to view,
 * the same way the list requests report theirs.
 */
fun runApprovalAction(view: ApprovalActionView?, observable: Observable<ResultResponse>): Subscription {
    view?.showLoading(true)
    return observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn { null }
        .subscribe { response ->
            view?.showLoading(false)
            when {
                response != null && response.logoutUser() -> view?.logoutUser(response.result.errorMessage)
                response != null && !response.hasError() -> view?.onApprovalActionDone(response.result.errorMessage)
                response?.result != null -> view?.showError(response.result.errorCode, response.result.errorMessage)
                else -> view?.showError(99, "Server error")
            }
        }
}
