/*
 * Envelope whose "result" holds the three message lists, with status checks on it.
 */
package selnerix.quarivo.com.sdk.model.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageList {

    @Expose
    @SerializedName("result")
    private MessageListResult result;

    public MessageListResult getResult() {
        return result;
    }

    /**
     * Returns false only when result exists and its error code is exactly 0.
     */
    public boolean hasError() {
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    public boolean logoutUser() {
        return result != null && result.getLogged() != null && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1;
    }
}
