/*
 * Maps logger info to its trip id, using empty text when null.
 */
package com.quarivo.selnerix.triplogger.todaytrip.activity

import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo

internal val TripIdLabel: Function1<TripLoggerInfo, CharSequence> = {it.tripId ?: ""}
