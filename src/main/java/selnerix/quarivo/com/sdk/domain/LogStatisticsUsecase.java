/*
 * Sends statistics strings to the service under the fixed pair and the stored token and domain,
 * returning a ResultResponse Observable. Set token and domain before calling logStatistics.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class LogStatisticsUsecase {

    private ApiService service = NetworkModule.provideRepository();

    /**
     * The varargs array is forwarded as one argument after domain. Calling with no arguments
     * passes an empty array, while an explicit null array is passed as null.
     */
    public Observable<ResultResponse> logStatistics(String... statistics) {
        return service.logStatistics("1",
                "5.1.4 679",token,domain == null?"":domain,
                statistics);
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
