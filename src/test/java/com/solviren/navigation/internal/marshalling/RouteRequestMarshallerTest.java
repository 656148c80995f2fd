/*
 * Checks RouteRequestMarshaller.marshal, which builds a route request's JSON body. Its inputs are
 * a start coordinate, destinations, a route count, avoided and disallowed RouteFeature sets, a
 * SystemOfMeasurement, a locale, a rally flag and a RouteType. Each test calls marshal directly
 * and reads the body back with org.json, checking the keys that must be present and those that
 * must be absent.
 */
package com.solviren.navigation.internal.marshalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solviren.navigation.model.RouteFeature;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.SystemOfMeasurement;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The JSON body of a route request: locations as GeoJSON points (start first), route type, avoided and disallowed
 * features, display unit, locale and rally mode.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RouteRequestMarshallerTest {

    /**
     * Every test uses this start, which becomes the first GeoJSON point.
     */
    private static final Coordinate START = new Coordinate(44.9778, -93.2650);
    /**
     * An empty feature set, so no feature keys are written for it.
     */
    private static final Set<RouteFeature> NONE = Collections.emptySet();

    @Test
    public void locationsAreGeoJsonPointsWithTheStartFirstAndMqIdOnlyWhenGiven() throws Exception {
        // The start plus two destinations gives three points; 3 is also passed as max_routes, and
        // rally is false.
        JSONObject body = new RouteRequestMarshaller().marshal(START,
                Arrays.asList(new Destination(new Coordinate(44.95, -93.09), "home"), new Destination(new Coordinate(45.0, -93.1), null)),
                3, NONE, NONE, SystemOfMeasurement.METRIC, "en_US", false, RouteType.FASTEST);

        JSONArray locations = body.getJSONArray("locations");
        assertEquals(3, locations.length());
        JSONObject start = locations.getJSONObject(0);
        assertEquals("Feature", start.getString("type"));
        assertEquals("Point", start.getJSONObject("geometry").getString("type"));
        // GeoJSON order: longitude, then latitude
        assertEquals(-93.2650, start.getJSONObject("geometry").getJSONArray("coordinates").getDouble(0), 1e-9);
        assertEquals(44.9778, start.getJSONObject("geometry").getJSONArray("coordinates").getDouble(1), 1e-9);
        // The start never carries an mqID, and a destination whose id is null leaves the key out
        // rather than writing null.
        assertFalse(start.has("mqID"));
        assertEquals("home", locations.getJSONObject(1).getString("mqID"));
        assertFalse(locations.getJSONObject(2).has("mqID"));
        assertEquals(3, body.getInt("max_routes"));
        assertEquals("fastest", body.getString("route_type"));
        assertEquals("metric", body.getString("display_unit"));
        assertEquals("en_US", body.getString("locale"));
        // With rally false, no mode key is written.
        assertFalse(body.has("mode"));
    }

    @Test
    public void avoidedAndDisallowedFeaturesAreKeyedByFeatureAndUnitsRallyAndLocaleFollowTheOptions() throws Exception {
        // Even with no destinations, a locations key is still written.
        JSONObject body = new RouteRequestMarshaller().marshal(START, Collections.<Destination>emptyList(), 1,
                EnumSet.of(RouteFeature.HIGHWAYS, RouteFeature.UNPAVED_ROADS), EnumSet.of(RouteFeature.TOLLS),
                SystemOfMeasurement.UNITED_STATES_CUSTOMARY, "", true, RouteType.SHORTEST);

        // Each feature gets its own key, valued avoid or disallow; FERRIES is in neither set, so
        // no ferries key is written.
        assertEquals("avoid", body.getString("highways"));
        assertEquals("avoid", body.getString("unpaved"));
        assertEquals("disallow", body.getString("tolls"));
        assertFalse(body.has("ferries"));
        // UNITED_STATES_CUSTOMARY is written as imperial.
        assertEquals("imperial", body.getString("display_unit"));
        assertEquals("shortest", body.getString("route_type"));
        assertEquals("rally", body.getString("mode"));
        // an empty locale is left out
        assertFalse(body.has("locale"));
        assertTrue(body.has("locations"));
    }

    @Test
    public void aFeatureBothAvoidedAndDisallowedIsRefused() {
        // FERRIES in both sets makes marshal throw IllegalArgumentException; here the locale is
        // null and the route type is PEDESTRIAN.
        assertThrows(IllegalArgumentException.class, () -> new RouteRequestMarshaller().marshal(START,
                Collections.<Destination>emptyList(), 1, EnumSet.of(RouteFeature.FERRIES), EnumSet.of(RouteFeature.FERRIES),
                SystemOfMeasurement.METRIC, null, false, RouteType.PEDESTRIAN));
    }
}
