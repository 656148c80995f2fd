/*
 * Checks the approvals filter models on fresh instances, not the shared ones from get(), so no
 * reset is needed. The tests cover four rules: selected ids become comma-joined strings, removing
 * a chip clears its filter while employees stay, the group view clear touches only approval
 * groups, and clearAll drops the activity date too.
 */
package com.quarivo.selnerix.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarivo.selnerix.approvals.model.ExpensesFilterModel;
import com.quarivo.selnerix.approvals.model.TripsFilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selnerix.quarivo.com.sdk.model.address.Department;
import selnerix.quarivo.com.sdk.model.approvals.Employee;

/** The filter models' rules the approvals lists rely on: ids joined, chips removed, groups cleared. */
@RunWith(RobolectricTestRunner.class)
public class FilterModelRulesTest {

    @Test
    public void idsAreJoinedWithCommasAndNoSpaces() {
        TripsFilterModel model = new TripsFilterModel();
        model.getApprovalGroups().add(new Department("4", "A"));
        model.getApprovalGroups().add(new Department("7", "B"));
        model.getEntryMethods().add(new Department("1", "Manual"));
        model.getEntryMethods().add(new Department("2", "Logger"));
        // Ids join in the order added, so 4 then 7 gives "4,7"; a list never filled gives an empty
        // string.
        assertEquals("4,7", model.getApprovalGroupIds());
        assertEquals("1,2", model.getEntryMethodIds());
        assertEquals("", model.getDivisionIds());
    }

    @Test
    public void removingAChipDropsItsFilterButKeepsTheEmployees() {
        ExpensesFilterModel model = new ExpensesFilterModel();
        Department jcc = new Department("5", "Job");
        Employee employee = new Employee("11", "Erin");
        model.getJcc().add(jcc);
        model.getEmployees().add(employee);
        model.remove(jcc);
        // isFilterEmpty ignores the chosen employees while isEmpty counts them, so the two differ
        // until the employee is removed.
        assertTrue(model.isFilterEmpty());
        assertFalse(model.isEmpty());
        model.removeEmployee(employee);
        assertTrue(model.isEmpty());
    }

    @Test
    public void viewByClearsOnlyTheApprovalGroups() {
        TripsFilterModel model = new TripsFilterModel();
        model.getApprovalGroups().add(new Department("4", "A"));
        model.getDepartments().add(new Department("41", "Logistics"));
        model.clearAllDependingOnGroupView();
        // Departments survive the group view clear and are only dropped by clearAll.
        assertEquals("", model.getApprovalGroupIds());
        assertEquals("41", model.getDepartmentIds());
        model.clearAll();
        assertTrue(model.isFilterEmpty());
    }

    @Test
    public void clearingAllFiltersAlsoDropsTheActivityDate() {
        TripsFilterModel trips = new TripsFilterModel();
        ExpensesFilterModel expenses = new ExpensesFilterModel();
        trips.setActivityPeriodDate(new java.util.Date());
        expenses.setActivityPeriodDate(new java.util.Date());
        trips.clearAll();
        expenses.clearAll();
        // The date alone would make isEmpty false, so both passing shows clearAll resets it.
        assertTrue(trips.isEmpty());
        assertTrue(expenses.isEmpty());
    }
}
