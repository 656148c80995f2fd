/*
 * Generic id-and-name FilterModel that Gson fills from id and name. The expense type and payment
 * method results both hold lists of it.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApproveNameId implements FilterModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public ApproveNameId() {
    }

    public ApproveNameId(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Shows as the name, or as null if the name is absent.
     */
    @Override
    public String toString() {
        return name;
    }
}
