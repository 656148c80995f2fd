/*
 * Wraps one Location as a single observation within a trace.
 */
package com.solviren.navigation.internal.observer.models

import com.solviren.navigation.model.location.Location

internal data class TraceObservation(val location: Location)
