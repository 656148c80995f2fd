/*
 * Declares the app's HTTP calls as a Retrofit interface, each aimed at one PHP entry point whose
 * operation is picked by a method query parameter, plus two calls that fetch any URL given at run
 * time. Most calls post a form body. That body starts with native_app and mobile_version and, on
 * most calls, carries a session token and a domain as well. Create, edit and check-in calls switch
 * to multipart bodies whose extra fields come from a caller-built map. The interface holds no
 * state: each call builds one request from its arguments and hands back an RxJava Observable of
 * the model type. Since nearly every field is a String, arguments are matched by position alone,
 * so their order must follow the declared order.
 */
package selnerix.quarivo.com.sdk.rest;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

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

public interface ApiService {

    /**
     * The trailing varargs become repeated call_object fields, one per element in argument order.
     * Two values send call_object twice, an empty array sends none, and null elements are skipped.
     */
    @FormUrlEncoded
    @POST("index.php?method=LogStatistics")
    Observable<ResultResponse> logStatistics(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("token") String token,
                                             @Field("domain") String domain,
                                             @Field("call_object") String... callObject);

    /**
     * This overload sends no domain field, so the server sees only the username and password plus
     * the two app fields. No token is sent, since this call is what produces the User the other
     * calls are made for.
     */
    @FormUrlEncoded
    @POST("index.php?method=Login")
    Observable<User> login(@Field("native_app") String nativeApp,
                           @Field("mobile_version") String mobileVersion,
                           @Field("username") String username,
                           @Field("password") String password);

    /**
     * Same Login endpoint as the overload above, with a domain field added after the password.
     * Java picks the overload by argument count, so passing five Strings selects this one. A null
     * domain is left out of the body, which makes the request match the four-argument form.
     */
    @FormUrlEncoded
    @POST("index.php?method=Login")
    Observable<User> login(@Field("native_app") String nativeApp,
                           @Field("mobile_version") String mobileVersion,
                           @Field("username") String username,
                           @Field("password") String password,
                           @Field("domain") String domain);

    /**
     * Posts an email and a domain with no token, so this call can run before any session exists.
     * The result is a bare ResultResponse rather than a User, so nothing here comes back to sign
     * in with.
     */
    @FormUrlEncoded
    @POST("index.php?method=RequestUsername")
    Observable<ResultResponse> requestUsername(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("email") String email,
                                               @Field("domain") String domain);

    /**
     * No token is sent.
     */
    @FormUrlEncoded
    @POST("index.php?method=ResetPassword")
    Observable<ResultResponse> resetPassword(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("username") String username,
                                             @Field("domain") String domain);

    /**
     * Fetches terms content as a WebContent, authenticated by token and domain. Its field layout
     * is the same as getHelp, and only the method query in the path differs.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetTerms")
    Observable<WebContent> getTerms(@Field("native_app") String nativeApp,
                                    @Field("mobile_version") String mobileVersion,
                                    @Field("token") String token,
                                    @Field("domain") String domain);

    /**
     * Same four-field body as getTerms, aimed at GetHelp. Both return WebContent, so the same
     * model parses either page.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetHelp")
    Observable<WebContent> getHelp(@Field("native_app") String nativeApp,
                                   @Field("mobile_version") String mobileVersion,
                                   @Field("token") String token,
                                   @Field("domain") String domain);

    /**
     * The email, subject and content fields follow the usual four, and all of them are plain
     * Strings. Retrofit form-encodes them, so free text with spaces or ampersands can be passed as
     * typed.
     */
    @FormUrlEncoded
    @POST("index.php?method=SendFeedback")
    Observable<ResultResponse> sendFeedback(@Field("native_app") String nativeApp,
                                            @Field("mobile_version") String mobileVersion,
                                            @Field("token") String token,
                                            @Field("domain") String domain,
                                            @Field("email") String email,
                                            @Field("subject") String subject,
                                            @Field("content") String content);

    /**
     * A paged, searchable address lookup. limit and offset are ints and always go out. Coordinates
     * and distance travel as Strings, so any number formatting is up to the caller. A null
     * search_key or marker value drops that field from the body entirely rather than sending it
     * empty.
     */
    @FormUrlEncoded
    @POST("index.php?method=AddressBook")
    Observable<Addresses> getAddressBook(@Field("native_app") String nativeApp,
                                         @Field("mobile_version") String mobileVersion,
                                         @Field("token") String token,
                                         @Field("domain") String domain,
                                         @Field("search_key") String searchKey,
                                         @Field("limit") int limit,
                                         @Field("offset") int offset,
                                         @Field("marker_latitude") String latitude,
                                         @Field("marker_longitude") String longitude,
                                         @Field("marker_distance") String marker_distance,
                                         @Field("address_type") String address_type);

    /**
     * Returns the same User model as login, refilled from the current token. A caller can use this
     * to refresh settings without resending a password.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetSettings")
    Observable<User> getSettings(@Field("native_app") String nativeApp,
                                 @Field("mobile_version") String mobileVersion,
                                 @Field("token") String token,
                                 @Field("domain") String domain);


    /**
     * Unlike most calls here, domain comes after the new email in the argument list. Swapping the
     * last two Strings compiles without complaint but sends the email as the domain.
     */
    @FormUrlEncoded
    @POST("index.php?method=ChangeEmail")
    Observable<ResultResponse> changeEmail(@Field("native_app") String nativeApp,
                                           @Field("mobile_version") String mobileVersion,
                                           @Field("token") String token,
                                           @Field("new_email") String newEmail,
                                           @Field("domain") String domain);

    /**
     * The arguments are positional, so pass the email, then the password, then its repeat, in
     * that order.
     */
    @FormUrlEncoded
    @POST("index.php?method=ConfirmEmailPassword")
    Observable<ResultResponse> confirmEmailPassword(@Field("native_app") String nativeApp,
                                                    @Field("mobile_version") String mobileVersion,
                                                    @Field("token") String token,
                                                    @Field("domain") String domain,
                                                    @Field("email") String email,
                                                    @Field("password") String password,
                                                    @Field("password_again") String passwordAgain);

    /**
     * The new password is the fourth argument and the old one the fifth, the reverse of the usual
     * old-then-new reading. Both are Strings, so the compiler cannot catch a swap. domain comes
     * last here too.
     */
    @FormUrlEncoded
    @POST("index.php?method=ChangePassword")
    Observable<ResultResponse> changePassword(@Field("native_app") String nativeApp,
                                              @Field("mobile_version") String mobileVersion,
                                              @Field("token") String token,
                                              @Field("new_password") String newPass,
                                              @Field("old_password") String oldPass,
                                              @Field("domain") String domain);

    /**
     * Counts for trips come back in TripCountInfo, with only the standard four fields sent.
     * getExpenseCountInfo below is its twin for expenses.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripCountInfo")
    Observable<TripCountInfo> getTripCountInfo(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("token") String token,
                                               @Field("domain") String domain);

    /**
     * Same four-field body as getTripCountInfo, aimed at ExpenseCountInfo and parsed into
     * ExpenseCountInfo.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpenseCountInfo")
    Observable<ExpenseCountInfo> getExpenseCountInfo(@Field("native_app") String nativeApp,
                                                     @Field("mobile_version") String mobileVersion,
                                                     @Field("token") String token,
                                                     @Field("domain") String domain);

    /**
     * The only fixed-path GET here. It carries no app fields, token or domain, so it needs no
     * session and sends no body.
     */
    @GET("index.php?method=GetSsoDomains")
    Observable<Domains> getSsoDomains();

    /**
     * Global messages, keyed only by token and domain. The same MessageList model serves
     * getCompanyMessageList below.
     */
    @FormUrlEncoded
    @POST("index.php?method=GlobalMessageList")
    Observable<MessageList> getGlobalMessageList(@Field("native_app") String nativeApp,
                                                 @Field("mobile_version") String mobileVersion,
                                                 @Field("token") String token,
                                                 @Field("domain") String domain);

    /**
     * Same body and return type as getGlobalMessageList, aimed at CompanyMessageList.
     */
    @FormUrlEncoded
    @POST("index.php?method=CompanyMessageList")
    Observable<MessageList> getCompanyMessageList(@Field("native_app") String nativeApp,
                                                  @Field("mobile_version") String mobileVersion,
                                                  @Field("token") String token,
                                                  @Field("domain") String domain);

    @FormUrlEncoded
    @POST("index.php")
    Observable<Trips> getTrips(@Field("native_app") String nativeApp,
                               @Field("mobile_version") String mobileVersion,
                               @Query("method") String method,
                               @Field("token") String token,
                               @Field("domain") String domain,
                               @Field("limit") int limit,
                               @Field("offset") int offset,
                               @Field("action") String action,
                               @Field(value = "trip_ids", encoded = true) String tripIds,
                               @Field(value = "response_list", encoded = true) String responseList);

