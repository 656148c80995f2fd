/*
 * Contact details (name, email, phone, web) read by Gson as plain Strings with no format checks; a
 * missing key leaves its field null. The class is Serializable and has only getters.
 */
package selnerix.quarivo.com.sdk.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyContactInformation implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("web")
    private String web;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getWeb() {
        return web;
    }
}
