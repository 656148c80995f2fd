/*
 * Holds six counters from one response beside the shared Response fields: trips awaiting
 * submission, approval or payment, rejected trips, and quick capture and trip logger submissions.
 * Every counter is a String and must be parsed before arithmetic: "3" plus "4" concatenates to
 * "34", while Integer.parseInt on each gives 7. A missing key makes its getter return null, so
 * callers must handle null before parsing.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class TripCountInfoResult extends Response {

    @Expose
    @SerializedName("trips_awaiting_submission")
    private String tripsAwaitingSubmission;

    @Expose
    @SerializedName("trips_awaiting_approval")
    private String tripsAwaitingApproval;

    @Expose
    @SerializedName("trips_awaiting_payment")
    private String tripsAwaitingPayment;

    @Expose
    @SerializedName("trips_rejected")
    private String tripsRejected;

    @Expose
    @SerializedName("quick_capture_submission")
    private String quickCaptureSubmission;

    @Expose
    @SerializedName("trip_logger_submission")
    private String tripLoggerSubmission;

    public String getTripsAwaitingSubmission() {
        return tripsAwaitingSubmission;
    }

    public String getTripsAwaitingApproval() {
        return tripsAwaitingApproval;
    }

    public String getTripsAwaitingPayment() {
        return tripsAwaitingPayment;
    }

    public String getTripsRejected() {
        return tripsRejected;
    }

    public String getQuickCaptureSubmission() {
        return quickCaptureSubmission;
    }

    public String getTripLoggerSubmission() {
        return tripLoggerSubmission;
    }
}
