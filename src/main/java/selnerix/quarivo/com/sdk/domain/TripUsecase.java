/*
 * Wraps the trip calls of ApiService, along with the reference, project-code, job-costing and
 * advanced-custom-field lookups. Query calls send the fixed pair "1" and "5.1.4 679", then this
 * object's token and domain with "" for a null domain, then the caller's values in their listed
 * order. createTrip sends a field map with token and domain. createTripNew and editTrip instead
 * build a multipart request from RequestBody parts with no token or domain. Call setToken and
 * setDomain first, since each method reads them when it runs.
 */
package selnerix.quarivo.com.sdk.domain;

import com.quarivo.selnerix.util.RequestUtil;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.search.JobCostingList;
import selnerix.quarivo.com.sdk.model.search.ProjectCodeList;
import selnerix.quarivo.com.sdk.model.search.ReferenceList;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomFieldResponse;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;
import selnerix.quarivo.com.sdk.model.trip.TripCustomFields;
import selnerix.quarivo.com.sdk.model.trip.TripInformation;
import selnerix.quarivo.com.sdk.model.trip.Trips;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class TripUsecase {

    private ApiService service = NetworkModule.provideRepository();

    /**
     * Null until the setters run; domain is read through a null-to-"" guard in every call that
     * uses it.
     */
    private String token;
    private String domain;

    public Observable<TripCountInfo> getTripCount() {
        // The service method called is getTripCountInfo, under the same fixed pair, token and
        // domain.
        return service.getTripCountInfo("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    /**
     * method goes before token here, unlike the other calls. All are Strings, so the order
     * must match getTrips in ApiService exactly.
     */
    public Observable<Trips> getTrips(String method, int limit, int offset, String action,String tripIds,String responseList) {
        // Unlike ExpenseUsecase.getExpanses, token and domain come from this object here, and
        // domain is null-guarded.
        return service.getTrips("1",
                "5.1.4 679",method,token,domain == null?"":domain,
                limit, offset, action,tripIds,responseList);
    }

    /**
     * As in getExpenseInfo, the int flags are positional; a swap compiles and sends the wrong
     * values.
     */
    public Observable<TripInformation> getTripInfo(String tripId,int withCustomFields, int withAdvancedCustomFields,
                                                   int withReferences, int withProjectCodes, int withJobCostings,
                                                   int limit, int offset) {
        return service.getTripInfo("1",
                "5.1.4 679",token,domain == null?"":domain,tripId,withCustomFields, withAdvancedCustomFields,
                withReferences, withProjectCodes, withJobCostings, limit, offset);
    }

    public Observable<TripCustomFields> getTripCustomFields(){
        // Sends only the pair, token and domain.
        return service.getTripCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<AdvancedCustomFieldResponse> getTripAdvancedCustomFields(String parentDropdownId, String parentDropdownValue) {
        // parentDropdownId then parentDropdownValue follow domain, both Strings, so the order is
        // only checked by position.
        return service.getTripAdvancedCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain, parentDropdownId, parentDropdownValue);
    }

    public Observable<AdvancedCustomFieldResponse> getExpenseAdvancedCustomFields(String parentDropdownId, String parentDropdownValue) {
        // Although it sits in the trip class, this calls the expense advanced-custom-fields
        // service method, with the same argument layout as the trip version.
        return service.getExpenseAdvancedCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain, parentDropdownId, parentDropdownValue);
    }

    public Observable<CheckTripDuplicate> checkTripDuplicate(String fromAddress,String fromCity,String fromState,String fromZip,String toAddress,String toCity,String toState,String toZip,String tripDate) {
        // Nine Strings follow domain: the from address, city, state and zip, the same four for the
        // destination, then tripDate. A swap among them compiles, so the order must match
        // checkTripDuplicate in ApiService.
        return service.checkTripDuplicate("1",
                "5.1.4 679",token,domain == null?"":domain,fromAddress,fromCity,fromState,fromZip,toAddress,toCity,toState,toZip,tripDate);
    }

    public Observable<ReferenceList> getReferenceList(String searchKey, int limit, int offset) {
        // Builds the same service call as ExpenseUsecase.getReferenceList; these lookups and the
        // two below behave identically whichever use case sends them.
        return service.getReferenceList("1",
                "5.1.4 679",token,domain == null?"":domain,searchKey,limit,offset);
    }

    public Observable<ProjectCodeList> getProjectCodeList(String searchKey, int limit, int offset) {
        return service.getProjectCodeList("1",
                "5.1.4 679",token,domain == null?"":domain,searchKey,limit,offset);
    }

    public Observable<JobCostingList> getJobCostingList(String searchKey, int limit, int offset) {
        return service.getJobCostingList("1",
                "5.1.4 679",token,domain == null?"":domain,searchKey,limit,offset);
    }

    public Observable<ResultResponse> createTrip(Map<String,String> fields) {
        // Unlike createTripNew, this sends token and domain as well, with the caller's field map
        // after them.
        return service.createTrip("1",
                "5.1.4 679",token,domain == null?"":domain,
                fields
        );
    }

    public Observable<ResultResponse> createTripNew(RequestBody body, RequestBody clientInfo,Map<String, RequestBody> files) {
        // Multipart form. Only the pair is converted by RequestUtil.stringToRequestBody, and this
        // object's token and domain are not used.
        return service.createTripNew(
                RequestUtil.stringToRequestBody("1"),
                RequestUtil.stringToRequestBody("5.1.4 679"),
                body,clientInfo,files
        );
    }

    public Observable<ResultResponse> editTrip(RequestBody body, RequestBody clientInfo,Map<String, RequestBody> files) {
        // Built the same way as createTripNew; only the service method differs.
        return service.editTrip(
                RequestUtil.stringToRequestBody("1"),
                RequestUtil.stringToRequestBody("5.1.4 679"),
                body,clientInfo,files
        );
    }

    /**
     * Takes the same two values as getTripAdvancedCustomFields, in the same order.
     */
    public Observable<AdvancedCustomFieldResponse> getUserAdvancedCustomFields(String parentDropdownId, String parentDropdownValue){
        return service.getUserAdvancedCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain, parentDropdownId, parentDropdownValue);

    }

    //====================================  Getters & Setters ==========================================

    public void setToken(String token) {
        // Only stores the value, which takes effect on the next call.
        this.token = token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
