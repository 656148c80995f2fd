/*
 * Stores two LatLng corners and never reassigns them after construction.
 */
package selnerix.quarivo.com.sdk.model.geocoder;

import java.io.Serializable;

/**
 * A map area given by its upper-left and lower-right corners.
 */
public class LatLngBounds implements Serializable {

    private final LatLng ul;
    private final LatLng lr;

    public LatLngBounds(LatLng ul, LatLng lr) {
        this.ul = ul;
        this.lr = lr;
    }

    /**
     * Upper-left takes max latitude and min longitude, lower-right the opposite; for example (40,
     * 41, -74, -73) gives ul (41, -74) and lr (40, -73).
     */
    public LatLngBounds(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude) {
        this(new LatLng(maxLatitude, minLongitude), new LatLng(minLatitude, maxLongitude));
    }

    public LatLng getUL() {
        return ul;
    }

    public LatLng getLR() {
        return lr;
    }
}
