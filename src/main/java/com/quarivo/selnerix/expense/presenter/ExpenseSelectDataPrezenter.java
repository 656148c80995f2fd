/*
 * Fetches lists of references, job costings, project codes, divisions, departments, expense types,
 * approval groups and payment methods, and hands each one to the attached ExpenseSelectDataView as
 * a flat list of ExpenseSelectData label/value pairs. Each public loader turns on the view's
 * loading state, runs a use-case request on the io scheduler and observes the reply on the Android
 * main thread. A thrown error is reported as code 98 and replaced by null. A real reply passes
 * through a branch chain that may log the user out, converts the items with a matching private
 * createFrom method, or shows the server's error code. attachView must be called before any
 * loader, and onStop cancels the request held in the shared subscription field.
 */
package com.quarivo.selnerix.expense.presenter;

import com.quarivo.selnerix.expense.adapter.ExpenseSelectData;
import com.quarivo.selnerix.expense.view.ExpenseSelectDataView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.ApprovalsUsecase;
import selnerix.quarivo.com.sdk.domain.ExpenseUsecase;
import selnerix.quarivo.com.sdk.model.address.Department;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalGroup;
import selnerix.quarivo.com.sdk.model.address.Division;
import selnerix.quarivo.com.sdk.model.address.ProjectCode;
import selnerix.quarivo.com.sdk.model.expense.ApprovalGroupsList;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentType;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentTypeList;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentTypeListResult;
import selnerix.quarivo.com.sdk.model.expense.ExpenseType;
import selnerix.quarivo.com.sdk.model.expense.ExpenseTypeList;
import selnerix.quarivo.com.sdk.model.expense.ExpenseTypeListResult;
import selnerix.quarivo.com.sdk.model.search.DepartmentList;
import selnerix.quarivo.com.sdk.model.search.DepartmentListResult;
import selnerix.quarivo.com.sdk.model.search.DivisionList;
import selnerix.quarivo.com.sdk.model.search.DivisionListResult;
import selnerix.quarivo.com.sdk.model.search.JobCosting;
import selnerix.quarivo.com.sdk.model.search.JobCostingList;
import selnerix.quarivo.com.sdk.model.search.JobCostingListResult;
import selnerix.quarivo.com.sdk.model.search.ProjectCodeList;
import selnerix.quarivo.com.sdk.model.search.ProjectCodeListResult;
import selnerix.quarivo.com.sdk.model.search.Reference;
import selnerix.quarivo.com.sdk.model.search.ReferenceList;
import selnerix.quarivo.com.sdk.model.search.ReferenceListResult;

/**
 * The loaders are independent and may be called in any order. Each starts its own request and
 * reports to the same view, so a reply to an earlier call can still reach the view after a later
 * call has started.
 */
public class ExpenseSelectDataPrezenter implements Presenter<ExpenseSelectDataView> {

    /**
     * Holds only the most recent request: every loader overwrites it, so onStop cancels whichever
     * load was started last.
     */
    private Subscription subscription;
    private static final String TAG = "ExpenseInfoPrezenter";
    /**
     * Serves the reference, job costing, project code, expense type and payment method lists; the
     * division and department lists go through mAddressUsecase instead.
     */
    private ExpenseUsecase expenseUsecase;
    /**
     * Null until attachView; every loader calls it before anything else, so a loader invoked
     * before attachView throws NullPointerException.
     */
    private ExpenseSelectDataView expenseSelectDataView;
    private AddressUsecase mAddressUsecase;

    /**
     * Domain and token are read from Session once, here, and handed to both use cases. The loaders
     * never read Session again, except getApprovalGroupsList, which builds its own use case on
     * each call.
     */
    public ExpenseSelectDataPrezenter() {
        expenseUsecase = new ExpenseUsecase();
        expenseUsecase.setDomain(Session.getDomain());
        expenseUsecase.setToken(Session.getToken());

        mAddressUsecase = new AddressUsecase();
        mAddressUsecase.setDomain(Session.getDomain());
        mAddressUsecase.setToken(Session.getToken());
    }

