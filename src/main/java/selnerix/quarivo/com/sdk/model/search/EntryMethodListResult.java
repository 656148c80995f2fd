/*
 * Reads the "entry_methods" array into a list of EntryMethod next to the shared Response fields,
 * and the list stays null if the key is absent.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.approvals.EntryMethod;

public class EntryMethodListResult extends Response {

    @Expose
    @SerializedName("entry_methods")
    private List<EntryMethod> entryMethods;

    public List<EntryMethod> getEntryMethods() {
        return entryMethods;
    }
}
