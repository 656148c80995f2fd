/*
 * Adds the "trip_info" object to the shared Response fields, forming the payload that
 * TripLoggerApiResponse wraps under "result"; tripInfo stays null when the reply has no trip_info.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class TripLoggerInfoResult extends Response {

    @SerializedName("trip_info")
    @Expose
    private TripLoggerInfo tripInfo;

    public TripLoggerInfo getTripInfo() {
        return tripInfo;
    }

    public void setTripInfo(TripLoggerInfo tripInfo) {
        this.tripInfo = tripInfo;
    }

    @Override
    public String toString() {
        return "TripLoggerInfoResult{" +
                "tripInfo=" + tripInfo +
                '}';
    }
}
