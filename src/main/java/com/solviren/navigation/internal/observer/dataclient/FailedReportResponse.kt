/*
 * Failure outcome of a report request, carrying a readable error message.
 */
package com.solviren.navigation.internal.observer.dataclient

data class FailedReportResponse(val error: String) : ReportResponse()
