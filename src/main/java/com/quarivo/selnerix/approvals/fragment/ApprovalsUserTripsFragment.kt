/*
 * Shows one user's trips a page at a time, filtered by the shared TripsFilterModel, and lets the
 * approver approve or reject the selected rows. Each load rebuilds the filter chips and asks the
 * presenter for LIMIT trips from an offset. The presenter's callbacks then fill the adapter and
 * the summary statistics. The loading and hasMore flags work with the scroll listener so that only
 * one page request is in flight at a time. After an approval action the shared filter model is
 * refreshed, and the observer on that model restarts paging at offset 0.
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
import com.quarivo.selnerix.approvals.activity.ApprovalsTripDetailActivity
import com.quarivo.selnerix.approvals.adapter.ApprovalsUserTripsAdapter
import com.quarivo.selnerix.approvals.helpers.ApprovalsTripsFilterHelper
import com.quarivo.selnerix.approvals.helpers.ApprovalsUtils
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import com.quarivo.selnerix.approvals.presenter.ApprovalsUserTripsPresenter
import com.quarivo.selnerix.approvals.view.ApprovalsUserTripsView
import com.quarivo.selnerix.databinding.FragmentApprovalsUserTripsBinding
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import selnerix.quarivo.com.sdk.model.approvals.ApprovalTrip
import selnerix.quarivo.com.sdk.model.approvals.ApprovalUserTripsListResult

/**
 * One employee's trips in the chosen list. In edit mode rows are selected and the approve/reject
 * bar acts on the selection.
 */
class ApprovalsUserTripsFragment : Fragment(), ApprovalsUserTripsView {

    lateinit var binding: FragmentApprovalsUserTripsBinding
    private val presenter = ApprovalsUserTripsPresenter()
    private lateinit var adapter: ApprovalsUserTripsAdapter
    private val filterHelper = ApprovalsTripsFilterHelper(displayForUserTrips = true)
    /**
     * Each call back restarts paging at offset 0.
     */
    private val observer = ApprovalsUserTripsObserver { loadTrips(0) }
    /**
     * Holds the type given to startActivityForResult so that the one launcher can pass it to
     * filterHelper with the result. A second launch before the first result arrives overwrites it.
     */
    private var pendingType = 0
    /**
     * Set before each request and cleared when a page arrives or an error is shown. While it is
     * set, the scroll listener asks for nothing.
     */
    private var loading = false
    /**
     * False until a page comes back full, so nothing is fetched by scrolling before the first page
     * arrives.
     */
    private var hasMore = false
    /**
     * AndroidX requires registerForActivityResult to be called before the fragment is created,
     * which this property initializer satisfies.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        filterHelper.onActivityResult(pendingType, result)
    }

    /**
     * requireArguments throws if the fragment was not built with arguments, as newInstance builds
     * it. A missing key gives an empty string.
     */
    private val userName: String get() = requireArguments().getString(USER_NAME).orEmpty()
    private val userId: String get() = requireArguments().getString(USER_ID).orEmpty()

