/*
 * Holds one job entry read from "job_code" and "job_name", and implements Serializable so
 * instances can pass through Java serialization.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobCosting implements Serializable {

    @Expose
    @SerializedName("job_code")
    private String jobCode;

    @Expose
    @SerializedName("job_name")
    private String jobName;

    public String getJobCode() {
        return jobCode;
    }

    public String getJobName() {
        return jobName;
    }
}
