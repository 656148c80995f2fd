/*
 * Gson result for a zip lookup. It holds the city and state for the code and the addresses
 * returned with them, on top of the Response fields.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.search.Address;

public class InfoByZipResult extends Response {

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("addresses")
    private List<Address> addresses;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    /**
     * Null when the response has no addresses key.
     */
    public List<Address> getAddresses() {
        return addresses;
    }
}
