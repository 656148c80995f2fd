/*
 * Gson model for one leg: a Double distance, an Integer index and time, and the Maneuver list
 * parsed from the maneuvers array.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Leg {

    @Expose
    @SerializedName("distance")
    private Double distance;
    @Expose
    @SerializedName("index")
    private Integer index;
    @Expose
    @SerializedName("time")
    private Integer time;
    /**
     * This list has no setter, so only Gson fills it, when it reads a maneuvers array. It stays
     * null when the key is missing.
     */
    @Expose
    @SerializedName("maneuvers")
    private List<Maneuver> maneuvers = null;

    public Double getDistance() {
        return distance;
    }

    public Integer getIndex() {
        return index;
    }

    public List<Maneuver> getManeuvers() {
        return maneuvers;
    }

    public Integer getTime() {
        return time;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setTime(Integer time) {
        this.time = time;
    }


}
