/*
 * One message whose text comes from the "message" key; it is null when that key is absent.
 */
package selnerix.quarivo.com.sdk.model.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
