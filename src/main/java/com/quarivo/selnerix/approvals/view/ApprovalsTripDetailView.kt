/*
 * Trip detail screen callbacks: show a trip and report a message after updating it.
 */
package com.quarivo.selnerix.approvals.view

import com.quarivo.selnerix.mvp.view.MvpView
import selnerix.quarivo.com.sdk.model.trip.TripInfo

interface ApprovalsTripDetailView : ApprovalActionView {
    fun showTrip(tripInfo: TripInfo)
    fun tripUpdated(message: String)
}
