/*
 * Holds the "job_costings" array of JobCosting entries beside the inherited Response fields, and a
 * missing key leaves it null.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class JobCostingListResult extends Response {

    @Expose
    @SerializedName("job_costings")
    private List<JobCosting> jobCostings;

    public List<JobCosting> getJobCostings() {
        return jobCostings;
    }
}
