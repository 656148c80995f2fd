/*
 * Wraps the address book endpoints of one ApiService. Each instance holds one token and one
 * domain, set through its setters. Every method reads them at call time and forwards its own
 * arguments in the service's order, so the setters must run before the first request.
 */
package selnerix.quarivo.com.sdk.domain;

import java.util.Map;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.AddressInfo;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidate;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.search.Addresses;
import selnerix.quarivo.com.sdk.model.search.DepartmentList;
import selnerix.quarivo.com.sdk.model.search.DivisionList;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

/**
 * Address book requests. Every call sends "1", "5.1.4 679", the token and the domain ("" for null) first.
 */
public class AddressUsecase {

    /**
     * One service per instance, taken from NetworkModule when the object is built.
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
     * Paging goes through limit and offset. The marker coordinates and distance travel as strings,
     * unchanged.
     */
    public Observable<Addresses> getAddressBook(String searchKey, int limit, int offset, String markerLatitude, String markerLongitude, String markerDistance, String addressType) {
        return service.getAddressBook("1",
                "5.1.4 679", token, domain == null ? "" : domain, searchKey, limit, offset, markerLatitude, markerLongitude, markerDistance, addressType);
    }

    /**
     * Twelve caller arguments follow the common four, and ten of them are Strings, so swapping two
     * of them still compiles but sends the wrong fields.
     */
    public Observable<Addresses> getAddressList(int limit, int offset, String action, String addressIds, String searchKey, String addressType, String addressStatus, String divisionId, String departmentId, String markerLatitude, String markerLongitude, String markerDistance) {
        return service.getAddressList("1",
                "5.1.4 679", token, domain == null ? "" : domain, limit, offset, action, addressIds, searchKey, addressType, addressStatus, divisionId, departmentId, markerLatitude, markerLongitude, markerDistance);
    }

    public Observable<AddressInfo> getAddressInfo(String addressId, String userId, boolean withDivisions, boolean withProjectCodes, int limit, int offset) {
        // Booleans become "1" or "0": withDivisions true and withProjectCodes false send "1" and
        // "0".
        return service.getAddressInfo("1",
                "5.1.4 679", token, domain == null ? "" : domain, addressId, userId, withDivisions ? "1" : "0", withProjectCodes ? "1" : "0", limit, offset);
    }

    /**
     * The map is forwarded as given, with no key added or checked here; editAddress does the same.
     */
    public Observable<ResultResponse> createAddress(Map<String, String> data) {
        return service.createAddress("1",
                "5.1.4 679", token, domain == null ? "" : domain, data);
    }

    public Observable<ResultResponse> editAddress(Map<String, String> data) {
        return service.editAddress("1",
                "5.1.4 679", token, domain == null ? "" : domain, data);
    }

    /**
     * The address parts go to the service separately and unchanged.
     */
    public Observable<GoogleAddressValidate> googleValidate(String address, String city, String state, String zip) {
        return service.googleValidate("1",
                "5.1.4 679", token, domain == null ? "" : domain, address, city, state, zip);
    }

    /**
     * The zip code is the only argument beyond the common four.
     */
    public Observable<InfoByZip> getInfoByZip(String zip_code) {
        return service.getInfoByZip("1",
                "5.1.4 679", token, domain == null ? "" : domain, zip_code);
    }

    public Observable<DivisionList> getDivisionList(int limit, int offset) {
        return service.getDivisionList("1",
                "5.1.4 679", token, domain == null ? "" : domain, limit, offset);
    }

    /**
     * The division id narrows the department list and is sent as a String, null included.
     */
    public Observable<DepartmentList> getDepartmentList(String divisionId, int limit, int offset) {
        return service.getDepartmentList("1",
                "5.1.4 679", token, domain == null ? "" : domain, divisionId, limit, offset);
    }
}
