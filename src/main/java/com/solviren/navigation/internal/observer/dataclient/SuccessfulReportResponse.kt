/*
 * Success outcome of a report request, holding the response body text.
 */
package com.solviren.navigation.internal.observer.dataclient

data class SuccessfulReportResponse(val json: String) : ReportResponse()
