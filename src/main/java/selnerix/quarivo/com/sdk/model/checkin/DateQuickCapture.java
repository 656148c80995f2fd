/*
 * Holds one entry of the "dates" array: a captured date and a captured number, both kept as
 * strings with plain getters and setters.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateQuickCapture {

    /**
     * Kept as text; nothing here parses or checks the date format, so callers must parse it
     * themselves.
     */
    @SerializedName("captured_date")
    @Expose
    private String capturedDate;

    /**
     * Also a string, so callers must parse it before doing any arithmetic with it.
     */
    @SerializedName("captured_number")
    @Expose
    private String capturedNumber;

    /**
     * Wraps both values in single quotes; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "DateQuickCapture{" +
                "capturedDate='" + capturedDate + '\'' +
                ", capturedNumber='" + capturedNumber + '\'' +
                '}';
    }

    public String getCapturedDate() {
        return this.capturedDate;
    }

    public String getCapturedNumber() {
        return this.capturedNumber;
    }

    public void setCapturedDate(final String capturedDate) {
        this.capturedDate = capturedDate;
    }

    public void setCapturedNumber(final String capturedNumber) {
        this.capturedNumber = capturedNumber;
    }
}
