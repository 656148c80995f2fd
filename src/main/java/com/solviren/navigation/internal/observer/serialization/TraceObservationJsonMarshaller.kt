/*
 * Converts a TraceObservation to and from a flat JSONObject of its location fields. marshal writes
 * each field under a fixed key and unmarshal reads the same keys back, so both directions must
 * keep identical key names for stored data to round-trip.
 */
package com.solviren.navigation.internal.observer.serialization

import com.solviren.navigation.internal.marshalling.Marshaller
import com.solviren.navigation.internal.marshalling.Unmarshaller
import com.solviren.navigation.internal.observer.models.TraceObservation
import com.solviren.navigation.model.location.Location
import org.json.JSONException
import org.json.JSONObject

internal class TraceObservationJsonMarshaller :
    Marshaller<TraceObservation, JSONObject>,
    Unmarshaller<JSONObject, TraceObservation> {

    @Throws(JSONException::class)
    override fun marshal(traceObservation: TraceObservation): JSONObject {
        return JSONObject()
            .put("timestamp", traceObservation.location.time)
            .put("altitude", traceObservation.location.altitude)
            .put("longitude", traceObservation.location.longitude)
            .put("latitude", traceObservation.location.latitude)
            .put("accuracy", traceObservation.location.accuracy)
            .put("bearing", traceObservation.location.bearing)
            .put("speed", traceObservation.location.speed)
    }

    override fun unmarshal(jsonObject: JSONObject): TraceObservation {
        return TraceObservation(unmarshalLocation(jsonObject))
    }

    /**
     * Every key is read with getDouble or getLong, so a missing or non-numeric field throws
     * JSONException. Bearing, speed and accuracy are narrowed back with toFloat, and all values go
     * to Location by position.
     */
    private fun unmarshalLocation(jsonObject: JSONObject): Location {
        return Location(
            jsonObject.getDouble("latitude"),
            jsonObject.getDouble("longitude"),
            jsonObject.getDouble("altitude"),
            jsonObject.getDouble("bearing").toFloat(),
            jsonObject.getDouble("speed").toFloat(),
            jsonObject.getDouble("accuracy").toFloat(),
            jsonObject.getLong("timestamp"),
        )
    }
}
