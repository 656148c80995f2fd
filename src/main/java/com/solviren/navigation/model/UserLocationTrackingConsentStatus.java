package com.solviren.navigation.model;

/**
 * This is the possible user consent states for location tracking.
 * {@link #DENIED} means that the user has explicitly denied location tracking
 * {@link #GRANTED} means that the user has explicitly allowed location tracking
 * {@link #AWAITING} means that the user has not explicitly chosen whether or not they'd like to
 * allow location tracking.
 */
public enum UserLocationTrackingConsentStatus {
    /**
     * {@link #AWAITING} means that the user has not actively chosen to grant or deny consent
     * for tracking.
     */
    AWAITING,
    /**
     * {@link #GRANTED} means that the user has explicitly allowed location tracking
     */
    GRANTED,
    /**
     * {@link #DENIED} means that the user has explicitly denied location tracking
     */
    DENIED
}
