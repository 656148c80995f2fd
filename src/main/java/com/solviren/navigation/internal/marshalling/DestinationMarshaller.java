package com.solviren.navigation.internal.marshalling;

import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marshalls a {@link Destination} to a JSON request fragment (GeoJSON Feature
 * https://tools.ietf.org/html/rfc7946).
 */
public class DestinationMarshaller implements Marshaller<Destination, JSONObject> {

    /**
     * Builds a GeoJSON Feature with a Point geometry, an explicit null "properties" and the
     * non-standard "mqID" key.
     */
    @Override
    public JSONObject marshal(Destination destination) throws JSONException {
        // "properties" is sent as an explicit JSON null
        JSONObject geoJsonFeature = buildIncompleteFeature(destination.getCoordinate());
        geoJsonFeature.put("properties", JSONObject.NULL);
        // not in the geojson standard, but a custom property to add the mq id
        geoJsonFeature.put("mqID", destination.getMqId());
        return geoJsonFeature;
    }

    /**
     * The result has no "properties" member yet, so callers must add one to make it a complete
     * GeoJSON Feature.
     */
    private static JSONObject buildIncompleteFeature(Coordinate coordinate) throws JSONException {
        JSONObject incompleteGeoJsonFeature = new JSONObject();
        incompleteGeoJsonFeature.put("type", "Feature");
        incompleteGeoJsonFeature.put("geometry", buildPointGeoJsonObject(coordinate));
        return incompleteGeoJsonFeature;
    }

    /**
     * GeoJSON puts longitude first, so latitude 40, longitude -75 becomes [-75, 40].
     */
    private static JSONObject buildPointGeoJsonObject(Coordinate coordinate) throws JSONException {
        JSONObject pointGeometry = new JSONObject();
        pointGeometry.put("type", "Point");
        // coordinates are a plain [long, lat] pair
        JSONArray coordinatePairArray = new JSONArray(Arrays.asList(coordinate.getLongitude(), coordinate.getLatitude()));
        pointGeometry.put("coordinates", coordinatePairArray);
        return pointGeometry;
    }

}
