/*
 * Wraps the two-factor code calls: sending a code, fetching the current code, validating a code
 * the user entered, and deleting codes. Each call sends the fixed pair "1" and "5.1.4 679" with
 * this object's token and domain, using "" for a null domain. The token and domain must be set
 * before any call.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.login.settings.TwoFAResponse;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class TwoFAUsecase {

    private ApiService service = NetworkModule.provideRepository();

    public Observable<TwoFAResponse> sendCode() {
        // sendCode calls email2FACode on the service.
        return service.email2FACode("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<TwoFAResponse> get2FACode() {
        return service.get2FACode("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<ResultResponse> validate2FACode(String activationCode) {
        return service.validate2FACode("1",
                "5.1.4 679",activationCode,token,domain == null?"":domain
        );
    }

    public Observable<ResultResponse> deleteAllCode() {
        // deleteAllCode and deleteOldCode share delete2FACode and differ only in the last string,
        // "0" here and "1" in deleteOldCode.
        return service.delete2FACode("1",
                "5.1.4 679",token,domain == null?"":domain,"0");
    }

    public Observable<ResultResponse> deleteOldCode() {
        return service.delete2FACode("1",
                "5.1.4 679",token,domain == null?"":domain,"1");
    }
    //----------------------------------------------------------
    private String token;
    private String domain;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

}
