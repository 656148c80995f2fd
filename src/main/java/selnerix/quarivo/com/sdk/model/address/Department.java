/*
 * Department id and name pair that Gson fills and that also serves as a FilterModel: getId returns
 * departmentId and getName returns departmentName. toString returns just the name, so a list of
 * departments prints as their names.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.approvals.FilterModel;

public class Department implements FilterModel {

    @Expose
    @SerializedName("department_id")
    private String departmentId;

    @Expose
    @SerializedName("department_name")
    private String departmentName;

    public Department() {
        super();
    }

    /**
     * Takes the id first and the name second, although the body assigns them in the opposite
     * order.
     */
    public Department(String departmentId, String departmentName) {
        this.departmentName = departmentName;
        this.departmentId = departmentId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public String getId() {
        return departmentId;
    }

    @Override
    public String getName() {
        return departmentName;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Returns only the name, so a department with no name prints as "null" inside string
     * concatenation.
     */
    @Override
    public String toString() {
        return departmentName;
    }
}
