/*
 * Id-and-name FilterModel, filled by Gson from id and name or built directly with the two-argument
 * constructor.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EntryMethod implements FilterModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public EntryMethod() {
    }

    public EntryMethod(String id, String name) {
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
     * The name doubles as the display text, and a missing name gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
