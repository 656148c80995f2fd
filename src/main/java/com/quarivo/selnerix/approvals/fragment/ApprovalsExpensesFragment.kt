/*
 * Shows a paged list of expense cards, one per employee, for the list type chosen in
 * ApprovalsActivity, plus summary statistics and chips for the active filters and employees. The
 * observer registered on the shared ExpensesFilterModel carries a callback that reloads from
 * offset 0. Scrolling to the bottom asks for the next page of LIMIT cards. The presenter is
 * attached in onCreateView and stopped in onDestroyView. It answers through onExpensesLoaded or
 * showError, and both clear the loading flag that gates paging. The filter sheet's requests and
 * the employee picker share one result launcher, and pendingType routes each result back to the
 * right handler.
 */
package com.quarivo.selnerix.approvals.fragment

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.activity.ApprovalsActivity
import com.quarivo.selnerix.approvals.activity.ApprovalsUserExpensesActivity
import com.quarivo.selnerix.approvals.activity.ListTypeActivity
import com.quarivo.selnerix.approvals.adapter.ApprovalsExpensesAdapter
import com.quarivo.selnerix.approvals.helpers.ApprovalsExpensesFilterHelper
import com.quarivo.selnerix.approvals.helpers.ApprovalsUtils
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel
import com.quarivo.selnerix.approvals.presenter.ApprovalsExpensesPresenter
import com.quarivo.selnerix.approvals.view.ApprovalsExpensesView
import com.quarivo.selnerix.databinding.FragmentApprovalsExpensesBinding
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import selnerix.quarivo.com.sdk.model.approvals.ApprovalExpensesListResult
import selnerix.quarivo.com.sdk.model.approvals.Employee
import selnerix.quarivo.com.sdk.model.approvals.ExpenseUserCard

/**
 * Expenses tab of the approvals screen: one card per employee, the statistics of the list, the
 * filter and employee chips. Every change of ExpensesFilterModel reloads the list from its start.
 */
class ApprovalsExpensesFragment : Fragment(), ApprovalsExpensesView {

    /**
     * Assigned in onCreateView. Because it is lateinit, any access before that throws.
     */
    lateinit var binding: FragmentApprovalsExpensesBinding
    private val presenter = ApprovalsExpensesPresenter()
    private lateinit var adapter: ApprovalsExpensesAdapter
    private val filterHelper = ApprovalsExpensesFilterHelper()
    /**
     * Reloads from the first page whenever its callback fires. It is registered with
     * viewLifecycleOwner, so the registration follows the view's lifetime rather than the
     * fragment's.
     */
    private val observer = ApprovalsExpensesObserver { loadExpenses(0) }
    /**
     * Request type of the most recent launch. The launcher callback gets no request code of its
     * own, so this value decides where the result is routed.
     */
    private var pendingType = 0
    /**
     * True from the moment a request is sent until a page or an error comes back. While it is set,
     * the scroll listener starts no further page.
     */
    private var loading = false
    /**
     * Set from the size of the last page received. False until the first page arrives, so no
     * paging happens before then.
     */
    private var hasMore = false
    /**
     * Registered in a field initializer, so it runs while the fragment is constructed, which the
     * Activity Result API requires before the fragment is started.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResult(pendingType, result)
    }

    companion object {
        /**
         * Page size sent with every request, and also the threshold that decides whether another
         * page may exist.
         */
        const val LIMIT = 20

