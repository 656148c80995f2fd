/*
 * Holds a username, password and optional domain and turns them into the service's login call,
 * which yields a User. It also fetches SSO domains without any credentials and company contact
 * information from caller-supplied values. Set the credentials, and the domain if any, before
 * execute, because execute reads the fields when it runs. toString masks the password.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.login.CompanyContactInformationResponse;
import selnerix.quarivo.com.sdk.model.sso.Domains;
import selnerix.quarivo.com.sdk.model.user.User;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class LoginUsecase {

    private ApiService service = NetworkModule.provideRepository();

    public Observable<User> execute() {
      // The domain check picks between two service overloads. A non-null domain uses the
      // five-argument login, and null uses the four-argument one. An empty string "" counts as set
      // and so takes the five-argument form.
      return domain != null ?
              service.login("1", "5.1.4 679", username, password, domain)
              : service.login("1", "5.1.4 679", username, password);
    }

    public Observable<Domains> getSsoDomains(){
        return service.getSsoDomains();
    }

    /**
     * A null domain is sent as "", while username is sent unchanged.
     */
    public Observable<CompanyContactInformationResponse> getCompanyContactInformation(String username, String domain) {
        return service.getCompanyContactInformation("1",
                "5.1.4 679", username, domain == null ? "" : domain);
    }

    //============================================ Getters & Setters ============================================

    @Override
    public String toString() {
        // password is printed as "****" when set and as null when unset, so toString never prints
        // the stored password. username and domain are printed as stored.
        return "LoginUsecase{" +
                "service=" + service +
                ", username='" + username + '\'' +
                ", password='" + (password == null ? null : "****") + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }

    /**
     * Read only by execute and toString, and no getters expose them.
     */
    private String username, password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String domain;

    public void setDomain(String domain) {
        this.domain = domain;
    }

}
