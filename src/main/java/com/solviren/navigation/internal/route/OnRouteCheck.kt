/*
 * Cross-track test result: the on-route flag plus a distance message.
 */
package com.solviren.navigation.internal.route

internal data class OnRouteCheck(val isOnRoute: Boolean, val message: String)
