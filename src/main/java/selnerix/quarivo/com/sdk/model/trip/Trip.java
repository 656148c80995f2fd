/*
 * Holds one trip from a trip list: its id, date, start and end, miles, overridden miles, memo and
 * an incomplete-data marker, all as strings read from JSON. The two transient fields are skipped
 * by both Gson and Java serialization, so after a reparse or a serialized copy they reset to null
 * and false.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trip implements Serializable {

    @Expose
    @SerializedName("trip_id")
    private String tripId;

    @Expose
    @SerializedName("trip_date")
    private String tripDate;

    @Expose
    @SerializedName("trip_from")
    private String tripFrom;

    @Expose
    @SerializedName("trip_to")
    private String tripTo;

    /**
     * Miles come as text, so sums need parsing first: "12.5" plus "3" concatenates to "12.53", and
     * becomes 15.5 only after conversion.
     */
    @Expose
    @SerializedName("miles")
    private String miles;

    @Expose
    @SerializedName("override_miles")
    private String overrideMiles;

    @Expose
    @SerializedName("memo")
    private String memo;

    @Expose
    @SerializedName("incomplete_data")
    private String incompleteData;

    public String getTripId() {
        return tripId;
    }

    public String getTripDate() {
        return tripDate;
    }

    public String getTripFrom() {
        return tripFrom;
    }

    public String getTripTo() {
        return tripTo;
    }

    public String getMiles() {
        return miles;
    }

    public String getOverrideMiles() {
        return overrideMiles;
    }

    public String getMemo() {
        return memo;
    }

    public String getIncompleteData() {
        return incompleteData;
    }

    // Screen state of the repost list, not sent by the API.
    private transient String repostList;
    /**
     * Starts as false on every new or deserialized instance, because transient fields are skipped
     * during serialization.
     */
    private transient boolean showRepostEditText;

    public String getRepostList() {
        return repostList;
    }

    public void setRepostList(String repostList) {
        this.repostList = repostList;
    }

    public boolean isShowRepostEditText() {
        return showRepostEditText;
    }

    public void setShowRepostEditText(boolean showRepostEditText) {
        this.showRepostEditText = showRepostEditText;
    }
}
