/*
 * Lists the approval history of either a trip or an expense, whichever id was passed to
 * newInstance. The request is sent in onResume, so it runs again every time the fragment returns
 * to the foreground. Each response rebuilds the rows by hand inside a LinearLayout.
 */
package com.quarivo.selnerix.approvals.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.presenter.ApprovalsHistoryPresenter
import com.quarivo.selnerix.approvals.view.ApprovalsHistoryView
import com.quarivo.selnerix.databinding.FragmentApprovalsHistoryBinding
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.util.DialogFactory
import selnerix.quarivo.com.sdk.model.approvals.ApprovalHistory

/**
 * History tab of a trip (tripId) or of an expense (expenseId): one entry per action taken on it,
 * with its date, user and memo.
 */
class ApprovalsHistoryFragment : Fragment(), ApprovalsHistoryView {

    lateinit var binding: FragmentApprovalsHistoryBinding
    private val presenter = ApprovalsHistoryPresenter()

    companion object {
        private const val TRIP_ID = "TRIP_ID"
        private const val EXPENSE_ID = "EXPENSE_ID"

        // Both ids are optional. When both are set, only the trip's history is requested, and when
        // neither is set, no request is made.
        fun newInstance(tripId: String? = null, expenseId: String? = null): ApprovalsHistoryFragment {
            val fragment = ApprovalsHistoryFragment()
            fragment.arguments = Bundle().apply {
                putString(TRIP_ID, tripId)
                putString(EXPENSE_ID, expenseId)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApprovalsHistoryBinding.inflate(inflater, container, false)
        presenter.attachView(this)
        presenter.onCreate()
        return binding.root
    }

    /**
     * Requests the history on each resume, so returning from another screen shows the latest
     * entries.
     */
    override fun onResume() {
        super.onResume()
        val tripId = requireArguments().getString(TRIP_ID)
        val expenseId = requireArguments().getString(EXPENSE_ID)
        if (tripId != null) presenter.getTripHistory(tripId)
        else if (expenseId != null) presenter.getExpenseHistory(expenseId)
    }

    override fun onDestroyView() {
        presenter.onStop()
        super.onDestroyView()
    }

    override fun showHistory(history: List<ApprovalHistory>) {
        val list = binding.root.findViewById<LinearLayout>(R.id.approvals_history_list)
        // Removes the old rows first. Because every resume delivers the history again, skipping
        // this would add the same entries repeatedly.
        list.removeAllViews()
        history.forEach { entry ->
            val item = layoutInflater.inflate(R.layout.approvals_history_item, list, false)
            item.findViewById<TextView>(R.id.approvals_history_action).text = entry.action
            // Fills approvals_history_by with the date and the user, using an empty string for
            // either one when it is null.
            item.findViewById<TextView>(R.id.approvals_history_date).text =
                getString(R.string.approvals_history_by, entry.dateTime.orEmpty(), entry.user.orEmpty())
            val memo = item.findViewById<TextView>(R.id.approvals_history_memo)
            memo.text = entry.memo
            // Hides the memo line when the memo is null or empty, so no blank gap is left.
            memo.visibility = if (entry.memo.isNullOrEmpty()) View.GONE else View.VISIBLE
            list.addView(item)
        }
        // The empty message appears only when the history list has no entries.
        binding.root.findViewById<View>(R.id.approvals_history_empty).visibility =
            if (history.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * This tab shows no progress indicator.
     */
    override fun showLoading(active: Boolean) {
    }

    /**
     * Only shows the message. The error code is not used.
     */
    override fun showError(errorCode: Int, message: String?) {
        DialogFactory.showError(requireContext(), message, getString(R.string.error_title))
    }

    override fun logoutUser(logoutErrorMessage: String?) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", logoutErrorMessage)
        startActivity(intent)
        requireActivity().finish()
    }
}
