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

/**
 * Trip requests. Most calls send the leading pair, token and domain, with null domain as "". The
 * RequestBody calls send only the wrapped pair with body, clientInfo and files.
 */
public class TripUsecase {

    private ApiService service = NetworkModule.provideRepository();

    private String token;
    private String domain;

    public Observable<TripCountInfo> getTripCount() {
        return service.getTripCountInfo("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    /**
     * accessCode goes before token here, unlike the other calls. All are Strings, so the order
     * must match getTrips in ApiService exactly.
     */
    public Observable<Trips> getTrips(String accessCode, int pageNumber, int pageSize, String languageId,String startDate,String endDate) {
        return service.getTrips("1",
                "5.1.4 679",accessCode,token,domain == null?"":domain,
                pageNumber, pageSize, languageId,startDate,endDate);
    }

    /**
     * As in getExpenseInfo, the int ids are positional; a swap compiles and sends the wrong
     * values.
     */
    public Observable<TripInformation> getTripInfo(String userId,int costingCodeId, int projectCodeId,
                                                   int distance, int originAddressId, int destinationAddressId,
                                                   int pageNumber, int pageSize) {
        return service.getTripInfo("1",
                "5.1.4 679",token,domain == null?"":domain,userId,costingCodeId, projectCodeId,
                distance, originAddressId, destinationAddressId, pageNumber, pageSize);
    }

    public Observable<TripCustomFields> getTripCustomFields(){
        return service.getTripCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<AdvancedCustomFieldResponse> getTripAdvancedCustomFields(String costingCodeId, String projectCodeId) {
        return service.getTripAdvancedCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain, costingCodeId, projectCodeId);
    }

    public Observable<AdvancedCustomFieldResponse> getExpenseAdvancedCustomFields(String expenseTypeId, String paymentTypeId) {
        return service.getExpenseAdvancedCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain, expenseTypeId, paymentTypeId);
    }

    /**
     * Nine String arguments are forwarded positionally after domain, none checked or defaulted.
     */
    public Observable<CheckTripDuplicate> checkTripDuplicate(String elementId,String accessCode,String languageId,String languageId2,String languageId3,String languageId4,String languageId5,String languageId6,String languageId7) {
        return service.checkTripDuplicate("1",
                "5.1.4 679",token,domain == null?"":domain,elementId,accessCode,languageId,languageId2,languageId3,languageId4,languageId5,languageId6,languageId7);
    }

    public Observable<ReferenceList> getReferenceList(String searchText, int pageNumber, int pageSize) {
        return service.getReferenceList("1",
                "5.1.4 679",token,domain == null?"":domain,searchText,pageNumber,pageSize);
    }

    public Observable<ProjectCodeList> getProjectCodeList(String searchText, int pageNumber, int pageSize) {
        return service.getProjectCodeList("1",
                "5.1.4 679",token,domain == null?"":domain,searchText,pageNumber,pageSize);
    }

    public Observable<JobCostingList> getJobCostingList(String searchText, int pageNumber, int pageSize) {
        return service.getJobCostingList("1",
                "5.1.4 679",token,domain == null?"":domain,searchText,pageNumber,pageSize);
    }

    /**
     * fields is forwarded as the map given. This call sends token and domain, unlike
     * createTripNew.
     */
    public Observable<ResultResponse> createTrip(Map<String,String> fields) {
        return service.createTrip("1",
                "5.1.4 679",token,domain == null?"":domain,
                fields
        );
    }

    /**
     * The leading pair is wrapped with RequestUtil.stringToRequestBody, and no token or domain is
     * passed.
     */
    public Observable<ResultResponse> createTripNew(RequestBody body, RequestBody clientInfo,Map<String, RequestBody> files) {
        return service.createTripNew(
                RequestUtil.stringToRequestBody("1"),
                RequestUtil.stringToRequestBody("5.1.4 679"),
                body,clientInfo,files
        );
    }

    /**
     * Same argument layout as createTripNew.
     */
    public Observable<ResultResponse> editTrip(RequestBody body, RequestBody clientInfo,Map<String, RequestBody> files) {
        return service.editTrip(
                RequestUtil.stringToRequestBody("1"),
                RequestUtil.stringToRequestBody("5.1.4 679"),
                body,clientInfo,files
        );
    }

    /**
     * Takes the same two ids as getTripAdvancedCustomFields, in the same order.
     */
    public Observable<AdvancedCustomFieldResponse> getUserAdvancedCustomFields(String costingCodeId, String projectCodeId){
        return service.getUserAdvancedCustomFields("1",
                "5.1.4 679",token,domain == null?"":domain, costingCodeId, projectCodeId);

    }

    //====================================  Getters & Setters ==========================================

    public void setToken(String token) {
        this.token = token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
