/*
 * Groups the navigation and route session ids, route type, location provider id, user, device and
 * app details with a list of location observations.
 */
package com.solviren.navigation.internal.observer.models

internal data class TraceReport(
    val navSessionId: String,
    val routeSessionId: String,
    val routeType: String,
    val locationProviderId: String,
    val userInfo: UserInfo,
    val deviceInfo: DeviceInfo,
    val appInfo: AppInfo,
    val observations: List<TraceObservation>
)
