/*
 * Holds one reference entry with "client_no" and "add_name" as strings, and is Serializable, so
 * both String fields can go through Java serialization.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reference implements Serializable {

    @Expose
    @SerializedName("client_no")
    private String clientNo;

    @Expose
    @SerializedName("add_name")
    private String addName;

    public String getClientNo() {
        return clientNo;
    }

    public String getAddName() {
        return addName;
    }
}
