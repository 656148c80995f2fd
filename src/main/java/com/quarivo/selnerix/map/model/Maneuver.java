/*
 * Gson model for one maneuver step: a Double distance, an Integer index, narrative text, a list of
 * street names and a Long time.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Maneuver {

    @Expose
    @SerializedName("distance")
    private Double distance;
    @Expose
    @SerializedName("index")
    private Integer index;
    /**
     * narrative has a getter but no setter, so only Gson fills it.
     */
    @Expose
    @SerializedName("narrative")
    private String narrative;
    @Expose
    @SerializedName("streets")
    private List<String> streets = null;
    /**
     * time is a Long here, while Leg and Route hold time as an Integer, so copying a value between
     * them needs an explicit conversion.
     */
    @Expose
    @SerializedName("time")
    private Long time;

    public Double getDistance() {
        return distance;
    }

    public Integer getIndex() {
        return index;
    }

    public String getNarrative() {
        return narrative;
    }

    public List<String> getStreets() {
        return streets;
    }

    public Long getTime() {
        return time;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setStreets(List<String> streets) {
        this.streets = streets;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
