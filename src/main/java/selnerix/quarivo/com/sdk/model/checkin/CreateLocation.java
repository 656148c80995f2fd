/*
 * Wraps the "result" object of a create-location reply and reduces its codes to an error check and
 * a logout check.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateLocation {

    @SerializedName("result")
    @Expose
    private CreateLocationResponse result;

    /**
     * Checks if the response has any problem for CheckIn
     *
     * @return false if has not problem
     */
    public boolean hasError() {
        // A null result or null error code counts as an error; the null tests come before the != 0
        // unboxing, so only code 0 returns false.
        return this.result == null || this.result.getErrorCode() == null || this.result.getErrorCode() != 0;
    }

    public boolean logoutUser() {
        // Only logged 0 with error code 1 gives true; logged 1 with code 1 is an error but not a
        // logout.
        return this.result != null && this.result.getLogged() != null && this.result.getLogged() == 0 && this.result.getErrorCode() != null && this.result.getErrorCode() == 1;
    }

    @Override
    public String toString() {
        return "CreateLocation{" +
                "CreateLocation=" + result +
                '}';
    }

    public CreateLocationResponse getResult() {
        return result;
    }
}
