/*
 * Shows a paged list of trip cards, one per employee, for the list type chosen in
 * ApprovalsActivity, plus trip statistics and chips for the active filters and employees. The
 * observer registered on the shared TripsFilterModel carries a callback that reloads from offset
 * 0. Reaching the bottom of the list asks for the next page of LIMIT cards. The presenter lives
 * from onCreateView to onDestroyView and answers through onTripsLoaded or showError, and both
 * clear the loading flag. The filter sheet's requests and the employee picker share one result
 * launcher, and pendingType routes each result.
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
import com.quarivo.selnerix.approvals.activity.ApprovalsUserTripsActivity
import com.quarivo.selnerix.approvals.activity.ListTypeActivity
import com.quarivo.selnerix.approvals.adapter.ApprovalsTripsAdapter
import com.quarivo.selnerix.approvals.helpers.ApprovalsTripsFilterHelper
import com.quarivo.selnerix.approvals.helpers.ApprovalsUtils
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import com.quarivo.selnerix.approvals.presenter.ApprovalsTripsPresenter
import com.quarivo.selnerix.approvals.view.ApprovalsTripsView
import com.quarivo.selnerix.databinding.FragmentApprovalsTripsBinding
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import selnerix.quarivo.com.sdk.model.approvals.ApprovalTripsListResult
import selnerix.quarivo.com.sdk.model.approvals.Employee
import selnerix.quarivo.com.sdk.model.approvals.TripUserCard

/**
 * Trips tab of the approvals screen: one card per employee, the statistics of the list, the
 * filter and employee chips. Every change of TripsFilterModel reloads the list from its start.
 */
class ApprovalsTripsFragment : Fragment(), ApprovalsTripsView {

    /**
     * Assigned in onCreateView. Because it is lateinit, any access before that throws.
     */
    lateinit var binding: FragmentApprovalsTripsBinding
    private val presenter = ApprovalsTripsPresenter()
    private lateinit var adapter: ApprovalsTripsAdapter
    private val filterHelper = ApprovalsTripsFilterHelper()
    /**
     * Its callback reloads the first page. It is registered with viewLifecycleOwner in
     * onCreateView.
     */
    private val observer = ApprovalsTripsObserver { loadTrips(0) }
    /**
     * Type of the last request launched. The launcher's callback receives only the result, so this
     * value is what routes it.
     */
    private var pendingType = 0
    /**
     * Set while a request is in flight so the scroll listener cannot start an overlapping page.
     */
    private var loading = false
    /**
     * True only after a full page has arrived. It starts false, so nothing pages before the first
     * response.
     */
    private var hasMore = false
    /**
     * Registered during construction, as the Activity Result API requires before the fragment is
     * started.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResult(pendingType, result)
    }

    companion object {
        /**
         * Page size of each request, and the threshold for whether another page may follow.
         */
        const val LIMIT = 20