    /**
     * Same layout as getTrips, with the operation chosen by the method query argument.
     * expense_ids, like response_list, is sent verbatim and must already be percent-encoded.
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<Expenses> getExpenses(@Field("native_app") String nativeApp,
                                     @Field("mobile_version") String mobileVersion,
                                     @Query("method") String method,
                                     @Field("token") String token,
                                     @Field("domain") String domain,
                                     @Field("limit") int limit,
                                     @Field("offset") int offset,
                                     @Field("action") String action,
                                     @Field(value = "expense_ids", encoded = true) String expenseIds,
                                     @Field(value = "response_list", encoded = true) String responseList);

    /**
     * Returns the payment types an expense may use, as ExpensePaymentTypeList. This is distinct
     * from getPaymentMethods further down, which is paged and returns an approval-side model.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpensePaymentList")
    Observable<ExpensePaymentTypeList> getExpensePaymentList(@Field("native_app") String nativeApp,
                                                             @Field("mobile_version") String mobileVersion,
                                                             @Field("token") String token,
                                                             @Field("domain") String domain);

    /**
     * Returns expense types as ExpenseTypeList with no paging fields. getExpenseTypes further down
     * is the paged variant with a different return model.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpenseTypeList")
    Observable<ExpenseTypeList> getExpenseTypeList(@Field("native_app") String nativeApp,
                                                   @Field("mobile_version") String mobileVersion,
                                                   @Field("token") String token,
                                                   @Field("domain") String domain);

    /**
     * A multipart request: the four fixed values become named parts, and each params entry becomes
     * one more part named by its key. Callers wrap plain values and files alike as RequestBody.
     * Retrofit rejects a null key or null value in the map, so optional entries must be omitted
     * rather than set to null.
     */
    @Multipart
    @POST("index.php?method=CreateExpense")
    Observable<ResultResponse> createExpense(@Part("native_app") RequestBody nativeApp,
                                             @Part("mobile_version") RequestBody mobileVersion,
                                             @Part("token") RequestBody token,
                                             @Part("domain") RequestBody domain,
                                             @PartMap Map<String, RequestBody> params);

    /**
     * Same multipart shape as createExpense, aimed at EditExpense. Which expense is edited can
     * only come through the params map, since no fixed id part is declared.
     */
    @Multipart
    @POST("index.php?method=EditExpense")
    Observable<ResultResponse> editExpense(@Part("native_app") RequestBody nativeApp,
                                           @Part("mobile_version") RequestBody mobileVersion,
                                           @Part("token") RequestBody token,
                                           @Part("domain") RequestBody domain,
                                           @PartMap Map<String, RequestBody> params);

    /**
     * Posts CreateTrip as a form body, with every trip field supplied through the data map. Each
     * map entry becomes one form field. Retrofit throws on a null key or value, so blank fields
     * need an empty string or must be left out.
     */
    @FormUrlEncoded
    @POST("index.php?method=CreateTrip")
    Observable<ResultResponse> createTrip(@Field("native_app") String nativeApp,
                                          @Field("mobile_version") String mobileVersion,
                                          @Field("token") String token,
                                          @Field("domain") String domain,
                                          @FieldMap Map<String, String> data);

    /**
     * Hits the same CreateTrip method as createTrip, but as multipart. That lets the params map
     * carry file parts next to text parts. The server-side method is identical, and only the body
     * encoding differs.
     */
    @Multipart
    @POST("index.php?method=CreateTrip")
    Observable<ResultResponse> createTripNew(@Part("native_app") RequestBody nativeApp,
                                          @Part("mobile_version") RequestBody mobileVersion,
                                          @Part("token") RequestBody token,
                                          @Part("domain") RequestBody domain,
                                          @PartMap Map<String, RequestBody> params);

    /**
     * Multipart edit of a trip. As with editExpense, the target trip is identified only by entries
     * in params.
     */
    @Multipart
    @POST("index.php?method=EditTrip")
    Observable<ResultResponse> editTrip(@Part("native_app") RequestBody nativeApp,
                                               @Part("mobile_version") RequestBody mobileVersion,
                                               @Part("token") RequestBody token,
                                               @Part("domain") RequestBody domain,
                                               @PartMap Map<String, RequestBody> params);

    /**
     * Unlike the other create calls here, this one returns a CreatedTripResult rather than a bare
     * ResultResponse. Callers read the created trip's result from that model.
     */
    @Multipart
    @POST("index.php?method=CreateTripLogger")
    Observable<CreatedTripResult> createTripLogger(@Part("native_app") RequestBody nativeApp,
                                                @Part("mobile_version") RequestBody mobileVersion,
                                                @Part("token") RequestBody token,
                                                @Part("domain") RequestBody domain,
                                                @PartMap Map<String, RequestBody> params);

    /**
     * Multipart edit for trip logger records, returning only a ResultResponse. Its parts follow
     * the same four fixed values plus params map as createTripLogger.
     */
    @Multipart
    @POST("index.php?method=EditTripLogger")
    Observable<ResultResponse> editTripLogger(@Part("native_app") RequestBody nativeApp,
                                              @Part("mobile_version") RequestBody mobileVersion,
                                              @Part("token") RequestBody token,
                                              @Part("domain") RequestBody domain,
                                              @PartMap Map<String, RequestBody> params);

    /**
     * Multipart create for check-in trips. All content beyond the four fixed parts comes from
     * params, and null map values are refused by Retrofit.
     */
    @Multipart
    @POST("index.php?method=CreateTripCheckIn")
    Observable<ResultResponse> createTripCheckIn(@Part("native_app") RequestBody nativeApp,
                                             @Part("mobile_version") RequestBody mobileVersion,
                                             @Part("token") RequestBody token,
                                             @Part("domain") RequestBody domain,
                                             @PartMap Map<String, RequestBody> params);

    /**
     * Multipart edit twin of createTripCheckIn, with the same part layout and the same rules for
     * the map.
     */
    @Multipart
    @POST("index.php?method=EditTripCheckIn")
    Observable<ResultResponse> editTripCheckIn(@Part("native_app") RequestBody nativeApp,
                                               @Part("mobile_version") RequestBody mobileVersion,
                                               @Part("token") RequestBody token,
                                               @Part("domain") RequestBody domain,
                                               @PartMap Map<String, RequestBody> params);

    /**
     * Sixteen positional fields, twelve of them Strings, so order mistakes compile silently. The
     * address_ids field is not marked encoded, so Retrofit escapes it. A list such as "4,7" goes
     * out as 4%2C7, unlike the encoded trip_ids on getTrips. Null Strings, for example an unused
     * division_id, are dropped from the body.
     */
    @FormUrlEncoded
    @POST("index.php?method=AddressList")
    Observable<Addresses> getAddressList(@Field("native_app") String nativeApp,
                                                @Field("mobile_version") String mobileVersion,
                                                @Field("token") String token,
                                                @Field("domain") String domain,
                                                @Field("limit") int limit,
                                                @Field("offset") int offset,
                                                @Field("action") String action,
                                                @Field("address_ids") String addressIDs,
                                                @Field("search_key") String searchKey,
                                                @Field("address_type") String address_type,
                                                @Field("address_status") String address_status,
                                                @Field("division_id") String division_id,
                                                @Field("department_id") String department_id,
                                                @Field("marker_latitude") String markerLatitude,
                                                @Field("marker_longitude") String markerLongitude,
                                                @Field("marker_distance") String markerDistance);

    /**
     * with_divisions and with_project_codes are Strings here, whereas the detail calls further
     * down use int flags, so callers pass their text form. limit and offset page whatever list the
     * response nests, and both always go out.
     */
    @FormUrlEncoded
    @POST("index.php?method=AddressInfo")
    Observable<AddressInfo> getAddressInfo(@Field("native_app") String nativeApp,
                                           @Field("mobile_version") String mobileVersion,
                                           @Field("token") String token,
                                           @Field("domain") String domain,
                                           @Field("address_id") String addressID,
                                           @Field("user_id") String user_id,
                                           @Field("with_divisions") String with_divisions,
                                           @Field("with_project_codes") String with_project_codes,
                                           @Field("limit") int limit,
                                           @Field("offset") int offset);

    /**
     * Returns a DateList, using the standard four fields and nothing else.
     */
    @FormUrlEncoded
    @POST("index.php?method=DateList")
    Observable<DateList> getDateList(@Field("native_app") String nativeApp,
                                     @Field("mobile_version") String mobileVersion,
                                     @Field("token") String token,
                                     @Field("domain") String domain);

