package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filter values read from the list response. userId has a getter but no setter.
 */
public class Filters {

    @SerializedName("end_date")
    @Expose
    private String endDate;
    /**
     * An Integer, so a missing group_view stays null rather than 0.
     */
    @SerializedName("group_view")
    @Expose
    private Integer groupView;
    @SerializedName("list_type")
    @Expose
    private String listType;
    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * @return The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @return The groupView
     */
    public Integer getGroupView() {
        return groupView;
    }

    /**
     * @return The listType
     */
    public String getListType() {
        return listType;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param endDate The end_date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @param groupView The group_view
     */
    public void setGroupView(Integer groupView) {
        this.groupView = groupView;
    }

    /**
     * @param listType The list_type
     */
    public void setListType(String listType) {
        this.listType = listType;
    }
}
