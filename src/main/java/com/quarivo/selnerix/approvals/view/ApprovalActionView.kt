package com.quarivo.selnerix.approvals.view

import com.quarivo.selnerix.mvp.view.MvpView

/**
 * A view whose approve and reject actions report back with the server's message.
 */
interface ApprovalActionView : MvpView {
    fun onApprovalActionDone(message: String?)
}
