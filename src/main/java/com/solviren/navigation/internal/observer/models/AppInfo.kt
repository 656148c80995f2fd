/*
 * Holds the app identifier, app version and SDK version as plain strings.
 */
package com.solviren.navigation.internal.observer.models

internal data class AppInfo(
    val appId: String,
    val appVersion: String,
    val sdkVersion: String
)
