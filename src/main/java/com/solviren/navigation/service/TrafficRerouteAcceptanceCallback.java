package com.solviren.navigation.service;

/**
 * Lets the app take a faster route found because of traffic.
 */
public interface TrafficRerouteAcceptanceCallback {
    void acceptTrafficReroute();
}
