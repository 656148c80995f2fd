package com.solviren.navigation.internal.provider;

/**
 * The user's progress along the current leg.
 */
public interface NavigationProgressProvider {
    /** @return the position along the leg's shape (fractional point index), 0 before any fix. */
    double getPosition();

    /** @return the last speed in metres per second, 0 before any fix. */
    double getSpeed();
}
