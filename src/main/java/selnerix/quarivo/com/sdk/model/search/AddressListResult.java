/*
 * Holds the list parsed from a response's "addresses" key, beside the fields it inherits from
 * Response.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class AddressListResult extends Response {

    @Expose
    @SerializedName("addresses")
    private List<Address> addresses = new ArrayList<>();

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }
}
