/*
 * Loads the expense count summary for an InfoCountView. getExpenseCountInfo sets the token and
 * domain on this presenter's own ExpenseUsecase, runs the request on the io scheduler and delivers
 * the outcome on the Android main thread. attachView must be called first, since the request
 * begins by calling the view. onStop cancels the stored subscription. A failure is reported in the
 * error handler, and the subscriber then routes a real response to logoutUser, showInfoCount or
 * showError.
 */
package com.quarivo.selnerix.expense.presenter;

import com.quarivo.selnerix.main.view.InfoCountView;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.ExpenseUsecase;
import selnerix.quarivo.com.sdk.model.expense.ExpenseCountInfo;

/**
 * Expense Count Presenter class implementation.
 */

public class ExpenseCountPresenter implements Presenter<InfoCountView> {

    private InfoCountView mInfoCountView;
    private ExpenseUsecase mExpenseUsecase;
    private Subscription mSubscription;

    public ExpenseCountPresenter() {
        mExpenseUsecase = new ExpenseUsecase();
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
        // Only the latest subscription is held, so only that request is cancelled.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    @Override
    public void attachView(InfoCountView view) {
        mInfoCountView = view;
    }

    public void getExpenseCountInfo(String token, String domain) {
        mInfoCountView.showLoading(true);
        mExpenseUsecase.setToken(token);
        mExpenseUsecase.setDomain(domain);

        // Because onErrorReturn comes after observeOn, its handler runs on the main thread and may
        // touch the view. Code 97 marks a ConnectException and 98 marks any other failure.
        mSubscription = mExpenseUsecase.getExpenseCountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ExpenseCountInfo>() {
                    @Override
                    public ExpenseCountInfo call(Throwable throwable) {
                        mInfoCountView.showLoading(false);
                        mInfoCountView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        // Returning null turns the error into a normal item, so the subscriber
                        // still runs, and shows no second error.
                        return null;
                    }
                })
                .subscribe(new Action1<ExpenseCountInfo>() {
                    @Override
                    public void call(ExpenseCountInfo expenseCountInfo) {
                        // logoutUser is checked before hasError. This branch returns early, so
                        // showLoading(false) below is not called on the way to the login screen.
                        if(expenseCountInfo != null && expenseCountInfo.logoutUser()) {
                            mInfoCountView.logoutUser(expenseCountInfo.getResult().getErrorMessage());
                            return;

                        } else if (expenseCountInfo != null && !expenseCountInfo.hasError()) {
                            mInfoCountView.showInfoCount(expenseCountInfo);

                        } else if (expenseCountInfo != null &&  expenseCountInfo.getResult() != null) {
                            mInfoCountView.showError(expenseCountInfo.getResult().getErrorCode(),
                                    expenseCountInfo.getResult().getErrorMessage());

                        } else if (expenseCountInfo != null) {
                            // 99 covers an error response without a result.
                            mInfoCountView.showError(99, "Server error");
                        }

                        // Also reached for the null item from the error path, where loading was
                        // already cleared, so it is cleared twice in that case.
                        mInfoCountView.showLoading(false);
                    }
                });
    }
}