    /**
     * Paged, searchable reference lookup. A null search_key is omitted, while limit and offset are
     * always sent. getProjectCodeList and getJobCostingList share this exact layout.
     */
    @FormUrlEncoded
    @POST("index.php?method=ReferenceList")
    Observable<ReferenceList> getReferenceList(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("token") String token,
                                               @Field("domain") String domain,
                                               @Field("search_key") String searchKey,
                                               @Field("limit") int limit,
                                               @Field("offset") int offset);

    /**
     * Same search_key, limit and offset layout as getReferenceList, aimed at ProjectCodeList.
     */
    @FormUrlEncoded
    @POST("index.php?method=ProjectCodeList")
    Observable<ProjectCodeList> getProjectCodeList(@Field("native_app") String nativeApp,
                                                   @Field("mobile_version") String mobileVersion,
                                                   @Field("token") String token,
                                                   @Field("domain") String domain,
                                                   @Field("search_key") String searchKey,
                                                   @Field("limit") int limit,
                                                   @Field("offset") int offset);

    /**
     * Same search and paging layout as getReferenceList, aimed at JobCostingList.
     */
    @FormUrlEncoded
    @POST("index.php?method=JobCostingList")
    Observable<JobCostingList> getJobCostingList(@Field("native_app") String nativeApp,
                                                 @Field("mobile_version") String mobileVersion,
                                                 @Field("token") String token,
                                                 @Field("domain") String domain,
                                                 @Field("search_key") String searchKey,
                                                 @Field("limit") int limit,
                                                 @Field("offset") int offset);

    /**
     * The address is sent as a form body built from the data map, one field per entry. A null key
     * or value throws before any request is made.
     */
    @FormUrlEncoded
    @POST("index.php?method=CreateAddress")
    Observable<ResultResponse> createAddress(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("token") String token,
                                             @Field("domain") String domain,
                                             @FieldMap Map<String, String> data);

    /**
     * Form-map edit of an address. The address being edited has to be named inside data, since no
     * id parameter is declared.
     */
    @FormUrlEncoded
    @POST("index.php?method=EditAddress")
    Observable<ResultResponse> editAddress(@Field("native_app") String nativeApp,
                                           @Field("mobile_version") String mobileVersion,
                                           @Field("token") String token,
                                           @Field("domain") String domain,
                                           @FieldMap Map<String, String> data);

    /**
     * Takes nine trip fields: street, city, state and zip for the start and for the end, then the
     * date. All nine are Strings, so a caller must keep the from-group before the to-group.
     * Swapping them still compiles and simply checks the reverse trip.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckTripDuplicate")
    Observable<CheckTripDuplicate> checkTripDuplicate(@Field("native_app") String nativeApp,
                                                @Field("mobile_version") String mobileVersion,
                                                @Field("token") String token,
                                                @Field("domain") String domain,
                                                @Field("from_address") String fromAddress,
                                                @Field("from_city") String fromCityName,
                                                @Field("from_state") String fromState,
                                                @Field("from_zip") String fromZip,
                                                @Field("to_address") String toAddress,
                                                @Field("to_city") String toCityName,
                                                @Field("to_state") String toState,
                                                @Field("to_zip") String toZip,
                                                @Field("trip_date") String tripDate);

    /**
     * Identical field list to checkTripDuplicate, aimed at CheckTripLoggerDuplicate, and parsed
     * into the same CheckTripDuplicate model.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckTripLoggerDuplicate")
    Observable<CheckTripDuplicate> checkTripLoggerDuplicate(@Field("native_app") String nativeApp,
                                                      @Field("mobile_version") String mobileVersion,
                                                      @Field("token") String token,
                                                      @Field("domain") String domain,
                                                      @Field("from_address") String fromAddress,
                                                      @Field("from_city") String fromCityName,
                                                      @Field("from_state") String fromState,
                                                      @Field("from_zip") String fromZip,
                                                      @Field("to_address") String toAddress,
                                                      @Field("to_city") String toCityName,
                                                      @Field("to_state") String toState,
                                                      @Field("to_zip") String toZip,
                                                      @Field("trip_date") String tripDate);
    /**
     * The amount is a String, so the caller controls its decimal format. For example, "12.50" and
     * "12.5" reach the server as different text.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckExpenseDuplicate")
    Observable<CheckExpenseDuplicate> checkExpenseDuplicate(@Field("native_app") String nativeApp,
                                                            @Field("mobile_version") String mobileVersion,
                                                            @Field("token") String token,
                                                            @Field("domain") String domain,
                                                            @Field("expense_type_id") String expenseTypeID,
                                                            @Field("expense_amount") String expenseAmount,
                                                            @Field("expense_date") String expenseDate);

    /**
     * Paged list with no search key, returning DivisionList. getDivisions further down returns the
     * same type from a different endpoint.
     */
    @FormUrlEncoded
    @POST("index.php?method=DivisionList")
    Observable<DivisionList> getDivisionList(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("token") String token,
                                             @Field("domain") String domain,
                                             @Field("limit") int limit,
                                             @Field("offset") int offset);

    /**
     * Filters departments by a single division_id. A null id drops the field, which leaves only
     * paging in the body. Compare getDepartments, which sends a divisions field instead.
     */
    @FormUrlEncoded
    @POST("index.php?method=DepartmentList")
    Observable<DepartmentList> getDepartmentList(@Field("native_app") String nativeApp,
                                                 @Field("mobile_version") String mobileVersion,
                                                 @Field("token") String token,
                                                 @Field("domain") String domain,
                                                 @Field("division_id") String divisionId,
                                                 @Field("limit") int limit,
                                                 @Field("offset") int offset);

    /**
     * Looks up location details from a zip code. The zip is sent as a String, so leading zeros are
     * kept, as in "01234".
     */
    @FormUrlEncoded
    @POST("index.php?method=GetInfoByZip")
    Observable<InfoByZip> getInfoByZip(@Field("native_app") String nativeApp,
                                       @Field("mobile_version") String mobileVersion,
                                       @Field("token") String token,
                                       @Field("domain") String domain,
                                       @Field("zip_code") String zip_code);

    @GET
    Observable<FindPlacesResponse> findPlaces(@Url String params);

    @GET
    Observable<GeocoderResponse> geodecode(@Url String params);

    /**
     * Returns the Trips model, like getTrips, but from the fixed CheckInList method. Here trip_ids
     * is not marked encoded, so Retrofit escapes it normally.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckInList")
    Observable<Trips> getCheckInList(@Field("native_app") String nativeApp,
                                     @Field("mobile_version") String mobileVersion,
                                     @Field("token") String token,
                                     @Field("domain") String domain,
                                     @Field("limit") int limit,
                                     @Field("offset") int offset,
                                     @Field("action") String action,
                                     @Field("trip_ids") String tripIds);

    /**
     * Sends the new password and its confirmation, in that order. No old password is sent, so the
     * token alone authorises the change.
     */
    @FormUrlEncoded
    @POST("index.php?method=ChangePasswordAfterReset")
    Observable<ResultResponse> changePasswordAfterReset(@Field("native_app") String nativeApp,
                                                        @Field("mobile_version") String mobileVersion,
                                                        @Field("token") String token,
                                                        @Field("domain") String domain,
                                                        @Field("new_password") String newPass,
                                                        @Field("confirm_password") String conPass);

    /**
     * Asks for a 2FA code and returns a TwoFAResponse rather than a plain result, so callers can
     * read back what the server reports.
     */
    @FormUrlEncoded
    @POST("index.php?method=Get2FACode")
    Observable<TwoFAResponse> get2FACode(@Field("native_app") String nativeApp,
                                         @Field("mobile_version") String mobileVersion,
                                         @Field("token") String token,
                                         @Field("domain") String domain);

    /**
     * one_time_code sits before token in the argument list, unlike every neighbouring call.
     * Passing the token third puts it in the code field.
     */
    @FormUrlEncoded
    @POST("index.php?method=Validate2FACode")
    Observable<ResultResponse> validate2FACode(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("one_time_code") String otCode,
                                               @Field("token") String token,
                                               @Field("domain") String domain);

    /**
     * Same four-field body and TwoFAResponse result as get2FACode, aimed at Email2FACode.
     */
    @FormUrlEncoded
    @POST("index.php?method=Email2FACode")
    Observable<TwoFAResponse> email2FACode(@Field("native_app") String nativeApp,
                                         @Field("mobile_version") String mobileVersion,
                                         @Field("token") String token,
                                         @Field("domain") String domain);

    /**
     * Both settings are Strings, so the enable flag's text form, for example "1" or "0", is chosen
     * by the caller. A null type_2fa is simply left out.
     */
    @FormUrlEncoded
    @POST("index.php?method=Set2FASetting")
    Observable<ResultResponse> set2FASetting(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("token") String token,
                                             @Field("domain") String domain,
                                             @Field("enable_2fa") String enable2FA,
                                             @Field("type_2fa") String type2FA);

