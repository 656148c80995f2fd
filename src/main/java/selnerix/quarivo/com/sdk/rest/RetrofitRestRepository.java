package selnerix.quarivo.com.sdk.rest;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.AddressInfo;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidate;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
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
import selnerix.quarivo.com.sdk.model.checkin.CreateLocation;
import selnerix.quarivo.com.sdk.model.checkin.DateList;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckIn;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInList;
import selnerix.quarivo.com.sdk.model.expense.ApprovalGroupsList;
import selnerix.quarivo.com.sdk.model.expense.CheckExpenseDuplicate;
import selnerix.quarivo.com.sdk.model.expense.ExpenseCountInfo;
import selnerix.quarivo.com.sdk.model.expense.ExpenseCustomFields;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfo;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentTypeList;
import selnerix.quarivo.com.sdk.model.expense.ExpenseTypeList;
import selnerix.quarivo.com.sdk.model.expense.Expenses;
import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResponse;
import selnerix.quarivo.com.sdk.model.geocoder.GeocoderResponse;
import selnerix.quarivo.com.sdk.model.info.ApplicationInfo;
import selnerix.quarivo.com.sdk.model.info.MessageList;
import selnerix.quarivo.com.sdk.model.login.CompanyContactInformationResponse;
import selnerix.quarivo.com.sdk.model.login.settings.TwoFAResponse;
import selnerix.quarivo.com.sdk.model.playlist.AllPlayListResult;
import selnerix.quarivo.com.sdk.model.playlist.CategoryVideosResult;
import selnerix.quarivo.com.sdk.model.playlist.CheckVideoGalleryResult;
import selnerix.quarivo.com.sdk.model.playlist.PlayListResult;
import selnerix.quarivo.com.sdk.model.playlist.PlayListVideosResult;
import selnerix.quarivo.com.sdk.model.playlist.VideoCaption;
import selnerix.quarivo.com.sdk.model.playlist.VideoCategoriesResult;
import selnerix.quarivo.com.sdk.model.playlist.VideoLanguages;
import selnerix.quarivo.com.sdk.model.reports.ReportsResponse;
import selnerix.quarivo.com.sdk.model.search.Addresses;
import selnerix.quarivo.com.sdk.model.search.DepartmentList;
import selnerix.quarivo.com.sdk.model.search.DivisionList;
import selnerix.quarivo.com.sdk.model.search.EntryMethodList;
import selnerix.quarivo.com.sdk.model.search.JobCostingList;
import selnerix.quarivo.com.sdk.model.search.ProjectCodeList;
import selnerix.quarivo.com.sdk.model.search.ReferenceList;
import selnerix.quarivo.com.sdk.model.sso.Domains;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomFieldResponse;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;
import selnerix.quarivo.com.sdk.model.trip.TripCustomFields;
import selnerix.quarivo.com.sdk.model.trip.TripInformation;
import selnerix.quarivo.com.sdk.model.trip.Trips;
import selnerix.quarivo.com.sdk.model.trip.VisitListResult;
import selnerix.quarivo.com.sdk.model.triplogger.CreateVisitResult;
import selnerix.quarivo.com.sdk.model.triplogger.CreatedTripResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerApiResponse;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerListResult;
import selnerix.quarivo.com.sdk.model.user.User;
import selnerix.quarivo.com.sdk.model.user.WebContent;

/**
 * Implements ApiService by forwarding every call to a Retrofit-generated proxy of the same
 * interface. Arguments pass through unchanged, except that the confirmation methods turn a null
 * sCode into an empty string. No threading, caching, retry or error mapping is added here, so
 * whatever the returned Observable emits, errors included, reaches the subscriber as is. Because
 * this class implements the interface, a method added to ApiService does not compile until it is
 * forwarded here too.
 */
public class RetrofitRestRepository implements ApiService {

    /**
     * Assigned once in the constructor and never replaced. Every call therefore goes through the
     * same proxy, which uses the base URL, HTTP client, converters and call adapters of the
     * Retrofit instance that was passed in.
     */
    private ApiService apiService;

    /**
     * Retrofit.create only accepts an interface. The Retrofit instance must also have a call
     * adapter that produces rx.Observable and a converter for each response model, or Retrofit
     * rejects the method. By default Retrofit checks a method only when it is first used, so a
     * missing adapter or converter may not show up at construction time.
     */
    public RetrofitRestRepository(Retrofit retrofit) {
        apiService = retrofit.create(ApiService.class);
    }


    @Override
    public Observable<User> login(String appName, String appVersion, String username, String password) {
        return apiService.login(appName, appVersion, username, password);
    }

    /**
     * Separate interface method from the four-argument login. The only difference is the extra
     * subDomain.
     */
    @Override
    public Observable<User> login(String appName, String appVersion, String username, String password, String subDomain) {
        return apiService.login(appName, appVersion, username, password, subDomain);
    }

