/*
 * Gson model for an employee record that also acts as a FilterModel, giving its id and a display
 * name built from its first and last name.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employee implements FilterModel {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("last_name")
    @Expose
    private String lastName;

    /**
     * Leaves both names null, so getName returns a single space.
     */
    public Employee(String id) {
        super();
        this.id = id;
    }

    /**
     * The last name stays null, so for first name "Ana" getName gives "Ana ".
     */
    public Employee(String id, String firstName) {
        this.id = id;
        this.firstName = firstName;
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @return
     * The lastName
     */
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getName() {
        // TextUtils.isEmpty treats null and "" alike, so a missing part becomes empty while the
        // separating space is always kept.
        return (TextUtils.isEmpty(firstName) ? "" : firstName) + " " + (TextUtils.isEmpty(lastName) ? "" : lastName);
    }
}
