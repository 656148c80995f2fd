package com.quarivo.selnerix.approvals.model

import androidx.lifecycle.LiveData
import com.quarivo.selnerix.util.DateUtil
import java.util.Date
import selnerix.quarivo.com.sdk.model.approvals.Employee
import selnerix.quarivo.com.sdk.model.approvals.FilterModel

/**
 * The value is a timestamp rather than filter content. Setting it to the current time is what
 * tells observers the filter changed.
 */
abstract class AbstractFilterModel: LiveData<Long>() {
    /**
    * Defines the activityPeriodDate of filtering
    */
    var activityPeriodDate: Date? = null

    /**
     * Options for the employees group
     */
    var employees = ArrayList<Employee>()

    /**
     * Options for the approvalGroupIds group
     */
    var approvalGroups: ArrayList<FilterModel> = ArrayList()

    /**
     * Options for the divisions group
     */
    var divisions: ArrayList<FilterModel> = ArrayList()

    /**
     * Options for the departments group
     */
    var departments: ArrayList<FilterModel> = ArrayList()

    /**
     * Options for the jcc group
     */
    var jcc: ArrayList<FilterModel> = ArrayList()

    /**
     * Options for the flags group
     */
    var flags: ArrayList<FilterModel> = ArrayList()

    var groupView: String = "1"

    /***--  METHODS  --***/

    /**
     * Is the whole filter empty
     */
    fun isEmpty(): Boolean{
        // True only when the options, the employees and the activity date are all unset.
        return isFilterEmpty() && isEmployeeEmpty() && activityPeriodDate == null
    }

    /**
    * Is the filter options empty
    * @return true or false
    */
    abstract fun isFilterEmpty(): Boolean

    /**
     * Is the employees list empty
     * @return true or false
     */
    fun isEmployeeEmpty(): Boolean{
        return employees.isEmpty()
    }

    abstract fun refresh()

    abstract fun clearAll()

    /**
     * This method removes a FilterModel of the list that contains it
     * @param filterModelToBeRemoved The model to be removed
     */
    fun removeEmployee(filterModelToBeRemoved: FilterModel){
        employees.remove(filterModelToBeRemoved)
        // LiveData.setValue must be called on the main thread, or it throws.
        this.value = System.currentTimeMillis()
    }

    abstract fun clearAllDependingOnGroupView()

    abstract fun cloneFrom(clone: AbstractFilterModel)

    abstract fun getAllFilters(): ArrayList<FilterModel>

    abstract fun remove(filterModelToBeRemoved: FilterModel)

    fun getActivityDate(): String{
        // Returns an empty string when no date is set.
        return if(activityPeriodDate != null)DateUtil.formatDate(activityPeriodDate!!)
        else ""
    }

    /**
     * joinToString separates with ", ", and the spaces are then stripped, so ids 4, 7 and 9 give
     * "4,7,9". Any space inside an id is removed too. The same holds for the getters below.
     */
    fun getApprovalGroupIds(): String{
        return if(approvalGroups.isNotEmpty()) approvalGroups.map { it -> it.id }.joinToString()
            .replace(" ", "")
        else ""
    }

    fun getDivisionIds(): String{
        return if(divisions.isNotEmpty()) divisions.map { it -> it.id }.joinToString()
            .replace(" ", "")
        else ""
    }

    fun getDepartmentIds(): String{
        return if(departments.isNotEmpty()) departments.map { it -> it.id }.joinToString()
            .replace(" ", "")
        else ""
    }

    fun getJobCostIds(): String{
        return if(jcc.isNotEmpty()) jcc.map { it -> it.id }.joinToString()
            .replace(" ", "")
        else ""
    }

    fun getEmployeeIds(): String{
        return if(employees.isNotEmpty()) employees.map { it -> it.id }.joinToString()
            .replace(" ", "")
        else ""
    }

    /**
     * Joins every flag id, not just one.
     */
    fun getFlagId(): String{
        return if(flags.isNotEmpty()) flags.map { it -> it.id }.joinToString()
            .replace(" ", "")
        else ""
    }

}
