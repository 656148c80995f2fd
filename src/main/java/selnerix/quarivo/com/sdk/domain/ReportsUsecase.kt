/*
 * Wraps the report endpoints of the API service, one method per report, and returns the service's
 * Observable of ReportsResponse without subscribing to it or transforming it. Every call first
 * sends the same two fixed string arguments, then the token and domain given at construction. A
 * null domain is sent as an empty string, while a null token is passed on as null. Filter
 * arguments pass straight through, nulls included.
 */
package selnerix.quarivo.com.sdk.domain

import rx.Observable
import selnerix.quarivo.com.sdk.model.reports.ReportsResponse
import selnerix.quarivo.com.sdk.rest.ApiService
import selnerix.quarivo.com.sdk.rest.NetworkModule

class ReportsUsecase(val token: String?, val domain : String?) {
    /**
     * The service is obtained from NetworkModule once, at construction, so all calls on one
     * instance go through it.
     */
    private var service: ApiService = NetworkModule.provideRepository()


    fun getMileageSummaryReportByDateRangeReport(
        tripDateFrom: String?,
        tripDateTo: String?,
        paidDateFrom: String?,
        paidDateTo: String?
    ): Observable<ReportsResponse> {
        // The trip-date and paid-date ranges are sent together, and neither range is validated
        // here.
        return service.getMileageSummaryReportByDateRangeReport("1", "5.1.4 679", token, domain ?: "",tripDateFrom, tripDateTo, paidDateFrom, paidDateTo)
    }

    fun getMileageDetailReportByDateRangeReport(
        tripDateFrom: String?,
        tripDateTo: String?,
        status: String?,

    ): Observable<ReportsResponse> {
        return service.getMileageDetailReportByDateRangeReport("1", "5.1.4 679", token, domain ?: "",tripDateFrom, tripDateTo, status)
    }

    fun getMileageDailyRouteReport(
        routeDate: String?,

    ): Observable<ReportsResponse> {
        // This report is narrowed only by a single route date.
        return service.getMileageDailyRouteReport("1", "5.1.4 679", token, domain ?: "",routeDate)
    }

    fun getMileageDailyMileageTotalsReport(
        tripDateFrom: String?,
        tripDateTo: String?,
        status: String?,

    ): Observable<ReportsResponse> {
        return service.getMileageDailyMileageTotalsReport("1", "5.1.4 679", token, domain ?: "",tripDateFrom, tripDateTo, status)
    }

    fun getExpenseDetailReportByDateRangeReport(
        expenseDateFrom: String?,
        expenseDateTo: String?,
        status: String?,
        receipt: String?,
        reimb: String?,
        expType: String?
    ): Observable<ReportsResponse> {
        // The arguments must follow the service's parameter order exactly, because swapping two of
        // these same-typed Strings would still compile but would send the wrong filters.
        return service.getExpenseDetailReportByDateRangeReport("1", "5.1.4 679", token, domain ?: "",expenseDateFrom, expenseDateTo, status, receipt, reimb, expType)
    }

    fun getPersonalPaymentHistoryReport(
        paymentDateFrom: String?,
        paymentDateTo: String?,
    ): Observable<ReportsResponse> {
        return service.getPersonalPaymentHistoryReport("1", "5.1.4 679", token, domain ?: "",paymentDateFrom, paymentDateTo)
    }


    /**
     * The date range is forwarded unchanged.
     */
    fun getCheckInLogReport(
        dateFrom: String?,
        dateTo: String?,
    ): Observable<ReportsResponse> {
        return service.getCheckInLogReport("1", "5.1.4 679", token, domain ?: "",dateFrom, dateTo)
    }

    fun getVisitLogReport(
        dateFrom: String?,
        dateTo: String?,
    ): Observable<ReportsResponse> {
        return service.getVisitLogReport("1", "5.1.4 679", token, domain ?: "",dateFrom, dateTo)
    }

}