    /**
     * Sends a single scope field with the usual four. A null scope omits the field, and what the
     * server does then is not stated by this call.
     */
    @FormUrlEncoded
    @POST("index.php?method=Delete2FACode")
    Observable<ResultResponse> delete2FACode(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("token") String token,
                                             @Field("domain") String domain,
                                             @Field("scope") String scope);

    /**
     * Fetches one caption by hashed_id and lang_code, returning a VideoCaption. The language list
     * comes from getVideoAvailableLanguages.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetCaptionByLanguage")
    Observable<VideoCaption> getCaptionByLanguage(@Field("native_app") String nativeApp,
                                                  @Field("mobile_version") String mobileVersion,
                                                  @Field("token") String token,
                                                  @Field("domain") String domain,
                                                  @Field("hashed_id") String hashed_id,
                                                  @Field("lang_code") String lang_code);

    /**
     * Marks one video as viewed within one playlist, so both ids are needed.
     */
    @FormUrlEncoded
    @POST("index.php?method=SetVideoAsViewed")
    Observable<ResultResponse> setVideoAsViewed(@Field("native_app") String nativeApp,
                                                @Field("mobile_version") String mobileVersion,
                                                @Field("token") String token,
                                                @Field("domain") String domain,
                                                @Field("playlist_id") String playlistID,
                                                @Field("video_id") String videoID);

    /**
     * The Java argument is named video_id but is sent as hashed_id, the same field
     * getCaptionByLanguage uses.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetVideoAvailableLanguages")
    Observable<VideoLanguages> getVideoAvailableLanguages(@Field("native_app") String nativeApp,
                                                            @Field("mobile_version") String mobileVersion,
                                                            @Field("token") String token,
                                                            @Field("domain") String domain,
                                                            @Field("hashed_id") String video_id);

    /**
     * Both user_id and expense_ids are marked encoded, so percent escapes already in them pass
     * through unchanged. The ids list must be built by the caller in whatever joined form the
     * server reads.
     */
    @FormUrlEncoded
    @POST("index.php?method=DeleteRejectedExpenses")
    Observable<ResultResponse> deleteRejectedExpenses(@Field("native_app") String nativeApp,
                                                            @Field("mobile_version") String mobileVersion,
                                                            @Field("token") String token,
                                                            @Field("domain") String domain,
                                                            @Field(value = "user_id", encoded = true) String userID,
                                                            @Field(value = "expense_ids", encoded = true) String expenseIDs);

    /**
     * The last argument fills trip_ids even though its Java name is expenseIDs. Like
     * deleteRejectedExpenses, both id fields are sent as already encoded.
     */
    @FormUrlEncoded
    @POST("index.php?method=DeleteRejectedTrips")
    Observable<ResultResponse> deleteRejectedTrips(@Field("native_app") String nativeApp,
                                                      @Field("mobile_version") String mobileVersion,
                                                      @Field("token") String token,
                                                      @Field("domain") String domain,
                                                      @Field(value = "user_id", encoded = true) String userID,
                                                      @Field(value = "trip_ids", encoded = true) String expenseIDs);

    /**
     * Lists all playlists with only the standard four fields.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetAllPlaylists")
    Observable<AllPlayListResult> getAllPlaylists(@Field("native_app") String nativeApp,
                                                  @Field("mobile_version") String mobileVersion,
                                                  @Field("token") String token,
                                                  @Field("domain") String domain);

    /**
     * parent_dropdown_id and parent_dropdown_value narrow which dependent fields come back.
     * Passing null for both drops them from the body. getExpenseAdvancedCustomFields and
     * getUserAdvancedCustomFields share this layout.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripAdvancedCustomFields")
    Observable<AdvancedCustomFieldResponse> getTripAdvancedCustomFields(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("token") String token,
                                               @Field("domain") String domain,
                                               @Field("parent_dropdown_id") String parentDropdownId,
                                               @Field("parent_dropdown_value") String parentDropdownValue);

    /**
     * Multipart save of user-level advanced custom fields. Every field value goes in params, one
     * part per key, and null values are not allowed.
     */
    @Multipart
    @POST("index.php?method=EditUserAdvancedCustomFields")
    Observable<ResultResponse> editUserAdvancedCustomFields(@Part("native_app") RequestBody nativeApp,
                                                         @Part("mobile_version") RequestBody mobileVersion,
                                                         @Part("token") RequestBody token,
                                                         @Part("domain") RequestBody domain,
                                                         @PartMap Map<String, RequestBody> params);
    
    /**
     * Sets one preference, closed_caption_default, as a String chosen by the caller.
     */
    @FormUrlEncoded
    @POST("index.php?method=SetClosedCaptionDefault")
    Observable<ResultResponse> setClosedCaptionDefault(@Field("native_app") String nativeApp,
                                                           @Field("mobile_version") String mobileVersion,
                                                           @Field("token") String token,
                                                           @Field("domain") String domain,
                                                           @Field("closed_caption_default") String closed_caption_default);


    /**
     * The filter lists approval_groups, divisions and departments are marked encoded, so percent
     * escapes already in them are kept, while group_view is escaped as usual. limit and offset
     * always go out.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetEmployees")
    Observable<EmployeeList> getEmployees(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("token") String token,
                                             @Field("domain") String domain,
                                             @Field("group_view") String groupView,
                                             @Field(value = "approval_groups", encoded = true) String approvalGroups,
                                             @Field(value = "divisions", encoded = true) String divisions,
                                             @Field(value = "departments", encoded = true) String departments,
                                             @Field("limit") int limit,
                                             @Field("offset") int offset);

    /**
     * Stores a single preferred_language String for the session's user.
     */
    @FormUrlEncoded
    @POST("index.php?method=SetPreferredLanguage")
    Observable<ResultResponse> setPreferredLanguage(@Field("native_app") String nativeApp,
                                                       @Field("mobile_version") String mobileVersion,
                                                       @Field("token") String token,
                                                       @Field("domain") String domain,
                                                       @Field("preferred_language") String preferred_language);

