/*
 * Gson model for a route nested under MapQuestResponse. It holds a BoundingBox, a total Double
 * distance and Integer time, the list of Legs, an Options object and a Shape.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {

    @Expose
    @SerializedName("boundingBox")
    private BoundingBox boundingBox;
    @Expose
    @SerializedName("distance")
    private Double distance;
    /**
     * The type is written with the full java.util.List name even though List is imported; it is
     * the same type. Neither legs nor boundingBox has a setter, so Gson is the only writer of
     * both.
     */
    @Expose
    @SerializedName("legs")
    private java.util.List<Leg> legs = null;
    @Expose
    @SerializedName("options")
    private Options options;
    @Expose
    @SerializedName("shape")
    private Shape shape;
    @Expose
    @SerializedName("time")
    private Integer time;

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public Double getDistance() {
        return distance;
    }

    public java.util.List<Leg> getLegs() {
        return legs;
    }

    public Options getOptions() {
        return options;
    }

    public Shape getShape() {
        return shape;
    }

    public Integer getTime() {
        return time;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

}
