package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.internal.listener.CachingNavigationListener;
import com.solviren.navigation.listener.NavigationStateListener;
import com.solviren.navigation.model.RouteStoppedReason;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavigationStateListenerManager {

    /**
     * List of listeners for state changes based on user navigation interaction.
     */
    private List<NavigationStateListener> mNavigationStateListeners;

    /**
     * Listeners passed here come first in notification order; copy-on-write storage lets a
     * callback add or remove listeners without disturbing the loop in progress.
     */
    public NavigationStateListenerManager( CachingNavigationListener... listeners ) {
        mNavigationStateListeners = new CopyOnWriteArrayList<>();
        mNavigationStateListeners.addAll( Arrays.asList( listeners ) );
    }

    /**
     * Adds the provided navigation state listener.
     *
     * @param listener Listener for navigation state changes.
     */
    public void addListener( NavigationStateListener listener ) {
        mNavigationStateListeners.add( listener );
    }

    /**
     * Removes the provided navigation state listener.
     *
     * @param listener Listener for navigation state changes.
     * @return True if the listener was removed, false otherwise.
     */
    public boolean removeListener( NavigationStateListener listener ) {
        return mNavigationStateListeners.remove( listener );
    }

    /**
     * Callbacks run synchronously on the calling thread in list order; one that throws keeps the
     * rest from hearing the event.
     */
    public void notifyListenersNavigationStarted() {
        for ( NavigationStateListener listener : mNavigationStateListeners ) {
            listener.onNavigationStarted();
        }
    }

    /**
     * No check against the current state is made here; a pause is broadcast on every call.
     */
    public void notifyListenersNavigationPaused() {
        for ( NavigationStateListener listener : mNavigationStateListeners ) {
            listener.onNavigationPaused();
        }
    }

    public void notifyListenersNavigationResumed() {
        for ( NavigationStateListener listener : mNavigationStateListeners ) {
            listener.onNavigationResumed();
        }
    }

    /**
     * Cancel and completion both arrive as onNavigationStopped; only the RouteStoppedReason tells
     * them apart.
     */
    public void notifyListenersNavigationCanceled() {
        for ( NavigationStateListener listener : mNavigationStateListeners ) {
            listener.onNavigationStopped( RouteStoppedReason.ROUTE_CANCELED );
        }
    }

    public void notifyListenersNavigationCompleted() {
        for ( NavigationStateListener listener : mNavigationStateListeners ) {
            listener.onNavigationStopped( RouteStoppedReason.ROUTE_COMPLETED );
        }
    }
}
