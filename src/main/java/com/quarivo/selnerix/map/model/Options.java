/*
 * Gson model for a route's options object. It holds locale and unit as raw strings, which Gson
 * leaves null when the keys are absent; the getters and setters only read and assign.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Options {

    @Expose
    @SerializedName("locale")
    private String locale;
    @Expose
    @SerializedName("unit")
    private String unit;

    public String getLocale() {
        return locale;
    }

    public String getUnit() {
        return unit;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
