/*
 * Reply body listing quick check-in locations under "locations", alongside the error and logged
 * codes inherited from Response.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class QuickCheckInLocationResponse extends Response {

    /**
     * Defaults to an empty list, so a new instance returns an empty list instead of null.
     */
    @SerializedName("locations")
    @Expose
    private List<QuickCheckInLocation> quickCheckInLocations = new ArrayList<>();

    @Override
    public String toString() {
        return "QuickCheckInLocationResponse{" +
                "quickCheckInLocations=" + quickCheckInLocations +
                '}';
    }

    /**
     * Returns the live list, and the setter stores its argument directly, so caller and object
     * share one list.
     */
    public List<QuickCheckInLocation> getQuickCheckInLocations() {
        return quickCheckInLocations;
    }

    public void setQuickCheckInLocations(List<QuickCheckInLocation> quickCheckInLocations) {
        this.quickCheckInLocations = quickCheckInLocations;
    }
}
