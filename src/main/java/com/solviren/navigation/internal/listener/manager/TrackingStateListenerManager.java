/*
 * Relays each tracking state change to every registered TrackingStateListener; the state type is
 * the one nested in NavigationManagerImpl and is passed through unchanged.
 */
package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.internal.NavigationManagerImpl;
import com.solviren.navigation.listener.TrackingStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackingStateListenerManager {

    /**
     * List of listeners for tracking state enter events.
     */
    private List<TrackingStateListener> mListeners = new CopyOnWriteArrayList<>();

    public TrackingStateListenerManager() {}

    /**
     * A listener added twice is notified twice per state change.
     */
    public void addListener( TrackingStateListener listener ) {
        mListeners.add( listener );
    }

    public boolean removeListener( TrackingStateListener listener ) {
        return mListeners.remove( listener );
    }

    /**
     * The copy-on-write list lets a listener unregister itself from inside onTrackingStateEntered
     * without breaking this loop.
     */
    public void notifyListenersTrackingStateEntered( NavigationManagerImpl.TrackingState trackingState ) {
        for ( TrackingStateListener listener : mListeners ) {
            listener.onTrackingStateEntered( trackingState );
        }
    }
}
