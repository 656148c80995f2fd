/*
 * Wraps the expense calls of ApiService so that each one gets the fixed leading pair "1" and
 * "5.1.4 679" and returns the service's Observable unchanged. Most methods also add the token and
 * domain stored on this object. Each method reads those fields at the moment it is called, so
 * setToken and setDomain must run first. A null domain is sent as "", while a null token is passed
 * as null. getExpanses takes token and domain as arguments instead. createExpense and editExpense
 * use neither: they wrap the pair as RequestBody parts for a multipart call with the caller's
 * body, clientInfo and files.
 */
package selnerix.quarivo.com.sdk.domain;

import com.quarivo.selnerix.util.RequestUtil;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.expense.CheckExpenseDuplicate;
import selnerix.quarivo.com.sdk.model.expense.ExpenseCountInfo;
import selnerix.quarivo.com.sdk.model.expense.ExpenseCustomFields;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfo;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentTypeList;
import selnerix.quarivo.com.sdk.model.expense.ExpenseTypeList;
import selnerix.quarivo.com.sdk.model.expense.Expenses;
import selnerix.quarivo.com.sdk.model.search.JobCostingList;
import selnerix.quarivo.com.sdk.model.search.ProjectCodeList;
import selnerix.quarivo.com.sdk.model.search.ReferenceList;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class ExpenseUsecase {

    /**
     * Set once per instance by the field initializer when the object is built, and every method
     * below calls through it.
     */
    private ApiService service = NetworkModule.provideRepository();

    /**
     * Both stay null until their setters run. Each call guards domain with a null-to-"" check, but
     * token gets no such check.
     */
    private String token;
    private String domain;

    public Observable<ExpenseCountInfo> getExpenseCountInfo() {
        // The token and domain sent are the values held when this method runs. For example, with
        // domain still null the service receives "" as the domain.
        return service.getExpenseCountInfo("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    /**
     * Token and domain come from the caller here, not from this use case's fields, unlike the
     * other list calls. The arguments go to the service in exactly this order.
     */
    public Observable<Expenses> getExpanses(String method,String token,String domain,
                                            int limit, int offset, String action,
                                            String expenseIds,String responseList){
        // Here domain gets no null-to-"" guard, so a null domain argument reaches the service as
        // null, unlike every call that uses this object's fields.
        return service.getExpenses("1",
                "5.1.4 679",method,token,domain,
                limit, offset, action,  expenseIds,responseList);
    }

    public Observable<ExpenseCustomFields> getExpenseCustomFields() {
        return service.getExpenseCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<CheckExpenseDuplicate> checkExpenseDuplicate(String expenseTypeId, String expenseAmount, String expenseDate) {
        // The three Strings go after domain in the order type id, amount, date, and none of them
        // is parsed or checked here.
        return service.checkExpenseDuplicate("1",
                "5.1.4 679",token,domain == null?"":domain,expenseTypeId,expenseAmount,expenseDate);
    }


    /**
     * searchKey, limit and offset pass straight through with no range check.
     */
    public Observable<ReferenceList> getReferenceList(String searchKey,int limit,int offset) {
        return service.getReferenceList("1",
                "5.1.4 679",token,domain == null?"":domain,searchKey,limit,offset);
    }

    public Observable<ProjectCodeList> getProjectCodeList(String searchKey,int limit,int offset) {
        // Same argument shape as getReferenceList: the search key, then limit, then offset, all
        // after domain.
        return service.getProjectCodeList("1",
                "5.1.4 679",token,domain == null?"":domain,searchKey,limit,offset);
    }

    public Observable<JobCostingList> getJobCostingList(String searchKey,int limit,int offset) {
        return service.getJobCostingList("1",
                "5.1.4 679",token,domain == null?"":domain,searchKey,limit,offset);
    }

    public Observable<ExpenseTypeList> getExpenseTypeList() {
        return service.getExpenseTypeList("1",
                "5.1.4 679",token,domain == null?"":domain);
    }


    public Observable<ExpensePaymentTypeList> getExpensePaymentList() {
        return service.getExpensePaymentList("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    /**
     * All flags are plain ints forwarded unchanged. Their positions must match getExpenseInfo in
     * ApiService, since swapping two ints still compiles.
     */
    public Observable<ExpenseInfo> getExpenseInfo(String expenseId,int withCustomFields, int withAdvancedCustomFields,
                                                  int withReferences, int withProjectCodes, int withJobCostings,
                                                  int withExpenseTypeList,int withExpensePaymentList, int limit,
                                                  int offset) {

        // After token and domain come ten caller values: expenseId, the seven with-flags, then
        // limit and offset.
        return service.getExpenseInfo(
                "1",
                "5.1.4 679",
                token,domain == null?"":domain,expenseId,withCustomFields, withAdvancedCustomFields,
                withReferences, withProjectCodes, withJobCostings,  withExpenseTypeList,
                withExpensePaymentList, limit, offset);
    }

    public Observable<ResultResponse> createExpense(RequestBody body,RequestBody clientInfo,Map<String, RequestBody> files) {
        // No token or domain from this object is added, so setToken and setDomain do not affect
        // this call. Only the pair is converted, through RequestUtil.stringToRequestBody.
        return service.createExpense(
                RequestUtil.stringToRequestBody("1"),
                RequestUtil.stringToRequestBody("5.1.4 679"),
                body,clientInfo,files
                );
    }

    public Observable<ResultResponse> editExpense(RequestBody body,RequestBody clientInfo,Map<String, RequestBody> files) {
        // Built exactly like createExpense; only the service method differs.
        return service.editExpense(
                RequestUtil.stringToRequestBody("1"),
                RequestUtil.stringToRequestBody("5.1.4 679"),
                body,clientInfo,files
        );
    }

    public Observable<Expenses> getExpenseAwaitingApproval(String expenseBatchnum,int limit,int offset) {
        // expenseBatchnum, limit and offset follow domain and are forwarded without checks.
        return service.getExpenseAwaitingApproval(
                "1",
                "5.1.4 679",
                token,domain == null?"":domain,expenseBatchnum,limit,offset
                );
    }
    public Observable<Expenses> getExpensesAwaitingPayment(String expenseBatchnum,int limit,int offset) {
        // Same argument layout as getExpenseAwaitingApproval, but sent to the awaiting-payment
        // service method.
        return service.getExpensesAwaitingPayment(
                "1",
                "5.1.4 679",
                token,domain == null?"":domain,expenseBatchnum,limit,offset
        );
    }

    //====================================  Getters & Setters ==========================================

    public void setToken(String token) {
        // This only stores the value. Observables already returned keep the token they were built
        // with, since arguments are evaluated when the call is made.
        this.token = token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
