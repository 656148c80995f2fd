/*
 * Wraps the trip-logger and visit endpoints of the API service and returns each call's Observable
 * unchanged for the caller to subscribe to. Most methods send the same two fixed strings, then the
 * constructor's token, then the domain, with a null domain replaced by an empty string. The create
 * and edit trip methods are multipart. They wrap the fixed strings with RequestUtil, take their
 * token and domain as RequestBody values, and route the domain through getDomain. Visit create and
 * edit send a plain string map instead.
 */
package selnerix.quarivo.com.sdk.domain

import com.quarivo.selnerix.util.RequestUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Observable
import selnerix.quarivo.com.sdk.model.ResultResponse
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate
import selnerix.quarivo.com.sdk.model.trip.VisitListResult
import selnerix.quarivo.com.sdk.model.triplogger.CreateVisitResult
import selnerix.quarivo.com.sdk.model.triplogger.CreatedTripResult
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerApiResponse
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerListResult
import selnerix.quarivo.com.sdk.rest.ApiService
import selnerix.quarivo.com.sdk.rest.NetworkModule

class TripLoggerUseCase(val token: String, val domain : String?) {
    /**
     * The service is obtained from NetworkModule once per instance, and every method shares it.
     */
    private var service: ApiService = NetworkModule.provideRepository()

    /**
     * Substitutes an empty text/plain body for a null domain so that the multipart call always
     * receives a non-null part. A non-null body is returned as given.
     */
    fun getDomain(domain: RequestBody?): RequestBody {
        if(domain!=null) {
            return domain
        } else {
            return "".toRequestBody("text/plain".toMediaTypeOrNull())
        }
    }

    /**
     * Here the token and domain parameters shadow the class properties, so the values given at
     * construction are not used.
     */
    fun createTripLogger(token: RequestBody, domain: RequestBody?, items: Map<String, RequestBody>): Observable<CreatedTripResult> {
        return service.createTripLogger(RequestUtil.stringToRequestBody("1"), RequestUtil.stringToRequestBody("5.1.4 679"), token, getDomain(domain),items)
    }

    fun editTripLogger(token: RequestBody, domain: RequestBody?, items: Map<String, RequestBody>): Observable<ResultResponse> {
        return service.editTripLogger(RequestUtil.stringToRequestBody("1"), RequestUtil.stringToRequestBody("5.1.4 679"), token, getDomain(domain), items)
    }

    fun getTripLoggerInfo(tripId:String?,
                          withCustomFields:Int,
                          withAdvancedCustomFields:Int,
                          withReferences:Int,
                          withProjectCodes:Int,
                          withJobCostings:Int,
                          withVisits:Int,
                          limit:Int,
                          offset:Int): Observable<TripLoggerApiResponse> {

        // Each with* flag and the paging limit and offset are forwarded as Ints exactly as given,
        // and tripId may be null.
        return service.getTripLoggerInfo("1", "5.1.4 679", token, domain ?: "" ,tripId, withCustomFields,withAdvancedCustomFields, withReferences,
            withProjectCodes, withJobCostings, withVisits, limit,offset)
    }


    fun getTripLoggerList( limit: Int,
                           offset: Int,
                           action:String?,
                           tripIds : String?,
                           withVisits : Int
    ): Observable<TripLoggerListResult> {
        return service.getTripLoggerList("1", "5.1.4 679", token, domain ?: "", limit, offset, action, tripIds, withVisits)
    }


    fun getLastTripLogger(): Observable<TripLoggerListResult> {
        // Passes the fixed sort argument "DESC" and a count of 1 in place of caller-supplied
        // values.
        return service.getLastTripLogger("1", "5.1.4 679", token, domain ?: "", "DESC", 1)
    }


    fun checkTripLoggerDuplicate(fromAddress:String?,
                                 fromCity:String?,
                                 fromState:String?,
                                 fromZip:String?,
                                 toAddress:String?,
                                 toCity:String?,
                                 toState:String?,
                                 toZip:String?,
                                 tripDate:String?): Observable<CheckTripDuplicate> {

        // The source and destination addresses and the trip date are forwarded unchecked, and any
        // of them may be null.
        return service.checkTripLoggerDuplicate("1", "5.1.4 679", token, domain ?: "", fromAddress, fromCity, fromState, fromZip, toAddress, toCity, toState, toZip, tripDate)
    }


    /**
     * Visit fields travel as a plain String map, unlike the RequestBody map used for trips.
     */
    fun createVisit( items: Map<String, String>): Observable<CreateVisitResult> {
        return service.createVisit("1", "5.1.4 679", token, domain ?: "",items)
    }

    fun editVisit( items: Map<String, String>): Observable<ResultResponse> {
        return service.editVisit("1", "5.1.4 679", token, domain ?: "",items)
    }


    fun getVisitInfo( tripId: String): Observable<TripLoggerInfo> {
        return service.getVisitInfo("1", "5.1.4 679", token, domain ?: "",tripId)
    }


    fun getVisitList( limit: Int,
                      offset: Int,
                      action:String?,
                      tripId : String?,
                      visitIds : String?,
                      date : String?,
    ): Observable<VisitListResult> {
        // The paging values and all filters, including the nullable trip ids, visit ids and date,
        // are forwarded as given.
        return service.getVisitList("1", "5.1.4 679", token, domain ?: "", limit, offset, action, tripId, visitIds, date)
    }



    fun checkVisitDuplicate(capturedName:String?,
                                 capturedStreet:String?,
                                 capturedCity:String?,
                                 capturedState:String?,
                                 capturedZip:String?,
                                 visitDate:String?): Observable<CheckTripDuplicate> {

        // Mirrors checkTripLoggerDuplicate for a visit's captured name and address, and returns
        // the same CheckTripDuplicate type.
        return service.checkVisitDuplicate("1", "5.1.4 679", token, domain ?: "", capturedName, capturedStreet, capturedCity, capturedState, capturedZip, visitDate)
    }


}