    /**
     * Paged expense types in the approval model. Unlike getExpenseTypeList, it takes limit and
     * offset and returns ApproveExpenseTypeList.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetExpenseTypes")
    Observable<ApproveExpenseTypeList> getExpenseTypes(@Field("native_app") String nativeApp,
                                         @Field("mobile_version") String mobileVersion,
                                         @Field("token") String token,
                                         @Field("domain") String domain,
                                         @Field("limit") int limit,
                                         @Field("offset") int offset);

    /**
     * Seventeen positional fields. The list filters are encoded, while list_type, group_view,
     * end_date and flags are escaped by Retrofit. A null filter is dropped, so an unused filter
     * can be passed as null rather than empty.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetExpenseList")
    Observable<ApprovalExpensesList> getExpenseList(@Field("native_app") String nativeApp,
                                                      @Field("mobile_version") String mobileVersion,
                                                      @Field("token") String token,
                                                      @Field("domain") String domain,
                                                      @Field("list_type") String listType,
                                                      @Field("group_view") String groupView,
                                                      @Field(value = "approval_groups", encoded = true) String approvalGroups,
                                                      @Field(value = "divisions", encoded = true) String divisions,
                                                      @Field(value = "departments", encoded = true) String departments,
                                                      @Field(value = "employees", encoded = true) String employees,
                                                      @Field("end_date") String endDate,
                                                      @Field(value = "job_cost", encoded = true) String jobCosts,
                                                      @Field(value = "payment_methods", encoded = true) String paymentMethods,
                                                      @Field(value = "expense_types", encoded = true) String expenseTypes,
                                                      @Field("flags") String flags,
                                                      @Field("limit") int limit,
                                                      @Field("offset") int offset);

    /**
     * Same filter set and order as getExpenseList, with user_id inserted right after domain.
     * Shifting arguments by one when switching between the two calls sends every filter under the
     * wrong name.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetExpenseListByUser")
    Observable<ApprovalUserExpenseList> getExpenseListByUser(@Field("native_app") String nativeApp,
                                                             @Field("mobile_version") String mobileVersion,
                                                             @Field("token") String token,
                                                             @Field("domain") String domain,
                                                             @Field("user_id") String userID,
                                                             @Field("list_type") String listType,
                                                             @Field("group_view") String groupView,
                                                             @Field(value = "approval_groups", encoded = true) String approvalGroups,
                                                             @Field(value = "divisions", encoded = true) String divisions,
                                                             @Field(value = "departments", encoded = true) String departments,
                                                             @Field(value = "employees", encoded = true) String employees,
                                                             @Field("end_date") String endDate,
                                                             @Field(value = "job_cost", encoded = true) String jobCosts,
                                                             @Field(value = "payment_methods", encoded = true) String paymentMethods,
                                                             @Field(value = "expense_types", encoded = true) String expenseTypes,
                                                             @Field("flags") String flags,
                                                             @Field("limit") int limit,
                                                             @Field("offset") int offset);

    /**
     * Paged payment methods for the approval side, returned as ApprovePaymentMethodList.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetPaymentMethods")
    Observable<ApprovePaymentMethodList> getPaymentMethods(@Field("native_app") String nativeApp,
                                                   @Field("mobile_version") String mobileVersion,
                                                   @Field("token") String token,
                                                   @Field("domain") String domain,
                                                   @Field("limit") int limit,
                                                   @Field("offset") int offset);

    /**
     * The seven include flags are ints, so they are always sent. There is no way to omit one, only
     * to pass a value the server treats as off. Their order is custom fields, advanced fields,
     * references, project codes, job costings, expense type list, then payment list.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetExpenseDetails")
    Observable<ApprovalExpenseDetails> getExpenseDetails(@Field("native_app") String nativeApp,
                                                         @Field("mobile_version") String mobileVersion,
                                                         @Field("token") String token,
                                                         @Field("domain") String domain,
                                                         @Field("expense_id") String expenseID,
                                                         @Field("with_custom_fields") int withCustomFields,
                                                         @Field("with_advanced_custom_fields") int withAdvancedCustomFields,
                                                         @Field("with_references") int withReferences,
                                                         @Field("with_project_codes") int withProjectCodes,
                                                         @Field("with_job_costings") int withJobCostings,
                                                         @Field("with_expense_type_list") int withExpenseTypeList,
                                                         @Field("with_expense_payment_list") int withExpensePaymentList);

    /**
     * Paged approval groups, with group_view choosing the view the server applies.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetApprovalGroups")
    Observable<ApprovalGroupsList> getApprovalGroups(@Field("native_app") String nativeApp,
                                                                       @Field("mobile_version") String mobileVersion,
                                                                       @Field("token") String token,
                                                                       @Field("domain") String domain,
                                                                       @Field("group_view") String groupView,
                                                                       @Field("limit") int limit,
                                                                       @Field("offset") int offset);

    /**
     * Returns DivisionList, like getDivisionList, but from GetDivisions.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetDivisions")
    Observable<DivisionList> getDivisions(@Field("native_app") String nativeApp,
                                            @Field("mobile_version") String mobileVersion,
                                            @Field("token") String token,
                                            @Field("domain") String domain,
                                            @Field("limit") int limit,
                                            @Field("offset") int offset);

    /**
     * divisions is not marked encoded here, unlike the approval filters above, so Retrofit escapes
     * any commas or spaces in the caller's list.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetDepartments")
    Observable<DepartmentList> getDepartments(@Field("native_app") String nativeApp,
                                            @Field("mobile_version") String mobileVersion,
                                            @Field("token") String token,
                                            @Field("domain") String domain,
                                            @Field("divisions") String divisions,
                                            @Field("limit") int limit,
                                            @Field("offset") int offset);

    /**
     * Trip details with five int include flags in the same order as the first five of
     * getExpenseDetails. There are no type-list or payment-list flags.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetTripDetails")
    Observable<ApprovalTripDetails> getTripDetails(@Field("native_app") String nativeApp,
                                                         @Field("mobile_version") String mobileVersion,
                                                         @Field("token") String token,
                                                         @Field("domain") String domain,
                                                         @Field("trip_id") String tripID,
                                                         @Field("with_custom_fields") int withCustomFields,
                                                         @Field("with_advanced_custom_fields") int withAdvancedCustomFields,
                                                         @Field("with_references") int withReferences,
                                                         @Field("with_project_codes") int withProjectCodes,
                                                         @Field("with_job_costings") int withJobCostings);

    /**
     * Mirrors getExpenseList up to job_cost. In place of payment_methods and expense_types, it
     * then sends encoded entry_methods and a plain override_status before flags and paging.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetTripList")
    Observable<ApprovalTripsList> getTripList(@Field("native_app") String nativeApp,
                                              @Field("mobile_version") String mobileVersion,
                                              @Field("token") String token,
                                              @Field("domain") String domain,
                                              @Field("list_type") String listType,
                                              @Field("group_view") String groupView,
                                              @Field(value = "approval_groups", encoded = true) String approvalGroups,
                                              @Field(value = "divisions", encoded = true) String divisions,
                                              @Field(value = "departments", encoded = true) String departments,
                                              @Field(value = "employees", encoded = true) String employees,
                                              @Field("end_date") String endDate,
                                              @Field(value = "job_cost", encoded = true) String jobCosts,
                                              @Field(value = "entry_methods", encoded = true) String entryMethods,
                                              @Field("override_status") String overrideStatus,
                                              @Field("flags") String flags,
                                              @Field("limit") int limit,
                                              @Field("offset") int offset);

    /**
     * getTripList's field set with user_id inserted after domain, in the same way
     * getExpenseListByUser extends getExpenseList.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetTripListByUser")
    Observable<ApprovalUserTripsList> getTripListByUser(@Field("native_app") String nativeApp,
                                                        @Field("mobile_version") String mobileVersion,
                                                        @Field("token") String token,
                                                        @Field("domain") String domain,
                                                        @Field("user_id") String userID,
                                                        @Field("list_type") String listType,
                                                        @Field("group_view") String groupView,
                                                        @Field(value = "approval_groups", encoded = true) String approvalGroups,
                                                        @Field(value = "divisions", encoded = true) String divisions,
                                                        @Field(value = "departments", encoded = true) String departments,
                                                        @Field(value = "employees", encoded = true) String employees,
                                                        @Field("end_date") String endDate,
                                                        @Field(value = "job_cost", encoded = true) String jobCosts,
                                                        @Field(value = "entry_methods", encoded = true) String entryMethods,
                                                        @Field("override_status") String overrideStatus,
                                                        @Field("flags") String flags,
                                                        @Field("limit") int limit,
                                                        @Field("offset") int offset);

    /**
     * The single trip_id is sent as already encoded, so escapes in it are not escaped again.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripHistory")
    Observable<ApprovalHistoryList> getTripHistory(@Field("native_app") String nativeApp,
                                                     @Field("mobile_version") String mobileVersion,
                                                     @Field("token") String token,
                                                     @Field("domain") String domain,
                                                     @Field(value = "trip_id", encoded = true) String tripID);

    /**
     * Returns the same ApprovalHistoryList as getTripHistory. The argument named tripID fills
     * expense_id and is sent as already encoded.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpenseHistory")
    Observable<ApprovalHistoryList> getExpenseHistory(@Field("native_app") String nativeApp,
                                                   @Field("mobile_version") String mobileVersion,
                                                   @Field("token") String token,
                                                   @Field("domain") String domain,
                                                   @Field(value = "expense_id", encoded = true) String tripID);

    /**
     * Returns the entry methods that callers can feed, joined, into the entry_methods filter of
     * getTripList.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetEntryMethods")
    Observable<EntryMethodList> getEntryMethods(@Field("native_app") String nativeApp,
                                                    @Field("mobile_version") String mobileVersion,
                                                    @Field("token") String token,
                                                    @Field("domain") String domain);

    /**
     * Expenses for one batch number, paged, returned in the Expenses model shared with
     * getExpenses.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpensesAwaitingApproval")
    Observable<Expenses> getExpenseAwaitingApproval(@Field("native_app") String nativeApp,
                                                        @Field("mobile_version") String mobileVersion,
                                                        @Field("token") String token,
                                                        @Field("domain") String domain,
                                                        @Field("expense_batchnum") String expenseBatchnum,
                                                        @Field("limit") int limit,
                                                        @Field("offset") int offset);

    /**
     * Same body as getExpenseAwaitingApproval, aimed at ExpensesAwaitingPayment.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpensesAwaitingPayment")
    Observable<Expenses> getExpensesAwaitingPayment(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("token") String token,
                                               @Field("domain") String domain,
                                               @Field("expense_batchnum") String expenseBatchnum,
                                               @Field("limit") int limit,
                                               @Field("offset") int offset);

    /**
     * The memo is escaped by Retrofit, so free text is safe to pass as typed. expense_ids is sent
     * as already encoded, so it must be prepared by the caller.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpensesApprove")
    Observable<ResultResponse> expensesApprove(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("token") String token,
                                               @Field("domain") String domain,
                                               @Field("memo") String memo,
                                               @Field(value = "expense_ids", encoded = true) String expenseIDs);

    /**
     * Same memo and id layout as expensesApprove, aimed at ExpensesReject.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpensesReject")
    Observable<ResultResponse> expensesReject(@Field("native_app") String nativeApp,
                                              @Field("mobile_version") String mobileVersion,
                                              @Field("token") String token,
                                              @Field("domain") String domain,
                                              @Field("memo") String memo,
                                              @Field(value = "expense_ids", encoded = true) String expenseIDs);

    /**
     * Resubmits a batch of expenses by id, with no memo field.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpensesResubmit")
    Observable<ResultResponse> expensesResubmit(@Field("native_app") String nativeApp,
                                                @Field("mobile_version") String mobileVersion,
                                                @Field("token") String token,
                                                @Field("domain") String domain,
                                                @Field(value = "expense_ids", encoded = true) String expenseIDs);

    /**
     * Trip approval takes an int approval_type instead of a memo, and that type is always sent.
     * trip_ids is passed as already encoded.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripsApprove")
    Observable<ResultResponse> tripsApprove(@Field("native_app") String nativeApp,
                                        @Field("mobile_version") String mobileVersion,
                                        @Field("token") String token,
                                        @Field("domain") String domain,
                                        @Field("approval_type") int approvalType,
                                        @Field(value = "trip_ids", encoded = true) String tripIDs);

    /**
     * Rejects trips with a memo escaped by Retrofit and an encoded trip_ids list, matching
     * expensesReject.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripsReject")
    Observable<ResultResponse> tripsReject(@Field("native_app") String nativeApp,
                                            @Field("mobile_version") String mobileVersion,
                                            @Field("token") String token,
                                            @Field("domain") String domain,
                                            @Field("memo") String memo,
                                            @Field(value = "trip_ids", encoded = true) String tripIDs);

    /**
     * Marks trips for review by id only, with no memo and no type.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripsReview")
    Observable<ResultResponse> tripsReview(@Field("native_app") String nativeApp,
                                           @Field("mobile_version") String mobileVersion,
                                           @Field("token") String token,
                                           @Field("domain") String domain,
                                           @Field(value = "trip_ids", encoded = true) String tripIDs);

    /**
     * Reposts trips with a memo. The argument tirpIDs fills the encoded trip_ids field.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripsRepost")
    Observable<ResultResponse> tripsRepost(@Field("native_app")String nativeApp,
                                           @Field("mobile_version") String mobileVersion,
                                           @Field("token") String token,
                                           @Field("domain") String domain,
                                           @Field("memo") String memo,
                                           @Field(value = "trip_ids",encoded = true) String tirpIDs);


    /**
     * Reverts trips by id only, using the same encoded trip_ids rules as the other trip actions.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripsRevert")
    Observable<ResultResponse> tripsRevert(@Field("native_app") String nativeApp,
                                        @Field("mobile_version") String mobileVersion,
                                        @Field("token") String token,
                                        @Field("domain") String domain,
                                        @Field(value = "trip_ids", encoded = true) String tripIDs);


    /**
     * Five int include flags, then limit and offset. All seven are always sent, and their order
     * matches getTripDetails plus paging.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripInfo")
    Observable<TripInformation> getTripInfo(@Field("native_app") String nativeApp,
                                                @Field("mobile_version") String mobileVersion,
                                                @Field("token") String token,
                                                @Field("domain") String domain,
                                                @Field("trip_id") String tripID,
                                                @Field("with_custom_fields") int withCustomFields,
                                                @Field("with_advanced_custom_fields") int withAdvancedCustomFields,
                                                @Field("with_references") int withReferences,
                                                @Field("with_project_codes") int withProjectCodes,
                                                @Field("with_job_costings") int withJobCostings,
                                                @Field("limit") int limit,
                                                @Field("offset") int offset);

    /**
     * Carries all seven include flags of getExpenseDetails, then limit and offset, for nine ints
     * in all. Getting their order right matters, because a swap silently toggles the wrong
     * section.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpenseInfo")
    Observable<ExpenseInfo> getExpenseInfo(@Field("native_app") String nativeApp,
                                           @Field("mobile_version") String mobileVersion,
                                           @Field("token") String token,
                                           @Field("domain") String domain,
                                           @Field("expense_id") String expenseID,
                                           @Field("with_custom_fields") int withCustomFields,
                                           @Field("with_advanced_custom_fields") int withAdvancedCustomFields,
                                           @Field("with_references") int withReferences,
                                           @Field("with_project_codes") int withProjectCodes,
                                           @Field("with_job_costings") int withJobCostings,
                                           @Field("with_expense_type_list") int withExpenseTypeList,
                                           @Field("with_expense_payment_list") int withExpensePaymentList,
                                           @Field("limit") int limit,
                                           @Field("offset") int offset);

    /**
     * Identical field list to getTripInfo, aimed at TripInfoCheckIn and parsed into the same
     * TripInformation model.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripInfoCheckIn")
    Observable<TripInformation> getTripInfoCheckIn(@Field("native_app") String nativeApp,
                                            @Field("mobile_version") String mobileVersion,
                                            @Field("token") String token,
                                            @Field("domain") String domain,
                                            @Field("trip_id") String tripID,
                                            @Field("with_custom_fields") int withCustomFields,
                                            @Field("with_advanced_custom_fields") int withAdvancedCustomFields,
                                            @Field("with_references") int withReferences,
                                            @Field("with_project_codes") int withProjectCodes,
                                            @Field("with_job_costings") int withJobCostings,
                                            @Field("limit") int limit,
                                            @Field("offset") int offset);

    /**
     * Lists check-in locations via the LocationList method. action, location_ids and date are
     * plain Strings escaped by Retrofit, and a null one is dropped.
     */
    @FormUrlEncoded
    @POST("index.php?method=LocationList")
    Observable<QuickCheckInList> getQuickCheckInLocationList(@Field("native_app") String nativeApp,
                                               @Field("mobile_version") String mobileVersion,
                                               @Field("token") String token,
                                               @Field("domain") String domain,
                                               @Field("action") String action,
                                               @Field("location_ids") String locationIds,
                                               @Field("date") String date);

