package com.solviren.navigation.internal.state;

import com.solviren.navigation.model.location.Location;

/**
 * Abstract parent class that is meant to represent an event which is fired and depended
 * upon by the Navigation state machine.
 */
public abstract class NavigationEvent {

    /**
     * NavigationEvent that represents a known specific location.
     */
    private static abstract class LocationNavigationEvent extends NavigationEvent {
        /**
         * Stored as given, with no null check.
         */
        private Location mLocation;

        public LocationNavigationEvent(Location location) {
            mLocation = location;
        }

        /**
         * Returns the location.
         *
         * @return location associated with this event
         */
        public Location getLocation() {
            return mLocation;
        }
    }

    /**
     * A navigation event which indicates that a user has breached the off-route geofence.
     */
    public static class GeofenceBreachEvent extends LocationNavigationEvent {
        /**
         * @param location the location which has breached the off-route geofence.
         */
        public GeofenceBreachEvent(Location location) {
            super(location);
        }

        /**
         * Static helper method for cast {@link GeofenceBreachEvent} from {@link NavigationEvent}.
         *
         * @param navEvent navigation event
         * @return geofence breach navigation event cast from generic event class
         */
        public static GeofenceBreachEvent from(NavigationEvent navEvent) {
            // Unchecked cast: any other event type throws ClassCastException. Call it only where
            // the transition matched GeofenceBreachEvent.
            return (GeofenceBreachEvent)navEvent;
        }
    }

    /**
     * A navigation event indicating that location has been received which places the user back on route.
     */
    public static class OnRouteEvent extends LocationNavigationEvent {

        /**
         * @param location the user's location which is on-route.
         */
        public OnRouteEvent(Location location) {
            super(location);
        }

        /**
         * Static helper method for cast {@link OnRouteEvent} from {@link NavigationEvent}.
         *
         * @param navEvent navigation event
         * @return on-route navigation event cast from generic event class
         */
        public static OnRouteEvent from(NavigationEvent navEvent) {
            // Unchecked cast: any other event type throws ClassCastException. Call it only where
            // the transition matched OnRouteEvent.
            return (OnRouteEvent)navEvent;
        }
    }

    /**
     * A navigation event indicating that location has been received which places the user
     * off-route.
     */
    public static class OffRouteEvent extends LocationNavigationEvent {

        /**
         * @param location the user's location which is off-route.
         */
        public OffRouteEvent(Location location) {
            super(location);
        }

        /**
         * Static helper method for cast {@link OffRouteEvent} from {@link NavigationEvent}.
         *
         * @param navEvent navigation event
         * @return off-route navigation event cast from generic event class
         */
        public static OffRouteEvent from(NavigationEvent navEvent) {
            // Unchecked cast: any other event type throws ClassCastException. Call it only where
            // the transition matched OffRouteEvent.
            return (OffRouteEvent)navEvent;
        }
    }

    /**
     * A navigation event indicating that the current route has expired.
     */
    public static class RouteExpiredEvent extends NavigationEvent {
    }

    /**
     * A navigation event for use when a new route has been accepted.
     */
    public static class RouteAcceptedEvent extends NavigationEvent {
    }

    /**
     * A navigation event for use when navigation has been paused.
     */
    public static class NavigationPauseEvent extends NavigationEvent {
    }

    /**
     * A navigation event for use when navigation has been resumed.
     */
    public static class NavigationResumeEvent extends NavigationEvent {
    }

    /**
     * A navigation event for use when navigation is cancelled.
     */
    public static class NavigationCancelledEvent extends NavigationEvent {
    }

    /**
     * A navigation event to represent the final destination event.
     */
    public static class FinalDestinationReachedEvent extends NavigationEvent {
    }
}
