/*
 * Predicate that selects visits carrying the same id as one given visit.
 */
package com.quarivo.selnerix.triplogger.todaytrip.activity

import selnerix.quarivo.com.sdk.model.trip.Visit

internal class DeleteOfflineVisitNestedFilter(
    private val offlineVisit: Visit
) : Function1<Visit, Boolean> {
    override operator fun invoke(visit: Visit): Boolean {
        // Other visit fields are ignored.
        return visit.id.equals(offlineVisit.id)
    }
}
