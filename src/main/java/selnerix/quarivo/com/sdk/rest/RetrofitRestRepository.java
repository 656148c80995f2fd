/*
 * Gives the rest of the SDK one ApiService object whose calls become HTTP requests. The
 * constructor asks the given Retrofit instance for a generated implementation of ApiService and
 * stores it, and each method then hands its parameters, in the same order, to the generated method
 * of the same name and returns that method's Observable. The stored proxy is the only state, set
 * once and shared by every call. Most calls begin with nativeApp and mobileVersion, usually
 * followed by token and domain and then call-specific values. The form-style create and edit calls
 * take RequestBody parts plus a map of further parts instead of plain Strings. Nothing here orders
 * the calls: callers supply the token or credentials on each call.
 */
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
 * domain into an empty string. No threading, caching, retry or error mapping is added here, so
 * whatever the returned Observable emits, errors included, reaches the subscriber as is. Because
 * this class implements the interface, a method added to ApiService does not compile until it is
 * forwarded here too.
 */
public class RetrofitRestRepository implements ApiService {

    /**
     * The generated proxy that every method delegates to. It is assigned only in the constructor,
     * so all calls on one repository go through the same proxy and therefore the same Retrofit
     * base URL, HTTP client and converters.
     */
    private ApiService apiService;

    /**
     * Needs a non-null Retrofit, since a null argument fails with NullPointerException at the
     * create call. The Retrofit instance also needs a call adapter that can produce rx.Observable
     * and converters for the model types. Without them, Retrofit rejects a method when it is first
     * parsed: on first use, or at create time if eager validation is on.
     */
    public RetrofitRestRepository(Retrofit retrofit) {
        // Retrofit.create builds a dynamic proxy from the annotations on ApiService, so HTTP paths
        // and parameter names are defined on the interface. The proxy reads only the interface and
        // never calls back into this class.
        apiService = retrofit.create(ApiService.class);
    }


    /**
     * Takes username and password where most calls take token, and has no domain parameter. The
     * User it emits comes straight from the proxy's converter.
     */
    @Override
    public Observable<User> login(String nativeApp, String mobileVersion, String username, String password) {
        // With four String arguments, overload resolution picks the four-parameter interface
        // method, not the five-parameter one with a null domain.
        return apiService.login(nativeApp, mobileVersion, username, password);
    }

    /**
     * Separate interface method from the four-argument login. The only difference is the extra
     * domain.
     */
    @Override
    public Observable<User> login(String nativeApp, String mobileVersion, String username, String password, String domain) {
        // Passing all five arguments keeps resolution on the domain-aware interface method.
        // Dropping domain here would compile and quietly call the other login.
        return apiService.login(nativeApp, mobileVersion, username, password, domain);
    }

