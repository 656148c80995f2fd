/*
 * Wraps the "result" object of a date-list reply, exposing the parsed body through getResult and
 * two checks on its codes.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateList {

    @SerializedName("result")
    @Expose
    private DateListResponse result;

    /**
     * Checks if the response has any problem for CheckIn
     *
     * @return false if has not problem
     */
    public boolean hasError() {
        // Gives false only when the result and its error code are present and the code is 0;
        // checking nulls first keeps the Integer unboxing from throwing.
        return this.result == null || this.result.getErrorCode() == null || this.result.getErrorCode() != 0;
    }

    public boolean logoutUser() {
        // Each null test guards the next unboxing; for example, logged 0 with code 1 gives true,
        // while code 2 gives false.
        return this.result != null && this.result.getLogged() != null && this.result.getLogged() == 0 && this.result.getErrorCode() != null && this.result.getErrorCode() == 1;
    }

    @Override
    public String toString() {
        return "DateList{" +
                "DateList=" + result +
                '}';
    }

    public DateListResponse getResult() {
        return result;
    }
}
