/*
 * Gson model for one geocoded location: administrative area names each paired with a Type string,
 * a street and postal code, two coordinate objects, and quality fields. Every member is a boxed or
 * reference type that Gson leaves null when the JSON lacks the key. Each field has a plain getter
 * and setter, and toString prints all of them for logging.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.geocoder.LatLng;

public class Location {

    /**
     * The admin area fields come in name and Type pairs for levels 1, 3, 4 and 5. There is no
     * level 2 field, so Gson skips an adminArea2 key if the JSON has one.
     */
    @Expose
    @SerializedName("adminArea1")
    private String adminArea1;
    @Expose
    @SerializedName("adminArea1Type")
    private String adminArea1Type;
    @Expose
    @SerializedName("adminArea3")
    private String adminArea3;
    @Expose
    @SerializedName("adminArea3Type")
    private String adminArea3Type;
    @Expose
    @SerializedName("adminArea4")
    private String adminArea4;
    @Expose
    @SerializedName("adminArea4Type")
    private String adminArea4Type;
    @Expose
    @SerializedName("adminArea5")
    private String adminArea5;
    @Expose
    @SerializedName("adminArea5Type")
    private String adminArea5Type;
    /**
     * displayLatLng uses this package's DisplayLatLng type, while latLng below uses the SDK's
     * geocoder LatLng. The two coordinates are therefore different classes, even where their JSON
     * shapes match.
     */
    @Expose
    @SerializedName("displayLatLng")
    private DisplayLatLng displayLatLng;
    /**
     * This is Boolean rather than boolean, so an absent dragPoint key gives null instead of false.
     */
    @Expose
    @SerializedName("dragPoint")
    private Boolean dragPoint;
    /**
     * geocodeQuality and geocodeQualityCode are kept as raw strings; nothing here parses or checks
     * them.
     */
    @Expose
    @SerializedName("geocodeQuality")
    private String geocodeQuality;
    @Expose
    @SerializedName("geocodeQualityCode")
    private String geocodeQualityCode;
    /**
     * Typed as the SDK LatLng, the same class GeocoderPresenter builds from Google coordinates, so
     * a value from either path fits where that type is expected.
     */
    @Expose
    @SerializedName("latLng")
    private LatLng latLng;
    /**
     * This is an Integer, so a missing linkId stays null rather than becoming 0.
     */
    @Expose
    @SerializedName("linkId")
    private Integer linkId;
    @Expose
    @SerializedName("postalCode")
    private String postalCode;
    @Expose
    @SerializedName("sideOfStreet")
    private String sideOfStreet;
    @Expose
    @SerializedName("street")
    private String street;
    @Expose
    @SerializedName("type")
    private String type;


    @Override
    public String toString() {
        // Fields print in a different order from their declarations, starting with latLng. String
        // values are wrapped in single quotes, and null members print as the text null.
        return "Location{" +
                "latLng=" + latLng +
                ", adminArea4='" + adminArea4 + '\'' +
                ", adminArea5Type='" + adminArea5Type + '\'' +
                ", adminArea4Type='" + adminArea4Type + '\'' +
                ", adminArea5='" + adminArea5 + '\'' +
                ", street='" + street + '\'' +
                ", adminArea1='" + adminArea1 + '\'' +
                ", adminArea3='" + adminArea3 + '\'' +
                ", type='" + type + '\'' +
                ", displayLatLng=" + displayLatLng +
                ", linkId=" + linkId +
                ", postalCode='" + postalCode + '\'' +
                ", sideOfStreet='" + sideOfStreet + '\'' +
                ", dragPoint=" + dragPoint +
                ", adminArea1Type='" + adminArea1Type + '\'' +
                ", geocodeQuality='" + geocodeQuality + '\'' +
                ", geocodeQualityCode='" + geocodeQualityCode + '\'' +
                ", adminArea3Type='" + adminArea3Type + '\'' +
                '}';
    }

    /**
     * Getters hand back the stored references, so the displayLatLng or latLng object returned is
     * the same instance this Location holds.
     */
    public String getAdminArea1() {
        return adminArea1;
    }

    public String getAdminArea1Type() {
        return adminArea1Type;
    }

    public String getAdminArea3() {
        return adminArea3;
    }

    public String getAdminArea3Type() {
        return adminArea3Type;
    }

    public String getAdminArea4() {
        return adminArea4;
    }

    public String getAdminArea4Type() {
        return adminArea4Type;
    }

    public String getAdminArea5() {
        return adminArea5;
    }

    public String getAdminArea5Type() {
        return adminArea5Type;
    }

    public DisplayLatLng getDisplayLatLng() {
        return displayLatLng;
    }

    public Boolean getDragPoint() {
        return dragPoint;
    }

    public String getGeocodeQuality() {
        return geocodeQuality;
    }

    public String getGeocodeQualityCode() {
        return geocodeQualityCode;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Integer getLinkId() {
        return linkId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSideOfStreet() {
        return sideOfStreet;
    }

    public String getStreet() {
        return street;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters only assign and check neither null nor format, so a caller can clear any field by
     * passing null.
     */
    public void setAdminArea1(String adminArea1) {
        this.adminArea1 = adminArea1;
    }

    public void setAdminArea1Type(String adminArea1Type) {
        this.adminArea1Type = adminArea1Type;
    }

    public void setAdminArea3(String adminArea3) {
        this.adminArea3 = adminArea3;
    }

    public void setAdminArea3Type(String adminArea3Type) {
        this.adminArea3Type = adminArea3Type;
    }

    public void setAdminArea4(String adminArea4) {
        this.adminArea4 = adminArea4;
    }

    public void setAdminArea4Type(String adminArea4Type) {
        this.adminArea4Type = adminArea4Type;
    }

    public void setAdminArea5(String adminArea5) {
        this.adminArea5 = adminArea5;
    }

    public void setAdminArea5Type(String adminArea5Type) {
        this.adminArea5Type = adminArea5Type;
    }

    public void setDisplayLatLng(DisplayLatLng displayLatLng) {
        this.displayLatLng = displayLatLng;
    }

    public void setDragPoint(Boolean dragPoint) {
        this.dragPoint = dragPoint;
    }

    public void setGeocodeQuality(String geocodeQuality) {
        this.geocodeQuality = geocodeQuality;
    }

    public void setGeocodeQualityCode(String geocodeQualityCode) {
        this.geocodeQualityCode = geocodeQualityCode;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setLinkId(Integer linkId) {
        this.linkId = linkId;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSideOfStreet(String sideOfStreet) {
        this.sideOfStreet = sideOfStreet;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(String type) {
        this.type = type;
    }

}
