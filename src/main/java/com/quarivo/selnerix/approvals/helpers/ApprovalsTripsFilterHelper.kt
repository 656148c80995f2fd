/*
 * Shows a bottom-sheet dialog for editing trip approval filters and writes the result back to the
 * shared TripsFilterModel only when Apply is pressed. On opening, it copies the shared model into
 * a private working copy and shows each filter category as removable chips followed by an add
 * chip. Add chips for most categories open ListTypeActivity, and its result returns through
 * onActivityResult under the same type number. Flags and override status use an in-place
 * multi-select dialog instead. Each pick or removal changes the working list and rebuilds that
 * category's chips. displayFilterBottomSheet must run first because it assigns context and every
 * lateinit view.
 */
package com.quarivo.selnerix.approvals.helpers

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.activity.ListTypeActivity
import com.quarivo.selnerix.approvals.model.AbstractFilterModel
import com.quarivo.selnerix.util.DateUtil
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import com.quarivo.selnerix.approvals.view.ApprovalsFilterView
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.util.Util
import com.quarivo.selnerix.widget.fields.DateFieldView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import selnerix.quarivo.com.sdk.model.address.Department
import selnerix.quarivo.com.sdk.model.address.Division
import selnerix.quarivo.com.sdk.model.approvals.AllFilter
import selnerix.quarivo.com.sdk.model.approvals.ApprovalGroup
import selnerix.quarivo.com.sdk.model.approvals.EntryMethod
import selnerix.quarivo.com.sdk.model.approvals.FilterModel
import selnerix.quarivo.com.sdk.model.approvals.Flag
import selnerix.quarivo.com.sdk.model.approvals.OverrideStatus

/**
 * When displayForUserTrips is true, the division, department and approval group sections are
 * hidden whatever the user level.
 */
