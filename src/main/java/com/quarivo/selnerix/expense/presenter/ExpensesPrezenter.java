/*
 * Loads pages of expenses for an attached ExpensesView and runs the delete, post and repost
 * actions through the same request, showing their Expenses reply like a plain load. The three
 * action methods and the public getExpanses all call one private getExpanses; the calls differ
 * only in the action string, the ids and the response list. Two more loaders fetch expenses
 * awaiting approval or payment, and each shows either the top-level list or one batch's child
 * list. Each request runs on the io scheduler and is observed on the main thread. Thrown errors
 * are mapped to code 97 or 98, and the request is held in the one subscription that onStop
 * cancels.
 */
package com.quarivo.selnerix.expense.presenter;

import android.text.Html;
import android.text.TextUtils;

import com.quarivo.selnerix.expense.view.ExpensesView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.ExpenseUsecase;
import selnerix.quarivo.com.sdk.model.expense.Expenses;

public class ExpensesPrezenter implements Presenter<ExpensesView> {

    /**
     * Tracks only the latest request; each call replaces it, so onStop cancels the load or action
     * started last.
     */
    private Subscription mSubscription;
    private ExpenseUsecase mExpenseUsecase;
    private ExpensesView mExpensesView;

    /**
     * Configures the use case from Session once; the private getExpanses also passes Session's
     * current token and domain as arguments on every call.
     */
    public ExpensesPrezenter() {
        mExpenseUsecase = new ExpenseUsecase();
        mExpenseUsecase.setDomain(Session.getDomain());
        mExpenseUsecase.setToken(Session.getToken());
    }

