/*
 * Time test result: true means elapsed off-route time is still under the allowance.
 */
package com.solviren.navigation.internal.route

internal data class TimeAllowanceCheck(val isUserOffRouteBasedOnTimeAllowance: Boolean, val message: String)
