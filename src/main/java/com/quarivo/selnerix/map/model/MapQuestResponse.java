/*
 * Top-level Gson model of a routing response, holding an info object and a route. toString prints
 * route first and then info, each through that child's own toString.
 */
package com.quarivo.selnerix.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapQuestResponse {

    @Expose
    @SerializedName("info")
    private Info info;
    @Expose
    @SerializedName("route")
    private Route route;

    @Override
    public String toString() {
        return "MapQuestResponse{" +
                "route=" + route +
                ", info=" + info +
                '}';
    }

    public Info getInfo() {
        return info;
    }

    public Route getRoute() {
        return route;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

}
