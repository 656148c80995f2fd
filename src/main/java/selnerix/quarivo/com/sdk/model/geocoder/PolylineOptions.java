package selnerix.quarivo.com.sdk.model.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a route line, in drawing order.
 */
public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
