/*
 * Gson result that wraps the employees array, next to the Response fields. getEmployees returns
 * null when the key is absent.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class EmployeeListResult extends Response {

    @Expose
    @SerializedName("employees")
    private List<Employee> employees;

    public List<Employee> getEmployees() {
        return employees;
    }
}