    @Override
    public void attachView(ExpensesView expensesView) {
        // Must run before any request method, since each one calls the view first.
        this.mExpensesView = expensesView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * The action strings "delete", "post" and "repost" go to the server as written. Only repost
     * sends a response list; the others send an empty string.
     */
    public void deleteExpenses(String method, int pageSize, int offset, String expenseIds) {
        getExpanses(method, pageSize, offset, "delete", expenseIds, "");
    }

    public void postExpenses(String method, int pageSize, int offset, String expenseIds) {
        getExpanses(method, pageSize, offset, "post", expenseIds, "");
    }

    /**
     * The responseList argument is forwarded as is and is the only difference from the other two
     * actions.
     */
    public void repostExpenses(String method, int pageSize, int offset, String expenseIds, String responseList) {
        getExpanses(method, pageSize, offset, "repost", expenseIds, responseList);
    }

    /**
     * A plain load sends an empty action, empty expense ids and an empty response list.
     */
    public void getExpanses(String method, int pageSize, int offset) {
        getExpanses(method, pageSize, offset, "", "", "");
    }

    /**
     * All list loads and actions meet here. For example, postExpenses(m, 20, 0, ids) sends action
     * "post", those ids and an empty response list, and the reply is shown with the later-page
     * flag false because offset is 0.
     */
    private void getExpanses(String method, int pageSize, int offset,
                             String action, String expenseIds, String responseList) {
        mExpensesView.showLoading(true);
        // Token and domain are read from Session at call time and sent with the request, alongside
        // the values the use case was given in the constructor.
        mSubscription = mExpenseUsecase.getExpanses(method,
                Session.getToken(),
                Session.getDomain(),
                pageSize,
                offset,
                action,
                expenseIds,
                responseList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Expenses>() {
                    @Override
                    public Expenses call(Throwable throwable) {
                        // 97 marks a failed connection (ConnectException), and any other thrown
                        // error gets 98. The null returned here then reaches the subscriber, which
                        // shows no second error.
                        mExpensesView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        mExpensesView.showLoading(false);
                        return null;
                    }
                })
                .subscribe(new Action1<Expenses>() {
                    @Override
                    public void call(Expenses expenses) {
                        // A logout reply is handled first and is never shown as data or as an
                        // error.
                        if (expenses != null && expenses.logoutUser()) {
                            mExpensesView.logoutUser(expenses.getResult().getErrorMessage());
                        } else if (expenses != null && !expenses.hasError()) {
                            // The flag is offset > 0: an offset of 0 gives false for the first
                            // page, while an offset of 20 gives true for a later one.
                            mExpensesView.showExpenses(expenses.getResult(), offset > 0);
                            // A successful reply may still carry text in its error message. That
                            // text is converted from HTML to plain text and shown as a message,
                            // not as an error.
                            if (!TextUtils.isEmpty(expenses.getResult().getErrorMessage())) {
                                mExpensesView.showMessage(Html.fromHtml(expenses.getResult().getErrorMessage()).toString());
                            }
                        } else if (expenses != null && expenses.getResult() != null) {
                            mExpensesView.showError(expenses.getResult().getErrorCode(), expenses.getResult().getErrorMessage());
                        } else if (expenses != null) {
                            mExpensesView.showError(99, "Server error");
                        }
                        // Clears loading for every outcome, including the null from onErrorReturn,
                        // which has already cleared it.
                        mExpensesView.showLoading(false);
                    }
                });
    }

    /**
     * Replies are judged only by hasError; this loader has no logoutUser branch.
     */
    public void getExpenseAwaitingApproval(String expenseBatchnum, int pageSize, int offset) {
        mExpensesView.showLoading(true);
        mSubscription = mExpenseUsecase.getExpenseAwaitingApproval(expenseBatchnum, pageSize, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Expenses>() {
                    @Override
                    public Expenses call(Throwable throwable) {
                        mExpensesView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        mExpensesView.showLoading(false);
                        return null;
                    }
                })
                .subscribe(new Action1<Expenses>() {
                    @Override
                    public void call(Expenses expenses) {
                        if (expenses != null && !expenses.hasError()) {
                            // TextUtils.isEmpty treats null and "" alike, so either one shows the
                            // top-level list with the page flag. A batch number shows that batch's
                            // child list, which takes no page flag.
                            if (TextUtils.isEmpty(expenseBatchnum)) {
                                mExpensesView.showExpenses(expenses.getResult(), offset > 0);
                            } else {
                                mExpensesView.showExpenseChildList(expenses.getResult());
                            }
                        } else if (expenses != null && expenses.getResult() != null) {
                            mExpensesView.showError(expenses.getResult().getErrorCode(), expenses.getResult().getErrorMessage());
                        } else if (expenses != null) {
                            mExpensesView.showError(99, "Server error");
                        }
                        mExpensesView.showLoading(false);
                    }
                });
    }

    /**
     * Mirrors getExpenseAwaitingApproval with the awaiting-payment request, and the same batch
     * number rule picks the top-level list or a child list.
     */
    public void getExpenseAwaitingPayment(String expenseBatchnum, int pageSize, int offset) {
        mExpensesView.showLoading(true);
        mSubscription = mExpenseUsecase.getExpensesAwaitingPayment(expenseBatchnum, pageSize, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Expenses>() {
                    @Override
                    public Expenses call(Throwable throwable) {
                        mExpensesView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        mExpensesView.showLoading(false);
                        return null;
                    }
                })
                .subscribe(new Action1<Expenses>() {
                    @Override
                    public void call(Expenses expenses) {
                        if (expenses != null && !expenses.hasError()) {
                            if (TextUtils.isEmpty(expenseBatchnum)) {
                                mExpensesView.showExpenses(expenses.getResult(), offset > 0);
                            } else {
                                mExpensesView.showExpenseChildList(expenses.getResult());
                            }
                        } else if (expenses != null && expenses.getResult() != null) {
                            mExpensesView.showError(expenses.getResult().getErrorCode(), expenses.getResult().getErrorMessage());
                        } else if (expenses != null) {
                            mExpensesView.showError(99, "Server error");
                        }
                        mExpensesView.showLoading(false);
                    }
                });
    }
}
