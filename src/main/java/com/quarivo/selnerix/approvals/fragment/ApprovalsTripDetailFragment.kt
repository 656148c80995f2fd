/*
 * Shows one trip's details and lets its fields be edited, approved or rejected. The presenter
 * returns the trip to showTrip. That method empties the field containers, destroys any previous
 * ApprovalsTripInfoViewHelper and builds a new helper in the current edit mode. The host activity
 * calls toggleEditMode, uploadEditedValues, approve and reject. A saved edit refreshes
 * TripsFilterModel and reloads the trip. An approve or reject refreshes that model and finishes
 * the activity.
 */
package com.quarivo.selnerix.approvals.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.helpers.ApprovalsTripInfoViewHelper
import com.quarivo.selnerix.approvals.helpers.ApprovalsUtils
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import com.quarivo.selnerix.approvals.presenter.ApprovalsTripDetailPresenter
import com.quarivo.selnerix.approvals.view.ApprovalsTripDetailView
import com.quarivo.selnerix.databinding.FragmentApprovalsTripOverviewBinding
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import selnerix.quarivo.com.sdk.model.trip.TripInfo

/**
 * Overview tab of a trip under approval: the trip's fields, read only until edit mode, and the
 * approve and reject actions of the host's bar.
 */
class ApprovalsTripDetailFragment : Fragment(), ApprovalsTripDetailView {

    lateinit var binding: FragmentApprovalsTripOverviewBinding
    private val presenter = ApprovalsTripDetailPresenter()
    /**
     * Null until the first trip arrives, and again after the view is destroyed, so every use goes
     * through a null check.
     */
    private var helper: ApprovalsTripInfoViewHelper? = null
    /**
     * Every check compares against true, so null behaves like false. Toggling from null turns edit
     * mode on.
     */
    var isEditMode: Boolean? = false

    /**
     * A missing argument becomes an empty string rather than throwing.
     */
    private val tripId: String get() = requireArguments().getString(TRIP_ID).orEmpty()

    companion object {
        private const val USER_NAME = "USER_NAME"
        private const val TRIP_ID = "TRIP_ID"

        fun newInstance(userName: String, tripId: String): ApprovalsTripDetailFragment {
            val fragment = ApprovalsTripDetailFragment()
            fragment.arguments = Bundle().apply {
                putString(USER_NAME, userName)
                putString(TRIP_ID, tripId)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApprovalsTripOverviewBinding.inflate(inflater, container, false)
        presenter.attachView(this)
        presenter.onCreate()
        // The trip is requested only after the presenter is attached, so the response finds a view
        // to show.
        loadTrip()
        return binding.root
    }

    override fun onDestroyView() {
        presenter.onStop()
        // The helper is destroyed and dropped with the view, so it does not keep the old views
        // after the view is gone.
        helper?.destroy()
        helper = null
        super.onDestroyView()
    }

    private fun loadTrip() {
        presenter.getTripDetails(tripId, 1, 1, 1, 1, 1)
    }

    override fun showTrip(tripInfo: TripInfo) {
        // Every field container is emptied before the new helper fills it, so a reload does not
        // stack a second set of fields. The safe call covers any container that is missing from
        // the layout.
        binding.fieldsLayout.root.let { fields ->
            listOf(fields.findViewById<ViewGroup>(R.id.header_fields), fields.findViewById(R.id.flags_field),
                fields.findViewById(R.id.start_address_fields), fields.findViewById(R.id.end_address_fields),
                fields.findViewById(R.id.route_option_fields), fields.findViewById(R.id.user_settings_fields),
                fields.findViewById(R.id.custom_fields), fields.findViewById(R.id.advanced_custom_fields_bottom))
                .forEach { it?.removeAllViews() }
        }
        helper?.destroy()
        // Each new helper starts in the current edit mode, so a reload made while editing stays
        // editable.
        helper = ApprovalsTripInfoViewHelper(binding.fieldsLayout.root, isEditMode == true).also {
            it.setScrollView(binding.tripInfoScrollview)
            it.showTrip(tripInfo)
        }
    }

    /**
     * When no helper exists yet, only the flag changes, and the next showTrip applies it.
     */
    fun toggleEditMode() {
        isEditMode = isEditMode != true
        helper?.edit(isEditMode == true)
    }

    /**
     * Sends the edited fields when leaving edit mode and every required field is filled.
     */
    fun uploadEditedValues() {
        // Nothing is sent when there is no helper, when edit mode is off, or when
        // checkRequiredFields fails. It has to run before edit mode is switched off, or the check
        // on isEditMode stops the upload.
        val helper = helper ?: return
        if (isEditMode == true && helper.checkRequiredFields()) {
            presenter.editTrip(helper.createFieldMap())
        }
    }

    /**
     * Refreshes the shared trips filter model so the trip lists see the change, then reloads this
     * trip to show the saved values.
     */
    override fun tripUpdated(message: String) {
        Toast.makeText(requireContext(), message.orEmpty(), Toast.LENGTH_SHORT).show()
        TripsFilterModel.get().refresh()
        loadTrip()
    }

    fun approve() {
        presenter.approveTrip(tripId)
    }

    fun reject() {
        // The reject request is sent only from the memo dialog's callback, together with the text
        // that was entered.
        ApprovalsUtils.askMemo(requireContext(), getString(R.string.reject)) { memo -> presenter.rejectTrip(memo, tripId) }
    }

    /**
     * Refreshes the trip lists, then closes the detail screen, because the trip has left this
     * approval state.
     */
    override fun onApprovalActionDone(message: String?) {
        Toast.makeText(requireContext(), message.orEmpty(), Toast.LENGTH_SHORT).show()
        TripsFilterModel.get().refresh()
        requireActivity().finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        helper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showLoading(active: Boolean) {
        if (active) MaterialProgressFactory.show(requireContext()) else MaterialProgressFactory.hide()
    }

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
