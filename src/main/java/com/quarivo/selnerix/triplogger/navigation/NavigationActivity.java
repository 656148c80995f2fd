/*
 * Empty subclass of RouteSelectionActivity, with missing-permission lint warnings suppressed.
 */
package com.quarivo.selnerix.triplogger.navigation;

@SuppressWarnings({"MissingPermission"})
public class NavigationActivity extends RouteSelectionActivity {

}
