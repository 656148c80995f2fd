/*
 * Wraps the "result" object of a quick check-in location reply and derives error and logout flags
 * from its codes.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuickCheckInList {

    @SerializedName("result")
    @Expose
    private QuickCheckInLocationResponse result;

    /**
     * Checks if the response has any problem for CheckIn
     *
     * @return false if has not problem
     */
    public boolean hasError() {
        // Anything other than a present error code of 0, including a missing result, counts as an
        // error.
        return this.result == null || this.result.getErrorCode() == null || this.result.getErrorCode() != 0;
    }

    public boolean logoutUser() {
        // Needs logged 0 and error code 1 together; the null checks stop unboxing from throwing on
        // a partial reply.
        return this.result != null && this.result.getLogged() != null && this.result.getLogged() == 0 && this.result.getErrorCode() != null && this.result.getErrorCode() == 1;
    }

    @Override
    public String toString() {
        return "QuickCheckInList{" +
                "QuickCheckInList=" + result +
                '}';
    }

    public QuickCheckInLocationResponse getResult() {
        return result;
    }
}
