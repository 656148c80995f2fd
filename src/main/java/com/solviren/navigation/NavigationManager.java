package com.solviren.navigation;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.internal.NavigationManagerImpl;
import com.solviren.navigation.internal.dataclient.NavigationRouteService;
import com.solviren.navigation.internal.dataclient.NavigationRouteServiceFactory;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.listener.EtaResponseListener;
import com.solviren.navigation.listener.HeadingChangeListener;
import com.solviren.navigation.listener.NavigationProgressListener;
import com.solviren.navigation.listener.NavigationStateListener;
import com.solviren.navigation.listener.PromptListener;
import com.solviren.navigation.listener.RerouteBehaviorOverride;
import com.solviren.navigation.listener.RerouteListener;
import com.solviren.navigation.listener.SpeedLimitSpanListener;
import com.solviren.navigation.location.LocationProviderAdapter;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.UserLocationTrackingConsentStatus;

/**
 * The entry point to initialize, configure and use the MapQuest Navigation SDK.
 * <p/>
 * Once instantiated and initialized, listeners can be added as necessary to obtain the desired
 * {@link com.solviren.navigation.listener navigation callbacks}.
 * At last, the {@link #startNavigation(Route)} method can be called in order to initiate
 * navigation along the given {@link Route}.
 * <p/>
 * A convenient {@link Builder} is provided, please use the {@link Builder#build()}
 * method to instantiate an implementation of this interface.
 *
 * @see Builder
 */
public interface NavigationManager {

    /**
     * Initialization has to happen as soon as possible after creating the NavigationManager instance.
     * It is best done in the Activities/Fragments <code>onCreate</code> or <code>onStart</code> methods.
     */
    void initialize();

    /**
     * The deinitialization method is the counterpart to the {@link #initialize()} method.
     * It is best called in the Activities/Fragments <code>onDestroy</code> or <code>onStop</code> methods.
     */
    void deinitialize();

    /**
     * Used to start navigating along the given {@link Route}.
     *
     * @param route The route to navigate along
     */
    void startNavigation(Route route);

    /**
     * Used to stop the in progress navigation.
     */
    void cancelNavigation();

    /**
     * Used to pause the in progress navigation.
     * <p/>
     * The navigation session can be resumed later on by calling
     * the {@link #resumeNavigation()} method.
     */
    void pauseNavigation();

    /**
     * Resumes the current navigation session after the {@link #pauseNavigation()}
     * method was called before.
     */
    void resumeNavigation();

    /**
     * Marks the current leg in the in progress navigation as completed
     * and advances to the next leg if there are more legs remaining.
     */
    void advanceRouteToNextLeg();

    /**
     * Adds a {@link NavigationStateListener} to the managed set of
     * navigation state listeners.
     *
     * @param listener The listener to add
     */
    void addNavigationStateListener(NavigationStateListener listener);

    /**
     * Adds a {@link NavigationStateListener} to the managed set of
     * navigation state listeners and notifies the newly added listener synchronously of the current
     * navigation state.
     *
     * @param listener The listener to add
     */
    void addAndNotifyNavigationStateListener(NavigationStateListener listener);

    /**
     * Removes the given {@link NavigationStateListener} from the
     * managed listeners set.
     *
     * @param listener The listener to remove
     * @return true if the listener could be removed false if it was not contained
     */
    boolean removeNavigationStateListener(NavigationStateListener listener);

    /**
     * Adds a {@link NavigationProgressListener} to the managed set of
     * progress listeners.
     *
     * @param listener The listener to add
     */
    void addProgressListener(NavigationProgressListener listener);

    /**
     * Adds a {@link NavigationProgressListener} to the managed set of
     * progress listeners and notifies the newly added listener synchronously of the current
     * progress.
     *
     * @param listener The listener to add
     */
    void addAndNotifyProgressListener(NavigationProgressListener listener);

    /**
     * Removes the given {@link NavigationProgressListener} from the
     * managed listeners set.
     *
     * @param listener The listener to remove
     * @return true if the listener could be removed, false if it was not contained
     */
    boolean removeProgressListener(NavigationProgressListener listener);