        fun newInstance(): ApprovalsExpensesFragment = ApprovalsExpensesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApprovalsExpensesBinding.inflate(inflater, container, false)
        // The adapter starts empty. Tapping a card opens that employee's expenses.
        adapter = ApprovalsExpensesAdapter(requireContext(), ArrayList()) { card -> openUserExpenses(card) }
        binding.approvalsExpensesList.layoutManager = LinearLayoutManager(requireContext())
        binding.approvalsExpensesList.adapter = adapter
        binding.approvalsExpensesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down. The item
                // count is used as the next offset, so after two full pages of 20 the next request
                // asks from offset 40.
                if (!loading && hasMore && !recyclerView.canScrollVertically(1)) loadExpenses(adapter.itemCount)
            }
        })
        binding.approvalsExpenseFilters.setOnClickListener {
            filterHelper.displayFilterBottomSheet(this, ExpensesFilterModel.get())
        }
        binding.approvalsExpenseEmployees.setOnClickListener { startEmployeeChooser() }
        // Only changes the shared model. Any reload comes through the model's observers, not from
        // this listener.
        binding.clearAllFilters.setOnClickListener { ExpensesFilterModel.get().clearAll() }
        // The presenter is attached before the observer is registered, so any load the observer
        // triggers finds the presenter ready.
        presenter.attachView(this)
        presenter.onCreate()
        ExpensesFilterModel.get().observe(viewLifecycleOwner, observer)
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the presenter together with the view, because its callbacks touch binding and
        // requireContext.
        presenter.onStop()
        super.onDestroyView()
    }

    /**
     * Reads every filter from the shared model at call time. An offset of 0 restarts the list, and
     * a larger offset continues it.
     */
    private fun loadExpenses(offset: Int) {
        // Set before the request so scroll events that arrive while it is in flight cannot ask for
        // the same page twice.
        loading = true
        val model = ExpensesFilterModel.get()
        // Chips are rebuilt before each request, so they always match the filters that request
        // uses.
        showChips()
        presenter.getExpenseList(ApprovalsActivity.getSelectedListType(), model.groupView, model.getApprovalGroupIds(),
            model.getDivisionIds(), model.getDepartmentIds(), model.getEmployeeIds(), model.getActivityDate(),
            model.getJobCostIds(), model.getPaymentMethodIds(), model.getExpenseTypeIds(), model.getFlagId(), LIMIT, offset)
    }

    private fun showChips() {
        val model = ExpensesFilterModel.get()
        // One chip group for the filters and another for the chosen employees. Each gets a remover
        // that holds this fragment.
        ApprovalsUtils.setupFilterChips(binding.approvalsExpenseFiltersChipsGroup, binding.approvalsExpenseFiltersChipsGroupParent,
            model.getAllFilters(), ApprovalsExpensesFilterRemover(this))
        ApprovalsUtils.setupFilterChips(binding.approvalsExpenseEmployeesChipsGroup, binding.approvalsExpenseEmployeesChipsGroupParent,
            model.employees, ApprovalsExpensesEmployeeFilterRemover(this))
        // Clear all is visible only while the model holds at least one filter or employee.
        binding.clearAllFilters.visibility = if (model.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A response with addAll set is appended to the list, and any other response replaces it.
     */
    override fun onExpensesLoaded(expenses: ApprovalExpensesListResult, addAll: Boolean) {
        // A missing card list counts as empty, which also sets hasMore to false.
        val cards = expenses.userCards.orEmpty()
        if (addAll) adapter.addAll(cards) else adapter.set(cards)
        // A page of 20 keeps paging on, and a page of 13 ends it. A list of exactly 20 items
        // therefore costs one extra request that returns nothing.
        hasMore = cards.size >= LIMIT
        loading = false
        // The empty state depends on the adapter's total, not on this page, so an empty last page
        // keeps earlier cards visible.
        binding.approvalsExpensesEmpty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        // Without a summary card, the statistics keep whatever they showed before.
        val summary = expenses.summaryCard ?: return
        val stats = binding.expensesStatistics
        setStatistic(stats.approvalsTotalExpenses, R.string.approvals_total_expenses, summary.totalExpenses?.number, NoOpStatisticCallback)
        setStatistic(stats.approvalsTotalFlags, R.string.approvals_total_flags, summary.totalFlags?.number, NoOpStatisticCallback)
        // The amount is prefixed with a dollar sign, so "125.50" is shown as "$125.50". A missing
        // value falls back to "0" inside setStatistic, without the sign.
        setStatistic(stats.approvalsTripsTotalAmount, R.string.approvals_total_amount, summary.totalAmount?.let { "$" + it }, null)
    }

    /**
     * Builds the title and value as a spannable, substituting "0" for a null value. onClick may be
     * null when the statistic does not respond to taps.
     */
    private fun setStatistic(view: TextView, title: Int, value: String?, onClick: (() -> Unit)?) {
        view.text = ApprovalsUtils.approvalsSpannable(requireContext(), getString(title), value ?: "0", onClick = onClick)
        // LinkMovementMethod is needed for the clickable span in the text to receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Passes the card's name and user id as the extras USER_NAME and USER_ID.
     */
    private fun openUserExpenses(card: ExpenseUserCard) {
        val intent = Intent(requireContext(), ApprovalsUserExpensesActivity::class.java)
        intent.putExtra("USER_NAME", card.name)
        intent.putExtra("USER_ID", card.userId)
        startActivity(intent)
    }

    /**
     * Opens the employee picker scoped by the group view and by the approval groups, divisions and
     * departments already chosen in the model.
     */
    private fun startEmployeeChooser() {
        val model = ExpensesFilterModel.get()
        val intent = Intent(requireContext(), ListTypeActivity::class.java)
        intent.putExtra("list_type", 12)
        intent.putExtra("group_view", model.groupView)
        // joinToString separates items with ", ", and the replace then removes every space. Ids 3
        // and 7 become "3, 7" and then "3,7".
        intent.putExtra("approval_groups_ids", model.approvalGroups.joinToString(transform = ApprovalGroupIdSelector).replace(" ", ""))
        intent.putExtra("division_ids", model.divisions.joinToString(transform = DivisionIdSelector).replace(" ", ""))
        intent.putExtra("department_ids", model.departments.joinToString(transform = DepartmentIdSelector).replace(" ", ""))
        // The same 12 serves as the request type that onActivityResult checks.
        startActivityForResult(12, intent)
    }

    /**
     * For type 12, an employee is added only when the result carries a "result" extra. A result
     * without data, or without that extra, leaves the model unchanged. Every other type is passed
     * to the filter helper.
     */
    private fun onActivityResult(type: Int, result: ActivityResult) {
        val data = result.data
        if (type == 12) {
            if (data != null && data.hasExtra("result")) {
                ExpensesFilterModel.get().employees.add(Employee(data.getStringExtra("result"), data.getStringExtra("result_name")))
                // Called after the employee is added, so the model's observers run with the
                // updated employee list.
                ExpensesFilterModel.get().refresh()
            }
        } else {
            filterHelper.onActivityResult(type, result)
        }
    }

    /**
     * Used by this fragment and by callers outside it that hold the view. It records the type
     * first so the callback can route the result.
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

    /**
     * Clears loading so that a later scroll can request the failed page again.
     */
    override fun showError(errorCode: Int, message: String?) {
        loading = false
        DialogFactory.showError(requireContext(), message, getString(R.string.error_title))
    }

    /**
     * Opens the login screen with the message and finishes the host activity, so the user cannot
     * navigate back to it.
     */
    override fun logoutUser(logoutErrorMessage: String?) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", logoutErrorMessage)
        startActivity(intent)
        requireActivity().finish()
    }
}
