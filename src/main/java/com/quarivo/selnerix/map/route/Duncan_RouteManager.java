/*
 * Holds an Android Context, which only the two-argument constructor stores in mContext.
 */
package com.quarivo.selnerix.map.route;

import android.content.Context;

public class Duncan_RouteManager {
    private Context mContext;

    public Duncan_RouteManager(Context context) {}

    public Duncan_RouteManager(Context context, String username_Password) {
        this.mContext = context;

    }
}
