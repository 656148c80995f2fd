/*
 * Pairs a caption "key" with a "language" String, both read as sent; either is null when absent
 * from the JSON.
 */
package selnerix.quarivo.com.sdk.model.login.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaptionLanguage implements Serializable {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("language")
    private String language;

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }
}