    @Override
    public Observable<User> getSettings(String appName, String appVersion, String sCode, String userId) {
        return apiService.getSettings(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ResultResponse> acceptTerms(String appName, String appVersion, String sCode, String userId) {
        return apiService.acceptTerms(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ResultResponse> resetPassword(String appName, String appVersion, String email, String username) {
        return apiService.resetPassword(appName, appVersion, email, username);
    }

    @Override
    public Observable<ResultResponse> requestUsername(String appName, String appVersion, String email, String subDomain) {
        return apiService.requestUsername(appName, appVersion, email, subDomain);
    }

    @Override
    public Observable<ResultResponse> changePassword(String appName, String appVersion, String sCode, String userId, String password, String currentPassword) {
        return apiService.changePassword(appName, appVersion, sCode, userId, password, currentPassword);
    }

    @Override
    public Observable<ResultResponse> changeEmail(String appName, String appVersion, String sCode, String userId, String email){
        return apiService.changeEmail(appName, appVersion, sCode, userId, email);
    }

    @Override
    public Observable<WebContent> getHelp(String appName, String appVersion, String sCode, String userId) {
        return apiService.getHelp(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<WebContent> getTerms(String appName, String appVersion, String sCode, String userId) {
        return apiService.getTerms(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ResultResponse> sendFeedback(String appName, String appVersion, String sCode, String userId, String comments, String rate, String type) {
        return apiService.sendFeedback(appName, appVersion, sCode, userId, comments, rate, type);
    }

    /**
     * The varargs are forwarded as one array. A call that lists no extra values passes a
     * zero-length array; null reaches the interface call only if a null array is passed
     * explicitly.
     */
    @Override
    public Observable<ResultResponse> logStatistics(String appName, String appVersion, String sCode, String userId, String... params) {
        return apiService.logStatistics(appName, appVersion, sCode, userId, params);
    }

    @Override
    public Observable<TripCountInfo> getTripCountInfo(String appName, String appVersion, String sCode, String userId) {
        return apiService.getTripCountInfo(appName, appVersion, sCode, userId);
    }

    /**
     * pageIndex and pageSize are passed through with no range check. Any value the server rejects
     * surfaces only through the returned Observable.
     */
    @Override
    public Observable<Trips> getTrips(String appName, String appVersion, String sCode, String userId, String method, int pageIndex, int pageSize, String searchTerm, String pickList, String exportType) {
        return apiService.getTrips(appName, appVersion, sCode, userId, method, pageIndex, pageSize, searchTerm, pickList, exportType);
    }

    @Override
    public Observable<ExpenseCountInfo> getExpenseCountInfo(String appName, String appVersion, String sCode, String userId) {
        return apiService.getExpenseCountInfo(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<Expenses> getExpenses(String appName, String appVersion, String sCode, String userId, String method, int pageIndex, int pageSize, String searchTerm, String pickList, String exportType) {
        return apiService.getExpenses(appName, appVersion, sCode, userId, method, pageIndex, pageSize, searchTerm, pickList, exportType);
    }

    @Override
    public Observable<Expenses> getExpenseAwaitingApproval(String appName, String appVersion, String sCode, String userId, String method, int pageIndex, int pageSize) {
        return apiService.getExpenseAwaitingApproval(appName, appVersion, sCode, userId, method, pageIndex, pageSize);
    }

    @Override
    public Observable<Expenses> getExpensesAwaitingPayment(String appName, String appVersion, String sCode, String userId, String method, int pageIndex, int pageSize) {
        return apiService.getExpensesAwaitingPayment(appName, appVersion, sCode, userId, method, pageIndex, pageSize);
    }

    /**
     * After tripId come eight ints in a row, so a misordered argument still compiles.
     * getTripInfoCheckIn has exactly the same parameter list but calls a different interface
     * method, so choosing the wrong one compiles without complaint.
     */
    @Override
    public Observable<TripInformation> getTripInfo(String appName, String appVersion, String sCode, String userId, String tripId, int tripMethod, int defaultCountry, int defaultState, int pageIndex, int pageSize, int autoNoteSortOrder1, int autoNoteSortOrder2) {
        return apiService.getTripInfo(appName, appVersion, sCode, userId, tripId, tripMethod, defaultCountry, defaultState, pageIndex, pageSize, autoNoteSortOrder1, autoNoteSortOrder2);
    }

    @Override
    public Observable<TripCustomFields> getTripCustomFields(String appName, String appVersion, String sCode, String userId) {
        return apiService.getTripCustomFields(appName, appVersion, sCode, userId);
    }

    /**
     * Thirteen positional Strings, so the order must follow the interface exactly.
     * checkTripLoggerDuplicate takes the identical list and returns the same type, but it calls a
     * different interface method.
     */
    @Override
    public Observable<CheckTripDuplicate> checkTripDuplicate(String appName, String appVersion, String sCode, String userId , String entryMethod, String businessMiles, String tripDate , String ignoreTripId, String permanentNumber, String tripName, String revisionType, String revisionTimeStamp, String getFields) {
        return apiService.checkTripDuplicate(appName, appVersion, sCode, userId, entryMethod, businessMiles, tripDate, ignoreTripId, permanentNumber, tripName, revisionType, revisionTimeStamp, getFields);
    }

    /**
     * getReferenceList, getProjectCodeList and getJobCostingList all take prevRefPermNum before
     * refType.
     */
    @Override
    public Observable<ReferenceList> getReferenceList(String appName, String appVersion, String sCode, String userId, String searchTerm, int prevRefPermNum, int refType) {
        return apiService.getReferenceList(appName, appVersion, sCode, userId, searchTerm, prevRefPermNum, refType);
    }

    @Override
    public Observable<ProjectCodeList> getProjectCodeList(String appName, String appVersion, String sCode, String userId, String projectCodeFieldName, int prevRefPermNum, int refType) {
        return apiService.getProjectCodeList(appName, appVersion, sCode, userId, projectCodeFieldName, prevRefPermNum, refType);
    }

    @Override
    public Observable<JobCostingList> getJobCostingList(String appName, String appVersion, String sCode, String userId, String costingFieldName, int prevRefPermNum, int refType) {
        return apiService.getJobCostingList(appName, appVersion, sCode, userId, costingFieldName, prevRefPermNum, refType);
    }

    @Override
    public Observable<ExpenseCustomFields> getExpenseCustomFields(String appName, String appVersion, String sCode, String userId) {
        return apiService.getExpenseCustomFields(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<CheckExpenseDuplicate> checkExpenseDuplicate(String appName, String appVersion, String sCode, String userId , String entryMethod, String amount, String expenseDate){
        return apiService.checkExpenseDuplicate(appName, appVersion, sCode, userId, entryMethod, amount, expenseDate);
    }

    @Override
    public Observable<Addresses> getAddressBook(String appName, String appVersion, String sCode, String userId, String startWith, int pageIndex, int pageSize, String searchTerm, String pickList, String exportType, String addressSubType) {
        return apiService.getAddressBook(appName, appVersion, sCode, userId, startWith, pageIndex, pageSize, searchTerm, pickList, exportType, addressSubType);
    }

    /**
     * recordCount and iDisplayLength are ints, while iDisplayStart is a String. Each value must
     * stay in the declared position and type of the interface method.
     */
    @Override
    public Observable<Addresses> getAddressList(String appName, String appVersion, String sCode, String userId, int recordCount, int iDisplayLength, String divisionCode, String departmentCode, String recordSourceCode, String sortColumn, String orderBy, String iDisplayStart, String searchTerm, String recordTypeCode, String addressCode, String addressSubType){
        return apiService.getAddressList(appName, appVersion, sCode, userId, recordCount, iDisplayLength, divisionCode, departmentCode, recordSourceCode, sortColumn, orderBy, iDisplayStart, searchTerm, recordTypeCode, addressCode, addressSubType);
    }

    /**
     * refType comes before prevRefPermNum here, but getDivisions takes them the other way round.
     * Both are ints, so a call written for one method compiles against the other and silently
     * swaps the two values.
     */
    @Override
    public Observable<DivisionList> getDivisionList(String appName, String appVersion, String sCode, String userId, int refType, int prevRefPermNum) {
        return apiService.getDivisionList(appName, appVersion, sCode, userId, refType, prevRefPermNum);
    }

    /**
     * The order is parentRefKey, refType, prevRefPermNum, while getDepartments takes
     * prevRefPermNum before refType. Because both are ints, a mix-up compiles and swaps them
     * without any error.
     */
    @Override
    public Observable<DepartmentList> getDepartmentList(String appName, String appVersion, String sCode, String userId, String parentRefKey, int refType, int prevRefPermNum) {
        return apiService.getDepartmentList(appName, appVersion, sCode, userId, parentRefKey, refType, prevRefPermNum);
    }

    @Override
    public Observable<ExpenseTypeList> getExpenseTypeList(String appName, String appVersion, String sCode, String userId) {
        return apiService.getExpenseTypeList(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ExpensePaymentTypeList> getExpensePaymentList( String appName, String appVersion, String sCode, String userId ) {
        return apiService.getExpensePaymentList( appName, appVersion, sCode, userId );
    }

    @Override
    public Observable<AddressInfo> getAddressInfo(String appName, String appVersion, String sCode, String userId , String addressSubType, String divisionCode, String departmentCode, String colleagueCode, int distanceCode, int tripID) {
        return apiService.getAddressInfo(appName, appVersion, sCode, userId, addressSubType, divisionCode, departmentCode, colleagueCode, distanceCode, tripID);
    }

    @Override
    public Observable<InfoByZip> getInfoByZip(String appName, String appVersion, String sCode, String userId, String zipCode) {
        return apiService.getInfoByZip(appName, appVersion, sCode, userId, zipCode);
    }

    @Override
    public Observable<GoogleAddressValidate> googleValidate(String appName, String appVersion, String sCode, String userId, String addressType, String addressSubType, String divisionCode, String departmentCode){
        return apiService.googleValidate(appName, appVersion, sCode, userId, addressType, addressSubType, divisionCode, departmentCode);
    }

    /**
     * After expenseKey come nine ints in a row, all forwarded by position. getExpenseDetails takes
     * the same run but ends at includeWorkOrder, with no includeServiceVehicle or includeAdvances.
     */
    @Override
    public Observable<ExpenseInfo> getExpenseInfo(String appName, String appVersion, String sCode, String userId, String expenseKey, int pageIndex, int pageSize, int includeLookups, int includeExpensePictures, int includeAttendees, int includeVatnCodes, int includeWorkOrder, int includeServiceVehicle, int includeAdvances) {
        return apiService.getExpenseInfo(appName,  appVersion,  sCode,  userId,  expenseKey,  pageIndex,  pageSize,  includeLookups,  includeExpensePictures,  includeAttendees,  includeVatnCodes,  includeWorkOrder,  includeServiceVehicle,  includeAdvances);
    }

    /**
     * With Retrofit's RxJava adapter, nothing is sent when this returns. The request runs when the
     * Observable is subscribed, and each new subscription sends it again, so subscribing twice
     * creates the trip twice. The same holds for every create, edit, approve and delete call in
     * this class.
     */
    @Override
    public Observable<ResultResponse> createTrip(String appName, String appVersion, String sCode, String userId, Map<String,String> fields) {
        return apiService.createTrip(appName, appVersion,sCode, userId, fields);
    }

    /**
     * Every argument, including the app name, version and session values, is a RequestBody. The
     * caller builds each one and chooses its media type. This differs from createTrip, which takes
     * plain Strings, and the two are separate interface methods.
     */
    @Override
    public Observable<ResultResponse> createTripNew(RequestBody apName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String,RequestBody> fields) {
        return apiService.createTripNew(apName, appVersion,sCode, userId, fields);
    }

    /**
     * As with createTripNew, the caller builds every value, including the leading identifiers, as
     * a RequestBody.
     */
    @Override
    public Observable<ResultResponse> createExpense(RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String,RequestBody> fields) {
        return apiService.createExpense(appName, appVersion,sCode, userId, fields);
    }

    @Override
    public Observable<ResultResponse> createAddress(String appName, String appVersion, String sCode, String userId, Map<String,String> fields) {
        return apiService.createAddress(appName, appVersion,sCode, userId, fields);
    }

    @Override
    public Observable<ResultResponse> editTrip(RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String,RequestBody> fields) {
        return apiService.editTrip(appName, appVersion,sCode, userId, fields);
    }

    @Override
    public Observable<ResultResponse> editExpense(RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String,RequestBody> fields) {
        return apiService.editExpense(appName, appVersion,sCode, userId, fields);
    }

    @Override
    public Observable<ResultResponse> editAddress(String appName, String appVersion, String sCode, String userId, Map<String,String> fields) {
        return apiService.editAddress(appName, appVersion,sCode, userId, fields);
    }

    /**
     * Takes only the search term, with no app name, version or session values.
     */
    @Override
    public Observable<GeocoderResponse> geodecode(String searchTerm) {
        return apiService.geodecode(searchTerm);
    }

    /**
     * Like geodecode, this takes only the search term.
     */
    @Override
    public Observable<FindPlacesResponse> findPlaces( String searchTerm ) {
        return apiService.findPlaces( searchTerm );
    }

    @Override
    public Observable<ResultResponse> createTripCheckIn(RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String,RequestBody> fields) {
        return apiService.createTripCheckIn(appName, appVersion,sCode, userId, fields);
    }

    /**
     * Same parameter list as getTripInfo, but it forwards to the check-in variant of the interface
     * method.
     */
    @Override
    public Observable<TripInformation> getTripInfoCheckIn(String appName, String appVersion, String sCode, String userId, String tripId, int tripMethod, int defaultCountry, int defaultState, int pageIndex, int pageSize, int autoNoteSortOrder1, int autoNoteSortOrder2) {
        return apiService.getTripInfoCheckIn(appName, appVersion, sCode, userId, tripId, tripMethod, defaultCountry, defaultState, pageIndex, pageSize, autoNoteSortOrder1, autoNoteSortOrder2);
    }

    @Override
    public Observable<ResultResponse> editTripCheckIn(RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String,RequestBody> fields) {
        return apiService.editTripCheckIn(appName, appVersion,sCode, userId, fields);
    }

    @Override
    public Observable<GetLastCheckIn> getLastCheckIn(String appName, String appVersion, String sCode, String userId) {
        return apiService.getLastCheckIn(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ApplicationInfo> getCheckApplicationInfo(String appName, String appVersion, String sCode, String userId) {
        return apiService.getCheckApplicationInfo(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<CreateLocation> createQuickCheckInLocation(String appName, String appVersion, String sCode, String userId, Map<String,String> fields) {
        return apiService.createQuickCheckInLocation(appName, appVersion, sCode, userId, fields);
    }

    @Override
    public Observable<QuickCheckInList> getQuickCheckInLocationList(String appName, String appVersion, String sCode, String userId, String includeInactivesStr, String sortDirectionStr, String searchTerm) {
        return apiService.getQuickCheckInLocationList(appName, appVersion, sCode, userId, includeInactivesStr, sortDirectionStr, searchTerm);
    }

    @Override
    public Observable<DateList> getDateList(String appName, String appVersion, String sCode, String userId) {
        return apiService.getDateList( appName, appVersion, sCode, userId );
    }

    @Override
    public Observable<Trips> getCheckInList( String appName, String appVersion, String sCode, String userId, int pageIndex, int pageSize, String searchTerm, String pickList ) {
        return apiService.getCheckInList( appName, appVersion, sCode, userId, pageIndex, pageSize, searchTerm, pickList );
    }

    /**
     * userID comes before sCode here and in the forwarded call, which is the reverse of most
     * methods in this class. Both are Strings, so swapping them still compiles and sends each
     * value in the other's place.
     */
    @Override
    public Observable<ResultResponse> confirmHomeAddress(String appName, String appVersion, String userID, String sCode, String streetLine1, String streetLine2, String city, String state, String zip, String country, String radius, String customRadius) {
        // A null sCode becomes an empty string before the call, so the interface method never
        // receives null for it.
        if(sCode == null) sCode = "";
        return apiService.confirmHomeAddress( appName, appVersion, userID, sCode, streetLine1, streetLine2, city, state, zip, country, radius, customRadius );
    }

    /**
     * Uses the same userID-before-sCode order as confirmHomeAddress.
     */
    @Override
    public Observable<ResultResponse> confirmWorkAddress(String appName, String appVersion, String userID, String sCode, String streetLine1, String streetLine2, String city, String state, String zip, String country, String radius, String customRadius) {
        // Same rule as confirmHomeAddress: a null sCode is replaced with an empty string.
        if(sCode == null) sCode = "";
        return apiService.confirmWorkAddress( appName, appVersion, userID, sCode, streetLine1, streetLine2, city, state, zip, country, radius, customRadius );
    }

    /**
     * userId is taken before sCode, in the same order the interface call uses.
     */
    @Override
    public Observable<ResultResponse> confirmEmailPassword(String appName, String appVersion, String userId, String sCode, String password, String email, String confirmPassword) {
        // A null sCode becomes an empty string, as in the address confirmation calls.
        if(sCode == null) sCode = "";
        return apiService.confirmEmailPassword(appName, appVersion, userId, sCode, password, email, confirmPassword);
    }

    /**
     * userId is taken before sCode, in the same order the interface call uses.
     */
    @Override
    public Observable<ResultResponse> changePasswordAfterReset(String appName, String appVersion, String userId, String sCode, String newPassword, String email) {
        // A null sCode becomes an empty string, as in the other confirmation calls.
        if(sCode == null) sCode = "";
        return apiService.changePasswordAfterReset(appName, appVersion, userId, sCode, newPassword, email);
    }

    @Override
    public Observable<MessageList> getGlobalMessageList(String appName, String appVersion, String sCode, String userId) {
        return apiService.getGlobalMessageList(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<MessageList> getCompanyMessageList(String appName, String appVersion, String sCode, String userId) {
        return apiService.getCompanyMessageList(appName, appVersion, sCode, userId);
    }

    /**
     * Takes no arguments at all, so it needs neither an app name nor session values.
     */
    @Override
    public Observable<Domains> getSsoDomains() {
        return apiService.getSsoDomains();
    }

    @Override
    public Observable<CompanyContactInformationResponse> getCompanyContactInformation(String appName, String appVersion, String sCode, String userId) {
        return apiService.getCompanyContactInformation(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ReportsResponse> getMileageSummaryReportByDateRangeReport(String appName, String appVersion, String sCode, String userId, String startDate, String endDate, String userIDs, String divisionId) {
        return apiService.getMileageSummaryReportByDateRangeReport(appName, appVersion, sCode, userId, startDate, endDate, userIDs, divisionId);
    }

    @Override
    public Observable<ReportsResponse> getMileageDetailReportByDateRangeReport(String appName, String appVersion, String sCode, String userId, String startDate, String endDate, String divisionId) {
        return apiService.getMileageDetailReportByDateRangeReport(appName, appVersion, sCode, userId, startDate, endDate, divisionId);
    }

    @Override
    public Observable<ReportsResponse> getMileageDailyRouteReport( String appName, String appVersion, String sCode, String userId, String tripIDs ) {
        return apiService.getMileageDailyRouteReport(appName, appVersion, sCode, userId, tripIDs);
    }

    @Override
    public Observable<ReportsResponse> getMileageDailyMileageTotalsReport( String appName, String appVersion, String sCode, String userId, String startDate, String endDate, String userIDs ) {
        return apiService.getMileageDailyMileageTotalsReport(appName, appVersion, sCode, userId, startDate, endDate, userIDs);
    }

    @Override
    public Observable<ReportsResponse> getExpenseDetailReportByDateRangeReport( String appName, String appVersion, String sCode, String userId, String startDate, String endDate, String schedulingDivisionsIDs, String userIDs, String expenseTypeIDs, String statuses ) {
        return apiService.getExpenseDetailReportByDateRangeReport(appName, appVersion, sCode, userId, startDate, endDate, schedulingDivisionsIDs, userIDs, expenseTypeIDs, statuses);
    }

    @Override
    public Observable<ReportsResponse> getPersonalPaymentHistoryReport( String appName, String appVersion, String sCode, String userId, String reportIDs, String printToPDF ) {
        return apiService.getPersonalPaymentHistoryReport(appName, appVersion, sCode, userId, reportIDs, printToPDF);
    }

    @Override
    public Observable<CreatedTripResult> createTripLogger(RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String, RequestBody> fields) {
        return apiService.createTripLogger(appName, appVersion, sCode, userId, fields);
    }

    @Override
    public Observable<ResultResponse> editTripLogger( RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String, RequestBody> fields ) {
        return apiService.editTripLogger( appName, appVersion, sCode, userId, fields );
    }

    /**
     * Takes the getTripInfo parameter list with distanceUnit added at the end.
     */
    @Override
    public Observable<TripLoggerApiResponse> getTripLoggerInfo( String appName, String appVersion, String sCode, String userId, String tripId, int tripMethod, int defaultCountry, int defaultState, int pageIndex, int pageSize, int autoNoteSortOrder1, int autoNoteSortOrder2, int distanceUnit ) {
        return apiService.getTripLoggerInfo( appName, appVersion, sCode, userId, tripId, tripMethod, defaultCountry, defaultState, pageIndex, pageSize, autoNoteSortOrder1, autoNoteSortOrder2, distanceUnit );
    }

    /**
     * Paging values go through unchecked, as in getTrips. reportType is forwarded as an int.
     */
    @Override
    public Observable<TripLoggerListResult> getTripLoggerList( String appName, String appVersion, String sCode, String userId, int pageIndex, int pageSize, String searchTerm, String pickList, int reportType ) {
        return apiService.getTripLoggerList( appName, appVersion, sCode, userId, pageIndex, pageSize, searchTerm, pickList, reportType );
    }

    @Override
    public Observable<TripLoggerListResult> getLastTripLogger( String appName, String appVersion, String sCode, String userId, String searchTerm, int reportType ) {
        return apiService.getLastTripLogger( appName, appVersion, sCode, userId, searchTerm, reportType );
    }

    @Override
    public Observable<CheckTripDuplicate> checkTripLoggerDuplicate( String appName, String appVersion, String sCode, String userId , String entryMethod, String businessMiles, String tripDate , String ignoreTripId, String permanentNumber, String tripName, String revisionType, String revisionTimeStamp, String getFields ) {
        return apiService.checkTripLoggerDuplicate( appName, appVersion, sCode, userId, entryMethod, businessMiles, tripDate, ignoreTripId, permanentNumber, tripName, revisionType, revisionTimeStamp, getFields );
    }

    @Override
    public Observable<CreateVisitResult> createVisit( String appName, String appVersion, String sCode, String userId, Map<String, String> fields ) {
        return apiService.createVisit( appName, appVersion, sCode, userId, fields );
    }

    @Override
    public Observable<ResultResponse> editVisit( String appName, String appVersion, String sCode, String userId, Map<String, String> fields ) {
        return apiService.editVisit( appName, appVersion, sCode, userId, fields );
    }

    @Override
    public Observable<TripLoggerInfo> getVisitInfo( String appName, String appVersion, String sCode, String userId, String tripVisitKey ) {
        return apiService.getVisitInfo( appName, appVersion, sCode, userId, tripVisitKey );
    }

    @Override
    public Observable<VisitListResult> getVisitList( String appName, String appVersion, String sCode, String userId, int pageIndex, int pageSize, String searchTerm, String pickList, String filterVisitList, String orderType ) {
        return apiService.getVisitList( appName, appVersion, sCode, userId, pageIndex, pageSize, searchTerm, pickList, filterVisitList, orderType );
    }

    /**
     * Returns CheckTripDuplicate like the trip checks, but its parameter list is different:
     * tripId, isBusiness, tripDate, duration and the revision pair.
     */
    @Override
    public Observable<CheckTripDuplicate> checkVisitDuplicate( String appName, String appVersion, String sCode, String userId, String tripId, String isBusiness, String tripDate, String duration, String revisionType, String revisionTimeStamp ) {
        return apiService.checkVisitDuplicate( appName, appVersion, sCode, userId, tripId, isBusiness, tripDate, duration, revisionType, revisionTimeStamp );
    }


    @Override
    public Observable<PlayListResult> getCheckPlaylist(String appName, String appVersion, String sCode, String userId) {
        return apiService.getCheckPlaylist(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<AllPlayListResult> getAllPlaylists(String appName, String appVersion, String sCode, String userId) {
        return apiService.getAllPlaylists(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<CheckVideoGalleryResult> getCheckVideoGallery(String appName, String appVersion, String sCode, String userId) {
        return apiService.getCheckVideoGallery(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<PlayListVideosResult> getVideosFromPlaylist(String appName, String appVersion, String sCode, String userId, String dynamicPlaylistID, String dynamicPlaylistName) {
        return apiService.getVideosFromPlaylist(appName, appVersion, sCode, userId, dynamicPlaylistID, dynamicPlaylistName);
    }

    @Override
    public Observable<ResultResponse> setVideoAsViewed(String appName, String appVersion, String sCode, String userId, String videoId, String colleagueCode) {
        return apiService.setVideoAsViewed(appName, appVersion, sCode, userId, videoId, colleagueCode);
    }

    @Override
    public Observable<VideoCategoriesResult> getVideoCategories(String appName, String appVersion, String sCode, String userId) {
        return apiService.getVideoCategories(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<CategoryVideosResult> getVideosByCategory(String appName, String appVersion, String sCode, String userId, String uniqueCategoryId, int pageIndex, int pageSize) {
        return apiService.getVideosByCategory(appName, appVersion, sCode, userId, uniqueCategoryId, pageIndex, pageSize);
    }

    @Override
    public Observable<VideoLanguages> getVideoAvailableLanguages(String appName, String appVersion, String sCode, String userId, String videoRecordKey) {
        return apiService.getVideoAvailableLanguages(appName, appVersion, sCode, userId, videoRecordKey);
    }

    @Override
    public Observable<VideoCaption> getCaptionByLanguage(String appName, String appVersion, String sCode, String userId, String videoRecordKey, String languageCd) {
        return apiService.getCaptionByLanguage(appName, appVersion, sCode, userId, videoRecordKey, languageCd);
    }

    @Override
    public Observable<TwoFAResponse> email2FACode( String appName, String appVersion, String sCode, String userId) {
        return apiService.email2FACode( appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<TwoFAResponse> get2FACode( String appName, String appVersion, String sCode, String userId) {
        return apiService.get2FACode( appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ResultResponse> validate2FACode(String appName, String appVersion, String sCode, String userId,  String code) {
        return apiService.validate2FACode( appName, appVersion, sCode, userId, code);
    }

    @Override
    public Observable<ResultResponse> delete2FACode(String appName, String appVersion, String sCode, String userId,  String code) {
        return apiService.delete2FACode( appName, appVersion, sCode, userId, code);
    }

    @Override
    public Observable<ReportsResponse> getCheckInLogReport( String appName, String appVersion, String sCode, String userId, String userIDs, String startDate ) {
        return apiService.getCheckInLogReport( appName, appVersion, sCode, userId, userIDs, startDate );
    }

    @Override
    public Observable<ReportsResponse> getVisitLogReport( String appName, String appVersion, String sCode, String userId, String startDate, String endDate ) {
        return apiService.getVisitLogReport( appName, appVersion, sCode, userId, startDate, endDate );
    }

    @Override
    public Observable<AdvancedCustomFieldResponse> getTripAdvancedCustomFields( String appName, String appVersion, String sCode, String userId, String tripID,
                                                                                String isCheckIn ) {
        return apiService.getTripAdvancedCustomFields( appName, appVersion, sCode, userId, tripID, isCheckIn );
    }

    @Override
    public Observable<AdvancedCustomFieldResponse> getExpenseAdvancedCustomFields( String appName, String appVersion, String sCode, String userId, String expenseID,
                                                                                   String typeID ) {
        return apiService.getExpenseAdvancedCustomFields( appName, appVersion, sCode, userId, expenseID, typeID );
    }

    @Override
    public Observable<ResultResponse> changeCellPhone( String appName, String appVersion, String sCode, String userId, String newCellPhone, String requestSmsConfirmationToNewPhonenumber ) {
        return apiService.changeCellPhone(appName, appVersion, sCode, userId, newCellPhone, requestSmsConfirmationToNewPhonenumber);
    }

    /**
     * Takes userID before sCode, like confirmHomeAddress. Unlike confirmHomeAddress, it forwards
     * sCode as given, so a null here reaches the interface call unchanged.
     */
    @Override
    public Observable<ResultResponse> changeHomeAddress(String appName, String appVersion, String userID, String sCode, String streetLine1, String streetLine2, String city, String state, String zip, String country, String radius, String customRadius) {
        return apiService.changeHomeAddress(appName, appVersion, userID, sCode, streetLine1, streetLine2, city, state, zip, country, radius, customRadius);
    }

    /**
     * Uses the same userID-before-sCode order as confirmWorkAddress. sCode is forwarded as given,
     * null included.
     */
    @Override
    public Observable<ResultResponse> changeWorkAddress(String appName, String appVersion, String userID, String sCode, String streetLine1, String streetLine2, String city, String state, String zip, String country, String radius, String customRadius) {
        return apiService.changeWorkAddress(appName, appVersion, userID, sCode, streetLine1, streetLine2, city, state, zip, country, radius, customRadius);
    }
    @Override
    public Observable<AdvancedCustomFieldResponse> getUserAdvancedCustomFields(String appName, String appVersion, String sCode, String userId, String uniqueId, String typeId) {
        return apiService.getUserAdvancedCustomFields(appName, appVersion, sCode, userId, uniqueId, typeId);
    }

    @Override
    public Observable<ResultResponse> editUserAdvancedCustomFields(RequestBody appName, RequestBody appVersion, RequestBody sCode, RequestBody userId, Map<String, RequestBody> fields) {
        return apiService.editUserAdvancedCustomFields(appName, appVersion, sCode, userId, fields);
    }

    @Override
    public Observable<ResultResponse> setClosedCaptionDefault(String appName, String appVersion, String sCode, String userId, String showClosedCaption) {
        return apiService.setClosedCaptionDefault(appName, appVersion, sCode, userId, showClosedCaption);
    }

    @Override
    public Observable<ResultResponse> setPreferredLanguage(String appName, String appVersion, String sCode, String userId, String preferredLanguageCd) {
        return apiService.setPreferredLanguage(appName, appVersion, sCode, userId, preferredLanguageCd);
    }

    @Override
    public Observable<ResultResponse> set2FASetting(String appName, String appVersion, String sCode, String userId, String typeIndex, String value) {
        return apiService.set2FASetting(appName, appVersion, sCode, userId, typeIndex, value);
    }

    @Override
    public Observable<ResultResponse> twilioVerification(String appName, String appVersion, String sCode, String userId, String action) {
        return apiService.twilioVerification(appName, appVersion, sCode, userId, action);
    }

    @Override
    public Observable<ResultResponse> twilioVerificationCheck(String appName, String appVersion, String sCode, String userId, String code, String sid) {
        return apiService.twilioVerificationCheck(appName, appVersion, sCode, userId, code, sid);
    }

    // Approvals API implementations

    @Override
    public Observable<ApprovalGroupsList> getApprovalGroups(String appName, String appVersion, String sCode,
                                                            String userId, String groupsFilter, int pageIndex, int pageSize) {
        // Paging values go through unchecked. groupsFilter is forwarded as given.
        return apiService.getApprovalGroups(appName, appVersion, sCode, userId, groupsFilter, pageIndex, pageSize);
    }

    /**
     * prevRefPermNum comes before refType, the reverse of getDivisionList. Check the order
     * whenever a call moves between the two methods.
     */
    @Override
    public Observable<DivisionList> getDivisions(String appName, String appVersion, String sCode,
                                                 String userId, int prevRefPermNum, int refType) {
        return apiService.getDivisions(appName, appVersion, sCode, userId, prevRefPermNum, refType);
    }

    /**
     * prevRefPermNum comes before refType, the reverse of getDepartmentList.
     */
    @Override
    public Observable<DepartmentList> getDepartments(String appName, String appVersion, String sCode,
                                                     String userId, String parentRefKey, int prevRefPermNum, int refType) {
        return apiService.getDepartments(appName, appVersion, sCode, userId, parentRefKey, prevRefPermNum, refType);
    }

    @Override
    public Observable<EntryMethodList> getEntryMethods(String appName, String appVersion, String sCode,
                                                       String userId) {
        return apiService.getEntryMethods(appName, appVersion, sCode, userId);
    }

    @Override
    public Observable<ApproveExpenseTypeList> getExpenseTypes(String appName, String appVersion, String sCode,
                                                              String userId, int filterBy, int tripId) {
        return apiService.getExpenseTypes(appName, appVersion, sCode, userId, filterBy, tripId);
    }

    @Override
    public Observable<ApprovePaymentMethodList> getPaymentMethods(String appName, String appVersion, String sCode,
                                                                  String userId, int filterBy, int prevRefPermNum) {
        return apiService.getPaymentMethods(appName, appVersion, sCode, userId, filterBy, prevRefPermNum);
    }

    @Override
    public Observable<EmployeeList> getEmployees(String appName, String appVersion, String sCode,
                                                 String userId, String supervisorList, String divisionCodeList,
                                                 String departmentCodeList, String employeesFilter,
                                                 int pageIndex, int pageSize) {
        return apiService.getEmployees(appName, appVersion, sCode, userId, supervisorList, divisionCodeList,
                departmentCodeList, employeesFilter, pageIndex, pageSize);
    }

    /**
     * After userId come thirteen filter Strings and then the paging ints, all positional.
     * getExpenseList has the same shape, so filters written for one method line up with the other.
     */
    @Override
    public Observable<ApprovalTripsList> getTripList(String appName, String appVersion, String sCode,
                                                     String userId, String supervisorList, String divisionCodeList,
                                                     String projectCodeList, String departmentList,
                                                     String entryMethodList, String reportStatus,
                                                     String monthCodeList, String yearCodeList,
                                                     String startDate, String endDate, String colleagueCodeList,
                                                     int pageIndex, int pageSize) {
        return apiService.getTripList(appName, appVersion, sCode, userId, supervisorList, divisionCodeList,
                projectCodeList, departmentList, entryMethodList, reportStatus, monthCodeList, yearCodeList,
                startDate, endDate, colleagueCodeList, pageIndex, pageSize);
    }

    /**
     * colleagueList comes first among the filters, ahead of supervisorList, unlike getTripList.
     * showTripsMoreThanDays sits just before the paging ints.
     */
    @Override
    public Observable<ApprovalUserTripsList> getTripListByUser(String appName, String appVersion, String sCode,
                                                               String userId, String colleagueList, String supervisorList,
                                                               String divisionCodeList, String projectCodeList,
                                                               String departmentList, String entryMethodList,
                                                               String reportStatus, String monthCodeList, String yearCodeList,
                                                               String startDate, String endDate,
                                                               String showTripsMoreThanDays, int pageIndex, int pageSize) {
        return apiService.getTripListByUser(appName, appVersion, sCode, userId, colleagueList, supervisorList,
                divisionCodeList, projectCodeList, departmentList, entryMethodList, reportStatus,
                monthCodeList, yearCodeList, startDate, endDate, showTripsMoreThanDays,
                pageIndex, pageSize);
    }

    @Override
    public Observable<ApprovalTripDetails> getTripDetails(String appName, String appVersion, String sCode,
                                                          String userId, String tripId, int tripMethod,
                                                          int defaultCountry, int defaultState, int pageIndex,
                                                          int pageSize) {
        return apiService.getTripDetails(appName, appVersion, sCode, userId, tripId, tripMethod,
                defaultCountry, defaultState, pageIndex, pageSize);
    }

    /**
     * tripCount travels separately from tripIds, and nothing in this class derives one from the
     * other or checks them against each other. The caller must keep the two consistent.
     */
    @Override
    public Observable<ResultResponse> tripsApprove(String appName, String appVersion, String sCode,
                                                   String userId, int tripCount, String tripIds) {
        return apiService.tripsApprove(appName, appVersion, sCode, userId, tripCount, tripIds);
    }

    @Override
    public Observable<ResultResponse> tripsReview(String appName, String appVersion, String sCode,
                                                  String userId, String tripIds) {
        return apiService.tripsReview(appName, appVersion, sCode, userId, tripIds);
    }

    @Override
    public Observable<ResultResponse> tripsRepost(String appName, String appVersion, String sCode,
                                                  String userId, String tripIds, String approvalNotes) {
        return apiService.tripsRepost(appName, appVersion, sCode, userId, tripIds, approvalNotes);
    }

    @Override
    public Observable<ResultResponse> tripsReject(String appName, String appVersion, String sCode,
                                                  String userId, String tripIds, String approvalNotes) {
        return apiService.tripsReject(appName, appVersion, sCode, userId, tripIds, approvalNotes);
    }

    @Override
    public Observable<ResultResponse> tripsRevert(String appName, String appVersion, String sCode,
                                                  String userId, String tripIds) {
        return apiService.tripsRevert(appName, appVersion, sCode, userId, tripIds);
    }

    /**
     * Takes tripIdList and deletionNotes, where the other trip actions take tripIds and
     * approvalNotes.
     */
    @Override
    public Observable<ResultResponse> deleteRejectedTrips(String appName, String appVersion, String sCode,
                                                          String userId, String tripIdList, String deletionNotes) {
        return apiService.deleteRejectedTrips(appName, appVersion, sCode, userId, tripIdList, deletionNotes);
    }

    @Override
    public Observable<ApprovalHistoryList> getTripHistory(String appName, String appVersion, String sCode,
                                                          String userId, String tripId) {
        return apiService.getTripHistory(appName, appVersion, sCode, userId, tripId);
    }

    // Expense API implementations

    @Override
    public Observable<ApprovalExpensesList> getExpenseList(String appName, String appVersion, String sCode,
                                                           String userId, String supervisorList, String divisionCodeList,
                                                           String projectCodeList, String departmentList,
                                                           String entryMethodList, String reportStatus,
                                                           String monthCodeList, String yearCodeList,
                                                           String startDate, String endDate, String colleagueCodeList,
                                                           int pageIndex, int pageSize) {
        return apiService.getExpenseList(appName, appVersion, sCode, userId, supervisorList, divisionCodeList,
                projectCodeList, departmentList, entryMethodList, reportStatus, monthCodeList, yearCodeList,
                startDate, endDate, colleagueCodeList, pageIndex, pageSize);
    }

    /**
     * Mirrors getTripListByUser, with showExpensesMoreThanDays in the place of
     * showTripsMoreThanDays.
     */
    @Override
    public Observable<ApprovalUserExpenseList> getExpenseListByUser(String appName, String appVersion, String sCode,
                                                                    String userId, String colleagueList, String supervisorList,
                                                                    String divisionCodeList, String projectCodeList,
                                                                    String departmentList, String entryMethodList,
                                                                    String reportStatus, String monthCodeList, String yearCodeList,
                                                                    String startDate, String endDate,
                                                                    String showExpensesMoreThanDays, int pageIndex, int pageSize) {
        return apiService.getExpenseListByUser(appName, appVersion, sCode, userId, colleagueList, supervisorList,
                divisionCodeList, projectCodeList, departmentList, entryMethodList, reportStatus,
                monthCodeList, yearCodeList, startDate, endDate, showExpensesMoreThanDays,
                pageIndex, pageSize);
    }

    /**
     * Takes one int fewer than getExpenseInfo after includeAttendees; includeServiceVehicle and
     * includeAdvances do not exist here. The argument lists are therefore not interchangeable.
     */
    @Override
    public Observable<ApprovalExpenseDetails> getExpenseDetails(String appName, String appVersion, String sCode,
                                                                String userId, String expenseId, int pageIndex,
                                                                int pageSize, int includeLookups, int includeExpensePictures,
                                                                int includeAttendees, int includeVatnCodes,
                                                                int includeWorkOrder) {
        return apiService.getExpenseDetails(appName, appVersion, sCode, userId, expenseId, pageIndex, pageSize,
                includeLookups, includeExpensePictures, includeAttendees, includeVatnCodes,
                includeWorkOrder);
    }

    @Override
    public Observable<ResultResponse> expensesApprove(String appName, String appVersion, String sCode,
                                                      String userId, String expenseIds,
                                                      String approvalNotes) {
        return apiService.expensesApprove(appName, appVersion, sCode, userId, expenseIds, approvalNotes);
    }

    @Override
    public Observable<ResultResponse> expensesReject(String appName, String appVersion, String sCode,
                                                     String userId, String expenseIds,
                                                     String approvalNotes) {
        return apiService.expensesReject(appName, appVersion, sCode, userId, expenseIds, approvalNotes);
    }

    @Override
    public Observable<ResultResponse> expensesResubmit(String appName, String appVersion, String sCode,
                                                       String userId, String expenseIds) {
        return apiService.expensesResubmit(appName, appVersion, sCode, userId, expenseIds);
    }

    /**
     * The notes argument here is named approvalNotes, while deleteRejectedTrips calls the same
     * argument deletionNotes.
     */
    @Override
    public Observable<ResultResponse> deleteRejectedExpenses(String appName, String appVersion, String sCode,
                                                             String userId, String expenseIds, String approvalNotes) {
        return apiService.deleteRejectedExpenses(appName, appVersion, sCode, userId, expenseIds, approvalNotes);
    }

    @Override
    public Observable<ApprovalHistoryList> getExpenseHistory(String appName, String appVersion, String sCode,
                                                             String userId, String expenseId) {
        return apiService.getExpenseHistory(appName, appVersion, sCode, userId, expenseId);
    }


}