        fun newInstance(): ApprovalsTripsFragment = ApprovalsTripsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApprovalsTripsBinding.inflate(inflater, container, false)
        // Starts empty. Tapping a card opens that employee's trips.
        adapter = ApprovalsTripsAdapter(requireContext(), ArrayList()) { card -> openUserTrips(card) }
        binding.approvalsTripsList.layoutManager = LinearLayoutManager(requireContext())
        binding.approvalsTripsList.adapter = adapter
        binding.approvalsTripsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads the next page once the list cannot scroll further down. The current item
                // count is the offset, so after 20 cards the next request starts at 20.
                if (!loading && hasMore && !recyclerView.canScrollVertically(1)) loadTrips(adapter.itemCount)
            }
        })
        binding.approvalsTripsFilters.setOnClickListener {
            filterHelper.displayFilterBottomSheet(this, TripsFilterModel.get())
        }
        binding.approvalsTripsEmployees.setOnClickListener { startEmployeeChooser() }
        // Only clears the shared model. Any reload follows from the model's observers.
        binding.clearAllFilters.setOnClickListener { TripsFilterModel.get().clearAll() }
        // Attached before observing, so a load the observer triggers already has a presenter to
        // run it.
        presenter.attachView(this)
        presenter.onCreate()
        TripsFilterModel.get().observe(viewLifecycleOwner, observer)
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the presenter with the view, because its callbacks use binding and requireContext.
        presenter.onStop()
        super.onDestroyView()
    }

    /**
     * Every filter value is read from the shared model when the call is made. Offset 0 restarts
     * the list, and any other offset continues it.
     */
    private fun loadTrips(offset: Int) {
        // Raised before the request, so scroll events during the request are ignored.
        loading = true
        val model = TripsFilterModel.get()
        // Rebuilds the chips before sending, so they reflect the filters that this request uses.
        showChips()
        presenter.getTripList(ApprovalsActivity.getSelectedListType(), model.groupView, model.getApprovalGroupIds(),
            model.getDivisionIds(), model.getDepartmentIds(), model.getEmployeeIds(), model.getActivityDate(),
            model.getJobCostIds(), model.getEntryMethodIds(), model.getOverrideStatusId(), model.getFlagId(), LIMIT, offset)
    }

    private fun showChips() {
        val model = TripsFilterModel.get()
        ApprovalsUtils.setupFilterChips(binding.approvalsTripsFiltersChipsGroup, binding.approvalsTripsFiltersChipsGroupParent,
            model.getAllFilters(), ApprovalsTripsFilterChipRemoval(this))
        ApprovalsUtils.setupFilterChips(binding.approvalsTripsEmployeesChipsGroup, binding.approvalsTripsEmployeesChipsGroupParent,
            model.employees, ApprovalsTripsEmployeeChipRemoval(this))
        // Clear all is hidden while the model is empty.
        binding.clearAllFilters.visibility = if (model.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A response with addAll set is appended to the list, and any other response replaces its
     * contents.
     */
    override fun onTripsLoaded(trips: ApprovalTripsListResult, addAll: Boolean) {
        // Missing cards count as an empty page, so paging stops.
        val cards = trips.userCards.orEmpty()
        if (addAll) adapter.addAll(cards) else adapter.set(cards)
        // A page of 20 allows another request, and a page of 7 ends paging. An exact multiple of
        // 20 leads to one final request that returns no cards.
        hasMore = cards.size >= LIMIT
        loading = false
        // Checks the adapter's total, so an empty final page does not hide cards that were loaded
        // earlier.
        binding.approvalsTripsEmpty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        // Without a summary, the statistics keep their previous text.
        val summary = trips.summaryCard ?: return
        val stats = binding.tripsStatistics
        // Four statistics get a callback object whose invoke does nothing, and the miles and
        // amount statistics get null.
        setStatistic(stats.approvalsTotalTrips, R.string.approvals_total_trips, summary.totalTrips?.number, ApprovalsTripsTotalTripsPlaceholder)
        setStatistic(stats.approvalsTotalMiles, R.string.approvals_total_miles, summary.totalMiles, null)
        setStatistic(stats.approvalsOverridenMiles, R.string.approvals_override_miles, summary.overrideMiles, null)
        setStatistic(stats.approvalsTotalFlags, R.string.approvals_total_flags, summary.totalFlags?.number, ApprovalsTripsTotalFlagsPlaceholder)
        setStatistic(stats.approvalsMileageOverride, R.string.approvals_trips_with_override, summary.tripWOverride?.number, ApprovalsTripsMileageOverridePlaceholder)
        setStatistic(stats.approvalsDeductionOverride, R.string.approvals_deduction_override, summary.deductionOverride?.number, ApprovalsTripsDeductionOverridePlaceholder)
        // The amount is shown with a leading dollar sign, for example "$48.00". A missing amount
        // shows "0" with no sign.
        setStatistic(stats.approvalsTripsTotalAmount, R.string.approvals_total_amount, summary.totalAmount?.let { "$" + it }, null)
    }

    /**
     * Null values are shown as "0". LinkMovementMethod is set so that a clickable span in the text
     * reacts to taps.
     */
    private fun setStatistic(view: TextView, title: Int, value: String?, onClick: (() -> Unit)?) {
        view.text = ApprovalsUtils.approvalsSpannable(requireContext(), getString(title), value ?: "0", onClick = onClick)
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Passes the card's name and user id under the extras USER_NAME and USER_ID.
     */
    private fun openUserTrips(card: TripUserCard) {
        val intent = Intent(requireContext(), ApprovalsUserTripsActivity::class.java)
        intent.putExtra("USER_NAME", card.name)
        intent.putExtra("USER_ID", card.userId)
        startActivity(intent)
    }

    /**
     * Opens the employee picker limited by the group view and by the approval groups, divisions
     * and departments already chosen.
     */
    private fun startEmployeeChooser() {
        val model = TripsFilterModel.get()
        val intent = Intent(requireContext(), ListTypeActivity::class.java)
        intent.putExtra("list_type", 12)
        intent.putExtra("group_view", model.groupView)
        // The default ", " separator is joined and then every space is removed, so ids 5 and 12
        // become "5,12".
        intent.putExtra("approval_groups_ids", model.approvalGroups.joinToString(transform = ApprovalGroupIdSelector).replace(" ", ""))
        intent.putExtra("division_ids", model.divisions.joinToString(transform = DivisionIdSelector).replace(" ", ""))
        intent.putExtra("department_ids", model.departments.joinToString(transform = DepartmentIdSelector).replace(" ", ""))
        // 12 is also the request type that onActivityResult checks for.
        startActivityForResult(12, intent)
    }

    /**
     * For type 12, an employee is added only if a "result" extra came back. A cancelled picker, or
     * one that returns no such extra, changes nothing. Other types go to the filter helper.
     */
    private fun onActivityResult(type: Int, result: ActivityResult) {
        val data = result.data
        if (type == 12) {
            if (data != null && data.hasExtra("result")) {
                TripsFilterModel.get().employees.add(Employee(data.getStringExtra("result"), data.getStringExtra("result_name")))
                // Called after the add, so the model's observers run with the new employee
                // included.
                TripsFilterModel.get().refresh()
            }
        } else {
            filterHelper.onActivityResult(type, result)
        }
    }

    /**
     * Stores the type before launching, so the shared callback knows which request finished.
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
        // Clears loading so that scrolling can retry the page that failed.
        loading = false
        DialogFactory.showError(requireContext(), message, getString(R.string.error_title))
    }

    /**
     * Shows the login screen with the message and finishes the host activity.
     */
    override fun logoutUser(logoutErrorMessage: String?) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", logoutErrorMessage)
        startActivity(intent)
        requireActivity().finish()
    }
}
