/*
 * Groups every approval request behind one ApiService and one token and domain pair. The list
 * calls take String arguments named after the filter lookups (approvalGroups, divisions,
 * departments, employees, paymentMethods, expenseTypes, entryMethods), and the detail, history and
 * action calls take ids. Each method reads token and domain at call time, so setToken and
 * setDomain must run before any request. A null domain becomes "", but every other argument, null
 * included, is passed on unchanged.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalExpenseDetails;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalExpensesList;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalHistoryList;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalTripDetails;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalTripsList;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalUserExpenseList;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalUserTripsList;
import selnerix.quarivo.com.sdk.model.approvals.ApproveExpenseTypeList;
import selnerix.quarivo.com.sdk.model.approvals.ApprovePaymentMethodList;
import selnerix.quarivo.com.sdk.model.approvals.EmployeeList;
import selnerix.quarivo.com.sdk.model.expense.ApprovalGroupsList;
import selnerix.quarivo.com.sdk.model.search.DepartmentList;
import selnerix.quarivo.com.sdk.model.search.DivisionList;
import selnerix.quarivo.com.sdk.model.search.EntryMethodList;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

/**
 * Manager approval requests: filter lists, trip and expense lists, details, history and the approve/reject actions. Id lists are sent as given (encoded fields).
 */
public class ApprovalsUsecase {

    /**
     * Taken from NetworkModule when the instance is created and never replaced.
     */
    private ApiService service = NetworkModule.provideRepository();

    private String token;
    private String domain;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * groupView is a plain String passed here, to getEmployees and to the list calls, unchanged.
     */
    public Observable<ApprovalGroupsList> getApprovalGroups(String groupView, int limit, int offset) {
        return service.getApprovalGroups("1",
                "5.1.4 679", token, domain == null ? "" : domain, groupView, limit, offset);
    }

    /**
     * Takes paging only. It calls getDivisions, a different service method from the one behind
     * AddressUsecase.getDivisionList.
     */
    public Observable<DivisionList> getDivisions(int limit, int offset) {
        return service.getDivisions("1",
                "5.1.4 679", token, domain == null ? "" : domain, limit, offset);
    }

    /**
     * Several division ids arrive as one String; this method does not join or split them.
     */
    public Observable<DepartmentList> getDepartments(String divisions, int limit, int offset) {
        return service.getDepartments("1",
                "5.1.4 679", token, domain == null ? "" : domain, divisions, limit, offset);
    }

    /**
     * Four filter Strings narrow the employee list. A null filter is passed on as null, unlike
     * domain.
     */
    public Observable<EmployeeList> getEmployees(String groupView, String approvalGroups, String divisions, String departments, int limit, int offset) {
        return service.getEmployees("1",
                "5.1.4 679", token, domain == null ? "" : domain, groupView, approvalGroups, divisions, departments, limit, offset);
    }

    /**
     * Takes no paging, unlike the other lookups here.
     */
    public Observable<EntryMethodList> getEntryMethods() {
        return service.getEntryMethods("1",
                "5.1.4 679", token, domain == null ? "" : domain);
    }

    public Observable<ApproveExpenseTypeList> getExpenseTypes(int limit, int offset) {
        return service.getExpenseTypes("1",
                "5.1.4 679", token, domain == null ? "" : domain, limit, offset);
    }

    public Observable<ApprovePaymentMethodList> getPaymentMethods(int limit, int offset) {
        return service.getPaymentMethods("1",
                "5.1.4 679", token, domain == null ? "" : domain, limit, offset);
    }

    /**
     * Eleven Strings follow the common four before paging. Same-typed neighbours such as divisions
     * and departments can be swapped without a compile error, so keep the service's order.
     */
    public Observable<ApprovalExpensesList> getExpenseList(String listType, String groupView, String approvalGroups, String divisions, String departments, String employees, String endDate, String jobCosts, String paymentMethods, String expenseTypes, String flags, int limit, int offset) {
        return service.getExpenseList("1",
                "5.1.4 679", token, domain == null ? "" : domain, listType, groupView, approvalGroups, divisions, departments, employees, endDate, jobCosts, paymentMethods, expenseTypes, flags, limit, offset);
    }

    /**
     * Same filters as getExpenseList, with userID inserted before listType.
     */
    public Observable<ApprovalUserExpenseList> getExpenseListByUser(String userID, String listType, String groupView, String approvalGroups, String divisions, String departments, String employees, String endDate, String jobCosts, String paymentMethods, String expenseTypes, String flags, int limit, int offset) {
        return service.getExpenseListByUser("1",
                "5.1.4 679", token, domain == null ? "" : domain, userID, listType, groupView, approvalGroups, divisions, departments, employees, endDate, jobCosts, paymentMethods, expenseTypes, flags, limit, offset);
    }

