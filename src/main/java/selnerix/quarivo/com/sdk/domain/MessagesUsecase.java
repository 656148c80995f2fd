/*
 * Fetches two message lists, global and company, both as MessageList. Each call passes the fixed
 * pair "1" and "5.1.4 679" with the token and domain set beforehand, and sends "" for a null
 * domain.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.info.MessageList;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class MessagesUsecase {

    private ApiService service = NetworkModule.provideRepository();

    public Observable<MessageList> getGlobalMessageList() {
        return service.getGlobalMessageList("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<MessageList> getCompanyMessageList() {
        // Same arguments as getGlobalMessageList; only the service method differs.
        return service.getCompanyMessageList("1",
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