    /**
     * Form-map create of a check-in location that returns a CreateLocation model. A null key or
     * value in data throws before sending.
     */
    @FormUrlEncoded
    @POST("index.php?method=CreateLocation")
    Observable<CreateLocation> createQuickCheckInLocation(@Field("native_app") String nativeApp,
                                                          @Field("mobile_version") String mobileVersion,
                                                          @Field("token") String token,
                                                          @Field("domain") String domain,
                                                          @FieldMap Map<String, String> data);

    /**
     * Records acceptance with only the standard four fields. The accepted content is presumably
     * what getTerms returns, but nothing here links them.
     */
    @FormUrlEncoded
    @POST("index.php?method=AcceptTerms")
    Observable<ResultResponse> acceptTerms(@Field("native_app") String nativeApp,
                                            @Field("mobile_version") String mobileVersion,
                                            @Field("token") String token,
                                            @Field("domain") String domain);

    /**
     * Sends username and domain instead of a token, so it can run without a session.
     */
    @FormUrlEncoded
    @POST("index.php?method=CompanyContactInformation")
    Observable<CompanyContactInformationResponse> getCompanyContactInformation(@Field("native_app") String nativeApp,
                                                                              @Field("mobile_version") String mobileVersion,
                                                                              @Field("username") String username,
                                                                              @Field("domain") String domain);

    /**
     * Paged visits for one trip_id. visit_ids is marked encoded while date and action are escaped
     * normally.
     */
    @FormUrlEncoded
    @POST("index.php?method=VisitList")
    Observable<VisitListResult> getVisitList(@Field("native_app") String nativeApp,
                                             @Field("mobile_version") String mobileVersion,
                                             @Field("token") String token,
                                             @Field("domain") String domain,
                                             @Field("limit") int limit,
                                             @Field("offset") int offset,
                                             @Field("action") String action,
                                             @Field("trip_id") String tripId,
                                             @Field(value = "visit_ids", encoded = true) String list,
                                             @Field("date") String date);

    /**
     * Same parent-dropdown layout as getTripAdvancedCustomFields, aimed at expense fields.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpenseAdvancedCustomFields")
    Observable<AdvancedCustomFieldResponse> getExpenseAdvancedCustomFields(@Field("native_app") String nativeApp,
                                                                        @Field("mobile_version") String mobileVersion,
                                                                        @Field("token") String token,
                                                                        @Field("domain") String domain,
                                                                        @Field("parent_dropdown_id") String parentDropdownId,
                                                                        @Field("parent_dropdown_value") String parentDropdownValue);

    /**
     * Returns the plain custom field definitions for expenses. The advanced ones come from
     * getExpenseAdvancedCustomFields.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpenseCustomFields")
    Observable<ExpenseCustomFields> getExpenseCustomFields(@Field("native_app") String nativeApp,
                                                                @Field("mobile_version") String mobileVersion,
                                                                @Field("token") String token,
                                                                @Field("domain") String domain);

    /**
     * Same parent-dropdown layout again, for user-level advanced fields. The saving side is
     * editUserAdvancedCustomFields.
     */
    @FormUrlEncoded
    @POST("index.php?method=UserAdvancedCustomFields")
    Observable<AdvancedCustomFieldResponse> getUserAdvancedCustomFields(@Field("native_app") String nativeApp,
                                                                           @Field("mobile_version") String mobileVersion,
                                                                           @Field("token") String token,
                                                                           @Field("domain") String domain,
                                                                           @Field("parent_dropdown_id") String parentDropdownId,
                                                                           @Field("parent_dropdown_value") String parentDropdownValue);

