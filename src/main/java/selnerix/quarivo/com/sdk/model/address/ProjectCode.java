/*
 * Models one project entry from project_code, project_descr and project_name, and exposes it
 * through FilterModel so code written against that interface can list it.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.approvals.FilterModel;

public class ProjectCode implements FilterModel {
    @SerializedName("project_code")
    @Expose
    private String projectCode;
    @SerializedName("project_descr")
    @Expose
    private String projectDescr;
    @SerializedName("project_name")
    @Expose
    private String projectName;

    /**
     * The project code doubles as the FilterModel id, so two entries sharing a code share an id.
     */
    @Override
    public String getId() {
        return projectCode;
    }

    @Override
    public String getName() {
        // Returns the name, not the description; projectDescr is reachable only through its own
        // getter.
        return projectName ;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectDescr() {
        return projectDescr;
    }

    public void setProjectDescr(String projectDescr) {
        this.projectDescr = projectDescr;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
