package com.solviren.navigation.internal.observer.models

import org.json.JSONObject

/**
 * Something the observer can report, as JSON.
 */
internal interface Trackable {
    fun marshal(): JSONObject
}
