/*
 * Callback contract for a view that receives a list of ExpenseSelectData rows to display.
 */
package com.quarivo.selnerix.approvals.view;

import com.quarivo.selnerix.expense.adapter.ExpenseSelectData;
import com.quarivo.selnerix.mvp.view.MvpView;

import java.util.List;

public interface ListTypeView extends MvpView {

    void showData(List<ExpenseSelectData> data);

}
