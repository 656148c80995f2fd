/*
 * Adapts a prebuilt JSONObject to Trackable: marshal hands back that same object unchanged, with
 * no copying.
 */
package com.solviren.navigation.internal.observer.models

import org.json.JSONObject

internal class JsonObjectTrackable(private val jsonObject: JSONObject) : Trackable {
    override fun marshal(): JSONObject = jsonObject
}