    /**
     * Adds a {@link RerouteListener} to the managed set of
     * reroute listeners.
     *
     * @param listener The listener to add
     */
    void addRerouteListener(RerouteListener listener);

    /**
     * Removes the given listener from the managed set if it has been
     * added previously.
     *
     * @param listener The listener to remove
     */
    void removeRerouteListener(RerouteListener listener);

    /**
     * Adds a {@link EtaResponseListener} to the managed set of
     * estimated time of arrival listeners.
     *
     * @param listener The listener to add
     */
    void addEtaResponseListener(EtaResponseListener listener);

    /**
     * Removes the given listener from the managed set if it has been
     * added previously.
     *
     * @param listener The listener to remove
     * @return true if the listener could be removed, false if it was not contained
     * in the first place
     */
    boolean removeEtaResponseListener(EtaResponseListener listener);

    /**
     * Adds a {@link TrafficResponseListener} to the managed set of
     * {@link Route.TrafficOverview} listeners.
     *
     * @param listener The listener to add
     */
    void addTrafficResponseListener(TrafficResponseListener listener);

    /**
     * Removes the given listener from the managed set if it has been
     * added previously.
     *
     * @param listener The listener to remove
     * @return true if the listener could be removed, false if it was not contained
     * in the first place
     */
    boolean removeTrafficResponseListener(TrafficResponseListener listener);

    /**
     * Adds a {@link HeadingChangeListener} to the managed set of
     * heading change listeners.
     *
     * @param listener The listener to add
     */
    void addHeadingChangeListener(HeadingChangeListener listener);

    /**
     * Removes the given listener from the managed set if it has been
     * added previously.
     *
     * @param listener The listener to remove
     * @return true if the listener could be removed, false if it was not contained
     * in the first place
     */
    boolean removeHeadingChangeListener(HeadingChangeListener listener);

    /**
     * Adds a {@link PromptListener} to the managed set of
     * prompt listeners.
     *
     * @param listener The listener to add
     */
    void addPromptListener(PromptListener listener);

    /**
     * Removes the given listener from the managed set if it has been
     * added previously.
     *
     * @param listener The listener to remove
     * @return true if the listener could be removed, false if it was not contained
     * in the first place
     */
    boolean removePromptListener(PromptListener listener);

    /**
     * Sets a {@link RerouteBehaviorOverride},
     * which gives the client control over the reroute behavior.
     *
     * @param rerouteBehaviorOverride The override to use
     */
    void setRerouteBehaviorOverride(RerouteBehaviorOverride rerouteBehaviorOverride);

    /**
     * Sets the user's consent status for tracking his location.
     *
     * @param userLocationTrackingConsentStatus The consent status to set
     */
    void setUserLocationTrackingConsentStatus
    (UserLocationTrackingConsentStatus userLocationTrackingConsentStatus);

    /**
     * Returns the set {@link com.solviren.navigation.model.UserLocationTrackingConsentStatus}
     *
     * @return {@link com.solviren.navigation.model.UserLocationTrackingConsentStatus}
     */
    UserLocationTrackingConsentStatus getUserLocationTrackingConsentStatus();

    /**
     * Adds a {@link SpeedLimitSpanListener} to the managed set of
     * speed limit span listeners.
     *
     * @param listener The listener to add
     */
    void addSpeedLimitSpanListener(SpeedLimitSpanListener listener);

    /**
     * Adds a {@link SpeedLimitSpanListener} to the managed set of
     * speed limit span listeners and notifies the newly added listener synchronously.
     *
     * @param listener The listener to add
     */
    void addAndNotifySpeedLimitSpanListener(SpeedLimitSpanListener listener);

    /**
     * Removes the given listener from the managed set if it has been
     * added previously.
     *
     * @param listener The listener to remove
     * @return true if the listener could be removed, false if it was not contained
     * in the first place
     */
    boolean removeSpeedLimitSpanListener(SpeedLimitSpanListener listener);

