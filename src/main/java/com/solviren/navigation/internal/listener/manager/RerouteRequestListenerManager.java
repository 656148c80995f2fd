/*
 * Broadcasts reroute events to registered RerouteListener instances: a reroute that would occur, a
 * reroute request at a location, a received route, and a failure. Each notify method loops over
 * the listeners in the order they were added and forwards its argument unchanged; nothing is
 * remembered between calls.
 */
package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.listener.RerouteListener;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RerouteRequestListenerManager {
    /**
     * Copy-on-write list: callbacks may add or remove listeners without affecting the iteration
     * already running.
     */
    private List<RerouteListener> mListeners = new CopyOnWriteArrayList<>();

    public RerouteRequestListenerManager() {}

    public void addListener( RerouteListener rerouteListener ) {
        mListeners.add( rerouteListener );
    }

    public boolean removeListener( RerouteListener rerouteListener ) {
        return mListeners.remove( rerouteListener );
    }

    public void notifyRerouteWouldOccur( Location currentLocation ) {
        for ( RerouteListener listener : mListeners ) {
            listener.onRerouteWouldOccur( currentLocation );
        }
    }

    public void notifyListenersRerouteRequested( Location currentLocation ) {
        for ( RerouteListener listener : mListeners ) {
            listener.onRerouteRequested( currentLocation );
        }
    }

    public void notifyListenersRerouteReceived( Route route ) {
        for ( RerouteListener listener : mListeners ) {
            listener.onRerouteReceived( route );
        }
    }

    public void notifyListenersRerouteFailed() {
        for ( RerouteListener listener : mListeners ) {
            listener.onRerouteFailed();
        }
    }
}