class ApprovalsTripsFilterHelper(val displayForUserTrips: Boolean = false) : ApprovalsFilterHelperInterface {
    /**
     * Working copy of the filters, refilled from the global model by cloneFrom at each opening, so
     * edits stay apart from the shared model until Apply.
     */
    private var localTripsFilterModel: TripsFilterModel = TripsFilterModel()
    /**
     * These views are assigned only in displayApprovalsTripFilterBottomSheet; touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activityPeriodEndDate: DateFieldView
    private lateinit var approvalsFilterView: ApprovalsFilterView
    private lateinit var context: FragmentActivity
    private lateinit var jccChipGroup: ChipGroup
    private lateinit var approvalGroupsChipGroup: ChipGroup
    private lateinit var divisionChipGroup: ChipGroup
    private lateinit var departmentChipGroup: ChipGroup
    private lateinit var entryMethodChipGroup: ChipGroup
    private lateinit var flagsChipGroup: ChipGroup
    private lateinit var overrideStatusChipGroup: ChipGroup

    fun displayFilterBottomSheet(
        approvalsFilterView: ApprovalsFilterView,
        globalTripsFilterModel: AbstractFilterModel
    ) {
        // The cast throws ClassCastException if a different AbstractFilterModel subtype is passed.
        displayApprovalsTripFilterBottomSheet(approvalsFilterView, globalTripsFilterModel as TripsFilterModel)
    }

    private fun displayApprovalsTripFilterBottomSheet(
        approvalsFilterView: ApprovalsFilterView,
        globalTripsFilterModel: TripsFilterModel
    ) {
        this.approvalsFilterView = approvalsFilterView
        this.context = approvalsFilterView.getParentActivity()

        // The sheet edits only the copy, so Cancel needs no rollback step.
        this.localTripsFilterModel.cloneFrom(globalTripsFilterModel)

        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        val view: View = context.layoutInflater.inflate(R.layout.approvals_trips_filter_bottom_sheet, null)

        activityPeriodEndDate = view.findViewById(R.id.activity_period_end_date)
        approvalGroupsChipGroup = view.findViewById(R.id.approval_groups_chipGroup)
        divisionChipGroup = view.findViewById(R.id.division_chipGroup)
        departmentChipGroup = view.findViewById(R.id.department_chipGroup)
        jccChipGroup = view.findViewById(R.id.jcc_chipGroup)
        entryMethodChipGroup = view.findViewById(R.id.entry_method_chipGroup)
        flagsChipGroup = view.findViewById(R.id.flags_chipGroup)
        overrideStatusChipGroup = view.findViewById(R.id.override_status_chipGroup)

        // Load Values
        if (localTripsFilterModel.activityPeriodDate != null) {
            // The stored date is loaded into the field only when one exists; otherwise the field
            // keeps its layout default.
            activityPeriodEndDate.update(localTripsFilterModel.activityPeriodDate, true)
        }

        // Confirm whether Division and Department should be visible
        if (Session.getUser().loginResult.userSettings.userLevel != 1) {
            divisionChipGroup.visibility = View.GONE
            view.findViewById<View>(R.id.division_chipGroup_label).visibility = View.GONE
        } else {
            divisionChipGroup.visibility = View.VISIBLE
            view.findViewById<View>(R.id.division_chipGroup_label).visibility = View.VISIBLE
        }
        if (Session.getUser().loginResult.userSettings.userLevel != 1 &&
            Session.getUser().loginResult.userSettings.userLevel != 2) {
            departmentChipGroup.visibility = View.GONE
            view.findViewById<View>(R.id.department_chipGroup_label).visibility = View.GONE
        } else {
            departmentChipGroup.visibility = View.VISIBLE
            view.findViewById<View>(R.id.department_chipGroup_label).visibility = View.VISIBLE
        }
        
        // Hide division, department and approval group filters for user trips
        if (displayForUserTrips) {
            view.findViewById<View>(R.id.division_chipGroup_label).visibility = View.GONE
            view.findViewById<View>(R.id.department_chipGroup_label).visibility = View.GONE
            view.findViewById<View>(R.id.approval_groups_chipGroup_label).visibility = View.GONE
            divisionChipGroup.visibility = View.GONE
            departmentChipGroup.visibility = View.GONE
            approvalGroupsChipGroup.visibility = View.GONE
        }

        // Apply and Cancel Buttons
        val cancel = view.findViewById<View>(R.id.cancel)
        val applyFilter = view.findViewById<View>(R.id.apply_filter)

        // Cancel only dismisses; edits left in the working copy are overwritten on the next
        // opening.
        cancel.setOnClickListener { dialog.dismiss() }

        applyFilter.setOnClickListener {
            // An empty date field clears the date filter to null, and a non-empty one is parsed by
            // DateUtil.stringToDate.
            localTripsFilterModel.activityPeriodDate = activityPeriodEndDate.value.takeIf { it.isNotEmpty() }?.let { DateUtil.stringToDate(it) }
            // The copy into the shared singleton must come before refresh so the refresh sees the
            // new values.
            TripsFilterModel.get().cloneFrom(localTripsFilterModel)
            TripsFilterModel.get().refresh()
            dialog.dismiss()
        }

        // Load the filters
        loadTripsFilters()

        // The content is set after the chips are built so the sheet opens already filled.
        dialog.setContentView(view)
        dialog.show()
    }

    // Filter types: 3 JCC, 4 division, 5 department, 6 flags, 7 override status, 8 entry method, 11 approval groups
    private fun loadTripsFilters() {
        // Each type number here is reused as the list_type extra, the request code and the key in
        // startChooser and onActivityResult, so all four must stay in step.
        setupChipGroupDynamically(
            approvalGroupsChipGroup,
            localTripsFilterModel.approvalGroups,
            11
        )
        setupChipGroupDynamically(
            divisionChipGroup,
            localTripsFilterModel.divisions,
            4
        )
        setupChipGroupDynamically(
            departmentChipGroup,
            localTripsFilterModel.departments,
            5
        )
        setupChipGroupDynamically(
            flagsChipGroup,
            localTripsFilterModel.flags,
            6
        )
        setupChipGroupDynamically(
            overrideStatusChipGroup,
            localTripsFilterModel.overrideStatus,
            7
        )
        setupChipGroupDynamically(
            entryMethodChipGroup,
            localTripsFilterModel.entryMethods,
            8
        )
        setupChipGroupDynamically(
            jccChipGroup,
            localTripsFilterModel.jcc,
            3
        )
    }

    private fun startDivisionChooser() {
        val intent = Intent(context, ListTypeActivity::class.java)
        intent.putExtra("list_type", 4)

        // Request code 4 matches the list_type, which routes the result to onDivisionResult.
        approvalsFilterView.startActivityForResult(4, intent)
    }

    private fun startDepartmentChooser() {
        val intent = Intent(context, ListTypeActivity::class.java)
        intent.putExtra("list_type", 5)

        // Selected division ids are joined with commas and spaces are stripped, so ids "12" and
        // "7" give "12,7"; with no divisions "0" is sent instead.
        val divisionIDs: String = if (localTripsFilterModel.divisions.isNotEmpty()) {
            localTripsFilterModel.divisions.mapTo(arrayListOf()) { it.id } .joinToString().replace(" ", "")
        } else {
            "0"
        }
        intent.putExtra("division_ids", divisionIDs)

        approvalsFilterView.startActivityForResult(5, intent)
    }

    private fun startJCCChooser() {
        val intent = Intent(context, ListTypeActivity::class.java)
        intent.putExtra("list_type", 3)

        approvalsFilterView.startActivityForResult(3, intent)
    }

    private fun startEntryMethodChooser() {
        val intent = Intent(context, ListTypeActivity::class.java)
        intent.putExtra("list_type", 8)

        approvalsFilterView.startActivityForResult(8, intent)
    }

    private fun startApprovalGroupsChooser() {
        val intent = Intent(context, ListTypeActivity::class.java)
        intent.putExtra("list_type", 11)
        // The current groupView is passed so the chooser can list groups for that view.
        intent.putExtra("group_view", localTripsFilterModel.groupView)

        approvalsFilterView.startActivityForResult(11, intent)
    }

    internal fun setupChipGroupDynamically(
        chipGroup: ChipGroup,
        filterModel: ArrayList<FilterModel>,
        type: Int = -1
    ) {
        // Single-line layout is off, so chips wrap onto extra rows as the list grows.
        chipGroup.isSingleSelection = true
        chipGroup.isSingleLine = false

        // The group is rebuilt from scratch, so repeated calls after each change never duplicate
        // chips.
        chipGroup.removeAllViews()
        if (filterModel.isEmpty()) {
            // An empty list shows one AllFilter chip; its onAdd does nothing, and createChip wires
            // clicks only for null models, so tapping it has no effect.
            val chip = createChip(AllFilter(), chipGroup, onAdd = {  })
            chipGroup.addView(chip)
        } else {
            for (e in filterModel) {
                // The removal callback mutates the same list object held by the working model, so
                // closing a chip drops that filter from the copy directly.
                val chip = createChip(e, chipGroup, onRemove = {
                    if (it != null) {
                        filterModel.remove(it)
                        if (filterModel.isEmpty()) {
                            // When the last entry is removed, the group is rebuilt so the All chip
                            // reappears.
                            setupChipGroupDynamically(chipGroup, filterModel, type)
                        }
                    }
                })
                chipGroup.addView(chip)
            }
        }

        // The trailing add chip has a null model; its lambda fills the onAdd slot by position and
        // opens the chooser for this group's type.
        val chip = createChip(null, chipGroup, {
            startChooser(type)
        })
        chipGroup.addView(chip)
    }

    /**
     * Types 6 and 7 open dialogs, not activities, and any unmatched type, such as the default -1,
     * does nothing.
     */
    private fun startChooser(type: Int) {
        when (type) {
            3 -> startJCCChooser()
            11 -> startApprovalGroupsChooser()
            4 -> startDivisionChooser()
            5 -> startDepartmentChooser()
            6 -> startFlagsChooser()
            7 -> startOverrideStatusChooser()
            8 -> startEntryMethodChooser()
        }
    }

