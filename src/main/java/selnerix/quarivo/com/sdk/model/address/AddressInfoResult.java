/*
 * Extends Response so that one "result" object carries both the status fields and the address_info
 * payload; AddressInfo checks status through the inherited getters.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class AddressInfoResult extends Response {

    /**
     * Null when the reply has no address_info key.
     */
    @Expose
    @SerializedName("address_info")
    private AddressInfoData addressInfo;

    public AddressInfoData getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfoData addressInfo) {
        this.addressInfo = addressInfo;
    }

}
