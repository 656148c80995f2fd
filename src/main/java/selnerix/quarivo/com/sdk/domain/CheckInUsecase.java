/*
 * Sends check-in and quick capture requests through one ApiService. The plain calls read the token
 * and domain set through the setters at call time and swap a null domain for "". The two multipart
 * calls ignore those fields and send the RequestBody parts the caller passes. They wrap the two
 * fixed strings with RequestUtil.stringToRequestBody.
 */
package selnerix.quarivo.com.sdk.domain;

import com.quarivo.selnerix.util.RequestUtil;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.checkin.CreateLocation;
import selnerix.quarivo.com.sdk.model.checkin.DateList;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckIn;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInList;
import selnerix.quarivo.com.sdk.model.trip.TripInformation;
import selnerix.quarivo.com.sdk.model.trip.Trips;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

/**
 * Check-in and quick capture requests. Every call sends "1", "5.1.4 679", the token and the domain first.
 */
public class CheckInUsecase {

    /**
     * Taken from NetworkModule once per instance.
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
     * The map entries go out as given.
     */
    public Observable<CreateLocation> createQuickCheckInLocation(Map<String, String> data) {
        return service.createQuickCheckInLocation("1",
                "5.1.4 679", token, domain == null ? "" : domain, data);
    }

    /**
     * Multipart: the caller wraps token and domain itself.
     */
    public Observable<ResultResponse> createTripCheckIn(RequestBody token, RequestBody domain, Map<String, RequestBody> params) {
        // The token and domain parameters shadow the fields, so setToken and setDomain have no
        // effect on this call, and a null domain is not replaced.
        return service.createTripCheckIn(RequestUtil.stringToRequestBody("1"), RequestUtil.stringToRequestBody("5.1.4 679"), token, domain, params);
    }

    /**
     * Same part layout as createTripCheckIn: the caller supplies token, domain and every other
     * part.
     */
    public Observable<ResultResponse> editTripCheckIn(RequestBody token, RequestBody domain, Map<String, RequestBody> params) {
        return service.editTripCheckIn(RequestUtil.stringToRequestBody("1"), RequestUtil.stringToRequestBody("5.1.4 679"), token, domain, params);
    }

    /**
     * action and tripIds are forwarded as Strings alongside paging, and the result comes back as
     * Trips.
     */
    public Observable<Trips> getCheckInList(int limit, int offset, String action, String tripIds) {
        return service.getCheckInList("1",
                "5.1.4 679", token, domain == null ? "" : domain, limit, offset, action, tripIds);
    }

    /**
     * date is sent exactly as the caller formats it.
     */
    public Observable<QuickCheckInList> getQuickCheckInLocationList(String action, String locationIds, String date) {
        return service.getQuickCheckInLocationList("1",
                "5.1.4 679", token, domain == null ? "" : domain, action, locationIds, date);
    }

    /**
     * getDateList and getLastCheckIn need only the common four values.
     */
    public Observable<DateList> getDateList() {
        return service.getDateList("1",
                "5.1.4 679", token, domain == null ? "" : domain);
    }

    public Observable<GetLastCheckIn> getLastCheckIn() {
        return service.getLastCheckIn("1",
                "5.1.4 679", token, domain == null ? "" : domain);
    }

    public Observable<TripInformation> getTripInfoCheckIn(String tripID, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int limit, int offset) {
        // The with flags are ints passed through unchanged, followed by paging.
        return service.getTripInfoCheckIn("1",
                "5.1.4 679", token, domain == null ? "" : domain, tripID, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, limit, offset);
    }
}
