package com.solviren.navigation.internal.provider;

/**
 * The user's progress along the current leg.
 */
public interface NavigationProgressProvider {
    /** @return the distance travelled on the current leg in metres, 0 before any fix. */
    double getPosition();

    /** @return the last speed in metres per second, 0 before any fix. */
    double getSpeed();
}