    /**
     * Mirrors getExpenseList, but sends entryMethods and overrideStatus where the expense list
     * sends paymentMethods and expenseTypes.
     */
    public Observable<ApprovalTripsList> getTripList(String listType, String groupView, String approvalGroups, String divisions, String departments, String employees, String endDate, String jobCosts, String entryMethods, String overrideStatus, String flags, int limit, int offset) {
        return service.getTripList("1",
                "5.1.4 679", token, domain == null ? "" : domain, listType, groupView, approvalGroups, divisions, departments, employees, endDate, jobCosts, entryMethods, overrideStatus, flags, limit, offset);
    }

    /**
     * userID goes before listType, as in getExpenseListByUser.
     */
    public Observable<ApprovalUserTripsList> getTripListByUser(String userID, String listType, String groupView, String approvalGroups, String divisions, String departments, String employees, String endDate, String jobCosts, String entryMethods, String overrideStatus, String flags, int limit, int offset) {
        return service.getTripListByUser("1",
                "5.1.4 679", token, domain == null ? "" : domain, userID, listType, groupView, approvalGroups, divisions, departments, employees, endDate, jobCosts, entryMethods, overrideStatus, flags, limit, offset);
    }

    /**
     * The seven with flags are ints passed unchanged, so the caller picks their values.
     * AddressUsecase.getAddressInfo turns booleans into "1" or "0" instead.
     */
    public Observable<ApprovalExpenseDetails> getExpenseDetails(String expenseID, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int withExpenseTypeList, int withExpensePaymentList) {
        return service.getExpenseDetails("1",
                "5.1.4 679", token, domain == null ? "" : domain, expenseID, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, withExpenseTypeList, withExpensePaymentList);
    }

    /**
     * Takes five of the expense detail flags; trips have no flag for the type list or the payment
     * list.
     */
    public Observable<ApprovalTripDetails> getTripDetails(String tripID, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings) {
        return service.getTripDetails("1",
                "5.1.4 679", token, domain == null ? "" : domain, tripID, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings);
    }

    /**
     * Trip history and expense history share the ApprovalHistoryList result type.
     */
    public Observable<ApprovalHistoryList> getTripHistory(String tripID) {
        return service.getTripHistory("1",
                "5.1.4 679", token, domain == null ? "" : domain, tripID);
    }

    public Observable<ApprovalHistoryList> getExpenseHistory(String expenseID) {
        return service.getExpenseHistory("1",
                "5.1.4 679", token, domain == null ? "" : domain, expenseID);
    }

    /**
     * The memo and the id list are separate fields.
     */
    public Observable<ResultResponse> expensesApprove(String memo, String expenseIDs) {
        return service.expensesApprove("1",
                "5.1.4 679", token, domain == null ? "" : domain, memo, expenseIDs);
    }

    /**
     * Same memo-and-ids shape as expensesApprove.
     */
    public Observable<ResultResponse> expensesReject(String memo, String expenseIDs) {
        return service.expensesReject("1",
                "5.1.4 679", token, domain == null ? "" : domain, memo, expenseIDs);
    }

    /**
     * Resubmit sends no memo.
     */
    public Observable<ResultResponse> expensesResubmit(String expenseIDs) {
        return service.expensesResubmit("1",
                "5.1.4 679", token, domain == null ? "" : domain, expenseIDs);
    }

    /**
     * Trip approval takes an int approvalType in place of a memo and passes it unchanged.
     */
    public Observable<ResultResponse> tripsApprove(int approvalType, String tripIDs) {
        return service.tripsApprove("1",
                "5.1.4 679", token, domain == null ? "" : domain, approvalType, tripIDs);
    }

    public Observable<ResultResponse> tripsReject(String memo, String tripIDs) {
        return service.tripsReject("1",
                "5.1.4 679", token, domain == null ? "" : domain, memo, tripIDs);
    }

    /**
     * tripsReview and tripsRevert send only the id list, while reject and repost also carry a
     * memo.
     */
    public Observable<ResultResponse> tripsReview(String tripIDs) {
        return service.tripsReview("1",
                "5.1.4 679", token, domain == null ? "" : domain, tripIDs);
    }

    /**
     * Repost carries a memo, like reject.
     */
    public Observable<ResultResponse> tripsRepost(String memo, String tripIDs) {
        return service.tripsRepost("1",
                "5.1.4 679", token, domain == null ? "" : domain, memo, tripIDs);
    }

    public Observable<ResultResponse> tripsRevert(String tripIDs) {
        return service.tripsRevert("1",
                "5.1.4 679", token, domain == null ? "" : domain, tripIDs);
    }

    /**
     * userID is sent next to the id list; deleteRejectedTrips has the same shape for trips.
     */
    public Observable<ResultResponse> deleteRejectedExpenses(String userID, String expenseIDs) {
        return service.deleteRejectedExpenses("1",
                "5.1.4 679", token, domain == null ? "" : domain, userID, expenseIDs);
    }

    public Observable<ResultResponse> deleteRejectedTrips(String userID, String tripIDs) {
        return service.deleteRejectedTrips("1",
                "5.1.4 679", token, domain == null ? "" : domain, userID, tripIDs);
    }
}
