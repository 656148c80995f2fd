/*
 * Adds the "departments" array to the shared Response fields, and the list is null when the key is
 * missing because the field has no initializer.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.address.Department;

public class DepartmentListResult extends Response {

    @Expose
    @SerializedName("departments")
    private List<Department> departments;

    public List<Department> getDepartments() {
        return departments;
    }
}
