/*
 * Builds and runs a bottom-sheet filter for expense approvals, with one chip group per filter
 * category (approval groups, divisions, departments, flags, payment methods, expense types, JCC)
 * backed by the lists of an ExpensesFilterModel. Each group shows its selected items as removable
 * chips, or a single "all" chip when empty, and always ends with an add chip that opens a chooser
 * for that category. A single integer code per category (11, 4, 5, 6, 9, 10, 3) is used as the
 * chip-group type, the "list_type" extra and the request code, so results coming back through
 * onActivityResult find the right list and group. displayFilterBottomSheet must run first, since
 * it sets the late-initialised view, context and chip-group fields that every other method reads.
 */
package com.quarivo.selnerix.approvals.helpers

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.activity.ListTypeActivity
import com.quarivo.selnerix.approvals.model.AbstractFilterModel
import com.quarivo.selnerix.util.DateUtil
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel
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
import selnerix.quarivo.com.sdk.model.approvals.ApproveNameId
import selnerix.quarivo.com.sdk.model.approvals.FilterModel
import selnerix.quarivo.com.sdk.model.approvals.Flag

/**
 * The displayForUserExpenses flag is read only when the sheet is built, where it hides the
 * division, department and approval-group sections.
 */
class ApprovalsExpensesFilterHelper(val displayForUserExpenses: Boolean = false) :
    ApprovalsFilterHelperInterface {
    /**
     * Set on each showing of the sheet; calling onActivityResult or any chooser before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var approvalsFilterView: ApprovalsFilterView
    private lateinit var context: FragmentActivity
    /**
     * Replaced by the caller's model when the sheet opens; its lists are then changed in place by
     * chip removal and chooser results.
     */
    private var expensesFilterModel = ExpensesFilterModel()

    private lateinit var activityPeriodEndDate: DateFieldView

    private lateinit var approvalGroupsChipGroup: ChipGroup
    private lateinit var divisionChipGroup: ChipGroup
    private lateinit var departmentChipGroup: ChipGroup
    private lateinit var flagsChipGroup: ChipGroup
    private lateinit var paymentMethodChipGroup: ChipGroup
    private lateinit var expenseTypesChipGroup: ChipGroup
    private lateinit var jccChipGroup: ChipGroup

    /**
     * Routes a chooser result to its handler by the category code it was started with; a result
     * with no data or no "result" extra is ignored. Code 6 has no branch because flags are picked
     * in an in-app dialog, not through an activity result.
     */
    override fun onActivityResult(type: Int, result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            when (type) {
                11 -> onApprovalGroupsResult(result)
                4 -> onDivisionResult(result)
                5 -> onDepartmentResult(result)
                9 -> onExpensePaymentMethodsResult(result)
                10 -> onExpenseTypesResult(result)
                3 -> onJCCResult(result)
            }
        }
    }

    fun displayFilterBottomSheet(
        fragment: ApprovalsFilterView,
        abstractFilterModel: AbstractFilterModel,
    ) {
        // Any AbstractFilterModel that is not an ExpensesFilterModel makes this cast throw
        // ClassCastException.
        displayApprovalsExpensesFilterBottomSheet(fragment, abstractFilterModel as ExpensesFilterModel)
    }

    /**
     * Binds the views, applies visibility rules, wires Cancel and Apply, fills the chip groups,
     * then shows the dialog; the chip groups must be found before loadExpensesFilters runs.
     */
    private fun displayApprovalsExpensesFilterBottomSheet(approvalsFilterView: ApprovalsFilterView, expensesFilterModel: ExpensesFilterModel) {
        this.approvalsFilterView = approvalsFilterView
        context = approvalsFilterView.getParentActivity()
        this.expensesFilterModel = expensesFilterModel
        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        @SuppressLint("InflateParams")
        val dialogView = context.layoutInflater.inflate(R.layout.approvals_expenses_filter_bottom_sheet, null)

        activityPeriodEndDate = dialogView.findViewById(R.id.activity_period_end_date)

        approvalGroupsChipGroup = dialogView.findViewById(R.id.approval_groups_chipGroup)
        divisionChipGroup = dialogView.findViewById(R.id.division_chipGroup)
        departmentChipGroup = dialogView.findViewById(R.id.department_chipGroup)
        jccChipGroup = dialogView.findViewById(R.id.jcc_chipGroup)
        expenseTypesChipGroup = dialogView.findViewById(R.id.expense_types_chipGroup)
        flagsChipGroup = dialogView.findViewById(R.id.flags_chipGroup)
        paymentMethodChipGroup = dialogView.findViewById(R.id.expense_payment_method_chipGroup)

        // The end-date field is pre-filled only when the model already holds a date; otherwise it
        // keeps its layout default.
        if (expensesFilterModel.activityPeriodDate != null) {
            activityPeriodEndDate.update(expensesFilterModel.activityPeriodDate, true)
        }

        // Divisions are shown only for user level 1, departments for levels 1 and 2: a level-2
        // user sees departments but not divisions, and a level-3 user sees neither.
        if (Session.getUser().loginResult.userSettings.userLevel != 1) {
            divisionChipGroup.visibility = View.GONE
            dialogView.findViewById<View>(R.id.division_chipGroup_label).visibility = View.GONE
        } else {
            divisionChipGroup.visibility = View.VISIBLE
            dialogView.findViewById<View>(R.id.division_chipGroup_label).visibility = View.VISIBLE
        }

        if (Session.getUser().loginResult.userSettings.userLevel != 1 && Session.getUser().loginResult.userSettings.userLevel != 2) {
            departmentChipGroup.visibility = View.GONE
            dialogView.findViewById<View>(R.id.department_chipGroup_label).visibility = View.GONE
        } else {
            departmentChipGroup.visibility = View.VISIBLE
            dialogView.findViewById<View>(R.id.department_chipGroup_label).visibility = View.VISIBLE
        }

        //When display for user expenses, hide the division, department and approval group filters.
        if (displayForUserExpenses) {
            // Runs after the level checks, so for user expenses these sections stay hidden even
            // for a level-1 user.
            dialogView.findViewById<View>(R.id.division_chipGroup_label).visibility = View.GONE
            dialogView.findViewById<View>(R.id.department_chipGroup_label).visibility = View.GONE
            dialogView.findViewById<View>(R.id.approval_groups_chipGroup_label).visibility = View.GONE

            divisionChipGroup.visibility = View.GONE
            departmentChipGroup.visibility = View.GONE
            approvalGroupsChipGroup.visibility = View.GONE
        }

        // Cancel does not undo chip additions or removals, because those already changed the
        // model's lists; only the end date is left unsaved.
        dialogView.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }

        dialogView.findViewById<View>(R.id.apply_filter).setOnClickListener {
            // The lists were already changed in place; the end date is read back from its field,
            // then the shared expenses model refreshes.
            expensesFilterModel.activityPeriodDate = activityPeriodEndDate.value.takeIf { it.isNotEmpty() }?.let { DateUtil.stringToDate(it) }
            ExpensesFilterModel.get().refresh()
            dialog.dismiss()
        }

        loadExpensesFilters()
        dialog.setContentView(dialogView)
        dialog.show()
    }

    private fun loadExpensesFilters() {

        // Each group is paired with its category code, which later decides which chooser its add
        // chip opens.
        setupChipGroupDynamically(approvalGroupsChipGroup, expensesFilterModel!!.approvalGroups, 11)
        setupChipGroupDynamically(divisionChipGroup, expensesFilterModel!!.divisions, 4)
        setupChipGroupDynamically(departmentChipGroup, expensesFilterModel!!.departments, 5)
        setupChipGroupDynamically(flagsChipGroup, expensesFilterModel!!.flags, 6)
        setupChipGroupDynamically(paymentMethodChipGroup, expensesFilterModel!!.paymentMethods, 9)
        setupChipGroupDynamically(expenseTypesChipGroup, expensesFilterModel!!.expenseTypes, 10)
        setupChipGroupDynamically(jccChipGroup, expensesFilterModel!!.jcc, 3)
    }

    private fun startDivisionChooser() {
        val i = Intent(context, ListTypeActivity::class.java)
        i.putExtra("list_type", 4)
        approvalsFilterView.startActivityForResult(4, i)
    }

    private fun startDepartmentChooser() {
        val i = Intent(context, ListTypeActivity::class.java)
        i.putExtra("list_type", 5)
        // Sends the selected division ids so the chooser can narrow departments: ids "12" and "7"
        // join as "12, 7", and removing the spaces gives "12,7"; with no divisions selected "0" is
        // sent.
        i.putExtra("division_ids",
            if (expensesFilterModel!!.divisions.isNotEmpty())
                expensesFilterModel!!.divisions.joinToString { it.id }.replace(" ",""
                ) else "0")
        approvalsFilterView.startActivityForResult(5, i)
    }

    private fun startJCCChooser() {
        val i = Intent(context, ListTypeActivity::class.java)
        i.putExtra("list_type", 3)
        approvalsFilterView.startActivityForResult(3, i)
    }
    private fun startExpenseTypesChooser() {
        val i = Intent(context, ListTypeActivity::class.java)
        i.putExtra("list_type", 10)
        approvalsFilterView.startActivityForResult(10, i)
    }
    private fun startPaymentMethodChooser() {
        val i = Intent(context, ListTypeActivity::class.java)
        i.putExtra("list_type", 9)
        approvalsFilterView.startActivityForResult(9, i)
    }

    private fun startApprovalGroupsChooser() {
        val i = Intent(context, ListTypeActivity::class.java)
        i.putExtra("list_type", 11)
        // The model's group view is forwarded so the approval-group chooser can list groups for
        // that view.
        i.putExtra("group_view", expensesFilterModel.groupView)
        approvalsFilterView.startActivityForResult(11, i)

    }

    /**
     * Rebuilds a group from scratch: an empty list yields one AllFilter chip, otherwise one
     * removable chip per item; an add chip is always appended last. With the default type of -1
     * the add chip does nothing, because startChooser has no branch for it.
     */
    fun setupChipGroupDynamically(chipGroup: ChipGroup, filterModel: ArrayList<FilterModel>, type: Int = -1) {
        chipGroup.isSingleSelection = true
        chipGroup.isSingleLine = false
        chipGroup.removeAllViews()

        if (filterModel.isEmpty()) {
            chipGroup.addView(
                createChip(
                    AllFilter(),
                    chipGroup,
                    onAdd = {}
                )
            )
        } else {
            for (model in filterModel) {
                chipGroup.addView(
                    createChip(
                        model,
                        chipGroup
                    ) { model ->
                        model?.let {
                            // Removes the tapped item from the model's own list, so the filter
                            // changes at once, before Apply is pressed.
                            filterModel.remove(it)
                            // When the last item goes, the group is rebuilt so the "all" chip
                            // appears in place of the empty row.
                            if (filterModel.isEmpty()) {
                                setupChipGroupDynamically(chipGroup, filterModel, type)
                            }
                        }
                    }
                )

            }
        }

        chipGroup.addView(
            createChip(
                null,
                chipGroup,
                onAdd = { startChooser(type) }
            )
        )
    }

    /**
     * Maps a category code to its chooser; unknown codes are ignored.
     */
    private fun startChooser(type: Int) {
        when (type) {
            11 -> startApprovalGroupsChooser()
            4 -> startDivisionChooser()
            5 -> startDepartmentChooser()
            3 -> startJCCChooser()
            10 -> startExpenseTypesChooser()
            9 -> startPaymentMethodChooser()
            6 -> startFlagsChooser()
        }

    }

    /**
     * Inflates one chip: with a model it shows that model's name, with null it becomes the
     * icon-only add chip. Only the add chip gets a click listener; removal is driven by the close
     * icon.
     */
    private fun createChip(
        filterModel: FilterModel?,
        optionsList: ChipGroup,
        onAdd: (() -> Unit)? = null,
        onRemove: ((FilterModel?) -> Unit)? = null
    ): Chip {

        @SuppressLint("InflateParams")
        val chip: Chip = context.layoutInflater.inflate(R.layout.single_chip_layout, optionsList, false) as Chip
        chip.layoutParams = LinearLayout.LayoutParams(
            ChipGroup.LayoutParams.WRAP_CONTENT,
            ChipGroup.LayoutParams.WRAP_CONTENT
        )
        if (filterModel != null) {
            chip.text = filterModel.name
            // The close icon is hidden for a model whose id is "all", so the placeholder chip
            // cannot be removed.
            chip.isCloseIconVisible = filterModel.id != "all"

        } else {
            chip.isCloseIconVisible = false
            chip.text = ""
            chip.textEndPadding = 0f
            chip.textStartPadding = 0f
            chip.iconStartPadding = 5f
            chip.chipIcon = context.resources.getDrawable(R.drawable.ic_add_black)
        }

        // The model is kept in the tag so the close-icon listener can hand it back to onRemove.
        chip.tag = filterModel
        chip.isChipIconVisible = true
        // Not checkable, so taps never toggle a checked state despite the group's single-selection
        // setting.
        chip.isCheckable = false
        chip.isClickable = true


        chip.setOnCloseIconClickListener {
            removeChip(chip, optionsList)
            // The listener's view is the chip itself, so its tag is the model set above; the add
            // chip's null tag passes null, which the remove callback skips.
            onRemove?.invoke(it.tag as? FilterModel)
        }



        if (filterModel == null) {
            chip.setOnClickListener {
                onAdd?.invoke()
            }
        }

        return chip
    }

    /**
     * Fades the chip out and removes it from the group 400 ms later, so the animation is seen; the
     * model list is updated straight away by onRemove.
     */
    private fun removeChip(chip: Chip, optionsList: ChipGroup) {
        val animation = AnimationUtils.loadAnimation(chip.context, android.R.anim.fade_out)
        chip.startAnimation(animation)
        chip.postDelayed({
            optionsList.removeView(chip)
        }, 400)
    }


    /**
     * Appends the chosen division without checking for duplicates, so picking the same one twice
     * gives two chips, then redraws the group.
     */
    private fun onDivisionResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            expensesFilterModel!!.divisions.add(Division(resultID, resultName))
            setupChipGroupDynamically(divisionChipGroup, expensesFilterModel!!.divisions, 4)
        }
    }

    private fun onDepartmentResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            expensesFilterModel!!.departments.add(Department(resultID, resultName))
            setupChipGroupDynamically(departmentChipGroup, expensesFilterModel!!.departments, 5)
        }
    }


    private fun onJCCResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            // JCC selections are stored as Department objects in the model's jcc list.
            expensesFilterModel!!.jcc.add(Department(resultID, resultName))
            setupChipGroupDynamically(jccChipGroup, expensesFilterModel!!.jcc, 3)
        }
    }

    private fun onExpenseTypesResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            expensesFilterModel!!.expenseTypes.add(ApproveNameId(resultID, resultName))
            setupChipGroupDynamically(expenseTypesChipGroup, expensesFilterModel!!.expenseTypes, 10)
        }
    }


    private fun onApprovalGroupsResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            expensesFilterModel!!.approvalGroups.add(ApprovalGroup(resultID, resultName))
            setupChipGroupDynamically(approvalGroupsChipGroup, expensesFilterModel!!.approvalGroups, 11)
        }
    }

    private fun onExpensePaymentMethodsResult(result: ActivityResult) {
        if (result.data != null && result.data!!.hasExtra("result")) {
            val resultID = result.data!!.getStringExtra("result")
            val resultName = result.data!!.getStringExtra("result_name")
            expensesFilterModel!!.paymentMethods.add(ApproveNameId(resultID, resultName))
            setupChipGroupDynamically(paymentMethodChipGroup, expensesFilterModel!!.paymentMethods, 9)
        }
    }

    /**
     * Flags are chosen in a dialog built from the trip_flags string array, where each entry's
     * index is its id. Current flags are pre-selected, at most one may be chosen, and submitting
     * replaces the whole flag list; cancelling leaves it unchanged.
     */
    private fun startFlagsChooser() {
        val flagsArray = context.resources.getStringArray(R.array.trip_flags)
        val multiSelectList = ArrayList<MultiSelectModel>()

        for ((i, element) in flagsArray.withIndex()) {
            multiSelectList.add(MultiSelectModel(i, element))
        }

        //Convert selected flags to int list
        val selectedArray: ArrayList<Int> = ArrayList()

        for (element in expensesFilterModel!!.flags) {

            // Turns each stored flag id back into its array index for pre-selection.
            selectedArray.add(Util.convertStringtoInt(element.id))
        }

        val multiSelectDialog = MultiSelectDialog()
            .title(context.resources.getString(R.string.select_flags))
            .titleSize(25f)
            .positiveText(context.resources.getString(R.string.apply))
            .negativeText(context.resources.getString(R.string.cancel))
            .setMinSelectionLimit(0)
            .setMaxSelectionLimit(1)
            .preSelectIDsList(selectedArray)
            .multiSelectList(multiSelectList)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>,
                    selectedNames: ArrayList<String>,
                    dataString: String
                ) {
                    expensesFilterModel?.flags?.clear()
                    for (i in selectedIds.indices) {
                        // The index is stored as the flag id, so picking the third entry stores
                        // "2" with that entry's name.
                        expensesFilterModel?.flags?.add(Flag(selectedIds[i].toString(), selectedNames[i]))
                    }

                    setupChipGroupDynamically(flagsChipGroup, expensesFilterModel!!.flags, 6)
                }

                override fun onCancel() {

                }

            })

        // Shown on the host activity's fragment manager under the tag "SelectFlags".
        multiSelectDialog.show(context.supportFragmentManager, "SelectFlags")


    }

}
