/*
 * Wraps the "result" object of an expense-info response and exposes error and forced-logout
 * checks, plus a toString that prints the nested result.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseInfo {
    @Expose
    @SerializedName("result")
    private ExpenseInfoResult result;

    public boolean hasError() {

        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    /**
     * Ends the session only when logged is 0 and the error code is 1; logged 0 with code 2 still
     * counts as an error in hasError but returns false here.
     */
    public boolean logoutUser() {
        if (result!=null &&  result.getLogged()!=null &&
                result.getLogged()==0 && result.getErrorCode()!=null && result.getErrorCode() == 1) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public String toString() {
        return "ExpenseInfo{" +
                "result=" + result +
                '}';
    }

    public ExpenseInfoResult getResult() {
        return result;
    }

    public void setResult(ExpenseInfoResult result) {
        this.result = result;
    }


}
