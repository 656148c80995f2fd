/*
 * Static factory methods that build a NavigationRouteService, with or without a referer. Each call
 * returns a new instance, using the same constructor overload as its arguments.
 */
package com.solviren.navigation.internal.dataclient;

import android.content.Context;

import com.solviren.navigation.dataclient.RouteService;

public class NavigationRouteServiceFactory {

    public static NavigationRouteService getNavigationRouteService(Context context, String apiKey, String referer) {
        return new NavigationRouteService(context, apiKey, referer);
    }

    public static NavigationRouteService getNavigationRouteService(Context context, String apiKey) {
        return new NavigationRouteService(context, apiKey);
    }

}
