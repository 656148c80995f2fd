package com.solviren.navigation.internal.marshalling

import org.json.JSONException
import org.json.JSONObject

/**
 * Converts an object into a [JSONObject].
 */
interface JSONObjectMarshaller<T> {

    /**
     * Implementations may throw while building the JSON, and may return null.
     */
    @Throws(JSONException::class)
    fun marshall(obj: T): JSONObject?

}
