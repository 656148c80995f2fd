/*
 * Gson model holding the shapePoints array as a flat list of Double values. It has no setter, so
 * only Gson writes it.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shape {

    @Expose
    @SerializedName("shapePoints")
    private List<Double> shapePoints = null;

    public List<Double> getShapePoints() {
        return shapePoints;
    }

}
