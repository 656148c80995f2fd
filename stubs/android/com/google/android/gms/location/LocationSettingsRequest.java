/* Stand-in for Google Play services' location settings request. */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static class Builder {

        private final List<LocationRequest> mRequests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            mRequests.add(request);
            return this;
        }

        /**
         * The added requests are dropped here, unlike in Play services.
         */
        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
