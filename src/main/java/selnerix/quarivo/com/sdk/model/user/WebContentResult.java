/*
 * Adds the "content" string of a web-content response to the fields inherited from Response; Gson
 * fills it by its serialized name.
 */
package selnerix.quarivo.com.sdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class WebContentResult extends Response {

    @SerializedName("content")
    @Expose
    private String content;

    @Override
    public String toString() {
        return "WebContentResult{" +
                "content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }
}
