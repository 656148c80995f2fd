/*
 * Callbacks through which the view receives a loaded reports response or learns that downloading
 * the reports failed.
 */
package com.quarivo.selnerix.reports.filter.view

import com.quarivo.selnerix.mvp.view.MvpView

import selnerix.quarivo.com.sdk.model.reports.ReportsResponse

interface ReportsFilterView : MvpView {

    fun showResult(response: ReportsResponse)

    fun showErrorOnDownload()

}
