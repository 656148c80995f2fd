/*
 * One geocoder result, holding the "locations" list of Location entries; the list is null when the
 * key is absent.
 */
package selnerix.quarivo.com.sdk.model.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

    @Expose
    @SerializedName("locations")
    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }
}
