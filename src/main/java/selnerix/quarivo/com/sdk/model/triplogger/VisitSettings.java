/*
 * Carries visit settings sent by the server: a geofence radius and two flags. All three are boxed,
 * so a missing key reads as null instead of a default value. The class is marked Serializable and
 * declares no serialVersionUID.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitSettings implements Serializable {

    /**
     * A boxed Float that is null when absent; auto-unboxing a null throws NullPointerException.
     */
    @SerializedName("visit_geofence_radius")
    @Expose
    private Float visitGeofenceRadius;
    /**
     * Kept as an Integer rather than a boolean, so readers compare the value themselves and must
     * handle null.
     */
    @SerializedName("visit_allow_add_address")
    @Expose
    private Integer visitAllowAddAddress;
    /**
     * Also an Integer flag, null when the reply leaves it out.
     */
    @SerializedName("visit_allow_address_selection_beyond_geofence_radius")
    @Expose
    private Integer visitAllowAddressSelectionBeyondGeofenceRadius;

    public Integer getVisitAllowAddAddress() {
        return visitAllowAddAddress;
    }

    public Integer getVisitAllowAddressSelectionBeyondGeofenceRadius() {
        return visitAllowAddressSelectionBeyondGeofenceRadius;
    }

    public Float getVisitGeofenceRadius() {
        return visitGeofenceRadius;
    }

    public void setVisitAllowAddAddress(Integer visitAllowAddAddress) {
        this.visitAllowAddAddress = visitAllowAddAddress;
    }

    public void setVisitAllowAddressSelectionBeyondGeofenceRadius(Integer visitAllowAddressSelectionBeyondGeofenceRadius) {
        this.visitAllowAddressSelectionBeyondGeofenceRadius = visitAllowAddressSelectionBeyondGeofenceRadius;
    }

    public void setVisitGeofenceRadius(Float visitGeofenceRadius) {
        this.visitGeofenceRadius = visitGeofenceRadius;
    }
}
