/*
 * Holds the "nextUrl" String of a paged place search; it is null when the reply has no such key.
 */
package selnerix.quarivo.com.sdk.model.find.places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindPlacesPagination implements Serializable {

    @Expose
    @SerializedName("nextUrl")
    private String nextUrl;

    public String getNextUrl() {
        return nextUrl;
    }
}
