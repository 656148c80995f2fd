package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a location's display point ("displayLatLng").
 */
public class DisplayLatLng {

    @Expose
    @SerializedName("lat")
    private Double lat;
    @Expose
    @SerializedName("lng")
    private Double lng;

}
