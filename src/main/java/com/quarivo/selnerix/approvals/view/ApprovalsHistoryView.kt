package com.quarivo.selnerix.approvals.view

import com.quarivo.selnerix.mvp.view.MvpView
import selnerix.quarivo.com.sdk.model.approvals.ApprovalHistory

/**
 * History tab of a trip or an expense under approval.
 */
interface ApprovalsHistoryView : MvpView {
    fun showHistory(history: List<ApprovalHistory>)
}
