/*
 * Lists one employee's expense cards page by page under the same shared ExpensesFilterModel as the
 * expenses tab, so filters changed here apply there too. The observer registered on that model
 * carries a callback that reloads from offset 0, and scrolling to the end loads further pages of
 * LIMIT. In edit mode the adapter tracks selected rows. Approve and reject send their expense ids
 * joined by commas, and a completed action refreshes the filter model. Results from the launcher
 * go only to the filter helper, because this screen has no employee picker.
 */
package com.quarivo.selnerix.approvals.fragment

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.activity.ApprovalsActivity
import com.quarivo.selnerix.approvals.activity.ApprovalsExpenseDetailActivity
import com.quarivo.selnerix.approvals.adapter.ApprovalsUserExpensesAdapter
import com.quarivo.selnerix.approvals.helpers.ApprovalsExpensesFilterHelper
import com.quarivo.selnerix.approvals.helpers.ApprovalsUtils
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel
import com.quarivo.selnerix.approvals.presenter.ApprovalsUserExpensesPresenter
import com.quarivo.selnerix.approvals.view.ApprovalsUserExpensesView
import com.quarivo.selnerix.expense.activity.ExpenseViewReceiptActivity
import com.quarivo.selnerix.databinding.FragmentApprovalsUserExpensesBinding
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.URLUtil
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import selnerix.quarivo.com.sdk.model.approvals.ApprovalExpense
import selnerix.quarivo.com.sdk.model.approvals.ApprovalUserExpensesListResult

/**
 * One employee's expenses in the chosen list. In edit mode rows are selected and the approve/reject
 * bar acts on the selection.
 */
class ApprovalsUserExpensesFragment : Fragment(), ApprovalsUserExpensesView {

    /**
     * Assigned in onCreateView. Because it is lateinit, any access before that throws.
     */
    lateinit var binding: FragmentApprovalsUserExpensesBinding
    private val presenter = ApprovalsUserExpensesPresenter()
    private lateinit var adapter: ApprovalsUserExpensesAdapter
    /**
     * Configured for a single employee's expenses, so its bottom sheet can differ from the one on
     * the expenses tab.
     */
    private val filterHelper = ApprovalsExpensesFilterHelper(displayForUserExpenses = true)
    /**
     * Its callback reloads from offset 0. It is tied to viewLifecycleOwner in onCreateView.
     */
    private val observer = ApprovalsUserExpensesObserver { loadExpenses(0) }
    /**
     * Type of the last launch, which is passed to the filter helper together with the result.
     */
    private var pendingType = 0
    /**
     * Set while a page request is in flight, which blocks further scroll-triggered loads.
     */
    private var loading = false
    /**
     * Stays false until a full page arrives, so no paging happens before the first response.
     */
    private var hasMore = false
    /**
     * Registered during construction, as the Activity Result API requires before the fragment is
     * started.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        filterHelper.onActivityResult(pendingType, result)
    }

    /**
     * Missing arguments become empty strings instead of throwing.
     */
    private val userName: String get() = requireArguments().getString(USER_NAME).orEmpty()
    private val userId: String get() = requireArguments().getString(USER_ID).orEmpty()

