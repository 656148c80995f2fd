/*
 * Drives the expense create screen through four independent requests: loading an existing expense
 * with its optional lookup lists, submitting a new expense, checking for a likely duplicate and
 * fetching company messages. The constructor reads the token and domain from Session once into two
 * use cases, so an existing presenter does not see a later session change. Each request shows
 * loading, runs on the io scheduler and reports on the main thread. Failures map to code 97 for a
 * ConnectException or 98 otherwise. Responses go to the attached view's logout, success or error
 * callbacks, and attachView must be called before any request.
 */
package com.quarivo.selnerix.expense.presenter;

import com.quarivo.selnerix.expense.view.ExpenseCreateView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.util.RequestUtil;

import java.net.ConnectException;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.ExpenseUsecase;
import selnerix.quarivo.com.sdk.domain.MessagesUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.expense.CheckExpenseDuplicate;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfo;
import selnerix.quarivo.com.sdk.model.info.MessageList;

/**
 * Expense Create Presenter class implementation.
 */

public class ExpenseCreatePrezenter implements Presenter<ExpenseCreateView> {

    private static final String TAG = "ExpenseCreatePrezenter";

    private ExpenseCreateView expenseCreateView;
    private ExpenseUsecase expenseUsecase;
    private Subscription subscription;
    /**
     * Used only by getMessages; the other three requests go through expenseUsecase.
     */
    private MessagesUsecase mMessagesUsecase;


    public ExpenseCreatePrezenter() {
        expenseUsecase = new ExpenseUsecase();
        expenseUsecase.setDomain(Session.getDomain());
        expenseUsecase.setToken(Session.getToken());

        mMessagesUsecase = new MessagesUsecase();
        mMessagesUsecase.setToken(Session.getToken());
        mMessagesUsecase.setDomain(Session.getDomain());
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
        // The field holds only the latest stored subscription, so onStop cancels at most one
        // request. The duplicate check is never stored and is not cancelled here.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void attachView(ExpenseCreateView view) {
        expenseCreateView = view;
    }

    /**
     * The with* ints and limit/offset are passed to the use case unchanged.
     */
    public void getExpenseInfo(String expenseId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes,
                               int withJobCostings, int withExpenseTypeList, int withExpensePaymentList, int limit, int offset) {
        expenseCreateView.showLoading(true);
        subscription = expenseUsecase.getExpenseInfo(expenseId, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, withExpenseTypeList, withExpensePaymentList, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ExpenseInfo>() {
                    @Override
                    public ExpenseInfo call(Throwable throwable) {
                        // Loading is not cleared here. The null returned below reaches the
                        // subscriber, which clears loading first and then matches no branch.
                        expenseCreateView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ExpenseInfo>() {
                    @Override
                    public void call(ExpenseInfo expenseInfo) {
                        expenseCreateView.showLoading(false);
                        // A logout response is handled before hasError is checked. A clean
                        // response goes to showExpenseCreate, an error with a result shows the
                        // server's own code and message, and an error without a result falls back
                        // to code 99.
                        if(expenseInfo != null && expenseInfo.logoutUser()) {
                            expenseCreateView.logoutUser(expenseInfo.getResult().getErrorMessage());

                        } else if (expenseInfo != null && !expenseInfo.hasError()) {
                            expenseCreateView.showExpenseCreate(expenseInfo.getResult());

                        } else if (expenseInfo != null &&  expenseInfo.getResult() != null) {
                            expenseCreateView.showError(expenseInfo.getResult().getErrorCode(),
                                    expenseInfo.getResult().getErrorMessage());

                        } else if (expenseInfo != null) {
                            expenseCreateView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void createExpense(Map<String, RequestBody> map) {
        expenseCreateView.showLoading(true);
        // The token and domain are wrapped as RequestBody parts and sent with the caller's field
        // map, so they travel in the same form as the other parts.
        subscription = expenseUsecase.createExpense(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        expenseCreateView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        expenseCreateView.showLoading(false);
                        if(response != null && response.logoutUser()) {
                            expenseCreateView.logoutUser(response.getResult().getErrorMessage());

                        } else if (response != null && !response.hasError()) {
                            // On success the text passed to the view comes from the result's
                            // errorMessage field, the same field that carries the message on
                            // failure.
                            expenseCreateView.onExpenseCreated(response.getResult().getErrorMessage());

                        } else if (response != null &&  response.getResult() != null) {
                            expenseCreateView.showError(response.getResult().getErrorCode(),
                                    response.getResult().getErrorMessage());

                        } else if (response != null) {
                            expenseCreateView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * The three values are sent as given strings with no local parsing, using the token and domain
     * set in the constructor.
     */
    public void checkExpenseDuplicate(String expenseTypeId, String expenseAmount, String expenseDate) {
        expenseCreateView.showLoading(true);
        // Unlike the other requests, the returned subscription is not kept in the field.
        expenseUsecase.checkExpenseDuplicate(expenseTypeId, expenseAmount, expenseDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CheckExpenseDuplicate>() {
                    @Override
                    public CheckExpenseDuplicate call(Throwable throwable) {
                        expenseCreateView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<CheckExpenseDuplicate>() {
                    @Override
                    public void call(CheckExpenseDuplicate checkExpenseDuplicate) {
                        expenseCreateView.showLoading(false);
                        if(checkExpenseDuplicate != null && checkExpenseDuplicate.logoutUser()) {
                            expenseCreateView.logoutUser(checkExpenseDuplicate.getResult().getErrorMessage());

                        } else if (checkExpenseDuplicate != null && !checkExpenseDuplicate.hasError()) {
                            // A clean response hands its whole result to showCheckExpenseDialog;
                            // no duplicate decision is made here.
                            expenseCreateView.showCheckExpenseDialog(checkExpenseDuplicate.getResult());

                        } else if (checkExpenseDuplicate != null &&  checkExpenseDuplicate.getResult() != null) {
                            expenseCreateView.showError(checkExpenseDuplicate.getResult().getErrorCode(),
                                    checkExpenseDuplicate.getResult().getErrorMessage());

                        } else if (checkExpenseDuplicate != null) {
                            expenseCreateView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void getMessages() {
        expenseCreateView.showLoading(true);
        // Reuses the shared subscription field, so any later request replaces this one as the
        // target of onStop.
        subscription = mMessagesUsecase.getCompanyMessageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, MessageList>() {
                    @Override
                    public MessageList call(Throwable throwable) {
                        // This handler prints the stack trace and clears loading itself, so on
                        // failure the subscriber clears loading a second time.
                        throwable.printStackTrace();
                        expenseCreateView.showLoading(false);
                        expenseCreateView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<MessageList>() {
                    @Override
                    public void call(MessageList messageList) {
                        expenseCreateView.showLoading(false);
                        // Only a null check guards this branch; there is no logout or hasError
                        // test. Only the expense part of the company messages is passed on.
                        if(messageList != null)
                            expenseCreateView.showMessages(messageList.getResult().getCompanyMessagesExpense());
                    }
                });
    }
}
