/*
 * Bearing test result: the pass flag plus a diagnostic message.
 */
package com.solviren.navigation.internal.route

internal data class BearingCheck(val isWithinRange: Boolean, val message: String)
