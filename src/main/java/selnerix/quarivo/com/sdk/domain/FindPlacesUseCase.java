package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResponse;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

/**
 * url goes to the service unchanged, with no leading pair, token or domain.
 */
public class FindPlacesUseCase {

    private ApiService service = NetworkModule.provideRepository();

    public Observable<FindPlacesResponse> findPlaces(String url) {
        return service.findPlaces(url);
    }
}