    companion object {
        private const val USER_NAME = "USER_NAME"
        private const val USER_ID = "USER_ID"
        // Page size of each request, and the threshold used for hasMore.
        const val LIMIT = 20

        fun newInstance(userName: String, userId: String): ApprovalsUserExpensesFragment {
            val fragment = ApprovalsUserExpensesFragment()
            fragment.arguments = Bundle().apply {
                putString(USER_NAME, userName)
                putString(USER_ID, userId)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApprovalsUserExpensesBinding.inflate(inflater, container, false)
        // The first callback opens an expense's details, and the second opens its receipt.
        adapter = ApprovalsUserExpensesAdapter(requireContext(), ArrayList(), { openExpense(it) }, { openReceipt(it) })
        binding.approvalsUserExpensesList.layoutManager = LinearLayoutManager(requireContext())
        binding.approvalsUserExpensesList.adapter = adapter
        binding.approvalsUserExpensesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Requests the next page once the list cannot scroll further down, using the
                // current item count as the offset.
                if (!loading && hasMore && !recyclerView.canScrollVertically(1)) loadExpenses(adapter.itemCount)
            }
        })
        binding.approvalsUserExpenseFilters.setOnClickListener {
            filterHelper.displayFilterBottomSheet(this, ExpensesFilterModel.get())
        }
        // The approve and reject bar stays hidden until enterEditMode shows it.
        binding.approveActions.root.visibility = View.GONE
        binding.approveActions.approve.setOnClickListener {
            val ids = selectedIds()
            // Does nothing when no rows are selected.
            if (ids.isNotEmpty()) presenter.approveExpenses(ids)
        }
        binding.approveActions.reject.setOnClickListener {
            val ids = selectedIds()
            // Asks for a memo first. The reject request is sent only from the dialog's callback.
            if (ids.isNotEmpty()) ApprovalsUtils.askMemo(requireContext(), getString(R.string.reject)) { memo -> presenter.rejectExpenses(memo, ids) }
        }
        // The presenter is attached before observing, so a load the observer triggers already has
        // a presenter to run it.
        presenter.attachView(this)
        presenter.onCreate()
        ExpensesFilterModel.get().observe(viewLifecycleOwner, observer)
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the presenter with the view, because its callbacks use binding and requireContext.
        presenter.onStop()
        super.onDestroyView()
    }

    /**
     * Ids "11" and "42" become "11,42", and an empty selection gives "".
     */
    private fun selectedIds(): String = adapter.getSelectedItems().joinToString(",") { it.expenseId }

    /**
     * Called by the host to switch the adapter to selection mode and show the action bar.
     */
    fun enterEditMode() {
        adapter.enterEditMode(true)
        binding.approveActions.root.visibility = View.VISIBLE
    }

    /**
     * Turns selection off in the adapter and hides the action bar again.
     */
    fun cancelEditMode() {
        adapter.enterEditMode(false)
        binding.approveActions.root.visibility = View.GONE
    }

    private fun loadExpenses(offset: Int) {
        // Raised before the request so that scrolling cannot start another page meanwhile.
        loading = true
        val model = ExpensesFilterModel.get()
        // Only filter chips are shown here, with no parent view and no employee chips.
        ApprovalsUtils.setupFilterChips(binding.approvalsUserExpenseFiltersChipsGroup, null, model.getAllFilters(),
            ApprovalsUserExpensesFilterChipRemoval(this))
        // The same filters as the expenses tab, narrowed to this user's id.
        presenter.getExpenseListByUser(userId, ApprovalsActivity.getSelectedListType(), model.groupView, model.getApprovalGroupIds(),
            model.getDivisionIds(), model.getDepartmentIds(), model.getEmployeeIds(), model.getActivityDate(),
            model.getJobCostIds(), model.getPaymentMethodIds(), model.getExpenseTypeIds(), model.getFlagId(), LIMIT, offset)
    }

    override fun onExpensesLoaded(expenses: ApprovalUserExpensesListResult, addAll: Boolean) {
        // A missing list counts as empty, which ends paging.
        val list = expenses.expenseCards.orEmpty()
        // A response with addAll set is appended to the list, and any other response replaces it.
        if (addAll) adapter.addAll(list) else adapter.set(list)
        // A page of 20 keeps paging on, and anything shorter ends it.
        hasMore = list.size >= LIMIT
        loading = false
        // Checks the adapter's total, so an empty last page keeps earlier rows visible.
        binding.approvalsExpensesEmpty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        // Without a summary, the statistics keep their previous text.
        val summary = expenses.summaryCard ?: return
        val stats = binding.expensesStatistics
        // Only the total expenses statistic gets a callback, an object whose invoke does nothing.
        // The other two get null.
        setStatistic(stats.approvalsTotalExpenses, R.string.approvals_total_expenses, summary.totalExpenses?.number, ApprovalsUserExpensesTotalExpensesPlaceholder)
        setStatistic(stats.approvalsTotalFlags, R.string.approvals_total_flags, summary.totalFlags?.number, null)
        // The amount gets a dollar sign prefix, so "62.10" is shown as "$62.10". A missing amount
        // shows "0".
        setStatistic(stats.approvalsTripsTotalAmount, R.string.approvals_total_amount, summary.totalAmount?.let { "$" + it }, null)
    }

    /**
     * Shows the message only if it is not empty, then refreshes the model so the model's observers
     * run. Edit mode is left as it was.
     */
    override fun onApprovalActionDone(message: String?) {
        if (!message.isNullOrEmpty()) showMessage(message)
        ExpensesFilterModel.get().refresh()
    }

    /**
     * Null values are shown as "0". LinkMovementMethod lets a clickable span react to taps.
     */
    private fun setStatistic(view: TextView, title: Int, value: String?, onClick: (() -> Unit)?) {
        view.text = ApprovalsUtils.approvalsSpannable(requireContext(), getString(title), value ?: "0", onClick = onClick)
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openExpense(expense: ApprovalExpense) {
        val intent = Intent(requireContext(), ApprovalsExpenseDetailActivity::class.java)
        intent.putExtra(ApprovalsExpenseDetailActivity.EXPENSE_ID, expense.expenseId)
        intent.putExtra(ApprovalsExpenseDetailActivity.EXPENSE_USER_NAME, userName)
        startActivity(intent)
    }

    private fun openReceipt(expense: ApprovalExpense) {
        // An expense with no receipt gives an empty file name.
        val fileName = expense.receipt?.filename.orEmpty()
        val intent = Intent(requireContext(), ExpenseViewReceiptActivity::class.java)
        intent.putExtra("receipt_url", fileName)
        // Any file name that URLUtil.isPdf rejects is sent as an image.
        intent.putExtra("FILE_TYPE", if (URLUtil.isPdf(fileName)) "IS_PDF_FILE" else "IS_IMAGE_FILE")
        startActivity(intent)
    }

    /**
     * Records the type before launching, so the callback can hand it to the filter helper.
     */
    override fun startActivityForResult(type: Int, intent: Intent) {
        pendingType = type
        launcher.launch(intent)
    }

    override fun showMessage(message: String) {
        DialogFactory.showInfo(requireContext(), "", message)
    }

    override fun getParentActivity(): FragmentActivity = requireActivity()

    override fun showLoading(active: Boolean) {
        if (active) MaterialProgressFactory.show(requireContext()) else MaterialProgressFactory.hide()
    }

    override fun showError(errorCode: Int, message: String?) {
        // Clears loading so that the failed page can be requested again by scrolling.
        loading = false
        DialogFactory.showError(requireContext(), message, getString(R.string.error_title))
    }

    /**
     * Opens the login screen with the message and finishes the host activity.
     */
    override fun logoutUser(logoutErrorMessage: String?) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", logoutErrorMessage)
        startActivity(intent)
        requireActivity().finish()
    }
}
