package com.solviren.navigation.internal.route;

/**
 * Defines the types of route requests that we may perform and their string values.
 */
public enum RouteRequestType {
    /**
     * Each constant carries the fixed string that stringValue returns, so renaming a string
     * changes what callers receive.
     */
    INITIAL("initial"),
    INVALID_ROUTE("invalid-route"),
    OFF_ROUTE("off-route");

    private String mRequestType;

    RouteRequestType(String reason) {
        mRequestType = reason;
    }

    public String stringValue() {
        return mRequestType;
    }
}