    private fun createChip(
        filterModel: FilterModel?,
        optionsList: ChipGroup,
        onAdd: (() -> Unit)? = null,
        onRemove: ((FilterModel?) -> Unit)? = null
    ): Chip {
        // The parent is passed for inflation but not attached; callers add the chip themselves.
        val chip =
            context.layoutInflater.inflate(R.layout.single_chip_layout, optionsList, false) as Chip
        chip.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (filterModel != null) {
            chip.text = filterModel.name
            // The close icon is hidden for any model whose id is "all", so the All chip cannot be
            // removed.
            chip.isCloseIconVisible = filterModel.id != "all"
        } else {
            chip.isCloseIconVisible = false
            chip.text = ""
            chip.textEndPadding = 0.0F
            chip.textStartPadding = 0.0F
            chip.iconStartPadding = 5.0F
            chip.chipIcon = context.resources.getDrawable(R.drawable.ic_add_black)
        }
        // The tag carries the model so the close listener can hand it back to onRemove; the add
        // chip's tag is null, and setupChipGroupDynamically ignores a null.
        chip.tag = filterModel
        chip.isChipIconVisible = true
        chip.isCheckable = false
        chip.isClickable = true
        // removeChip only fades the chip and defers its removal, while onRemove runs at once. If
        // that empties the list, the rebuild clears the group before the delayed removeView fires.
        chip.setOnCloseIconClickListener {
            removeChip(chip, optionsList)
            onRemove?.invoke(it.tag as? FilterModel)
        }

        if (filterModel == null) {
            chip.setOnClickListener {
                onAdd?.invoke()
            }
        }

        return chip
    }