    @Override
    public void attachView(ExpenseSelectDataView expenseSelectDataView) {
        // Must run before any loader. The reference is kept for the presenter's life and never
        // cleared, so replies that onStop did not cancel still reach this view.
        this.expenseSelectDataView = expenseSelectDataView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // The guard covers both the case where no load has started yet (null) and a request that
        // already finished or was cancelled. Unsubscribing stops a pending reply from reaching the
        // view after stop.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    @Override
    public void onPause() {

    }

    /**
     * searchKey, limit and offset go to the use case unchanged; a successful reply becomes one
     * ExpenseSelectData per reference via createFromReferenceList.
     */
    public void getReferenceList(String searchKey, int limit, int offset) {
        expenseSelectDataView.showLoading(true);
        // onErrorReturn turns any thrown error into a null value, and that null still reaches the
        // subscriber. The subscriber then shows nothing more, so a failed request shows error 98
        // only.
        subscription = expenseUsecase.getReferenceList(searchKey, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ReferenceList>() {
                    // Because onErrorReturn sits after observeOn, this handler runs on the Android
                    // main thread, which lets it call the view directly.
                    @Override
                    public ReferenceList call(Throwable throwable) {
                        expenseSelectDataView.showError(98, "Error connection to remote server");
                        return null;
                    }
                }).subscribe(new Action1<ReferenceList>() {
                    @Override
                    public void call(ReferenceList referenceList) {
                        // Runs before the branches so that every outcome, including the null
                        // substituted for a failure, leaves loading switched off; for this loader
                        // it is the only place loading is cleared.
                        expenseSelectDataView.showLoading(false);
                        // Order matters: the logout check comes first, so a reply that asks for
                        // logout is not also shown as data or as an error.
                        if (referenceList != null && referenceList.logoutUser()) {
                            expenseSelectDataView.logoutUser(referenceList.getResult().getErrorMessage());
                        } else if (referenceList != null && !referenceList.hasError()) {
                            // A reply without an error is converted and shown even when it holds
                            // no references, in which case the view gets an empty list.
                            List<ExpenseSelectData> list = createFromReferenceList(referenceList.getResult());
                            expenseSelectDataView.showExpenseSelectData(list);
                        } else if (referenceList != null && referenceList.getResult() != null) {
                            // An error reply that still carries a result shows the server's own
                            // code and message rather than a fixed one.
                            expenseSelectDataView.showError(referenceList.getResult().getErrorCode(), referenceList.getResult().getErrorMessage());
                        } else if (referenceList != null) {
                            // Reached for an error response without a result; the null that
                            // onErrorReturn substitutes was already reported there.
                            expenseSelectDataView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Same request flow as getReferenceList, with job costings converted by createFromJobCostings.
     */
    public void getJobCostingsList(String searchKey, int limit, int offset) {
        expenseSelectDataView.showLoading(true);
        subscription = expenseUsecase.getJobCostingList(searchKey, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JobCostingList>() {
                    @Override
                    public JobCostingList call(Throwable throwable) {
                        // As in getReferenceList, loading is not cleared here; the null returned
                        // below reaches the subscriber, whose first line clears it.
                        expenseSelectDataView.showError(98, "Error connection to remote server");
                        return null;
                    }
                }).subscribe(new Action1<JobCostingList>() {
                    @Override
                    public void call(JobCostingList jobCostingList) {
                        expenseSelectDataView.showLoading(false);
                        // Branch order as in getReferenceList: logout, then success, then a server
                        // error with a result, then the fixed code 99.
                        if (jobCostingList != null && jobCostingList.logoutUser()) {
                            expenseSelectDataView.logoutUser(jobCostingList.getResult().getErrorMessage());
                        } else if (jobCostingList != null && !jobCostingList.hasError()) {
                            List<ExpenseSelectData> list = createFromJobCostings(jobCostingList.getResult());
                            expenseSelectDataView.showExpenseSelectData(list);
                        } else if (jobCostingList != null && jobCostingList.getResult() != null) {
                            expenseSelectDataView.showError(jobCostingList.getResult().getErrorCode(), jobCostingList.getResult().getErrorMessage());
                        } else if (jobCostingList != null) {
                            // For example, a reply with hasError true and a null result lands here
                            // and shows 99 "Server error".
                            expenseSelectDataView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Project codes follow the same flow; items become name/code pairs through
     * createFromProjectCodes.
     */
    public void getProjectCodeList(String searchKey, int limit, int offset) {
        expenseSelectDataView.showLoading(true);
        subscription = expenseUsecase.getProjectCodeList(searchKey, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ProjectCodeList>() {
                    @Override
                    public ProjectCodeList call(Throwable throwable) {
                        expenseSelectDataView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ProjectCodeList>() {
                    @Override
                    public void call(ProjectCodeList projectCodeList) {
                        expenseSelectDataView.showLoading(false);
                        if (projectCodeList != null && projectCodeList.logoutUser()) {
                            expenseSelectDataView.logoutUser(projectCodeList.getResult().getErrorMessage());
                        } else if (projectCodeList != null && !projectCodeList.hasError()) {
                            List<ExpenseSelectData> list = createFromProjectCodes(projectCodeList.getResult());
                            expenseSelectDataView.showExpenseSelectData(list);
                        } else if (projectCodeList != null && projectCodeList.getResult() != null) {
                            expenseSelectDataView.showError(projectCodeList.getResult().getErrorCode(), projectCodeList.getResult().getErrorMessage());
                        } else if (projectCodeList != null) {
                            expenseSelectDataView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Divisions take no search key, only limit and offset, and come from the address use case
     * rather than the expense one.
     */
    public void getDivisionList(int limit, int offset) {
        expenseSelectDataView.showLoading(true);
        subscription = mAddressUsecase.getDivisionList(limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, DivisionList>() {
                    @Override
                    public DivisionList call(Throwable throwable) {
                        // Unlike the three loaders above, this handler clears loading itself. The
                        // subscriber clears it again when the null arrives, so both calls set the
                        // same false value.
                        expenseSelectDataView.showLoading(false);
                        expenseSelectDataView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<DivisionList>() {
                    @Override
                    public void call(DivisionList divisionList) {
                        expenseSelectDataView.showLoading(false);
                        if (divisionList != null && divisionList.logoutUser()) {
                            // Repeats the clearing already done at the top of the handler, so the
                            // view receives false twice before the logout call.
                            expenseSelectDataView.showLoading(false);
                            expenseSelectDataView.logoutUser(divisionList.getResult().getErrorMessage());
                        } else if (divisionList != null && !divisionList.hasError()) {
                            // Each division becomes a name/id pair, in the order the reply lists
                            // them.
                            List<ExpenseSelectData> list = createFromDivisions(divisionList.getResult());
                            expenseSelectDataView.showExpenseSelectData(list);
                        } else if (divisionList != null && divisionList.getResult() != null) {
                            expenseSelectDataView.showError(divisionList.getResult().getErrorCode(), divisionList.getResult().getErrorMessage());
                        } else if (divisionList != null) {
                            expenseSelectDataView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Departments come from AddressUsecase, filtered by division id and paged.
     */
    public void getDepartmentsList(String divisionId, int limit, int offset) {
        // Flow matches getDivisionList, including loading being cleared both in the failure
        // handler and in the subscriber.
        expenseSelectDataView.showLoading(true);
        subscription = mAddressUsecase.getDepartmentList(divisionId, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, DepartmentList>() {
                    @Override
                    public DepartmentList call(Throwable throwable) {
                        expenseSelectDataView.showLoading(false);
                        expenseSelectDataView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<DepartmentList>() {
                    @Override
                    public void call(DepartmentList departmentList) {
                        expenseSelectDataView.showLoading(false);
                        if (departmentList != null && departmentList.logoutUser()) {
                            expenseSelectDataView.showLoading(false);
                            expenseSelectDataView.logoutUser(departmentList.getResult().getErrorMessage());
                        } else if (departmentList != null && !departmentList.hasError()) {
                            List<ExpenseSelectData> list = createFromDepartments(departmentList.getResult());
                            expenseSelectDataView.showExpenseSelectData(list);
                        } else if (departmentList != null && departmentList.getResult() != null) {
                            expenseSelectDataView.showError(departmentList.getResult().getErrorCode(), departmentList.getResult().getErrorMessage());
                        } else if (departmentList != null) {
                            expenseSelectDataView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Expense types take no search or paging arguments. There is no logoutUser branch here, so
     * every non-null reply is judged only by hasError; when hasError is true, the reply goes to
     * the error branches.
     */
    public void getExpenseTypesList() {
        expenseSelectDataView.showLoading(true);
        subscription = expenseUsecase.getExpenseTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable throwable) -> {
                    expenseSelectDataView.showLoading(false);
                    expenseSelectDataView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe((ExpenseTypeList expenseTypeList) -> {
                    expenseSelectDataView.showLoading(false);
                    if (expenseTypeList != null && !expenseTypeList.hasError()) {
                        List<ExpenseSelectData> list = createFromExpenseTypes(expenseTypeList.getResult());
                        expenseSelectDataView.showExpenseSelectData(list);
                    } else if (expenseTypeList != null && expenseTypeList.getResult() != null) {
                        expenseSelectDataView.showError(expenseTypeList.getResult().getErrorCode(), expenseTypeList.getResult().getErrorMessage());
                    } else if (expenseTypeList != null) {
                        expenseSelectDataView.showError(99, "Server error");
                    }
                });
    }

    public void getApprovalGroupsList() {
        expenseSelectDataView.showLoading(true);
        // A new ApprovalsUsecase is built on each call and reads domain and token from Session
        // now, unlike the two use cases configured once in the constructor.
        ApprovalsUsecase approvalsUsecase = new ApprovalsUsecase();
        approvalsUsecase.setDomain(Session.getDomain());
        approvalsUsecase.setToken(Session.getToken());
        // Group view "0" is the "All" view of the approvals screens.
        subscription = approvalsUsecase.getApprovalGroups("0", 50, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable throwable) -> {
                    expenseSelectDataView.showLoading(false);
                    expenseSelectDataView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe((ApprovalGroupsList approvalGroupsList) -> {
                    expenseSelectDataView.showLoading(false);
                    if (approvalGroupsList != null && !approvalGroupsList.hasError()) {
                        List<ExpenseSelectData> list = new ArrayList<>();
                        // Approval groups are converted inline rather than by a createFrom method:
                        // the name is the label and the id is the value, in reply order.
                        for (ApprovalGroup group : approvalGroupsList.getResult().getApprovalGroups()) {
                            list.add(new ExpenseSelectData(group.getName(), group.getId()));
                        }
                        expenseSelectDataView.showExpenseSelectData(list);
                    } else if (approvalGroupsList != null && approvalGroupsList.getResult() != null) {
                        expenseSelectDataView.showError(approvalGroupsList.getResult().getErrorCode(), approvalGroupsList.getResult().getErrorMessage());
                    } else if (approvalGroupsList != null) {
                        expenseSelectDataView.showError(99, "Server error");
                    }
                });
    }

    /**
     * Payment methods follow the expense type flow, without a logoutUser branch, and are converted
     * by createFromExpensePaymentMethods.
     */
    public void getExpensePaymentMethodsList() {
        expenseSelectDataView.showLoading(true);
        subscription = expenseUsecase.getExpensePaymentList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable throwable) -> {
                    expenseSelectDataView.showLoading(false);
                    expenseSelectDataView.showError(98, "Error connection to remote server");
                    return null;
                }).subscribe((ExpensePaymentTypeList expensePaymentTypeList) -> {
                    expenseSelectDataView.showLoading(false);
                    if (expensePaymentTypeList != null && !expensePaymentTypeList.hasError()) {
                        List<ExpenseSelectData> list = createFromExpensePaymentMethods(expensePaymentTypeList.getResult());
                        expenseSelectDataView.showExpenseSelectData(list);
                    } else if (expensePaymentTypeList != null && expensePaymentTypeList.getResult() != null) {
                        expenseSelectDataView.showError(expensePaymentTypeList.getResult().getErrorCode(), expensePaymentTypeList.getResult().getErrorMessage());
                    } else if (expensePaymentTypeList != null) {
                        expenseSelectDataView.showError(99, "Server error");
                    }
                });
    }


    /**
     * Each createFrom method builds a new list with one ExpenseSelectData per item, label first
     * and identifier second, keeping the order of the reply; a result with no items yields an
     * empty list.
     */
    private List<ExpenseSelectData> createFromReferenceList(ReferenceListResult result) {
        List<ExpenseSelectData> list = new ArrayList<>();
        for (Reference reference : result.getReferences()) {
            // Here the label is the reference's add name and the value is its client number.
            ExpenseSelectData expenseSelectData = new ExpenseSelectData(reference.getAddName(), reference.getClientNo());
            list.add(expenseSelectData);
        }
        return list;
    }

    /**
     * The label is the expense type text and the value is its id.
     */
    private List<ExpenseSelectData> createFromExpenseTypes(ExpenseTypeListResult result) {
        List<ExpenseSelectData> list = new ArrayList<>();
        for (ExpenseType expenseType : result.getExpenseTypes()) {
            ExpenseSelectData expenseSelectData = new ExpenseSelectData(expenseType.getExpenseType(), expenseType.getExpenseTypeId());
            list.add(expenseSelectData);
        }
        return list;
    }

    /**
     * The label is the payment description and the value is the payment id.
     */
    private List<ExpenseSelectData> createFromExpensePaymentMethods(ExpensePaymentTypeListResult result) {
        List<ExpenseSelectData> list = new ArrayList<>();
        for (ExpensePaymentType expensePaymentType : result.getExpensePaymentTypes()) {
            ExpenseSelectData expenseSelectData = new ExpenseSelectData(expensePaymentType.getExpensePaymentDescription(), expensePaymentType.getExpensePaymentId());
            list.add(expenseSelectData);
        }
        return list;
    }

    /**
     * The label is the project name and the value is the project code.
     */
    private List<ExpenseSelectData> createFromProjectCodes(ProjectCodeListResult result) {
        List<ExpenseSelectData> list = new ArrayList<>();
        for (ProjectCode projectCode : result.getProjectCodes()) {
            ExpenseSelectData expenseSelectData = new ExpenseSelectData(projectCode.getProjectName(), projectCode.getProjectCode());
            list.add(expenseSelectData);
        }
        return list;
    }

    /**
     * The label is the job name and the value is the job code.
     */
    private List<ExpenseSelectData> createFromJobCostings(JobCostingListResult result) {
        List<ExpenseSelectData> list = new ArrayList<>();
        for (JobCosting jobCosting : result.getJobCostings()) {
            ExpenseSelectData expenseSelectData = new ExpenseSelectData(jobCosting.getJobName(), jobCosting.getJobCode());
            list.add(expenseSelectData);
        }
        return list;
    }

    /**
     * The label is the division name and the value is the division id.
     */
    private List<ExpenseSelectData> createFromDivisions(DivisionListResult result) {
        List<ExpenseSelectData> list = new ArrayList<>();
        for (Division division : result.getDivisions()) {
            ExpenseSelectData expenseSelectData = new ExpenseSelectData(division.getDivisionName(), division.getDivisionId());
            list.add(expenseSelectData);
        }
        return list;
    }

    /**
     * The label is the department name and the value is the department id; only getDepartmentsList
     * calls this.
     */
    private List<ExpenseSelectData> createFromDepartments(DepartmentListResult result) {
        List<ExpenseSelectData> list = new ArrayList<>();
        for (Department department : result.getDepartments()) {
            ExpenseSelectData expenseSelectData = new ExpenseSelectData(department.getDepartmentName(), department.getDepartmentId());
            list.add(expenseSelectData);
        }
        return list;
    }
}