    /**
     * Returns plain trip custom field definitions with only the standard four fields.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripCustomFields")
    Observable<TripCustomFields> getTripCustomFields(@Field("native_app") String nativeApp,
                                                                       @Field("mobile_version") String mobileVersion,
                                                                       @Field("token") String token,
                                                                       @Field("domain") String domain);



    /**
     * Form-map edit of a visit, returning a bare ResultResponse. The visit being edited must be
     * identified inside data.
     */
    @FormUrlEncoded
    @POST("index.php?method=EditVisit")
    Observable<ResultResponse> editVisit(@Field("native_app") String nativeApp,
                                                @Field("mobile_version") String mobileVersion,
                                                @Field("token") String token,
                                                @Field("domain") String domain,
                                                @FieldMap Map<String, String> data);

    /**
     * Form-map create of a visit that returns CreateVisitResult. The same null rules for the map
     * apply as for createTrip.
     */
    @FormUrlEncoded
    @POST("index.php?method=CreateVisit")
    Observable<CreateVisitResult> createVisit(@Field("native_app") String nativeApp,
                                         @Field("mobile_version") String mobileVersion,
                                         @Field("token") String token,
                                         @Field("domain") String domain,
                                         @FieldMap Map<String, String> data);


    /**
     * getTripInfo's five include flags plus with_visits, then paging, for eight ints always sent.
     * Keep with_visits after with_job_costings when adding arguments.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripLoggerInfo")
    Observable<TripLoggerApiResponse> getTripLoggerInfo(@Field("native_app") String nativeApp,
                                                         @Field("mobile_version") String mobileVersion,
                                                         @Field("token") String token,
                                                         @Field("domain") String domain,
                                                         @Field("trip_id") String tripID,
                                                         @Field("with_custom_fields") int withCustomFields,
                                                         @Field("with_advanced_custom_fields") int withAdvancedCustomFields,
                                                         @Field("with_references") int withReferences,
                                                         @Field("with_project_codes") int withProjectCodes,
                                                         @Field("with_job_costings") int withJobCostings,
                                                         @Field("with_visits") int withVisits,
                                                         @Field("limit") int limit,
                                                         @Field("offset") int offset);

    /**
     * Despite the VisitInfo method, the key field is trip_id. The result is a TripLoggerInfo.
     */
    @FormUrlEncoded
    @POST("index.php?method=VisitInfo")
    Observable<TripLoggerInfo> getVisitInfo(@Field("native_app") String nativeApp,
                                                 @Field("mobile_version") String mobileVersion,
                                                 @Field("token") String token,
                                                 @Field("domain") String domain,
                                                 @Field("trip_id") String tripID);


    /**
     * Paged, action-driven trip logger list. trip_ids is marked encoded, and with_visits is an int
     * that is always sent.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripLoggerList")
    Observable<TripLoggerListResult> getTripLoggerList(@Field("native_app") String nativeApp,
                                                       @Field("mobile_version") String mobileVersion,
                                                       @Field("token") String token,
                                                       @Field("domain") String domain,
                                                       @Field("limit") int limit,
                                                       @Field("offset") int offset,
                                                       @Field("action") String action,
                                                       @Field(value = "trip_ids", encoded = true) String trip_ids,
                                                       @Field("with_visits") int withVisits);

    /**
     * Checks a visit by its captured name, street, city, state and zip plus the visit date, all
     * Strings in that order. The result reuses the CheckTripDuplicate model.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckVisitDuplicate")
    Observable<CheckTripDuplicate> checkVisitDuplicate(@Field("native_app") String nativeApp,
                                                       @Field("mobile_version") String mobileVersion,
                                                       @Field("token") String token,
                                                       @Field("domain") String domain,
                                                       @Field("captured_name") String capturedName,
                                                       @Field("captured_street") String capturedStreet,
                                                       @Field("captured_city") String capturedCity,
                                                       @Field("captured_state") String capturedState,
                                                       @Field("captured_zip") String capturedZip,
                                                       @Field("visit_date") String visitDate);

    /**
     * Same TripLoggerList method as getTripLoggerList, but sends an order field and a limit with
     * no offset, action or ids. A limit of 1 together with a descending order would return a
     * single record.
     */
    @FormUrlEncoded
    @POST("index.php?method=TripLoggerList")
    Observable<TripLoggerListResult> getLastTripLogger(@Field("native_app") String nativeApp,
                                                       @Field("mobile_version") String mobileVersion,
                                                       @Field("token") String token,
                                                       @Field("domain") String domain,
                                                       @Field("order") String order,
                                                       @Field("limit") int limit);
    /**
     * Fetches an ApplicationInfo using the standard four fields.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckApplicationInfo")
    Observable<ApplicationInfo> getCheckApplicationInfo(@Field("native_app") String nativeApp,
                                                        @Field("mobile_version") String mobileVersion,
                                                        @Field("token") String token,
                                                        @Field("domain") String domain);

    /**
     * Returns the user's most recent check-in as a GetLastCheckIn, with only the standard four
     * fields sent.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetLastCheckIn")
    Observable<GetLastCheckIn> getLastCheckIn(@Field("native_app") String nativeApp,
                                              @Field("mobile_version") String mobileVersion,
                                              @Field("token") String token,
                                              @Field("domain") String domain);

    /**
     * Posts address, city, state and zip for validation and parses a GoogleAddressValidate. These
     * four fields match the first four of changeHomeAddress and its siblings.
     */
    @FormUrlEncoded
    @POST("index.php?method=GoogleValidate")
    Observable<GoogleAddressValidate> googleValidate(@Field("native_app") String nativeApp,
                                                     @Field("mobile_version") String mobileVersion,
                                                     @Field("token") String token,
                                                     @Field("domain") String domain,
                                                     @Field("address") String address,
                                                     @Field("city") String city,
                                                     @Field("state") String state,
                                                     @Field("zip") String zip);

    /**
     * Starts verification of a new phone number, sent in the new_cellphone field.
     */
    @FormUrlEncoded
    @POST("index.php?method=TwilioVerification")
    Observable<ResultResponse> twilioVerification(@Field("native_app") String nativeApp,
                                                  @Field("mobile_version") String mobileVersion,
                                                  @Field("token") String token,
                                                  @Field("domain") String domain,
                                                  @Field("new_cellphone") String cellphone);

    /**
     * Completes the phone check. The number must match the one given to twilioVerification, and
     * the code follows it as the last argument.
     */
    @FormUrlEncoded
    @POST("index.php?method=TwilioVerificationCheck")
    Observable<ResultResponse> twilioVerificationCheck(@Field("native_app") String nativeApp,
                                                  @Field("mobile_version") String mobileVersion,
                                                  @Field("token") String token, @Field("domain") String domain,
                                                  @Field("new_cellphone") String newCellphone,
                                                  @Field("one_time_code") String oneTimeCode);

    /**
     * Old number first, new number second, both Strings, so a swap compiles and sends them
     * reversed.
     */
    @FormUrlEncoded
    @POST("index.php?method=ChangeCellPhone")
    Observable<ResultResponse> changeCellPhone(@Field("native_app") String nativeApp,
                                                  @Field("mobile_version") String mobileVersion,
                                                  @Field("token") String token, @Field("domain") String domain,
                                                  @Field("old_cellphone") String oldCellphone,
                                                  @Field("new_cellphone") String newCellphone);

    /**
     * Eight address fields in a fixed order: address, city, state, zip, accuracy, user_modified,
     * latitude, longitude. Coordinates are Strings, so their precision is whatever the caller
     * formats. Three more calls below use exactly this order.
     */
    @FormUrlEncoded
    @POST("index.php?method=ChangeHomeAddress")
    Observable<ResultResponse> changeHomeAddress(@Field("native_app") String nativeApp,
                                                 @Field("mobile_version") String mobileVersion,
                                                 @Field("token") String token, @Field("domain") String domain,
                                                 @Field("address") String address,
                                                 @Field("city") String city,
                                                 @Field("state") String state,
                                                 @Field("zip") String zip,
                                                 @Field("accuracy") String accuracy,
                                                 @Field("user_modified") String user_modified,
                                                 @Field("latitude") String latitude,
                                                 @Field("longitude") String longitude);

