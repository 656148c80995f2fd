package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the copyright notice in a response's info block.
 */
public class Copyright {

    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("imageAltText")
    private String imageAltText;

}
