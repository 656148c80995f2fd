/*
 * Describes the device by OS version and manufacturer, with platform defaulting to "Android" when
 * not passed.
 */
package com.solviren.navigation.internal.observer.models

internal data class DeviceInfo(
    val osVersion: String,
    val manufacturer: String,
    val platform: String = "Android"
)