    /**
     * Emits a User like login, but is keyed by token and domain rather than by credentials.
     */
    @Override
    public Observable<User> getSettings(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getSettings(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Sends only the four session values. The server's outcome comes back in the ResultResponse
     * rather than as a Java result.
     */
    @Override
    public Observable<ResultResponse> acceptTerms(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.acceptTerms(nativeApp, mobileVersion, token, domain);
    }

    /**
     * The third value is a username, not a token, so this call carries no session token.
     */
    @Override
    public Observable<ResultResponse> resetPassword(String nativeApp, String mobileVersion, String username, String domain) {
        return apiService.resetPassword(nativeApp, mobileVersion, username, domain);
    }

    /**
     * Mirrors resetPassword, with an email address in the third position where a token usually
     * goes.
     */
    @Override
    public Observable<ResultResponse> requestUsername(String nativeApp, String mobileVersion, String email, String domain) {
        return apiService.requestUsername(nativeApp, mobileVersion, email, domain);
    }

    /**
     * newPassword comes before oldPassword. Both are Strings, so swapping them still compiles and
     * sends the values in reverse.
     */
    @Override
    public Observable<ResultResponse> changePassword(String nativeApp, String mobileVersion, String token, String newPassword, String oldPassword, String domain) {
        return apiService.changePassword(nativeApp, mobileVersion, token, newPassword, oldPassword, domain);
    }

    /**
     * Only the new email is sent. No old value is taken, unlike changeCellPhone, which takes both
     * old and new.
     */
    @Override
    public Observable<ResultResponse> changeEmail(String nativeApp, String mobileVersion, String token, String newEmail, String domain){
        return apiService.changeEmail(nativeApp, mobileVersion, token, newEmail, domain);
    }

    /**
     * getHelp and getTerms share this parameter list and both return WebContent. Which content
     * comes back depends only on which interface method is called.
     */
    @Override
    public Observable<WebContent> getHelp(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getHelp(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Identical shape to getHelp, so a mix-up between the two compiles without complaint.
     */
    @Override
    public Observable<WebContent> getTerms(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getTerms(nativeApp, mobileVersion, token, domain);
    }

    /**
     * domain stays in fourth place here, ahead of email, subject and content, so the session
     * values still lead the list.
     */
    @Override
    public Observable<ResultResponse> sendFeedback(String nativeApp, String mobileVersion, String token, String domain, String email, String subject, String content) {
        return apiService.sendFeedback(nativeApp, mobileVersion, token, domain, email, subject, content);
    }

    /**
     * callObject is a varargs array. Calling with no extra values passes an empty array, while an
     * explicit null array is passed on as null.
     */
    @Override
    public Observable<ResultResponse> logStatistics(String nativeApp, String mobileVersion, String token, String domain, String... callObject) {
        // The array variable is forwarded whole rather than spread, so the proxy receives the same
        // array instance the caller's varargs produced.
        return apiService.logStatistics(nativeApp, mobileVersion, token, domain, callObject);
    }

    /**
     * Trip counterpart of getExpenseCountInfo, with the same four session parameters.
     */
    @Override
    public Observable<TripCountInfo> getTripCountInfo(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getTripCountInfo(nativeApp, mobileVersion, token, domain);
    }

    /**
     * limit and offset are passed through with no range check. Any value the server rejects
     * surfaces only through the returned Observable.
     */
    @Override
    public Observable<Trips> getTrips(String nativeApp, String mobileVersion, String method, String token, String domain, int limit, int offset, String action, String tripIds, String responseList) {
        // method comes before token here, unlike most calls where token directly follows
        // mobileVersion.
        return apiService.getTrips(nativeApp, mobileVersion, method, token, domain, limit, offset, action, tripIds, responseList);
    }

    /**
     * Expense counterpart of getTripCountInfo, with the same four session values.
     */
    @Override
    public Observable<ExpenseCountInfo> getExpenseCountInfo(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getExpenseCountInfo(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Same shape as getTrips: method before token, then limit, offset, action, the id list and
     * responseList.
     */
    @Override
    public Observable<Expenses> getExpenses(String nativeApp, String mobileVersion, String method, String token, String domain, int limit, int offset, String action, String expenseIds, String responseList) {
        return apiService.getExpenses(nativeApp, mobileVersion, method, token, domain, limit, offset, action, expenseIds, responseList);
    }

    /**
     * expenseBatchnum comes before limit and offset. getExpensesAwaitingPayment takes the
     * identical list, so only the method name decides which set of expenses is asked for.
     */
    @Override
    public Observable<Expenses> getExpenseAwaitingApproval(String nativeApp, String mobileVersion, String token, String domain, String expenseBatchnum, int limit, int offset) {
        return apiService.getExpenseAwaitingApproval(nativeApp, mobileVersion, token, domain, expenseBatchnum, limit, offset);
    }

    @Override
    public Observable<Expenses> getExpensesAwaitingPayment(String nativeApp, String mobileVersion, String token, String domain, String expenseBatchnum, int limit, int offset) {
        // Forwards the batch number and paging values in the same order as
        // getExpenseAwaitingApproval.
        return apiService.getExpensesAwaitingPayment(nativeApp, mobileVersion, token, domain, expenseBatchnum, limit, offset);
    }

    /**
     * After tripId come seven ints in a row, so a misordered argument still compiles.
     * getTripInfoCheckIn has exactly the same parameter list but calls a different interface
     * method, so choosing the wrong one compiles without complaint.
     */
    @Override
    public Observable<TripInformation> getTripInfo(String nativeApp, String mobileVersion, String token, String domain, String tripId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int limit, int offset) {
        // All twelve values go across in declared order. Each int flag maps one to one onto the
        // interface method's int at the same position.
        return apiService.getTripInfo(nativeApp, mobileVersion, token, domain, tripId, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, limit, offset);
    }

    /**
     * Takes only session values. The advanced variant, getTripAdvancedCustomFields, adds a parent
     * dropdown id and value.
     */
    @Override
    public Observable<TripCustomFields> getTripCustomFields(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getTripCustomFields(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Four from-address Strings, four to-address Strings, then tripDate, all thirteen as Strings.
     * checkTripLoggerDuplicate takes exactly this list.
     */
    @Override
    public Observable<CheckTripDuplicate> checkTripDuplicate(String nativeApp, String mobileVersion, String token, String domain , String fromAddress, String fromCity, String fromState , String fromZip, String toAddress, String toCity, String toState, String toZip, String tripDate) {
        return apiService.checkTripDuplicate(nativeApp, mobileVersion, token, domain, fromAddress, fromCity, fromState, fromZip, toAddress, toCity, toState, toZip, tripDate);
    }

    /**
     * getReferenceList, getProjectCodeList and getJobCostingList all take limit before
     * offset.
     */
    @Override
    public Observable<ReferenceList> getReferenceList(String nativeApp, String mobileVersion, String token, String domain, String searchKey, int limit, int offset) {
        // searchKey is forwarded as given. An empty or null key reaches the interface call
        // unchanged.
        return apiService.getReferenceList(nativeApp, mobileVersion, token, domain, searchKey, limit, offset);
    }

    /**
     * Same seven-parameter shape as getReferenceList, returning ProjectCodeList instead.
     */
    @Override
    public Observable<ProjectCodeList> getProjectCodeList(String nativeApp, String mobileVersion, String token, String domain, String searchKey, int limit, int offset) {
        return apiService.getProjectCodeList(nativeApp, mobileVersion, token, domain, searchKey, limit, offset);
    }

    /**
     * Same seven-parameter shape as getReferenceList, returning JobCostingList.
     */
    @Override
    public Observable<JobCostingList> getJobCostingList(String nativeApp, String mobileVersion, String token, String domain, String searchKey, int limit, int offset) {
        return apiService.getJobCostingList(nativeApp, mobileVersion, token, domain, searchKey, limit, offset);
    }

    /**
     * Expense counterpart of getTripCustomFields, again with only session values.
     */
    @Override
    public Observable<ExpenseCustomFields> getExpenseCustomFields(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getExpenseCustomFields(nativeApp, mobileVersion, token, domain);
    }

    /**
     * expenseAmount is a String, not a number, so any formatting of the amount is up to the
     * caller. The three check values follow domain in the order type, amount, date.
     */
    @Override
    public Observable<CheckExpenseDuplicate> checkExpenseDuplicate(String nativeApp, String mobileVersion, String token, String domain , String expenseTypeId, String expenseAmount, String expenseDate){
        return apiService.checkExpenseDuplicate(nativeApp, mobileVersion, token, domain, expenseTypeId, expenseAmount, expenseDate);
    }

    /**
     * The paging ints come right after searchKey. They are followed by the marker latitude,
     * longitude and distance as Strings, then addressType.
     */
    @Override
    public Observable<Addresses> getAddressBook(String nativeApp, String mobileVersion, String token, String domain, String searchKey, int limit, int offset, String markerLatitude, String markerLongitude, String markerDistance, String addressType) {
        return apiService.getAddressBook(nativeApp, mobileVersion, token, domain, searchKey, limit, offset, markerLatitude, markerLongitude, markerDistance, addressType);
    }

    /**
     * limit and offset are ints, while divisionId is a String. Each value must
     * stay in the declared position and type of the interface method.
     */
    @Override
    public Observable<Addresses> getAddressList(String nativeApp, String mobileVersion, String token, String domain, int limit, int offset, String action, String addressIds, String searchKey, String addressType, String addressStatus, String divisionId, String departmentId, String markerLatitude, String markerLongitude, String markerDistance){
        // Sixteen values are forwarded, with the paging ints in fifth and sixth place rather than
        // at the end as in getAddressBook.
        return apiService.getAddressList(nativeApp, mobileVersion, token, domain, limit, offset, action, addressIds, searchKey, addressType, addressStatus, divisionId, departmentId, markerLatitude, markerLongitude, markerDistance);
    }

    /**
     * getDivisions takes the same six parameters and also returns DivisionList, but calls a
     * different interface method.
     */
    @Override
    public Observable<DivisionList> getDivisionList(String nativeApp, String mobileVersion, String token, String domain, int limit, int offset) {
        return apiService.getDivisionList(nativeApp, mobileVersion, token, domain, limit, offset);
    }

    /**
     * divisionId sits before the paging ints. getDepartments takes a String named divisions in the
     * same slot and calls a different interface method.
     */
    @Override
    public Observable<DepartmentList> getDepartmentList(String nativeApp, String mobileVersion, String token, String domain, String divisionId, int limit, int offset) {
        return apiService.getDepartmentList(nativeApp, mobileVersion, token, domain, divisionId, limit, offset);
    }

    /**
     * Takes no paging values, unlike getExpenseTypes, which takes limit and offset and returns
     * ApproveExpenseTypeList.
     */
    @Override
    public Observable<ExpenseTypeList> getExpenseTypeList(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getExpenseTypeList(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Unpaged. getPaymentMethods is the paged counterpart and returns ApprovePaymentMethodList.
     */
    @Override
    public Observable<ExpensePaymentTypeList> getExpensePaymentList( String nativeApp, String mobileVersion, String token, String domain ) {
        return apiService.getExpensePaymentList( nativeApp, mobileVersion, token, domain );
    }

    /**
     * withDivisions and withProjectCodes are Strings here, while the with-flags of getTripInfo are
     * ints. limit and offset follow them.
     */
    @Override
    public Observable<AddressInfo> getAddressInfo(String nativeApp, String mobileVersion, String token, String domain , String addressId, String userId, String withDivisions, String withProjectCodes, int limit, int offset) {
        return apiService.getAddressInfo(nativeApp, mobileVersion, token, domain, addressId, userId, withDivisions, withProjectCodes, limit, offset);
    }

    /**
     * zipCode is the only value beyond the session values and is forwarded as given.
     */
    @Override
    public Observable<InfoByZip> getInfoByZip(String nativeApp, String mobileVersion, String token, String domain, String zipCode) {
        return apiService.getInfoByZip(nativeApp, mobileVersion, token, domain, zipCode);
    }

    /**
     * Address, city, state and zip come in the same order as in the confirm and change address
     * calls.
     */
    @Override
    public Observable<GoogleAddressValidate> googleValidate(String nativeApp, String mobileVersion, String token, String domain, String address, String city, String state, String zip){
        return apiService.googleValidate(nativeApp, mobileVersion, token, domain, address, city, state, zip);
    }

    /**
     * After expenseId come nine ints in a row, all forwarded by position. getExpenseDetails takes
     * the same run but ends at withExpensePaymentList, with no limit or offset.
     */
    @Override
    public Observable<ExpenseInfo> getExpenseInfo(String nativeApp, String mobileVersion, String token, String domain, String expenseId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int withExpenseTypeList, int withExpensePaymentList, int limit, int offset) {
        // Fourteen values go across in declared order. The extra spaces in the argument list do
        // not change anything.
        return apiService.getExpenseInfo(nativeApp,  mobileVersion,  token,  domain,  expenseId,  withCustomFields,  withAdvancedCustomFields,  withReferences,  withProjectCodes,  withJobCostings,  withExpenseTypeList,  withExpensePaymentList,  limit,  offset);
    }

    /**
     * String-map form of trip creation. createTripNew sends the same session values and the map as
     * RequestBody parts instead.
     */
    @Override
    public Observable<ResultResponse> createTrip(String nativeApp, String mobileVersion, String token, String domain, Map<String,String> data) {
        // The map reference itself is handed on. Nothing here copies, filters or adds entries.
        return apiService.createTrip(nativeApp, mobileVersion,token, domain, data);
    }

    /**
     * The caller must wrap each session value in a RequestBody. Further fields go in params, keyed
     * by name.
     */
    @Override
    public Observable<ResultResponse> createTripNew(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String,RequestBody> params) {
        return apiService.createTripNew(nativeApp, mobileVersion,token, domain, params);
    }

    /**
     * Expense creation exists only in this RequestBody form. There is no String-map variant.
     */
    @Override
    public Observable<ResultResponse> createExpense(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String,RequestBody> params) {
        return apiService.createExpense(nativeApp, mobileVersion,token, domain, params);
    }

    /**
     * String-map form, matching editAddress, which takes the same parameter types.
     */
    @Override
    public Observable<ResultResponse> createAddress(String nativeApp, String mobileVersion, String token, String domain, Map<String,String> data) {
        return apiService.createAddress(nativeApp, mobileVersion,token, domain, data);
    }

    /**
     * RequestBody form, which pairs with createTripNew rather than with the String-map createTrip.
     */
    @Override
    public Observable<ResultResponse> editTrip(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String,RequestBody> params) {
        return apiService.editTrip(nativeApp, mobileVersion,token, domain, params);
    }

    /**
     * Same RequestBody shape as createExpense.
     */
    @Override
    public Observable<ResultResponse> editExpense(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String,RequestBody> params) {
        return apiService.editExpense(nativeApp, mobileVersion,token, domain, params);
    }

    /**
     * String-map edit, the counterpart of createAddress.
     */
    @Override
    public Observable<ResultResponse> editAddress(String nativeApp, String mobileVersion, String token, String domain, Map<String,String> data) {
        return apiService.editAddress(nativeApp, mobileVersion,token, domain, data);
    }

    /**
     * Takes one params String and no session values, so nativeApp, token and domain are not part
     * of this call.
     */
    @Override
    public Observable<GeocoderResponse> geodecode(String params) {
        return apiService.geodecode(params);
    }

    /**
     * Same single-String shape as geodecode, returning FindPlacesResponse.
     */
    @Override
    public Observable<FindPlacesResponse> findPlaces( String params ) {
        return apiService.findPlaces( params );
    }

    /**
     * RequestBody form, like createTripNew, but routed to the check-in interface method.
     */
    @Override
    public Observable<ResultResponse> createTripCheckIn(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String,RequestBody> params) {
        return apiService.createTripCheckIn(nativeApp, mobileVersion,token, domain, params);
    }

    @Override
    public Observable<TripInformation> getTripInfoCheckIn(String nativeApp, String mobileVersion, String token, String domain, String tripId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int limit, int offset) {
        // All twelve values are forwarded by position, as in getTripInfo.
        return apiService.getTripInfoCheckIn(nativeApp, mobileVersion, token, domain, tripId, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, limit, offset);
    }

    @Override
    public Observable<ResultResponse> editTripCheckIn(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String,RequestBody> params) {
        // RequestBody form for editing check-in trips, the edit counterpart of createTripCheckIn.
        return apiService.editTripCheckIn(nativeApp, mobileVersion,token, domain, params);
    }

    /**
     * Takes only the session values. The most recent check-in is whatever the server returns in
     * GetLastCheckIn.
     */
    @Override
    public Observable<GetLastCheckIn> getLastCheckIn(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getLastCheckIn(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Takes only session values and returns ApplicationInfo.
     */
    @Override
    public Observable<ApplicationInfo> getCheckApplicationInfo(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getCheckApplicationInfo(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Returns CreateLocation rather than ResultResponse, unlike createTrip and createAddress,
     * which also take a String map.
     */
    @Override
    public Observable<CreateLocation> createQuickCheckInLocation(String nativeApp, String mobileVersion, String token, String domain, Map<String,String> data) {
        return apiService.createQuickCheckInLocation(nativeApp, mobileVersion, token, domain, data);
    }

    /**
     * action, locationIds and date are all Strings, and this list takes no limit or offset.
     */
    @Override
    public Observable<QuickCheckInList> getQuickCheckInLocationList(String nativeApp, String mobileVersion, String token, String domain, String action, String locationIds, String date) {
        return apiService.getQuickCheckInLocationList(nativeApp, mobileVersion, token, domain, action, locationIds, date);
    }

    @Override
    public Observable<DateList> getDateList(String nativeApp, String mobileVersion, String token, String domain) {
        // Forwards the four session values only.
        return apiService.getDateList( nativeApp, mobileVersion, token, domain );
    }

    /**
     * Returns Trips like getTrips, but has no method or responseList parameter, and limit and
     * offset come before action.
     */
    @Override
    public Observable<Trips> getCheckInList( String nativeApp, String mobileVersion, String token, String domain, int limit, int offset, String action, String tripIds ) {
        return apiService.getCheckInList( nativeApp, mobileVersion, token, domain, limit, offset, action, tripIds );
    }

    /**
     * After the address come accuracy and userModified, then latitude and longitude, all as
     * Strings.
     */
    @Override
    public Observable<ResultResponse> confirmHomeAddress(String nativeApp, String mobileVersion, String token, String domain, String address, String city, String state, String zip, String accuracy, String userModified, String latitude, String longitude) {
        // A null domain becomes an empty string before the call, so the interface method never
        // receives null for it.
        if(domain == null) domain = "";
        // The reassignment changes only the local parameter, so the caller's own variable still
        // holds null afterward.
        return apiService.confirmHomeAddress( nativeApp, mobileVersion, token, domain, address, city, state, zip, accuracy, userModified, latitude, longitude );
    }

    /**
     * Same twelve-parameter list as confirmHomeAddress, routed to the work-address interface
     * method.
     */
    @Override
    public Observable<ResultResponse> confirmWorkAddress(String nativeApp, String mobileVersion, String token, String domain, String address, String city, String state, String zip, String accuracy, String userModified, String latitude, String longitude) {
        // Same rule as confirmHomeAddress: a null domain is replaced with an empty string.
        if(domain == null) domain = "";
        return apiService.confirmWorkAddress( nativeApp, mobileVersion, token, domain, address, city, state, zip, accuracy, userModified, latitude, longitude );
    }

    /**
     * email, password and passwordAgain are sent as given. Nothing here compares the two password
     * values.
     */
    @Override
    public Observable<ResultResponse> confirmEmailPassword(String nativeApp, String mobileVersion, String token, String domain, String email, String password, String passwordAgain) {
        // A null domain becomes an empty string, as in the address confirmation calls.
        if(domain == null) domain = "";
        return apiService.confirmEmailPassword(nativeApp, mobileVersion, token, domain, email, password, passwordAgain);
    }

    /**
     * Takes newPassword and confirmPassword without oldPassword, unlike changePassword.
     */
    @Override
    public Observable<ResultResponse> changePasswordAfterReset(String nativeApp, String mobileVersion, String token, String domain, String newPassword, String confirmPassword) {
        // A null domain becomes an empty string, as in the other confirmation calls.
        if(domain == null) domain = "";
        return apiService.changePasswordAfterReset(nativeApp, mobileVersion, token, domain, newPassword, confirmPassword);
    }

    /**
     * getGlobalMessageList and getCompanyMessageList take the same four values and both yield
     * MessageList, so only the method name picks the message set.
     */
    @Override
    public Observable<MessageList> getGlobalMessageList(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getGlobalMessageList(nativeApp, mobileVersion, token, domain);
    }

    @Override
    public Observable<MessageList> getCompanyMessageList(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getCompanyMessageList(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Takes no arguments at all, so no session values are sent with this call.
     */
    @Override
    public Observable<Domains> getSsoDomains() {
        return apiService.getSsoDomains();
    }

    /**
     * username stands where token usually sits, as in resetPassword.
     */
    @Override
    public Observable<CompanyContactInformationResponse> getCompanyContactInformation(String nativeApp, String mobileVersion, String username, String domain) {
        return apiService.getCompanyContactInformation(nativeApp, mobileVersion, username, domain);
    }

    /**
     * The trip date range comes first, then the paid date range, each as a from/to pair of
     * Strings.
     */
    @Override
    public Observable<ReportsResponse> getMileageSummaryReportByDateRangeReport(String nativeApp, String mobileVersion, String token, String domain, String tripDateFrom, String tripDateTo, String paidDateFrom, String paidDateTo) {
        return apiService.getMileageSummaryReportByDateRangeReport(nativeApp, mobileVersion, token, domain, tripDateFrom, tripDateTo, paidDateFrom, paidDateTo);
    }

    /**
     * status follows the trip date range. getMileageDailyMileageTotalsReport has exactly this
     * parameter list.
     */
    @Override
    public Observable<ReportsResponse> getMileageDetailReportByDateRangeReport(String nativeApp, String mobileVersion, String token, String domain, String tripDateFrom, String tripDateTo, String status) {
        return apiService.getMileageDetailReportByDateRangeReport(nativeApp, mobileVersion, token, domain, tripDateFrom, tripDateTo, status);
    }

    /**
     * routeDate is the single report parameter.
     */
    @Override
    public Observable<ReportsResponse> getMileageDailyRouteReport( String nativeApp, String mobileVersion, String token, String domain, String routeDate ) {
        return apiService.getMileageDailyRouteReport(nativeApp, mobileVersion, token, domain, routeDate);
    }

    /**
     * Same list as getMileageDetailReportByDateRangeReport, so only the method name selects the
     * report.
     */
    @Override
    public Observable<ReportsResponse> getMileageDailyMileageTotalsReport( String nativeApp, String mobileVersion, String token, String domain, String tripDateFrom, String tripDateTo, String status ) {
        return apiService.getMileageDailyMileageTotalsReport(nativeApp, mobileVersion, token, domain, tripDateFrom, tripDateTo, status);
    }

    /**
     * receipt, reimb and expType follow status, all as Strings.
     */
    @Override
    public Observable<ReportsResponse> getExpenseDetailReportByDateRangeReport( String nativeApp, String mobileVersion, String token, String domain, String expenseDateFrom, String expenseDateTo, String status, String receipt, String reimb, String expType ) {
        return apiService.getExpenseDetailReportByDateRangeReport(nativeApp, mobileVersion, token, domain, expenseDateFrom, expenseDateTo, status, receipt, reimb, expType);
    }

    /**
     * A payment date range only, as a from/to pair.
     */
    @Override
    public Observable<ReportsResponse> getPersonalPaymentHistoryReport( String nativeApp, String mobileVersion, String token, String domain, String paymentDateFrom, String paymentDateTo ) {
        return apiService.getPersonalPaymentHistoryReport(nativeApp, mobileVersion, token, domain, paymentDateFrom, paymentDateTo);
    }

    /**
     * Emits CreatedTripResult rather than the ResultResponse that createTripNew yields.
     */
    @Override
    public Observable<CreatedTripResult> createTripLogger(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String, RequestBody> params) {
        return apiService.createTripLogger(nativeApp, mobileVersion, token, domain, params);
    }

    @Override
    public Observable<ResultResponse> editTripLogger( RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String, RequestBody> params ) {
        // RequestBody edit form that yields ResultResponse, like editTrip.
        return apiService.editTripLogger( nativeApp, mobileVersion, token, domain, params );
    }

    /**
     * Takes the getTripInfo parameter list with withVisits added before limit and offset.
     */
    @Override
    public Observable<TripLoggerApiResponse> getTripLoggerInfo( String nativeApp, String mobileVersion, String token, String domain, String tripId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int withVisits, int limit, int offset ) {
        // Thirteen values are forwarded, with withVisits as the eleventh.
        return apiService.getTripLoggerInfo( nativeApp, mobileVersion, token, domain, tripId, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, withVisits, limit, offset );
    }

    /**
     * Paging values go through unchecked, as in getTrips. withVisits is forwarded as an int.
     */
    @Override
    public Observable<TripLoggerListResult> getTripLoggerList( String nativeApp, String mobileVersion, String token, String domain, int limit, int offset, String action, String tripIds, int withVisits ) {
        // withVisits is last here, after the id list, whereas getTripLoggerInfo places it before
        // limit.
        return apiService.getTripLoggerList( nativeApp, mobileVersion, token, domain, limit, offset, action, tripIds, withVisits );
    }

    /**
     * order comes before limit, and there is no offset. It returns TripLoggerListResult, like
     * getTripLoggerList.
     */
    @Override
    public Observable<TripLoggerListResult> getLastTripLogger( String nativeApp, String mobileVersion, String token, String domain, String order, int limit ) {
        return apiService.getLastTripLogger( nativeApp, mobileVersion, token, domain, order, limit );
    }

    /**
     * Same thirteen-String list as checkTripDuplicate, routed to the trip-logger interface method.
     */
    @Override
    public Observable<CheckTripDuplicate> checkTripLoggerDuplicate( String nativeApp, String mobileVersion, String token, String domain , String fromAddress, String fromCity, String fromState , String fromZip, String toAddress, String toCity, String toState, String toZip, String tripDate ) {
        return apiService.checkTripLoggerDuplicate( nativeApp, mobileVersion, token, domain, fromAddress, fromCity, fromState, fromZip, toAddress, toCity, toState, toZip, tripDate );
    }

    /**
     * String-map create that emits CreateVisitResult.
     */
    @Override
    public Observable<CreateVisitResult> createVisit( String nativeApp, String mobileVersion, String token, String domain, Map<String, String> data ) {
        return apiService.createVisit( nativeApp, mobileVersion, token, domain, data );
    }

    /**
     * String-map edit that yields ResultResponse, the counterpart of createVisit.
     */
    @Override
    public Observable<ResultResponse> editVisit( String nativeApp, String mobileVersion, String token, String domain, Map<String, String> data ) {
        return apiService.editVisit( nativeApp, mobileVersion, token, domain, data );
    }

    /**
     * Takes tripId as its only extra value and emits TripLoggerInfo, not the TripLoggerApiResponse
     * of getTripLoggerInfo.
     */
    @Override
    public Observable<TripLoggerInfo> getVisitInfo( String nativeApp, String mobileVersion, String token, String domain, String tripId ) {
        return apiService.getVisitInfo( nativeApp, mobileVersion, token, domain, tripId );
    }

    /**
     * The paging ints come before action, then tripId, visitIds and date as Strings.
     */
    @Override
    public Observable<VisitListResult> getVisitList( String nativeApp, String mobileVersion, String token, String domain, int limit, int offset, String action, String tripId, String visitIds, String date ) {
        return apiService.getVisitList( nativeApp, mobileVersion, token, domain, limit, offset, action, tripId, visitIds, date );
    }

    /**
     * Returns CheckTripDuplicate like the trip checks, but its parameter list is different:
     * the captured name, street, city, state and zip, then visitDate.
     */
    @Override
    public Observable<CheckTripDuplicate> checkVisitDuplicate( String nativeApp, String mobileVersion, String token, String domain, String capturedName, String capturedStreet, String capturedCity, String capturedState, String capturedZip, String visitDate ) {
        // The six capture and date Strings are forwarded in declared order.
        return apiService.checkVisitDuplicate( nativeApp, mobileVersion, token, domain, capturedName, capturedStreet, capturedCity, capturedState, capturedZip, visitDate );
    }


    /**
     * Session values only, returning PlayListResult.
     */
    @Override
    public Observable<PlayListResult> getCheckPlaylist(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getCheckPlaylist(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Session values only, returning AllPlayListResult.
     */
    @Override
    public Observable<AllPlayListResult> getAllPlaylists(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getAllPlaylists(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Session values only, returning CheckVideoGalleryResult.
     */
    @Override
    public Observable<CheckVideoGalleryResult> getCheckVideoGallery(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getCheckVideoGallery(nativeApp, mobileVersion, token, domain);
    }

    /**
     * all is a String passed on as given, after playlistId.
     */
    @Override
    public Observable<PlayListVideosResult> getVideosFromPlaylist(String nativeApp, String mobileVersion, String token, String domain, String playlistId, String all) {
        return apiService.getVideosFromPlaylist(nativeApp, mobileVersion, token, domain, playlistId, all);
    }

    /**
     * playlistId comes before videoId, and both are Strings, so a swap still compiles.
     */
    @Override
    public Observable<ResultResponse> setVideoAsViewed(String nativeApp, String mobileVersion, String token, String domain, String playlistId, String videoId) {
        return apiService.setVideoAsViewed(nativeApp, mobileVersion, token, domain, playlistId, videoId);
    }

    /**
     * Session values only, returning VideoCategoriesResult.
     */
    @Override
    public Observable<VideoCategoriesResult> getVideoCategories(String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.getVideoCategories(nativeApp, mobileVersion, token, domain);
    }

    /**
     * categoryId comes before the paging ints.
     */
    @Override
    public Observable<CategoryVideosResult> getVideosByCategory(String nativeApp, String mobileVersion, String token, String domain, String categoryId, int limit, int offset) {
        return apiService.getVideosByCategory(nativeApp, mobileVersion, token, domain, categoryId, limit, offset);
    }

    /**
     * hashedId is the single extra value.
     */
    @Override
    public Observable<VideoLanguages> getVideoAvailableLanguages(String nativeApp, String mobileVersion, String token, String domain, String hashedId) {
        return apiService.getVideoAvailableLanguages(nativeApp, mobileVersion, token, domain, hashedId);
    }

    /**
     * hashedId comes before langCode, matching getVideoAvailableLanguages for the first extra
     * value.
     */
    @Override
    public Observable<VideoCaption> getCaptionByLanguage(String nativeApp, String mobileVersion, String token, String domain, String hashedId, String langCode) {
        return apiService.getCaptionByLanguage(nativeApp, mobileVersion, token, domain, hashedId, langCode);
    }

    /**
     * email2FACode and get2FACode take the same four values and both emit TwoFAResponse.
     */
    @Override
    public Observable<TwoFAResponse> email2FACode( String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.email2FACode( nativeApp, mobileVersion, token, domain);
    }

    /**
     * Same shape as email2FACode, routed to a different interface method.
     */
    @Override
    public Observable<TwoFAResponse> get2FACode( String nativeApp, String mobileVersion, String token, String domain) {
        return apiService.get2FACode( nativeApp, mobileVersion, token, domain);
    }

    /**
     * oneTimeCode comes before token here, unlike almost every other call, where token directly
     * follows mobileVersion.
     */
    @Override
    public Observable<ResultResponse> validate2FACode(String nativeApp, String mobileVersion, String oneTimeCode, String token,  String domain) {
        return apiService.validate2FACode( nativeApp, mobileVersion, oneTimeCode, token, domain);
    }

    /**
     * scope is the last value, after domain.
     */
    @Override
    public Observable<ResultResponse> delete2FACode(String nativeApp, String mobileVersion, String token, String domain,  String scope) {
        return apiService.delete2FACode( nativeApp, mobileVersion, token, domain, scope);
    }

    /**
     * getCheckInLogReport and getVisitLogReport take the same dateFrom and dateTo pair and both
     * return ReportsResponse.
     */
    @Override
    public Observable<ReportsResponse> getCheckInLogReport( String nativeApp, String mobileVersion, String token, String domain, String dateFrom, String dateTo ) {
        return apiService.getCheckInLogReport( nativeApp, mobileVersion, token, domain, dateFrom, dateTo );
    }

    /**
     * Same shape as getCheckInLogReport, differing only in the interface method called.
     */
    @Override
    public Observable<ReportsResponse> getVisitLogReport( String nativeApp, String mobileVersion, String token, String domain, String dateFrom, String dateTo ) {
        return apiService.getVisitLogReport( nativeApp, mobileVersion, token, domain, dateFrom, dateTo );
    }

    /**
     * Trip, expense and user advanced custom field lookups all take parentDropdownId and then
     * parentDropdownValue.
     */
    @Override
    public Observable<AdvancedCustomFieldResponse> getTripAdvancedCustomFields( String nativeApp, String mobileVersion, String token, String domain, String parentDropdownId,
                                                                                String parentDropdownValue ) {
        return apiService.getTripAdvancedCustomFields( nativeApp, mobileVersion, token, domain, parentDropdownId, parentDropdownValue );
    }

    /**
     * Same shape as getTripAdvancedCustomFields, for expenses.
     */
    @Override
    public Observable<AdvancedCustomFieldResponse> getExpenseAdvancedCustomFields( String nativeApp, String mobileVersion, String token, String domain, String parentDropdownId,
                                                                                   String parentDropdownValue ) {
        return apiService.getExpenseAdvancedCustomFields( nativeApp, mobileVersion, token, domain, parentDropdownId, parentDropdownValue );
    }

    /**
     * oldCellphone comes before newCellphone, both as Strings.
     */
    @Override
    public Observable<ResultResponse> changeCellPhone( String nativeApp, String mobileVersion, String token, String domain, String oldCellphone, String newCellphone ) {
        return apiService.changeCellPhone(nativeApp, mobileVersion, token, domain, oldCellphone, newCellphone);
    }

    /**
     * Unlike confirmHomeAddress, it forwards domain as given, so a null here reaches the
     * interface call unchanged.
     */
    @Override
    public Observable<ResultResponse> changeHomeAddress(String nativeApp, String mobileVersion, String token, String domain, String address, String city, String state, String zip, String accuracy, String userModified, String latitude, String longitude) {
        // Forwards the same twelve values as confirmHomeAddress, but to the change interface
        // method.
        return apiService.changeHomeAddress(nativeApp, mobileVersion, token, domain, address, city, state, zip, accuracy, userModified, latitude, longitude);
    }

    /**
     * Unlike confirmWorkAddress, domain is forwarded as given, null included.
     */
    @Override
    public Observable<ResultResponse> changeWorkAddress(String nativeApp, String mobileVersion, String token, String domain, String address, String city, String state, String zip, String accuracy, String userModified, String latitude, String longitude) {
        // Same parameter order as changeHomeAddress.
        return apiService.changeWorkAddress(nativeApp, mobileVersion, token, domain, address, city, state, zip, accuracy, userModified, latitude, longitude);
    }
    /**
     * Same shape as the trip and expense advanced custom field lookups.
     */
    @Override
    public Observable<AdvancedCustomFieldResponse> getUserAdvancedCustomFields(String nativeApp, String mobileVersion, String token, String domain, String parentDropdownId, String parentDropdownValue) {
        return apiService.getUserAdvancedCustomFields(nativeApp, mobileVersion, token, domain, parentDropdownId, parentDropdownValue);
    }

    /**
     * RequestBody form: the caller wraps each session value and supplies the edited fields in
     * params.
     */
    @Override
    public Observable<ResultResponse> editUserAdvancedCustomFields(RequestBody nativeApp, RequestBody mobileVersion, RequestBody token, RequestBody domain, Map<String, RequestBody> params) {
        return apiService.editUserAdvancedCustomFields(nativeApp, mobileVersion, token, domain, params);
    }

    /**
     * The setting value is a String passed on as given.
     */
    @Override
    public Observable<ResultResponse> setClosedCaptionDefault(String nativeApp, String mobileVersion, String token, String domain, String closedCaptionDefault) {
        return apiService.setClosedCaptionDefault(nativeApp, mobileVersion, token, domain, closedCaptionDefault);
    }

    /**
     * preferredLanguage is the single setting value, forwarded as given.
     */
    @Override
    public Observable<ResultResponse> setPreferredLanguage(String nativeApp, String mobileVersion, String token, String domain, String preferredLanguage) {
        return apiService.setPreferredLanguage(nativeApp, mobileVersion, token, domain, preferredLanguage);
    }

    /**
     * enable2fa and type2fa are both Strings, in that order.
     */
    @Override
    public Observable<ResultResponse> set2FASetting(String nativeApp, String mobileVersion, String token, String domain, String enable2fa, String type2fa) {
        return apiService.set2FASetting(nativeApp, mobileVersion, token, domain, enable2fa, type2fa);
    }

    /**
     * newCellphone is the only extra value.
     */
    @Override
    public Observable<ResultResponse> twilioVerification(String nativeApp, String mobileVersion, String token, String domain, String newCellphone) {
        return apiService.twilioVerification(nativeApp, mobileVersion, token, domain, newCellphone);
    }

    /**
     * newCellphone comes before oneTimeCode.
     */
    @Override
    public Observable<ResultResponse> twilioVerificationCheck(String nativeApp, String mobileVersion, String token, String domain, String newCellphone, String oneTimeCode) {
        return apiService.twilioVerificationCheck(nativeApp, mobileVersion, token, domain, newCellphone, oneTimeCode);
    }

    // Approvals API implementations

    @Override
    public Observable<ApprovalGroupsList> getApprovalGroups(String nativeApp, String mobileVersion, String token,
                                                            String domain, String groupView, int limit, int offset) {
        // Paging values go through unchecked. groupView is forwarded as given.
        return apiService.getApprovalGroups(nativeApp, mobileVersion, token, domain, groupView, limit, offset);
    }

    /**
     * Approval-side counterpart of getDivisionList, with identical parameters and return type.
     */
    @Override
    public Observable<DivisionList> getDivisions(String nativeApp, String mobileVersion, String token,
                                                 String domain, int limit, int offset) {
        return apiService.getDivisions(nativeApp, mobileVersion, token, domain, limit, offset);
    }

    /**
     * divisions is a single String that is forwarded unchanged.
     */
    @Override
    public Observable<DepartmentList> getDepartments(String nativeApp, String mobileVersion, String token,
                                                     String domain, String divisions, int limit, int offset) {
        return apiService.getDepartments(nativeApp, mobileVersion, token, domain, divisions, limit, offset);
    }

    /**
     * Takes only session values and returns EntryMethodList.
     */
    @Override
    public Observable<EntryMethodList> getEntryMethods(String nativeApp, String mobileVersion, String token,
                                                       String domain) {
        return apiService.getEntryMethods(nativeApp, mobileVersion, token, domain);
    }

    /**
     * Paged, unlike getExpenseTypeList.
     */
    @Override
    public Observable<ApproveExpenseTypeList> getExpenseTypes(String nativeApp, String mobileVersion, String token,
                                                              String domain, int limit, int offset) {
        return apiService.getExpenseTypes(nativeApp, mobileVersion, token, domain, limit, offset);
    }

    /**
     * Paged, unlike getExpensePaymentList.
     */
    @Override
    public Observable<ApprovePaymentMethodList> getPaymentMethods(String nativeApp, String mobileVersion, String token,
                                                                  String domain, int limit, int offset) {
        return apiService.getPaymentMethods(nativeApp, mobileVersion, token, domain, limit, offset);
    }

    /**
     * The four filter Strings come in the order groupView, approvalGroups, divisions, departments,
     * then limit and offset.
     */
    @Override
    public Observable<EmployeeList> getEmployees(String nativeApp, String mobileVersion, String token,
                                                 String domain, String groupView, String approvalGroups,
                                                 String divisions, String departments,
                                                 int limit, int offset) {
        return apiService.getEmployees(nativeApp, mobileVersion, token, domain, groupView, approvalGroups,
                divisions, departments, limit, offset);
    }

    /**
     * After domain come eleven filter Strings and then the paging ints, all positional.
     * getExpenseList has the same shape, so filters written for one method line up with the other.
     */
    @Override
    public Observable<ApprovalTripsList> getTripList(String nativeApp, String mobileVersion, String token,
                                                     String domain, String listType, String groupView,
                                                     String approvalGroups, String divisions,
                                                     String departments, String employees,
                                                     String endDate, String jobCost,
                                                     String entryMethods, String overrideStatus, String flags,
                                                     int limit, int offset) {
        // Seventeen values are forwarded in declared order. A swap among the eleven filter Strings
        // would compile.
        return apiService.getTripList(nativeApp, mobileVersion, token, domain, listType, groupView,
                approvalGroups, divisions, departments, employees, endDate, jobCost,
                entryMethods, overrideStatus, flags, limit, offset);
    }

    /**
     * userId comes first among the filters, ahead of listType, unlike getTripList.
     * flags sits just before the paging ints.
     */
    @Override
    public Observable<ApprovalUserTripsList> getTripListByUser(String nativeApp, String mobileVersion, String token,
                                                               String domain, String userId, String listType,
                                                               String groupView, String approvalGroups,
                                                               String divisions, String departments,
                                                               String employees, String endDate, String jobCost,
                                                               String entryMethods, String overrideStatus,
                                                               String flags, int limit, int offset) {
        // Eighteen values are forwarded, with userId in fifth place.
        return apiService.getTripListByUser(nativeApp, mobileVersion, token, domain, userId, listType,
                groupView, approvalGroups, divisions, departments, employees,
                endDate, jobCost, entryMethods, overrideStatus, flags,
                limit, offset);
    }

    /**
     * Takes the same five with-flags as getTripInfo, but no limit or offset, and returns
     * ApprovalTripDetails.
     */
    @Override
    public Observable<ApprovalTripDetails> getTripDetails(String nativeApp, String mobileVersion, String token,
                                                          String domain, String tripId, int withCustomFields,
                                                          int withAdvancedCustomFields, int withReferences, int withProjectCodes,
                                                          int withJobCostings) {
        return apiService.getTripDetails(nativeApp, mobileVersion, token, domain, tripId, withCustomFields,
                withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings);
    }

    /**
     * approvalType is an int, and there is no memo, unlike tripsRepost and tripsReject.
     * expensesApprove takes a memo instead of an approval type.
     */
    @Override
    public Observable<ResultResponse> tripsApprove(String nativeApp, String mobileVersion, String token,
                                                   String domain, int approvalType, String tripIds) {
        return apiService.tripsApprove(nativeApp, mobileVersion, token, domain, approvalType, tripIds);
    }

    /**
     * Only tripIds is sent beyond the session values.
     */
    @Override
    public Observable<ResultResponse> tripsReview(String nativeApp, String mobileVersion, String token,
                                                  String domain, String tripIds) {
        return apiService.tripsReview(nativeApp, mobileVersion, token, domain, tripIds);
    }

    /**
     * memo comes before tripIds. tripsReject has the same list.
     */
    @Override
    public Observable<ResultResponse> tripsRepost(String nativeApp, String mobileVersion, String token,
                                                  String domain, String memo, String tripIds) {
        return apiService.tripsRepost(nativeApp, mobileVersion, token, domain, memo, tripIds);
    }

    /**
     * Same shape as tripsRepost, routed to the reject interface method.
     */
    @Override
    public Observable<ResultResponse> tripsReject(String nativeApp, String mobileVersion, String token,
                                                  String domain, String memo, String tripIds) {
        return apiService.tripsReject(nativeApp, mobileVersion, token, domain, memo, tripIds);
    }

    /**
     * Like tripsReview, only tripIds follows domain.
     */
    @Override
    public Observable<ResultResponse> tripsRevert(String nativeApp, String mobileVersion, String token,
                                                  String domain, String tripIds) {
        return apiService.tripsRevert(nativeApp, mobileVersion, token, domain, tripIds);
    }

    /**
     * Takes userId before tripIds, where the other trip actions take tripIds alone or after
     * memo.
     */
    @Override
    public Observable<ResultResponse> deleteRejectedTrips(String nativeApp, String mobileVersion, String token,
                                                          String domain, String userId, String tripIds) {
        // userId and tripIds are both Strings, so swapping them compiles.
        return apiService.deleteRejectedTrips(nativeApp, mobileVersion, token, domain, userId, tripIds);
    }

    /**
     * tripId is singular here, one id rather than a list. getExpenseHistory has the matching
     * shape.
     */
    @Override
    public Observable<ApprovalHistoryList> getTripHistory(String nativeApp, String mobileVersion, String token,
                                                          String domain, String tripId) {
        return apiService.getTripHistory(nativeApp, mobileVersion, token, domain, tripId);
    }

    // Expense API implementations

    @Override
    public Observable<ApprovalExpensesList> getExpenseList(String nativeApp, String mobileVersion, String token,
                                                           String domain, String listType, String groupView,
                                                           String approvalGroups, String divisions,
                                                           String departments, String employees,
                                                           String endDate, String jobCost,
                                                           String paymentMethods, String expenseTypes, String flags,
                                                           int limit, int offset) {
        // Forwards seventeen values. paymentMethods and expenseTypes take the places that
        // entryMethods and overrideStatus hold in getTripList.
        return apiService.getExpenseList(nativeApp, mobileVersion, token, domain, listType, groupView,
                approvalGroups, divisions, departments, employees, endDate, jobCost,
                paymentMethods, expenseTypes, flags, limit, offset);
    }

    /**
     * Mirrors getTripListByUser, with paymentMethods and expenseTypes in the place of
     * entryMethods and overrideStatus.
     */
    @Override
    public Observable<ApprovalUserExpenseList> getExpenseListByUser(String nativeApp, String mobileVersion, String token,
                                                                    String domain, String userId, String listType,
                                                                    String groupView, String approvalGroups,
                                                                    String divisions, String departments,
                                                                    String employees, String endDate, String jobCost,
                                                                    String paymentMethods, String expenseTypes,
                                                                    String flags, int limit, int offset) {
        // Eighteen values are forwarded by position, with userId fifth, as in getTripListByUser.
        return apiService.getExpenseListByUser(nativeApp, mobileVersion, token, domain, userId, listType,
                groupView, approvalGroups, divisions, departments, employees,
                endDate, jobCost, paymentMethods, expenseTypes, flags,
                limit, offset);
    }

    /**
     * Takes the same flags as getExpenseInfo but no limit or offset. The argument lists are
     * therefore not interchangeable.
     */
    @Override
    public Observable<ApprovalExpenseDetails> getExpenseDetails(String nativeApp, String mobileVersion, String token,
                                                                String domain, String expenseId, int withCustomFields,
                                                                int withAdvancedCustomFields, int withReferences, int withProjectCodes,
                                                                int withJobCostings, int withExpenseTypeList,
                                                                int withExpensePaymentList) {
        // Twelve values are forwarded, ending at withExpensePaymentList.
        return apiService.getExpenseDetails(nativeApp, mobileVersion, token, domain, expenseId, withCustomFields, withAdvancedCustomFields,
                withReferences, withProjectCodes, withJobCostings, withExpenseTypeList,
                withExpensePaymentList);
    }

    /**
     * memo comes before expenseIds. expensesReject takes the same list.
     */
    @Override
    public Observable<ResultResponse> expensesApprove(String nativeApp, String mobileVersion, String token,
                                                      String domain, String memo,
                                                      String expenseIds) {
        return apiService.expensesApprove(nativeApp, mobileVersion, token, domain, memo, expenseIds);
    }

    /**
     * Same shape as expensesApprove, routed to the reject interface method.
     */
    @Override
    public Observable<ResultResponse> expensesReject(String nativeApp, String mobileVersion, String token,
                                                     String domain, String memo,
                                                     String expenseIds) {
        return apiService.expensesReject(nativeApp, mobileVersion, token, domain, memo, expenseIds);
    }

    /**
     * Takes no memo, unlike tripsRepost.
     */
    @Override
    public Observable<ResultResponse> expensesResubmit(String nativeApp, String mobileVersion, String token,
                                                       String domain, String expenseIds) {
        return apiService.expensesResubmit(nativeApp, mobileVersion, token, domain, expenseIds);
    }

    /**
     * Matches deleteRejectedTrips, with userId before the id list.
     */
    @Override
    public Observable<ResultResponse> deleteRejectedExpenses(String nativeApp, String mobileVersion, String token,
                                                             String domain, String userId, String expenseIds) {
        return apiService.deleteRejectedExpenses(nativeApp, mobileVersion, token, domain, userId, expenseIds);
    }

    /**
     * Takes a single expenseId, mirroring getTripHistory.
     */
    @Override
    public Observable<ApprovalHistoryList> getExpenseHistory(String nativeApp, String mobileVersion, String token,
                                                             String domain, String expenseId) {
        return apiService.getExpenseHistory(nativeApp, mobileVersion, token, domain, expenseId);
    }


}
