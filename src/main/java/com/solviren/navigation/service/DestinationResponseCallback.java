package com.solviren.navigation.service;

/**
 * The app's answer to whether a destination that may have been reached was reached.
 */
public interface DestinationResponseCallback {
    void confirmDestinationReached();

    void denyDestinationReached();
}
