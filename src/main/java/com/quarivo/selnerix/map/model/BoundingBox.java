/*
 * Gson model holding the lr and ul members of a JSON object. With @Expose and @SerializedName each
 * field maps to the key of the same name, and the accessors only read or replace those fields.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoundingBox {

    @Expose
    @SerializedName("lr")
    private Lr lr;
    @Expose
    @SerializedName("ul")
    private Ul ul;

    @Override
    public String toString() {
        return "BoundingBox{" +
                "ul=" + ul +
                ", lr=" + lr +
                '}';
    }

    public Lr getLr() {
        return lr;
    }

    public Ul getUl() {
        return ul;
    }

    public void setLr(Lr lr) {
        this.lr = lr;
    }

    public void setUl(Ul ul) {
        this.ul = ul;
    }

}
