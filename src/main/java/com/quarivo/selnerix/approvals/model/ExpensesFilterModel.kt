/*
 * Holds the expense approval filter selections as FilterModel lists per category, alongside the
 * lists and activityPeriodDate inherited from AbstractFilterModel. Callers share one instance from
 * get() and change it directly or through remove, clearAll and cloneFrom. All of these except
 * cloneFrom end by writing the current time in milliseconds into value.
 */
package com.quarivo.selnerix.approvals.model

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

class ExpensesFilterModel : AbstractFilterModel() {
    var paymentMethods: ArrayList<FilterModel> = ArrayList()
    var expenseTypes: ArrayList<FilterModel> = ArrayList()

    companion object {
        private lateinit var sInstance: ExpensesFilterModel
        // The first call creates the instance, and later calls return that same one.
        fun get(): ExpensesFilterModel {
            sInstance =
                if (Companion::sInstance.isInitialized) sInstance else ExpensesFilterModel()
            return sInstance
        }
    }

    /**
     * joinToString's default ", " separator plus the space removal turns ids a and b into "a,b".
     */
    fun getPaymentMethodIds(): String {
        return if (paymentMethods.isNotEmpty())
            paymentMethods.joinToString(transform = { it.id }).replace(" ", "")
        else
            ""
    }

    fun getExpenseTypeIds(): String {
        return if (expenseTypes.isNotEmpty())
            expenseTypes.joinToString(transform = { it.id }).replace(" ", "")
        else
            ""
    }

    override fun refresh() {
        value = System.currentTimeMillis()
    }

    /**
     * Only approvalGroups is emptied; other selections and the date stay.
     */
    override fun clearAllDependingOnGroupView() {
        this.approvalGroups.clear()
        value = System.currentTimeMillis()
    }

    /**
     * Also resets employees and activityPeriodDate, which getAllFilters does not report.
     */
    override fun clearAll() {
        this.approvalGroups.clear()
        this.divisions.clear()
        this.departments.clear()
        this.jcc.clear()
        this.paymentMethods.clear()
        this.flags.clear()
        this.expenseTypes.clear()
        this.employees.clear()
        this.activityPeriodDate = null
        value = System.currentTimeMillis()
    }

    /**
     * Builds a fresh list on each call, in a fixed category order.
     */
    override fun getAllFilters(): ArrayList<FilterModel> {
        val arrayList = ArrayList<FilterModel>()
        arrayList.addAll(this.approvalGroups)
        arrayList.addAll(this.divisions)
        arrayList.addAll(this.departments)
        arrayList.addAll(this.jcc)
        arrayList.addAll(this.paymentMethods)
        arrayList.addAll(this.flags)
        arrayList.addAll(this.expenseTypes)
        return arrayList
    }

    /**
     * Each list drops its first element equal to the argument, so the item leaves whichever list
     * holds it.
     */
    override fun remove(filterModelToBeRemoved: FilterModel) {
        approvalGroups.remove(filterModelToBeRemoved)
        divisions.remove(filterModelToBeRemoved)
        departments.remove(filterModelToBeRemoved)
        jcc.remove(filterModelToBeRemoved)
        paymentMethods.remove(filterModelToBeRemoved)
        flags.remove(filterModelToBeRemoved)
        expenseTypes.remove(filterModelToBeRemoved)
        value = System.currentTimeMillis()
    }

    /**
     * Ignores clone of any other type. Clearing first avoids duplicates, and items are copied into
     * this object's own lists; value is not updated.
     */
    override fun cloneFrom(clone: AbstractFilterModel) {
        if (clone is ExpensesFilterModel) {
            this.approvalGroups.clear()
            this.divisions.clear()
            this.departments.clear()
            this.jcc.clear()
            this.flags.clear()
            this.paymentMethods.clear()
            this.expenseTypes.clear()
            this.employees.clear()

            this.activityPeriodDate = clone.activityPeriodDate
            this.groupView = clone.groupView
            this.approvalGroups.addAll(ArrayList(clone.approvalGroups))

            this.divisions.addAll(ArrayList(clone.divisions))
            this.departments.addAll(ArrayList(clone.departments))
            this.jcc.addAll(ArrayList(clone.jcc))
            this.flags.addAll(ArrayList(clone.flags))
            this.paymentMethods.addAll(ArrayList(clone.paymentMethods))
            this.expenseTypes.addAll(ArrayList(clone.expenseTypes))
            this.employees.addAll(ArrayList(clone.employees))
        }
    }

    /**
     * Selected employees alone never make this false, since getAllFilters omits them.
     */
    override fun isFilterEmpty(): Boolean {
        return getAllFilters().isEmpty() && activityPeriodDate == null
    }
}
