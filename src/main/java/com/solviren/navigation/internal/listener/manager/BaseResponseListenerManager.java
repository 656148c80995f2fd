package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.dataclient.listener.BaseResponseListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are notified in insertion order; one added twice is notified twice, and removeListener
 * drops only one copy.
 */
public abstract class BaseResponseListenerManager<L extends BaseResponseListener> {
    /**
     * Copy-on-write: notify loops walk a snapshot, so changes made from inside a callback apply
     * from the next notification.
     */
    private List<L> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Adds the provided listener for response updates.
     *
     * @param listener Listener to observe the request response.
     */
    public void addListener( L listener ) {
        mListeners.add( listener );
    }

    /**
     * Removes the provided listener from response updates.
     *
     * @param listener Listener to be removed.
     * @return True if the listener was removed, false otherwise.
     */
    public boolean removeListener( L listener ) {
        return mListeners.remove( listener );
    }

    public void notifyListenersRequestMade() {
        for ( L listener : mListeners ) {
            listener.onRequestMade();
        }
    }

    public void notifyListenersRequestFailed( Integer httpResponseCode, IOException exception ) {
        for ( L listener : mListeners ) {
            listener.onRequestFailed( httpResponseCode, exception );
        }
    }

    /**
     * Returns the live list, not a copy; subclasses add to it directly.
     */
    protected List<L> getListeners() {
        return mListeners;
    }

}
