/*
 * Gson model for a division with an id and a name, which also serves as a FilterModel item.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.approvals.FilterModel;

public class Division implements FilterModel {

    @Expose
    @SerializedName("division_id")
    private String divisionId;

    @Expose
    @SerializedName("division_name")
    private String divisionName;

    public Division() {
    }

    public Division(String divisionId, String divisionName) {
        this.divisionId = divisionId;
        this.divisionName = divisionName;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    /**
     * getId and getName return the same fields as the division getters, so filter code and address
     * code read the same values.
     */
    @Override
    public String getId() {
        return divisionId;
    }

    @Override
    public String getName() {
        return divisionName;
    }

    /**
     * Renders as the name, or as null when the JSON had none.
     */
    @Override
    public String toString() {
        return divisionName;
    }
}
