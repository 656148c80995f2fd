/*
 * Fetches lists of choices for expense and approval screens and hands them to an attached
 * ListTypeView as label and id pairs. The lists are references, job costings, project codes,
 * divisions, departments, expense types, approval groups, employees, payment methods and entry
 * methods. Each fetch method turns on the loading state and runs its use-case request on the
 * RxJava io scheduler. It then handles the outcome on the Android main thread: the mapped list
 * goes to showData, or the view is asked to log the user out, or an error code and message are
 * reported. A request that fails is turned into a null result after error 98 is shown, so the
 * subscriber gets null rather than an error. The view must be attached before any fetch, and all
 * fetches write to one subscription field, which onStop cancels.
 */
package com.quarivo.selnerix.approvals.presenter;

import com.quarivo.selnerix.approvals.view.ListTypeView;
import com.quarivo.selnerix.expense.adapter.ExpenseSelectData;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase;
import selnerix.quarivo.com.sdk.domain.ExpenseUsecase;
import selnerix.quarivo.com.sdk.model.address.Department;
import selnerix.quarivo.com.sdk.model.address.Division;
import selnerix.quarivo.com.sdk.model.address.ProjectCode;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalGroup;
import selnerix.quarivo.com.sdk.model.approvals.ApproveExpenseTypeListResult;
import selnerix.quarivo.com.sdk.model.approvals.ApproveNameId;
import selnerix.quarivo.com.sdk.model.approvals.ApprovePaymentMethodListResult;
import selnerix.quarivo.com.sdk.model.approvals.Employee;
import selnerix.quarivo.com.sdk.model.approvals.EmployeeListResult;
import selnerix.quarivo.com.sdk.model.approvals.EntryMethod;
import selnerix.quarivo.com.sdk.model.expense.ApprovalGroupsListResult;
import selnerix.quarivo.com.sdk.model.search.DepartmentListResult;
import selnerix.quarivo.com.sdk.model.search.DivisionListResult;
import selnerix.quarivo.com.sdk.model.search.EntryMethodListResult;
import selnerix.quarivo.com.sdk.model.search.JobCosting;
import selnerix.quarivo.com.sdk.model.search.JobCostingList;
import selnerix.quarivo.com.sdk.model.search.JobCostingListResult;
import selnerix.quarivo.com.sdk.model.search.ProjectCodeList;
import selnerix.quarivo.com.sdk.model.search.ProjectCodeListResult;
import selnerix.quarivo.com.sdk.model.search.Reference;
import selnerix.quarivo.com.sdk.model.search.ReferenceList;
import selnerix.quarivo.com.sdk.model.search.ReferenceListResult;

/**
 * Implements the Presenter lifecycle, but only onStop does any work; every request is started by
 * an explicit call to one of the fetch methods.
 */
public class ListTypePresenter implements Presenter<ListTypeView> {
    private static final String TAG = "ExpenseInfoPrezenter";
    /**
     * Set only by attachView and never cleared in this class. Every fetch method and every
     * callback uses it directly, so calling a fetch before attachView throws a
     * NullPointerException.
     */
    private ListTypeView listTypeView;
    /**
     * Holds only the request started most recently. Each fetch overwrites it, so onStop can cancel
     * only that last request.
     */
    private Subscription subscription;

    /**
     * Serves references, job costings and project codes; approvalsUsecase serves the other seven
     * lists.
     */
    private ExpenseUsecase expenseUsecase;
    private ApprovalsUsecase approvalsUsecase;


    /**
     * Domain and token are read from Session once, here, and set on both use cases. This class
     * never reads Session again, so every later request uses these values.
     */
    public ListTypePresenter() {
        expenseUsecase = new ExpenseUsecase();
        expenseUsecase.setDomain(Session.getDomain());
        expenseUsecase.setToken(Session.getToken());


        approvalsUsecase = new ApprovalsUsecase();
        approvalsUsecase.setDomain(Session.getDomain());
        approvalsUsecase.setToken(Session.getToken());
    }

    /**
     * Stores the view that all later fetches and callbacks report to; nothing in this class
     * detaches it.
     */
    @Override
    public void attachView(ListTypeView view) {
        this.listTypeView = view;
    }

