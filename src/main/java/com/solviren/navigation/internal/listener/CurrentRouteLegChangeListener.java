package com.solviren.navigation.internal.listener;

import com.solviren.navigation.model.RouteLeg;

/**
 * Told when navigation moves on to another leg of the route.
 */
public interface CurrentRouteLegChangeListener {
    void onCurrentRouteLegChanged(RouteLeg routeLeg, int legIndex);
}
