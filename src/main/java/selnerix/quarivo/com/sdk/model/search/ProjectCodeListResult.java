/*
 * Reads the "project_codes" array into ProjectCode objects alongside the shared Response fields,
 * and the getter returns null when the key is missing.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.address.ProjectCode;

public class ProjectCodeListResult extends Response {

    @Expose
    @SerializedName("project_codes")
    private List<ProjectCode> projectCodes;

    public List<ProjectCode> getProjectCodes() {
        return projectCodes;
    }
}
