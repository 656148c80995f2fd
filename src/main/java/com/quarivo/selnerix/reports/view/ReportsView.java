/*
 * Marker type for the reports screen; it adds nothing to MvpView.
 */
package com.quarivo.selnerix.reports.view;

import com.quarivo.selnerix.mvp.view.MvpView;

public interface ReportsView extends MvpView {
}
