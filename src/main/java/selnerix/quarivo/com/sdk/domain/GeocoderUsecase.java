/*
 * Offers two geocoding calls. geodecode passes one latLng string straight to the service, with no
 * leading pair, token or domain. googleValidate puts the fixed pair "1" and "5.1.4 679" and this
 * object's token and domain before the four address parts. Token and domain need setting only
 * before googleValidate, because geodecode ignores them.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidate;
import selnerix.quarivo.com.sdk.model.geocoder.GeocoderResponse;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class GeocoderUsecase {

    private ApiService service = NetworkModule.provideRepository();

    public Observable<GeocoderResponse> geodecode(String latLng) {
        return service.geodecode(latLng);
    }

    /**
     * Only domain is null-checked; city, state and zip are forwarded as given, after
     * domain.
     */
    public Observable<GoogleAddressValidate> googleValidate(String address, String city, String state, String zip) {
        return service.googleValidate("1",
                "5.1.4 679", token, domain == null ? "" : domain,
                address, city, state, zip);
    }

    //----------------------------------------------------------
    private String token;
    /**
     * Read only by googleValidate, at call time.
     */
    private String domain;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