    /**
     * Same twelve-field layout as changeHomeAddress, aimed at ConfirmHomeAddress.
     */
    @FormUrlEncoded
    @POST("index.php?method=ConfirmHomeAddress")
    Observable<ResultResponse> confirmHomeAddress(@Field("native_app") String nativeApp,
                                                 @Field("mobile_version") String mobileVersion,
                                                 @Field("token") String token, @Field("domain") String domain,
                                                 @Field("address") String address,
                                                 @Field("city") String city,
                                                 @Field("state") String state,
                                                 @Field("zip") String zip,
                                                 @Field("accuracy") String accuracy,
                                                 @Field("user_modified") String user_modified,
                                                 @Field("latitude") String latitude,
                                                 @Field("longitude") String longitude);


    /**
     * Same twelve-field layout as changeHomeAddress, for the work address.
     */
    @FormUrlEncoded
    @POST("index.php?method=ChangeWorkAddress")
    Observable<ResultResponse> changeWorkAddress(@Field("native_app") String nativeApp,
                                                 @Field("mobile_version") String mobileVersion,
                                                 @Field("token") String token, @Field("domain") String domain,
                                                 @Field("address") String address,
                                                 @Field("city") String city,
                                                 @Field("state") String state,
                                                 @Field("zip") String zip,
                                                 @Field("accuracy") String accuracy,
                                                 @Field("user_modified") String user_modified,
                                                 @Field("latitude") String latitude,
                                                 @Field("longitude") String longitude);

    /**
     * Same twelve-field layout as changeHomeAddress, aimed at ConfirmWorkAddress.
     */
    @FormUrlEncoded
    @POST("index.php?method=ConfirmWorkAddress")
    Observable<ResultResponse> confirmWorkAddress(@Field("native_app") String nativeApp,
                                                  @Field("mobile_version") String mobileVersion,
                                                  @Field("token") String token, @Field("domain") String domain,
                                                  @Field("address") String address,
                                                  @Field("city") String city,
                                                  @Field("state") String state,
                                                  @Field("zip") String zip,
                                                  @Field("accuracy") String accuracy,
                                                  @Field("user_modified") String user_modified,
                                                  @Field("latitude") String latitude,
                                                  @Field("longitude") String longitude);

    /**
     * Two date ranges, trip dates then paid dates, each as from-then-to. A null bound drops that
     * field, so one range can be left open.
     */
    @FormUrlEncoded
    @POST("index.php?method=MileageSummaryReportByDateRange")
    Observable<ReportsResponse> getMileageSummaryReportByDateRangeReport(@Field("native_app") String nativeApp,
                                                                        @Field("mobile_version") String mobileVersion,
                                                                        @Field("token") String token,
                                                                        @Field("domain") String domain,
                                                                        @Field("trip_date_from") String tripDateFrom,
                                                                        @Field("trip_date_to") String tripDateTo,
                                                                        @Field("paid_date_from") String paidDateFrom,
                                                                        @Field("paid_date_to") String paidDateTo);

    /**
     * One trip date range plus a status String. All reports here share the ReportsResponse model.
     */
    @FormUrlEncoded
    @POST("index.php?method=MileageDetailReportByDateRange")
    Observable<ReportsResponse> getMileageDetailReportByDateRangeReport(@Field("native_app") String nativeApp,
                                                                         @Field("mobile_version") String mobileVersion,
                                                                         @Field("token") String token,
                                                                         @Field("domain") String domain,
                                                                         @Field("trip_date_from") String tripDateFrom,
                                                                         @Field("trip_date_to") String tripDateTo,
                                                                         @Field("status") String status);

    /**
     * Expense date range plus status, receipt, reimb and expType filters, all Strings. Note that
     * expType is sent in camel case, unlike the snake-case fields around it.
     */
    @FormUrlEncoded
    @POST("index.php?method=ExpenseDetailReportByDateRange")
    Observable<ReportsResponse> getExpenseDetailReportByDateRangeReport(@Field("native_app") String nativeApp,
                                                                        @Field("mobile_version") String mobileVersion,
                                                                        @Field("token") String token,
                                                                        @Field("domain") String domain,
                                                                        @Field("expense_date_from") String expenseDateFrom,
                                                                        @Field("expense_date_to") String expenseDateTo,
                                                                        @Field("status") String status,
                                                                        @Field("receipt") String receipt,
                                                                        @Field("reimb") String reimb,
                                                                        @Field("expType") String expType);

    /**
     * Same trip date range and status fields as getMileageDetailReportByDateRangeReport, aimed at
     * the daily totals report.
     */
    @FormUrlEncoded
    @POST("index.php?method=MileageDailyMileageTotalsReport")
    Observable<ReportsResponse> getMileageDailyMileageTotalsReport(@Field("native_app") String nativeApp,
                                                                   @Field("mobile_version") String mobileVersion,
                                                                   @Field("token") String token,
                                                                   @Field("domain") String domain,
                                                                   @Field("trip_date_from") String tripDateFrom,
                                                                   @Field("trip_date_to") String tripDateTo,
                                                                   @Field("status") String status);

    /**
     * Covers a single route_date rather than a range.
     */
    @FormUrlEncoded
    @POST("index.php?method=MileageDailyRouteReport")
    Observable<ReportsResponse> getMileageDailyRouteReport(@Field("native_app") String nativeApp,
                                                           @Field("mobile_version") String mobileVersion,
                                                           @Field("token") String token,
                                                           @Field("domain") String domain,
                                                           @Field("route_date") String routeDate);

    /**
     * Payment date range only, from then to.
     */
    @FormUrlEncoded
    @POST("index.php?method=PersonalPaymentHistory")
    Observable<ReportsResponse> getPersonalPaymentHistoryReport(@Field("native_app") String nativeApp,
                                                                @Field("mobile_version") String mobileVersion,
                                                                @Field("token") String token,
                                                                @Field("domain") String domain,
                                                                @Field("payment_date_from") String paymentDateFrom,
                                                                @Field("payment_date_to") String paymentDateTo);

    /**
     * Uses date_from and date_to, not the trip_date names of the mileage reports.
     */
    @FormUrlEncoded
    @POST("index.php?method=MileageCheckInLogReport")
    Observable<ReportsResponse> getCheckInLogReport(@Field("native_app") String nativeApp,
                                                                @Field("mobile_version") String mobileVersion,
                                                                @Field("token") String token,
                                                                @Field("domain") String domain,
                                                                @Field("date_from") String dateFrom,
                                                                @Field("date_to") String dateTo);

    /**
     * Same fields as getCheckInLogReport, aimed at MileageVisitLogReport.
     */
    @FormUrlEncoded
    @POST("index.php?method=MileageVisitLogReport")
    Observable<ReportsResponse> getVisitLogReport(@Field("native_app") String nativeApp,
                                                    @Field("mobile_version") String mobileVersion,
                                                    @Field("token") String token,
                                                    @Field("domain") String domain,
                                                    @Field("date_from") String dateFrom,
                                                    @Field("date_to") String dateTo);

    /**
     * Returns a PlayListResult using the standard four fields.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckPlaylist")
    Observable<PlayListResult> getCheckPlaylist(@Field("native_app") String nativeApp,
                                                @Field("mobile_version") String mobileVersion,
                                                @Field("token") String token,
                                                @Field("domain") String domain);

    /**
     * Lists the videos of one playlist. The all field is a String whose value the caller picks,
     * and null omits it.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetVideosFromPlaylist")
    Observable<PlayListVideosResult> getVideosFromPlaylist(@Field("native_app") String nativeApp,
                                                           @Field("mobile_version") String mobileVersion,
                                                           @Field("token") String token,
                                                           @Field("domain") String domain,
                                                           @Field("playlist_id") String playlistID,
                                                           @Field("all") String all);

    /**
     * Returns video categories, whose ids feed getVideosByCategory.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetVideoCategories")
    Observable<VideoCategoriesResult> getVideoCategories(@Field("native_app") String nativeApp,
                                                         @Field("mobile_version") String mobileVersion,
                                                         @Field("token") String token,
                                                         @Field("domain") String domain);


    /**
     * Pages the videos of one category_id. limit and offset are always sent.
     */
    @FormUrlEncoded
    @POST("index.php?method=GetVideosByCategory")
    Observable<CategoryVideosResult> getVideosByCategory(@Field("native_app") String nativeApp,
                                                         @Field("mobile_version") String mobileVersion,
                                                         @Field("token") String token,
                                                         @Field("domain") String domain,
                                                         @Field("category_id") String categoryID,
                                                         @Field("limit") int limit,
                                                         @Field("offset") int offset);

    /**
     * Returns a CheckVideoGalleryResult using the standard four fields.
     */
    @FormUrlEncoded
    @POST("index.php?method=CheckVideoGallery")
    Observable<CheckVideoGalleryResult> getCheckVideoGallery(@Field("native_app") String nativeApp,
                                                             @Field("mobile_version") String mobileVersion,
                                                             @Field("token") String token,
                                                             @Field("domain") String domain);


}