    /**
     * onCreate, onStart and onPause do nothing, so attaching and starting the presenter sends no
     * request.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // The guard skips the case where no fetch has run yet (null) and the case where the last
        // request has already finished or been cancelled. After unsubscribe, that request's
        // callbacks no longer reach the view.
        if (subscription!=null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Sends searchKey, limit and offset unchanged to the expense use case. Loading is turned on
     * before subscribing, and the subscriber turns it off again on every outcome.
     */
    public void getReferenceList(String searchKey, int limit, int offset) {
        listTypeView.showLoading(true);
        // The network call runs on the io scheduler. onErrorReturn and the subscriber both come
        // after observeOn, so the error handler and the result handling both run on the Android
        // main thread, where they touch the view.
        subscription = expenseUsecase.getReferenceList(searchKey, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ReferenceList>() {
                    @Override
                    public ReferenceList call(Throwable throwable) {
                        // Code 98 marks a failed request. The subscriber then gets null and shows
                        // no further error for it.
                        listTypeView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ReferenceList>() {
                    @Override
                    public void call(ReferenceList referenceList) {
                        // Loading is hidden first, even for the null that the error handler passes
                        // on, so the spinner also stops after a connection failure.
                        listTypeView.showLoading(false);
                        // The logout check comes before hasError, so a logout response never
                        // reaches the generic error branch. It reads its message from getResult().
                        if (referenceList != null && referenceList.logoutUser()) {
                            listTypeView.logoutUser(referenceList.getResult().getErrorMessage());
                            return;
                        }
                        // Data is shown only when a response exists and reports no error. An empty
                        // result still reaches showData as an empty list.
                        if (referenceList != null && !referenceList.hasError()) {
                            listTypeView.showData(createFromReferenceList(referenceList.getResult()));
                        } else {
                            // Trace of the error cases: an error response with a result body shows
                            // the server's own code and message; an error response with no body
                            // shows 99; a null response shows nothing here, because error 98 was
                            // already shown.
                            if (referenceList != null && referenceList.getResult() != null) {
                                listTypeView.showError(referenceList.getResult().getErrorCode(), referenceList.getResult().getErrorMessage());
                            } else if (referenceList != null) {
                                // Code 99 covers an error with no result body. The null from the
                                // error handler above shows nothing more.
                                listTypeView.showError(99, "Server error");
                            }

                        }
                    }
                });
    }



    /**
     * Same flow as getReferenceList, with job costings fetched through the expense use case and
     * mapped by createFromJobCostings.
     */
    public void getJobCostingsList(String searchKey, int limit, int offset) {
        listTypeView.showLoading(true);
        subscription = expenseUsecase.getJobCostingList(searchKey, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JobCostingList>() {
                    @Override
                    public JobCostingList call(Throwable throwable) {
                        // Unlike the approvals fetches below, this handler leaves loading on; the
                        // subscriber then turns it off when it receives the returned null.
                        listTypeView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<JobCostingList>() {
                    @Override
                    public void call(JobCostingList jobCostingList) {
                        listTypeView.showLoading(false);
                        if (jobCostingList != null && jobCostingList.logoutUser()) {
                            listTypeView.logoutUser(jobCostingList.getResult().getErrorMessage());
                            return;
                        }
                        if (jobCostingList != null && !jobCostingList.hasError()) {
                            listTypeView.showData(createFromJobCostings(jobCostingList.getResult()));
                        } else {
                            if (jobCostingList != null && jobCostingList.getResult() != null) {
                                listTypeView.showError(jobCostingList.getResult().getErrorCode(), jobCostingList.getResult().getErrorMessage());
                            } else if (jobCostingList != null) {
                                listTypeView.showError(99, "Server error");
                            }
                        }
                    }
                });
    }


    /**
     * Same flow again, for project codes, with searchKey, limit and offset passed through
     * unchanged and rows built by createFromProjectCodes.
     */
    public void getProjectCodeList(String searchKey, int limit, int offset) {
        listTypeView.showLoading(true);
        subscription = expenseUsecase.getProjectCodeList(searchKey, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ProjectCodeList>() {
                    @Override
                    public ProjectCodeList call(Throwable throwable) {
                        listTypeView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ProjectCodeList>() {
                    @Override
                    public void call(ProjectCodeList projectCodeList) {
                        listTypeView.showLoading(false);
                        if (projectCodeList != null && projectCodeList.logoutUser()) {
                            listTypeView.logoutUser(projectCodeList.getResult().getErrorMessage());
                            return;
                        }

                        if (projectCodeList != null && !projectCodeList.hasError()) {
                            listTypeView.showData(createFromProjectCodes(projectCodeList.getResult()));
                        } else {
                            if (projectCodeList != null && projectCodeList.getResult() != null) {
                                listTypeView.showError(projectCodeList.getResult().getErrorCode(), projectCodeList.getResult().getErrorMessage());
                            } else if (projectCodeList != null) {
                                listTypeView.showError(99, "Server error");
                            }
                        }
                    }
                });
    }

    /**
     * Fetches divisions through the approvals use case, with paging only and no search key.
     */
    public void getDivisions( int limit, int offset) {
        listTypeView.showLoading(true);
        subscription = approvalsUsecase.getDivisions( limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // Here the error handler hides loading itself, and the subscriber hides it
                    // again for the null, so a failed request sends showLoading(false) to the view
                    // twice.
                    listTypeView.showLoading(false);
                    listTypeView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe(divisionList -> {
                    listTypeView.showLoading(false);
                    if(divisionList!=null && divisionList.logoutUser()){
                        // Loading was already turned off two lines above, so this call repeats it
                        // before the logout is handed to the view.
                        listTypeView.showLoading(false);
                        listTypeView.logoutUser(divisionList.getResult().getErrorMessage());
                        return;
                    }
                    if(divisionList!=null && !divisionList.hasError()){
                        listTypeView.showData(createFromDivisions(divisionList.getResult()));
                    }else{
                        if(divisionList!=null && divisionList.getResult()!=null){
                            listTypeView.showError(divisionList.getResult().getErrorCode(), divisionList.getResult().getErrorMessage());
                        }else if(divisionList!=null){
                            listTypeView.showError(99, "Server error");
                        }
                    }
        });
    }

    /**
     * Departments are scoped to the given division ids.
     */
    public void getDepartments( String divisionIds, int limit, int offset) {
        // divisionIds is a single string forwarded as is; this class neither parses nor checks it.
        listTypeView.showLoading(true);
        subscription = approvalsUsecase.getDepartments( divisionIds,  limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    listTypeView.showLoading(false);
                    listTypeView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe(departmentList -> {
                    listTypeView.showLoading(false);
                    if(departmentList!=null && departmentList.logoutUser()){
                        listTypeView.showLoading(false);
                        listTypeView.logoutUser(departmentList.getResult().getErrorMessage());
                        return;
                    }
                    if(departmentList!=null && !departmentList.hasError()){
                        listTypeView.showData(createFromDepartments(departmentList.getResult()));
                    }else{
                        if(departmentList!=null && departmentList.getResult()!=null){
                            listTypeView.showError(departmentList.getResult().getErrorCode(), departmentList.getResult().getErrorMessage());
                        }else if(departmentList!=null){
                            listTypeView.showError(99, "Server error");
                        }
                    }

                });
    }

    /**
     * Unlike the five fetches above, this one has no logoutUser check, so each response goes
     * either to the success branch or to the error branch.
     */
    public void getExpenseTypes( int limit, int offset) {
        listTypeView.showLoading(true);
        subscription = approvalsUsecase.getExpenseTypes( limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    listTypeView.showLoading(false);
                    listTypeView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe(result -> {
                    listTypeView.showLoading(false);
                    // Success needs a non-null response without an error; rows come from the
                    // expense type list of the result.
                    if(result!=null && !result.hasError()){
                        listTypeView.showData(createFromExpenseTypes(result.getResult()));
                    }else{
                        if(result!=null && result.getResult()!=null){
                            listTypeView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        }else if(result!=null){
                            listTypeView.showError(99, "Server error");
                        }
                    }
        });
    }

    /**
     * groupView is passed through unchanged to the approval groups request.
     */
    public void getApprovalGroups(String groupView, int limit, int offset) {
        // Follows the same flow as getExpenseTypes, with no logout check; rows come from
        // createFromApprovalGroups.
        listTypeView.showLoading(true);
        subscription = approvalsUsecase.getApprovalGroups(groupView, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    listTypeView.showLoading(false);
                    listTypeView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe(result -> {
                    listTypeView.showLoading(false);
                    if(result!=null && !result.hasError()){
                        listTypeView.showData(createFromApprovalGroups(result.getResult()));
                    }else{
                        if(result!=null && result.getResult()!=null){
                            listTypeView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        }else if(result!=null){
                            listTypeView.showError(99, "Server error");
                        }
                    }
               });
    }

    /**
     * The four filter strings are forwarded in this exact order. Since they are all Strings,
     * passing them in a different order still compiles but sends each value as the wrong filter.
     */
    public void getEmployees( String groupView, String approvalGroupIds, String divisionIds, String departmentIds, int limit, int offset) {
        listTypeView.showLoading(true);
        subscription = approvalsUsecase.getEmployees( groupView, approvalGroupIds, divisionIds, departmentIds, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    listTypeView.showLoading(false);
                    listTypeView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe(result -> {
                    listTypeView.showLoading(false);
                    if(result!=null && !result.hasError()){
                        // Each employee becomes one row, labelled with the name and keyed by the
                        // id.
                        listTypeView.showData(createFromEmployees(result.getResult()));
                    }else{
                        if(result!=null && result.getResult()!=null){
                            listTypeView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        }else if(result!=null){
                            listTypeView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Payment methods arrive as the same ApproveNameId type used for expense types, so both lists
     * map name and id in the same way.
     */
    public void getPaymentMethods( int limit, int offset) {
        listTypeView.showLoading(true);
        subscription = approvalsUsecase.getPaymentMethods(limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    listTypeView.showLoading(false);
                    listTypeView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe(result -> {
            listTypeView.showLoading(false);
            if(result!=null && !result.hasError()){
                listTypeView.showData(createFromExpensePaymentMethods(result.getResult()));
            }else{
                if(result!=null && result.getResult()!=null){
                    listTypeView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                }else if(result!=null){
                    listTypeView.showError(99, "Server error");
                }
            }
        });
    }

    /**
     * Takes no search or paging arguments, so the whole entry method list comes back in one
     * request.
     */
    public void getEntryMethods() {
        listTypeView.showLoading(true);
        subscription = approvalsUsecase.getEntryMethods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    listTypeView.showLoading(false);
                    listTypeView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe(result -> {
                    listTypeView.showLoading(false);
                    if(result!=null && !result.hasError()){
                        // As in the other approvals fetches, there is no logout check; a failed
                        // response shows the server's code and message, or 99 if there is no body.
                        listTypeView.showData(createFromEntryMethods(result.getResult()));
                    }else{
                        if(result!=null && result.getResult()!=null){
                            listTypeView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        }else if(result!=null){
                            listTypeView.showError(99, "Server error");
                        }
                    }
        });
    }

    /**
     * Builds one row per reference in server order, with addName as the label and clientNo as the
     * id. For example, two references give a two-row list, and an empty reference list gives an
     * empty list that is still shown.
     */
    private List<ExpenseSelectData> createFromReferenceList(ReferenceListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (Reference reference : result.getReferences()) {
            data.add(new ExpenseSelectData(reference.getAddName(), reference.getClientNo()));
        }
        return data;
    }

    /**
     * Each expense type becomes a row with its name as the label and its id as the value, in the
     * order received.
     */
    private List<ExpenseSelectData> createFromExpenseTypes(ApproveExpenseTypeListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (ApproveNameId nameId : result.getExpenseTypes()) {
            data.add(new ExpenseSelectData(nameId.getName(), nameId.getId()));
        }
        return data;
    }

    /**
     * Keeps the order of the employee list, so the view lists employees in the order the server
     * returned them.
     */
    private List<ExpenseSelectData> createFromEmployees(EmployeeListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (Employee employee : result.getEmployees()) {
            data.add(new ExpenseSelectData(employee.getName(), employee.getId()));
        }
        return data;
    }

    /**
     * Maps each approval group to a name and id row; no filtering or sorting happens here.
     */
    private List<ExpenseSelectData> createFromApprovalGroups(ApprovalGroupsListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (ApprovalGroup group : result.getApprovalGroups()) {
            data.add(new ExpenseSelectData(group.getName(), group.getId()));
        }
        return data;
    }

    /**
     * One row per entry method, built from its name and id.
     */
    private List<ExpenseSelectData> createFromEntryMethods(EntryMethodListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (EntryMethod method : result.getEntryMethods()) {
            data.add(new ExpenseSelectData(method.getName(), method.getId()));
        }
        return data;
    }

    /**
     * Uses getPaymentMethods of the result but the same name and id pairing as
     * createFromExpenseTypes.
     */
    private List<ExpenseSelectData> createFromExpensePaymentMethods(ApprovePaymentMethodListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (ApproveNameId nameId : result.getPaymentMethods()) {
            data.add(new ExpenseSelectData(nameId.getName(), nameId.getId()));
        }
        return data;
    }

    /**
     * The project name is the visible label and the project code is the value, so a selection
     * carries the code, not the name.
     */
    private List<ExpenseSelectData> createFromProjectCodes(ProjectCodeListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (ProjectCode projectCode : result.getProjectCodes()) {
            data.add(new ExpenseSelectData(projectCode.getProjectName(), projectCode.getProjectCode()));
        }
        return data;
    }

    /**
     * Job name becomes the label and job code the value, mirroring the project code mapping.
     */
    private List<ExpenseSelectData> createFromJobCostings(JobCostingListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (JobCosting jobCosting : result.getJobCostings()) {
            data.add(new ExpenseSelectData(jobCosting.getJobName(), jobCosting.getJobCode()));
        }
        return data;
    }


    /**
     * Division name is the label and division id the value. Those ids are the kind of value a
     * caller can later pass as divisionIds to getDepartments or getEmployees.
     */
    private List<ExpenseSelectData> createFromDivisions(DivisionListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (Division division : result.getDivisions()) {
            data.add(new ExpenseSelectData(division.getDivisionName(), division.getDivisionId()));
        }
        return data;
    }

    /**
     * Department name is the label and department id the value, in server order; an empty
     * department list yields an empty list.
     */
    private List<ExpenseSelectData> createFromDepartments(DepartmentListResult result) {
        List<ExpenseSelectData> data = new ArrayList<>();
        for (Department department : result.getDepartments()) {
            data.add(new ExpenseSelectData(department.getDepartmentName(), department.getDepartmentId()));
        }
        return data;
    }
}
