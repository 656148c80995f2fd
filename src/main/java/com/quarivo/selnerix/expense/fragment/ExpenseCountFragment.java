/*
 * Shows four expense counts (awaiting submission, approval, payment and rejected) and sends taps
 * on its menu entries to the matching expense screens. On each resume it builds a fresh
 * ExpenseCountPresenter, attaches itself as the view and asks for counts. The counts come back
 * through showInfoCount, and a logout response comes back through logoutUser. Session settings
 * decide at view creation which menu entries are hidden, and showInfoCount may reveal the
 * awaiting-submission entry again. Every navigation tap first checks the network and shows the
 * no-network dialog when it is down.
 */
package com.quarivo.selnerix.expense.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.expense.activity.ExpenseCreateActivity;
import com.quarivo.selnerix.expense.activity.ExpenseExpendableActivity;
import com.quarivo.selnerix.expense.activity.ExpensesActivity;
import com.quarivo.selnerix.expense.presenter.ExpenseCountPresenter;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.main.fragment.InfoCountFragment;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;

import selnerix.quarivo.com.sdk.model.expense.ExpenseCountInfo;

public class ExpenseCountFragment extends InfoCountFragment<ExpenseCountInfo> {

    protected ExpenseCountPresenter mExpenseCountPresenter;

    /**
     * Kept from onCreateView so showInfoCount can find the count labels; it stays null until the
     * view is inflated.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_expensecount_list, container, false);

        // Entries hidden here stay hidden for this view, except the awaiting-submission entry,
        // which showInfoCount can make visible again.
        if (!Session.UserSettings.allowExpenseEntryScreens())
            mView.findViewById(R.id.menu_new_trip).setVisibility(View.GONE);

        if (Session.ExpenseSettings.isExpenseAutoSubmit())
            mView.findViewById(R.id.menu_trip_awaiting_submission).setVisibility(View.GONE);

        TextView textviewSubmission = mView.findViewById(R.id.textview_expense_submission);
        TextView textViewApproval = mView.findViewById(R.id.textview_expense_approval);
        TextView textViewPayment = mView.findViewById(R.id.textview_expense_payment);
        TextView textviewRejected = mView.findViewById(R.id.textview_expense_rejected);

        // A TextView runs marquee scrolling only while it is selected, so the four labels are
        // selected once here.
        textviewSubmission.setSelected(true);
        textViewApproval.setSelected(true);
        textViewPayment.setSelected(true);
        textviewRejected.setSelected(true);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the counts refresh each time the user returns to this screen.
        getInfoCount();
    }

    @Override
    public void getInfoCount() {
        // A new presenter is built on every call. It must be attached before the request because
        // getExpenseCountInfo calls showLoading on the attached view straight away.
        mExpenseCountPresenter = new ExpenseCountPresenter();
        mExpenseCountPresenter.attachView(this);
        if (Util.hasNetworkConnection(getContext()))
            mExpenseCountPresenter.getExpenseCountInfo(Session.getToken(), Session.getDomain());
        else
            DialogFactory.noNetworkAvailable(getContext());
    }

    @Override
    public void showInfoCount(ExpenseCountInfo expenseCountInfo) {
        // mView is null if a result arrives before onCreateView. expenseCountInfo is null when the
        // presenter turned a failure into a null item. In both cases the labels are left
        // untouched.
        if(expenseCountInfo != null && mView != null) {
            ((TextView) mView.findViewById(R.id.awaiting_submission_count)).setText(expenseCountInfo.getResult().getExpensesAwaitingPosting());
            ((TextView) mView.findViewById(R.id.awaiting_awaiting_approval_count)).setText(expenseCountInfo.getResult().getExpensesAwaitingApproval());
            ((TextView) mView.findViewById(R.id.awaiting_awaiting_payment_count)).setText(expenseCountInfo.getResult().getExpensesAwaitingPayment());
            ((TextView) mView.findViewById(R.id.awaiting_rejected_count)).setText(expenseCountInfo.getResult().getExpensesRejected());
            // paymentCount holds the awaiting-posting count parsed from its string. With
            // auto-submit on, the entry was hidden in onCreateView; a count of "3" shows it again,
            // while "0" leaves it hidden. Nothing here hides it once shown.
            int paymentCount = Util.convertStringtoInt(expenseCountInfo.getResult().getExpensesAwaitingPosting());
            if (Session.ExpenseSettings.isExpenseAutoSubmit() && paymentCount > 0)
                mView.findViewById(R.id.menu_trip_awaiting_submission).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuCountInfoClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_new_trip:
                if (Util.hasNetworkConnection(getContext()))
                    startExpenseCreateActivity();
                else
                    DialogFactory.noNetworkAvailable(getContext());
                break;
            // Awaiting submission and rejected open ExpensesActivity with a string key, while
            // approval and payment open ExpenseExpendableActivity with an int constant. Ids not
            // listed do nothing.
            case R.id.menu_trip_awaiting_submission:
                if (Util.hasNetworkConnection(getContext()))
                    onMenuItemClicked("expenses_awaiting_posting");
                else
                    DialogFactory.noNetworkAvailable(getContext());
                break;
            case R.id.menu_trip_awaiting_approval:
                if (Util.hasNetworkConnection(getContext()))
                    startExpenseExpendableActivity(ExpenseExpendableActivity.EXPENSE_TYPE_APPROVAL);
                else
                    DialogFactory.noNetworkAvailable(getContext());
                break;
            case R.id.menu_trip_awaiting_payment:
                if (Util.hasNetworkConnection(getContext()))
                    startExpenseExpendableActivity(ExpenseExpendableActivity.EXPENSE_TYPE_PAYMENT);
                else
                    DialogFactory.noNetworkAvailable(getContext());
                break;
            case R.id.menu_trip_rejected:
                if (Util.hasNetworkConnection(getContext()))
                    onMenuItemClicked("expenses_rejected");
                else
                    DialogFactory.noNetworkAvailable(getContext());
                break;
        }
    }

    private void startExpenseCreateActivity() {
        // getActivity is null when the fragment is detached, so the tap is ignored then.
        if (getActivity() != null)
            startActivity(new Intent(getActivity(), ExpenseCreateActivity.class));
    }

    public void onMenuItemClicked(String key) {
        if (getActivity() != null) {
            final Intent expenseIntent = new Intent(getActivity(), ExpensesActivity.class);
            // The extra is a String here but an int in startExpenseExpendableActivity under the
            // same key, so each receiving activity must read it with the matching type.
            expenseIntent.putExtra("EXPENSE_TYPE", key);
            startActivity(expenseIntent);
        }
    }

    private void startExpenseExpendableActivity(int expenseType){
        if (getActivity() != null) {
            final Intent expenseIntent = new Intent(getActivity(), ExpenseExpendableActivity.class);
            expenseIntent.putExtra("EXPENSE_TYPE", expenseType);
            startActivity(expenseIntent);
        }
    }

    @Override
    public void logoutUser(String errorMessage) {
        if (getActivity() != null) {
            final Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra("LOGOUT_MESSAGE", errorMessage);
            startActivity(loginIntent);
            // The host activity is finished after the login screen starts, so pressing back does
            // not return to this dashboard.
            getActivity().finish();
        }
    }
}
