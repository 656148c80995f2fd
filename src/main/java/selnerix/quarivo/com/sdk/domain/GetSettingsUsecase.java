/*
 * Fetches the user's settings as a User through the fixed pair "1" and "5.1.4 679" plus the token
 * and domain set through the setters. execute reads these when called and sends "" for a null
 * domain.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.user.User;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class GetSettingsUsecase {

    private ApiService service = NetworkModule.provideRepository();

    public Observable<User> execute() {
        return service.getSettings("1",
                "5.1.4 679",token,domain == null?"":domain);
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
