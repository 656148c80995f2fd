/*
 * Fans navigation progress events out to a list of NavigationProgressListener: location
 * observations, upcoming maneuver changes, destination arrivals and inaccurate observations. The
 * list is seeded at construction with caching listeners and can grow or shrink at runtime. Each
 * notify method calls the matching callback on every registered listener, in the order they were
 * added. No event data is kept here between calls.
 */
package com.solviren.navigation.internal.listener.manager;

import android.util.Log;

import com.solviren.navigation.internal.listener.CachingNavigationListener;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.listener.NavigationProgressListener;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;
import com.solviren.navigation.model.location.LocationObservation;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationProgressListenerManager {

    private final static String TAG = LogUtil.generateLoggingTag( NavigationProgressListenerManager.class );

    /**
     * Copy-on-write, so a listener that adds or removes listeners inside a callback does not
     * disturb the loop in progress, which keeps iterating the snapshot taken when it began.
     */
    private List<NavigationProgressListener> mListeners;

    /**
     * Calling with no arguments leaves the list empty; each CachingNavigationListener fits the
     * list because it is a NavigationProgressListener.
     */
    public NavigationProgressListenerManager( CachingNavigationListener... listeners ) {
        mListeners = new CopyOnWriteArrayList<>();
        mListeners.addAll( Arrays.asList( listeners ) );
    }

    public void notifyListenersLocationUpdated( LocationObservation location ) {
        for ( NavigationProgressListener listener : mListeners ) {
            listener.onLocationObservationReceived( location );
        }
    }

    public void notifyListenersUpcomingManeuverChanged( Maneuver maneuver ) {
        for ( NavigationProgressListener listener : mListeners ) {
            listener.onUpcomingManeuverUpdated( maneuver );
        }
    }

    /**
     * The same acceptance handler instance is passed to every listener in turn.
     */
    public void notifyListenersDestinationReached( Destination queriedDestination, boolean isFinalDestination, RouteLeg completedRouteLeg, NavigationProgressListener.DestinationAcceptanceHandler destinationAcceptanceHandler ) {
        for ( NavigationProgressListener listener : mListeners ) {
            listener.onDestinationReached( queriedDestination, isFinalDestination, completedRouteLeg, destinationAcceptanceHandler );
        }
    }

    public void notifyListenersInaccurateObservationReceived( Location inaccurateLocation ) {
        for ( NavigationProgressListener listener : mListeners ) {
            listener.onInaccurateObservationReceived( inaccurateLocation );
        }
    }

    /**
     * Duplicates are not filtered: a listener added twice is called twice per event, and
     * removeListener drops only one copy of it.
     */
    public void addListener( NavigationProgressListener listener ) {
        Log.d( TAG, "addListener() listener: " + listener );
        mListeners.add( listener );
    }

    public boolean removeListener( NavigationProgressListener listener ) {
        Log.d( TAG, "removeListener() listener: " + listener );
        return mListeners.remove( listener );
    }

}
