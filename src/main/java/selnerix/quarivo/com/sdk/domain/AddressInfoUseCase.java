/*
 * Builds the application-info request from the token and domain that the caller sets beforehand.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.info.ApplicationInfo;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

/**
 * Application information for the main screen. Sends "1", "5.1.4 679", the token and the domain ("" for null).
 */
public class AddressInfoUseCase {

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
     * The fields are read when this method is called, so setToken and setDomain must run first. A
     * null token is passed on unchanged.
     */
    public Observable<ApplicationInfo> getCheckApplicationInfo() {
        return service.getCheckApplicationInfo("1",
                "5.1.4 679", token, domain == null ? "" : domain);
    }
}