    private fun removeChip(chip: Chip, optionsList: ChipGroup) {
        val loadAnimation: Animation =
            AnimationUtils.loadAnimation(chip.context, android.R.anim.fade_out)
        chip.startAnimation(loadAnimation)
        // The 400 ms delay lets the fade-out play before the chip leaves the layout.
        chip.postDelayed(
            {
                optionsList.removeView(chip)
            },
            400
        )
    }

    /**
     * Results without a "result" extra, such as a back press with no data, are ignored, and types
     * 6 and 7 never arrive here.
     */
    override fun onActivityResult(type: Int, result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            when(type) {
                3 -> onJCCResult(result)
                4 -> onDivisionResult(result)
                5 -> onDepartmentResult(result)
                8 -> onEntryMethodResult(result)
                11 -> onApprovalGroupsResult(result)
            }
        }
    }

    private fun onDivisionResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            // New entries are appended without a duplicate check, so picking the same division
            // twice gives two chips.
            localTripsFilterModel.divisions.add(Division(resultID, resultName))
            setupChipGroupDynamically(
                divisionChipGroup,
                localTripsFilterModel.divisions,
                4
            )
        }
    }

    private fun onDepartmentResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            localTripsFilterModel.departments.add(Department(resultID, resultName))
            setupChipGroupDynamically(
                departmentChipGroup,
                localTripsFilterModel.departments,
                5
            )
        }
    }

    private fun onJCCResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            // JCC entries are stored as Department objects built from the returned id and name.
            localTripsFilterModel.jcc.add(Department(resultID, resultName))
            setupChipGroupDynamically(
                jccChipGroup,
                localTripsFilterModel.jcc,
                3
            )
        }
    }

    private fun onApprovalGroupsResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            localTripsFilterModel.approvalGroups.add(ApprovalGroup(resultID, resultName))
            setupChipGroupDynamically(
                approvalGroupsChipGroup,
                localTripsFilterModel.approvalGroups,
                11
            )
        }
    }

    private fun onEntryMethodResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            localTripsFilterModel.entryMethods.add(EntryMethod(resultID, resultName))
            setupChipGroupDynamically(
                entryMethodChipGroup,
                localTripsFilterModel.entryMethods,
                8
            )
        }
    }

    private fun startOverrideStatusChooser() {
        // Each string's index in the array serves as its id, and stored ids are turned back into
        // ints to preselect the matching rows.
        val items = context.resources.getStringArray(R.array.override_status)
        val approvalItems = arrayListOf<MultiSelectModel>()
        items.forEachIndexed { index, s -> approvalItems.add(MultiSelectModel(index, s)) }
        val selectedIds = arrayListOf<Int>()
        for (entry in localTripsFilterModel.overrideStatus) {
            selectedIds.add(Util.convertStringtoInt(entry.id))
        }
        MultiSelectDialog()
            .title(context.resources.getString(R.string.select_override_status))
            .titleSize(25f)
            .positiveText(context.resources.getString(R.string.apply))
            .negativeText(context.resources.getString(R.string.cancel))
            .setMinSelectionLimit(0)
            .setMaxSelectionLimit(1)
            .preSelectIDsList(selectedIds)
            .multiSelectList(approvalItems)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>,
                    selectedNames: ArrayList<String>,
                    dataString: String
                ) {
                    // Clearing before adding replaces the selection outright; submitting with
                    // nothing chosen empties the list and brings back the All chip.
                    localTripsFilterModel.overrideStatus.clear()
                    for (i in selectedIds.indices) {
                        localTripsFilterModel.overrideStatus.add(
                            OverrideStatus(selectedIds[i].toString(), selectedNames[i])
                        )
                    }
                    setupChipGroupDynamically(
                        overrideStatusChipGroup,
                        localTripsFilterModel.overrideStatus,
                        7
                    )
                }

                // Cancel leaves the current override status list untouched.
                override fun onCancel() {
                }
            })
            .show(context.supportFragmentManager, "SelectOverrideStatus")
    }

    private fun startFlagsChooser() {
        // Flags follow the same index-as-id scheme as override status, using the trip_flags array.
        val items = context.resources.getStringArray(R.array.trip_flags)
        val approvalItems = arrayListOf<MultiSelectModel>()
        items.forEachIndexed { index, s -> approvalItems.add(MultiSelectModel(index, s)) }
        val selectedIds = arrayListOf<Int>()
        for (entry in localTripsFilterModel.flags) {
            // Util.convertStringtoInt turns each stored flag id back into the array index used for
            // preselection.
            selectedIds.add(Util.convertStringtoInt(entry.id))
        }
        MultiSelectDialog()
            .title(context.resources.getString(R.string.select_flags))
            .titleSize(25f)
            .positiveText(context.resources.getString(R.string.apply))
            .negativeText(context.resources.getString(R.string.cancel))
            .setMinSelectionLimit(0)
            .setMaxSelectionLimit(1)
            .preSelectIDsList(selectedIds)
            .multiSelectList(approvalItems)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>,
                    selectedNames: ArrayList<String>,
                    dataString: String
                ) {
                    // The flag list is replaced wholesale on submit, allowing at most one flag
                    // because of the selection limit above.
                    localTripsFilterModel.flags.clear()
                    for (i in selectedIds.indices) {
                        localTripsFilterModel.flags.add(
                            Flag(selectedIds[i].toString(), selectedNames[i])
                        )
                    }
                    // The flags group is rebuilt with type 6, so its add chip reopens this dialog.
                    setupChipGroupDynamically(
                        flagsChipGroup,
                        localTripsFilterModel.flags,
                        6
                    )
                }

                // Cancelling the flag dialog keeps the previous flags.
                override fun onCancel() {
                }
            })
            .show(context.supportFragmentManager, "SelectFlags")
    }
}
