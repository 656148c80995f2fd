/*
 * Loads one expense for display and sends edits to it through an ExpenseUsecase whose token and
 * domain come from Session in the constructor. getExpenseInfo and editExpense each show loading,
 * run on the io scheduler and report on the main thread. Both store their subscription in one
 * shared field that onStop cancels. Responses go to logoutUser first, then to showExpense or
 * onExpenseUpdated on success, and otherwise to showError with the server's code, or 99 when there
 * is no result. attachView must be called before either request.
 */
package com.quarivo.selnerix.expense.presenter;

import com.quarivo.selnerix.expense.view.ExpenseInfoView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.util.RequestUtil;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.ExpenseUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfo;

/**
 * Expense Info Presenter class implementation.
 */

public class ExpenseInfoPrezenter implements Presenter<ExpenseInfoView> {

    private static final String TAG = "ExpenseInfoPrezenter";

    private ExpenseInfoView expenseInfoView;
    private ExpenseUsecase expenseUsecase;
    /**
     * Shared by both requests, so starting one replaces the other as the subscription onStop can
     * cancel.
     */
    private Subscription subscription;

    public ExpenseInfoPrezenter() {
        expenseUsecase = new ExpenseUsecase();
        expenseUsecase.setDomain(Session.getDomain());
        expenseUsecase.setToken(Session.getToken());
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void attachView(ExpenseInfoView view) {
        expenseInfoView = view;
    }

    /**
     * Takes the same parameters as the create presenter's getExpenseInfo and passes them through
     * unchanged; a clean result goes to showExpense instead.
     */
    public void getExpenseInfo(String expenseId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes,
                               int withJobCostings, int withExpenseTypeList, int withExpensePaymentList, int limit, int offset) {
        expenseInfoView.showLoading(true);
        subscription = expenseUsecase.getExpenseInfo(expenseId, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, withExpenseTypeList, withExpensePaymentList, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ExpenseInfo>() {
                    @Override
                    public ExpenseInfo call(Throwable throwable) {
                        // Every failure maps to code 98 here; this presenter does not report a
                        // ConnectException separately as 97.
                        expenseInfoView.showError(98, "Error connection to remote server");
                        // Returning null hands control to the subscriber, which clears loading and
                        // shows no second error.
                        return null;
                    }
                })
                .subscribe(new Action1<ExpenseInfo>() {
                    @Override
                    public void call(ExpenseInfo expenseInfo) {
                        // Loading is cleared before any branch, so this also runs for the null
                        // item from the error path.
                        expenseInfoView.showLoading(false);
                        if(expenseInfo != null && expenseInfo.logoutUser()) {
                            expenseInfoView.logoutUser(expenseInfo.getResult().getErrorMessage());

                        } else if (expenseInfo != null && !expenseInfo.hasError()) {
                            expenseInfoView.showExpense(expenseInfo.getResult());

                        } else if (expenseInfo != null &&  expenseInfo.getResult() != null) {
                            expenseInfoView.showError(expenseInfo.getResult().getErrorCode(), expenseInfo.getResult().getErrorMessage());

                        } else if (expenseInfo != null) {
                            // 99 covers an error response without a result.
                            expenseInfoView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void editExpense(Map<String, RequestBody> map) {
        expenseInfoView.showLoading(true);
        // The token and domain are wrapped as RequestBody parts and sent with the caller's map,
        // which is passed through unchanged.
        subscription = expenseUsecase.editExpense(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // As in getExpenseInfo, every failure reports 98 and leaves clearing
                        // loading to the subscriber.
                        expenseInfoView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        expenseInfoView.showLoading(false);
                        // Logout is checked before hasError, so a logout response goes to the
                        // login flow even if it also reports an error.
                        if(response != null && response.logoutUser()) {
                            expenseInfoView.logoutUser(response.getResult().getErrorMessage());

                        } else if (response != null && !response.hasError()) {
                            // The success message passed to the view comes from the result's
                            // errorMessage field.
                            expenseInfoView.onExpenseUpdated(response.getResult().getErrorMessage());

                        } else if (response != null &&  response.getResult() != null) {
                            expenseInfoView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());

                        } else if (response != null) {
                            expenseInfoView.showError(99, "Server error");
                        }
                    }
                });
    }
}
