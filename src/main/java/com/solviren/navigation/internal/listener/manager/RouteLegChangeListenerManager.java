/*
 * Tells each registered CurrentRouteLegChangeListener when the current route leg changes, passing
 * the new leg and its index.
 */
package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.internal.listener.CurrentRouteLegChangeListener;
import com.solviren.navigation.model.RouteLeg;

import java.util.ArrayList;
import java.util.List;

public class RouteLegChangeListenerManager {

    /**
     * A plain ArrayList with package visibility: adding or removing a listener from inside
     * onCurrentRouteLegChanged makes the running loop throw ConcurrentModificationException.
     */
    List<CurrentRouteLegChangeListener> mCurrentRouteLegChangeListeners = new ArrayList<>();

    public RouteLegChangeListenerManager() {
    }

    public void addListener( CurrentRouteLegChangeListener currentRouteLegChangeListener ) {
        mCurrentRouteLegChangeListeners.add( currentRouteLegChangeListener );
    }

    public boolean removeListener( CurrentRouteLegChangeListener currentRouteLegChangeListener ) {
        return mCurrentRouteLegChangeListeners.remove( currentRouteLegChangeListener );
    }

    /**
     * The callback takes its arguments in the opposite order to this method: leg first, then
     * index.
     */
    public void notifyRouteLegChanged( int routeLegIndex, RouteLeg input ) {
        for ( CurrentRouteLegChangeListener listener : mCurrentRouteLegChangeListeners ) {
            listener.onCurrentRouteLegChanged( input, routeLegIndex );
        }
    }
}
