/*
 * Extends the generic response listener manager for traffic requests and adds a second, separate
 * list of ETA listeners. Request-made and request-failed events go first to the traffic listeners
 * held by the base class, then to the ETA listeners. Traffic results go to the traffic listeners;
 * after that, each ETA listener gets the current leg's ETA and then the full per-leg map. Traffic
 * reroutes reach only the traffic listeners.
 */
package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.internal.listener.CachingNavigationListener;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.listener.EtaResponseListener;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.Traffic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TrafficConditionsListenerManager extends BaseResponseListenerManager<TrafficResponseListener> {
    /**
     * Plain ArrayList, unlike the copy-on-write base list: adding or removing ETA listeners during
     * a notification loop makes that loop throw ConcurrentModificationException.
     */
    private List<EtaResponseListener> mEtaResponseListeners;

    /**
     * Caching listeners go into the base list, so they receive request and traffic callbacks but
     * none of the ETA callbacks.
     */
    public TrafficConditionsListenerManager(CachingNavigationListener... listeners) {
        getListeners().addAll( Arrays.asList( listeners ) );
        mEtaResponseListeners = new ArrayList<>();
    }

    @Override
    public void notifyListenersRequestMade() {
        // The super call runs first, so traffic listeners hear of a request before any ETA
        // listener does.
        super.notifyListenersRequestMade();
        for ( EtaResponseListener etaResponseListener : mEtaResponseListeners ) {
            etaResponseListener.onRequestMade();
        }
    }

    @Override
    public void notifyListenersRequestFailed( Integer httpResponseCode, IOException exception ) {
        super.notifyListenersRequestFailed( httpResponseCode, exception );
        for ( EtaResponseListener etaResponseListener : mEtaResponseListeners ) {
            etaResponseListener.onRequestFailed( httpResponseCode, exception );
        }
    }

    public void notifyListenersTrafficConditionsRetrieved( Map<String, Traffic> trafficByLeg, String currentLegKey ) {
        for ( TrafficResponseListener listener : getListeners() ) {
            listener.onTrafficUpdated( trafficByLeg );
        }

        // currentLegKey must be a key of trafficByLeg; otherwise get returns null and this throws
        // after traffic listeners were already told. Each ETA listener gets the bare ETA, then the
        // full map.
        for ( EtaResponseListener etaResponseListener : mEtaResponseListeners ) {
            etaResponseListener.onEtaUpdate( trafficByLeg.get( currentLegKey ).getEstimatedTimeOfArrival() );
            etaResponseListener.onEtaUpdate( trafficByLeg, currentLegKey );
        }
    }

    /**
     * ETA listeners are not told about traffic reroutes.
     */
    public void notifyListenersTrafficReroute( Route route ) {
        for ( TrafficResponseListener listener : getListeners() ) {
            listener.onTrafficRerouteFound( route );
        }
    }

    /**
     * The argument goes through ArgumentValidator.assertNotNull before the list changes;
     * duplicates are not filtered.
     */
    public void addEtaResponseListener( EtaResponseListener etaResponseListener ) {
        ArgumentValidator.assertNotNull( etaResponseListener );
        mEtaResponseListeners.add( etaResponseListener );
    }

    public boolean removeEtaResponseListener( EtaResponseListener etaResponseListener ) {
        ArgumentValidator.assertNotNull( etaResponseListener );
        return mEtaResponseListeners.remove( etaResponseListener );
    }
}