    companion object {
        private const val USER_NAME = "USER_NAME"
        private const val USER_ID = "USER_ID"
        // Page size. A page that comes back this full is taken to mean more may follow.
        const val LIMIT = 20

        fun newInstance(userName: String, userId: String): ApprovalsUserTripsFragment {
            val fragment = ApprovalsUserTripsFragment()
            fragment.arguments = Bundle().apply {
                putString(USER_NAME, userName)
                putString(USER_ID, userId)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApprovalsUserTripsBinding.inflate(inflater, container, false)
        adapter = ApprovalsUserTripsAdapter(requireContext(), ArrayList()) { trip -> openTrip(trip) }
        binding.approvalsUserTripsList.layoutManager = LinearLayoutManager(requireContext())
        binding.approvalsUserTripsList.adapter = adapter
        binding.approvalsUserTripsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list is at its bottom. The next offset
                // is the number of rows already shown, so with 20 rows the request starts at 20.
                if (!loading && hasMore && !recyclerView.canScrollVertically(1)) loadTrips(adapter.itemCount)
            }
        })
        binding.approvalsUserTripsFilters.setOnClickListener {
            filterHelper.displayFilterBottomSheet(this, TripsFilterModel.get())
        }
        // The approve/reject bar stays hidden until enterEditMode shows it.
        binding.approveActions.root.visibility = View.GONE
        binding.approveActions.approve.setOnClickListener {
            val ids = selectedIds()
            if (ids.isNotEmpty()) presenter.approveTrips(ids)
        }
        binding.approveActions.reject.setOnClickListener {
            val ids = selectedIds()
            // The rejection is sent only when the memo dialog returns a memo. Nothing is sent for
            // an empty selection.
            if (ids.isNotEmpty()) ApprovalsUtils.askMemo(requireContext(), getString(R.string.reject)) { memo -> presenter.rejectTrips(memo, ids) }
        }
        // The presenter is attached and created before the filter observer is registered, because
        // the observer's callback calls loadTrips and that calls the presenter.
        presenter.attachView(this)
        presenter.onCreate()
        // viewLifecycleOwner stops this observation when the view is destroyed, so later callbacks
        // do not touch a stale binding.
        TripsFilterModel.get().observe(viewLifecycleOwner, observer)
        return binding.root
    }

    override fun onDestroyView() {
        presenter.onStop()
        super.onDestroyView()
    }

    /**
     * Selected trips "12" and "15" give "12,15". No selection gives an empty string, which the
     * click handlers check for.
     */
    private fun selectedIds(): String = adapter.getSelectedItems().joinToString(",") { it.tripId }

    fun enterEditMode() {
        adapter.enterEditMode(true)
        binding.approveActions.root.visibility = View.VISIBLE
    }

    fun cancelEditMode() {
        adapter.enterEditMode(false)
        binding.approveActions.root.visibility = View.GONE
    }

    private fun loadTrips(offset: Int) {
        loading = true
        val model = TripsFilterModel.get()
        // The chips are rebuilt from the current filters on every load, page loads included.
        ApprovalsUtils.setupFilterChips(binding.approvalsUserTripsFiltersChipsGroup, null, model.getAllFilters(),
            ApprovalsUserTripsFilterChipRemoval(this))
        presenter.getTripListByUser(userId, ApprovalsActivity.getSelectedListType(), model.groupView, model.getApprovalGroupIds(),
            model.getDivisionIds(), model.getDepartmentIds(), model.getEmployeeIds(), model.getActivityDate(),
            model.getJobCostIds(), model.getEntryMethodIds(), model.getOverrideStatusId(), model.getFlagId(), LIMIT, offset)
    }

    override fun onUserTripsLoaded(trips: ApprovalUserTripsListResult, addAll: Boolean) {
        val list = trips.trips.orEmpty()
        if (addAll) adapter.addAll(list) else adapter.set(list)
        // A page of 20 keeps paging on. A page of 7 ends it. A null trips list counts as empty and
        // also ends it.
        hasMore = list.size >= LIMIT
        loading = false
        // Decided from the adapter's whole count, so an empty later page does not show the empty
        // view over earlier rows.
        binding.approvalsTripsEmpty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        // With no summary card the statistics keep whatever they showed before.
        val summary = trips.summaryCard ?: return
        val stats = binding.tripsStatistics
        // Statistics given a no-op callback are made clickable. Those given null are not.
        setStatistic(stats.approvalsTotalTrips, R.string.approvals_total_trips, summary.totalTrips?.number, ApprovalsUserTripsTotalTripsPlaceholder)
        setStatistic(stats.approvalsTotalMiles, R.string.approvals_total_miles, summary.totalMiles, null)
        setStatistic(stats.approvalsOverridenMiles, R.string.approvals_override_miles, summary.overrideMiles, null)
        setStatistic(stats.approvalsTotalFlags, R.string.approvals_total_flags, summary.totalFlags?.number, ApprovalsUserTripsTotalFlagsPlaceholder)
        setStatistic(stats.approvalsMileageOverride, R.string.approvals_trips_with_override, summary.tripWOverride?.number, ApprovalsUserTripsMileageOverridePlaceholder)
        setStatistic(stats.approvalsDeductionOverride, R.string.approvals_deduction_override, summary.deductionOverride?.number, ApprovalsUserTripsDeductionOverridePlaceholder)
        // An amount of "120.50" shows as "$120.50". A missing value, here or in any statistic,
        // shows as "0" through setStatistic.
        setStatistic(stats.approvalsTripsTotalAmount, R.string.approvals_total_amount, summary.totalAmount?.let { "$" + it }, null)
    }

    override fun onApprovalActionDone(message: String?) {
        // A null or empty server message shows no dialog, but the list is still refreshed.
        if (!message.isNullOrEmpty()) showMessage(message)
        TripsFilterModel.get().refresh()
    }

    private fun setStatistic(view: TextView, title: Int, value: String?, onClick: (() -> Unit)?) {
        view.text = ApprovalsUtils.approvalsSpannable(requireContext(), getString(title), value ?: "0", onClick = onClick)
        // LinkMovementMethod is what lets clickable spans in the text receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openTrip(trip: ApprovalTrip) {
        val intent = Intent(requireContext(), ApprovalsTripDetailActivity::class.java)
        intent.putExtra("TRIP_ID", trip.tripId)
        intent.putExtra(ApprovalsTripDetailActivity.TRIP_USER_NAME, userName)
        startActivity(intent)
    }

    override fun startActivityForResult(type: Int, intent: Intent) {
        // Saved before launching so the result callback can tell which request returned.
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
        // Clearing loading lets a later scroll to the bottom try the same page again. hasMore is
        // left as it was.
        loading = false
        DialogFactory.showError(requireContext(), message, getString(R.string.error_title))
    }

    override fun logoutUser(logoutErrorMessage: String?) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra("LOGOUT_MESSAGE", logoutErrorMessage)
        startActivity(intent)
        requireActivity().finish()
    }
}
