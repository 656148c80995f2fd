/*
 * Marshals a start coordinate to JSON by wrapping it in a Destination whose second argument is
 * null and delegating to DestinationMarshaller.
 */
package com.solviren.navigation.internal.marshalling

import com.solviren.navigation.model.location.Coordinate
import com.solviren.navigation.model.location.Destination
import org.json.JSONObject

class MarshalableStartCoordinate(private val startCoordinate: Coordinate) {

    private val destinationMarshaller = DestinationMarshaller()

    fun marshalStartCoordinate(): JSONObject = destinationMarshaller.marshal(Destination(startCoordinate, null))

}
