/*
 * Keeps the trip approval filter state: entryMethods and overrideStatus selections plus the
 * category lists and activityPeriodDate from AbstractFilterModel. get() hands out one shared
 * instance, and cloneFrom copies another model into it. refresh, remove and the clear methods edit
 * it and then store the current time in milliseconds in value, while getAllFilters and
 * isFilterEmpty read it back.
 */
package com.quarivo.selnerix.approvals.model

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

class TripsFilterModel : AbstractFilterModel() {
    var entryMethods: ArrayList<FilterModel> = ArrayList()
    var overrideStatus: ArrayList<FilterModel> = ArrayList()

    companion object {
        private lateinit var sInstance: TripsFilterModel
        // Builds the instance on the first call only, so every later caller gets the same object.
        fun get(): TripsFilterModel {
            sInstance =
                if (Companion::sInstance.isInitialized) sInstance else TripsFilterModel()
            return sInstance
        }
    }

    fun getEntryMethodIds(): String {
        return if (entryMethods.isNotEmpty())
            entryMethods.joinToString(transform = { it.id }).replace(" ", "")
        else
            ""
    }

    /**
     * Selected ids are joined with commas and no spaces, so "x" and "y" give "x,y"; an empty list
     * gives an empty string.
     */
    fun getOverrideStatusId(): String {
        return if (overrideStatus.isNotEmpty())
            overrideStatus.joinToString(transform = { it.id }).replace(" ", "")
        else
            ""
    }

    /**
     * Only acts when clone is a TripsFilterModel. Each list is emptied and then filled from a copy
     * of clone's list, so the two objects never share a list; value keeps its old content.
     */
    override fun cloneFrom(clone: AbstractFilterModel) {
        if (clone is TripsFilterModel) {
            this.approvalGroups.clear()
            this.divisions.clear()
            this.departments.clear()
            this.jcc.clear()
            this.flags.clear()
            this.entryMethods.clear()
            this.overrideStatus.clear()
            this.employees.clear()

            this.activityPeriodDate = clone.activityPeriodDate
            this.groupView = clone.groupView
            this.approvalGroups.addAll(ArrayList(clone.approvalGroups))

            this.divisions.addAll(ArrayList(clone.divisions))
            this.departments.addAll(ArrayList(clone.departments))
            this.jcc.addAll(ArrayList(clone.jcc))
            this.flags.addAll(ArrayList(clone.flags))
            this.entryMethods.addAll(ArrayList(clone.entryMethods))
            this.overrideStatus.addAll(ArrayList(clone.overrideStatus))
            this.employees.addAll(ArrayList(clone.employees))
        }
    }

    override fun refresh() {
        value = System.currentTimeMillis()
    }

    /**
     * Leaves every category except approvalGroups, and the date, untouched.
     */
    override fun clearAllDependingOnGroupView() {
        this.approvalGroups.clear()
        value = System.currentTimeMillis()
    }

    /**
     * Resets employees too, though they are absent from getAllFilters.
     */
    override fun clearAll() {
        this.approvalGroups.clear()
        this.divisions.clear()
        this.departments.clear()
        this.jcc.clear()
        this.entryMethods.clear()
        this.flags.clear()
        this.employees.clear()
        this.overrideStatus.clear()
        this.activityPeriodDate = null
        value = System.currentTimeMillis()
    }

    /**
     * Concatenates the categories into a new list on each call; employees are left out.
     */
    override fun getAllFilters(): ArrayList<FilterModel> {
        val arrayList = ArrayList<FilterModel>()
        arrayList.addAll(this.approvalGroups)
        arrayList.addAll(this.divisions)
        arrayList.addAll(this.departments)
        arrayList.addAll(this.jcc)
        arrayList.addAll(this.entryMethods)
        arrayList.addAll(this.flags)
        arrayList.addAll(this.overrideStatus)
        return arrayList
    }

    /**
     * remove deletes at most one equal element per list; employees is not searched.
     */
    override fun remove(filterModelToBeRemoved: FilterModel) {
        approvalGroups.remove(filterModelToBeRemoved)
        divisions.remove(filterModelToBeRemoved)
        departments.remove(filterModelToBeRemoved)
        jcc.remove(filterModelToBeRemoved)
        entryMethods.remove(filterModelToBeRemoved)
        flags.remove(filterModelToBeRemoved)
        overrideStatus.remove(filterModelToBeRemoved)
        value = System.currentTimeMillis()
    }

    override fun isFilterEmpty(): Boolean {
        return getAllFilters().isEmpty() && activityPeriodDate == null
    }
}
