/*
 * Reply body for a date list: Response supplies the error and logged codes, and this class adds
 * the entries read from "dates".
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class DateListResponse extends Response {

    /**
     * A new instance starts with an empty list, so getDateQuickCaptures returns an empty list, not
     * null, until something else is stored.
     */
    @SerializedName("dates")
    @Expose
    private List<DateQuickCapture> dateQuickCaptures = new ArrayList<>();

    @Override
    public String toString() {
        return "DateListResponse{" +
                "quickCheckInLocations=" + this.dateQuickCaptures +
                '}';
    }

    public List<DateQuickCapture> getDateQuickCaptures() {
        // Hands back the stored list itself, so edits by the caller change this object.
        return this.dateQuickCaptures;
    }

    /**
     * Stores the given list as is, null included, and replaces the default empty list.
     */
    public void setQuickCheckInLocations(final List<DateQuickCapture> dateQuickCaptures) {
        this.dateQuickCaptures = dateQuickCaptures;
    }
}