    /**
     * Returns the current {@link Route} that was supplied to the SDK to start navigating along,
     * or null if a navigation session has not been started yet.
     *
     * @return the current {@link Route} or null if none has started yet
     */
    Route getRoute();

    /**
     * Current {@link RouteLeg} in progress or null if not navigation has started yet.
     *
     * @return current leg or null if none has started yet
     */
    RouteLeg getCurrentRouteLeg();

    /**
     * Returns the current state of the NavigationManager according to the {@link NavigationState}.
     *
     * @return current state of the navigation session
     */
    NavigationState getNavigationState();


    /**
     * Returns the current {@link com.solviren.navigation.location.LocationProviderAdapter} that is being used to supply this NavigationManager and it's components with location updates.
     *
     * @return The current location provider adapter
     */
    LocationProviderAdapter getLocationProviderAdapter();

    /**
     * A builder that allows the required and optional values to be specified and a NavigationManager to be built using the specified
     * values.
     */
    class Builder {
        /**
         * Builder is nested in an interface, so it is implicitly public and static. The required
         * values are final and set only by the constructors. The route service is optional and
         * stays null until withNavigationRouteService supplies one.
         */
        private final String mApiKey;
        private final String mReferer;
        private final LocationProviderAdapter mLocationProviderAdapter;
        private final Context mContext;
        /**
         * A null value here makes build() obtain a service from NavigationRouteServiceFactory
         * instead.
         */
        private NavigationRouteService mNavigationRouteService;

        /**
         * Variant with no referer. mReferer stays null and is handed as null to both the manager
         * and the default route service.
         */
        public Builder(Context context, String apiKey, LocationProviderAdapter locationProviderAdapter) {
            // Only these three arguments are checked.
            ArgumentValidator.assertNotNull(context, apiKey, locationProviderAdapter);
            mContext = context;
            mApiKey = apiKey;
            mReferer = null;
            mLocationProviderAdapter = locationProviderAdapter;
        }

        /**
         * The referer is stored as given. It is not among the checked arguments, so it may be
         * null, as in the other constructor.
         */
        public Builder(Context context, String apiKey, String referer, LocationProviderAdapter locationProviderAdapter) {
            ArgumentValidator.assertNotNull(context, apiKey, locationProviderAdapter);
            mContext = context;
            mApiKey = apiKey;
            mReferer = referer;
            mLocationProviderAdapter = locationProviderAdapter;
        }

        /**
         * Use a {@link NavigationRouteService} instance to provide the backend for
         * the Navigation SDK.
         * Calling this method is optional; otherwise a default service is created on build.
         *
         * @param routeService The {@link NavigationRouteService} to use
         * @return This builder
         */
        public Builder withNavigationRouteService(NavigationRouteService routeService) {
            // A null service is rejected, so this call cannot be used to go back to the default
            // service. Calling it again replaces the earlier service.
            ArgumentValidator.assertNotNull(routeService);
            mNavigationRouteService = routeService;
            return this;
        }

        /**
         * Builds, instantiates and returns a {@link NavigationManager}.
         * Note: You need to call {@link NavigationManager#initialize()} before using the instance.
         *
         * @return the NavigationManager instance
         */
        public NavigationManager build() {
            // Each call creates a new manager, and the result is not initialized yet. Without a
            // supplied service, each build gets its own service from the factory, made with the
            // same context, key and referer. A supplied service is shared by every manager built
            // from this builder.
            // The manager reads the host app's package info; a missing package is a broken host.
            try {
                return new NavigationManagerImpl(mContext, mApiKey, mReferer, mLocationProviderAdapter,
                        mNavigationRouteService == null ? NavigationRouteServiceFactory
                                .getNavigationRouteService(mContext, mApiKey, mReferer) :
                                mNavigationRouteService);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * States returned by getNavigationState(). An enum nested in an interface is implicitly public
     * and static.
     */
    enum NavigationState {
        ACTIVE,
        PAUSED,
        STOPPED
    }
}
