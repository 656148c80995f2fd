/*
 * Implements the navigation manager on top of a synchronized state machine: start, pause, resume
 * and cancel calls become NavigationEvents fed to the machine, and the state graph is built with
 * this instance, so it can reach the public helpers that register listeners, start geofence
 * checks, request reroutes and notify listeners. Location updates arrive through three inner
 * listeners: one while navigating, one while waiting to get back on the route, and one that
 * watches a circle around the route start. A navigating update finds the closest point on the
 * current leg, asks a determination strategy whether the user is on route, and reports progress to
 * the progress handlers and listeners. A NavigationSession holds the route, current leg, last
 * location and last position. initialize must run before startNavigation, and tracking consent
 * must be set before a route is accepted.
 */
package com.solviren.navigation.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.util.Pair;

import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.machine.DefaultInputAdapter;
import com.bribeno.jstately.machine.StateMachine;
import com.bribeno.jstately.machine.SynchronizedStateMachine;
import com.solviren.navigation.NavigationManager;
import com.solviren.navigation.dataclient.RerouteService;
import com.solviren.navigation.dataclient.listener.RouteResponseListener;
import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.debug.DebugEvent;
import com.solviren.navigation.internal.debug.DebugEventManager;
import com.solviren.navigation.internal.geofencing.CircleGeofence;
import com.solviren.navigation.internal.geofencing.Geofence;
import com.solviren.navigation.internal.heading.HeadingManager;
import com.solviren.navigation.internal.listener.CachingNavigationListener;
import com.solviren.navigation.internal.listener.DestinationListener;
import com.solviren.navigation.internal.listener.manager.NavigationProgressListenerManager;
import com.solviren.navigation.internal.listener.manager.NavigationStateListenerManager;
import com.solviren.navigation.internal.listener.manager.RerouteRequestListenerManager;
import com.solviren.navigation.internal.listener.manager.RouteLegChangeListenerManager;
import com.solviren.navigation.internal.listener.manager.SpeedLimitSpanListenerManager;
import com.solviren.navigation.internal.listener.manager.TrackingStateListenerManager;
import com.solviren.navigation.internal.listener.manager.TrafficConditionsListenerManager;
import com.solviren.navigation.internal.location.CoordinateCalculator;
import com.solviren.navigation.internal.location.GreatCircleCoordinateCalculator;
import com.solviren.navigation.internal.location.listener.GeofenceLocationListener;
import com.solviren.navigation.internal.location.listener.GeofenceManager;
import com.solviren.navigation.internal.observer.Observer;
import com.solviren.navigation.internal.progress.GuidancePromptRouteProgressHandler;
import com.solviren.navigation.internal.progress.ManeuverRouteProgressHandler;
import com.solviren.navigation.internal.progress.RouteProgressManager;
import com.solviren.navigation.internal.progress.SpeedLimitSpanRouteProgressHandler;
import com.solviren.navigation.internal.provider.NavigationProgressListenerProvider;
import com.solviren.navigation.internal.route.NavigationOnRouteDeterminationStrategy;
import com.solviren.navigation.internal.route.OffRouteDetails;
import com.solviren.navigation.internal.route.OnRouteCheck;
import com.solviren.navigation.internal.route.OnRouteDeterminationStrategy;
import com.solviren.navigation.internal.route.RouteRequestType;
import com.solviren.navigation.internal.state.NavigationEvent;
import com.solviren.navigation.internal.state.NavigationStateGraph;
import com.solviren.navigation.internal.state.NavigationStateMachineEventListener;
import com.solviren.navigation.internal.unit.Duration;
import com.solviren.navigation.internal.update.TrafficConditionsUpdateManager;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.listener.EtaResponseListener;
import com.solviren.navigation.listener.HeadingChangeListener;
import com.solviren.navigation.listener.NavigationProgressListener;
import com.solviren.navigation.listener.NavigationStateListener;
import com.solviren.navigation.listener.PromptListener;
import com.solviren.navigation.listener.RerouteBehaviorOverride;
import com.solviren.navigation.listener.RerouteListener;
import com.solviren.navigation.listener.SpeedLimitSpanListener;
import com.solviren.navigation.listener.TrackingStateListener;
import com.solviren.navigation.location.LocationListener;
import com.solviren.navigation.location.LocationProviderAdapter;
import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.Traffic;
import com.solviren.navigation.model.UserLocationTrackingConsentStatus;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;
import com.solviren.navigation.model.location.LocationObservation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Internal implementation of {@link NavigationManager}, driven by a navigation state machine that
 * receives events via {@link StateMachine#evaluateInput}.
 */
public class NavigationManagerImpl implements NavigationManager {
    /**
     * Logging tag used by every Log call in this class.
     */
    private static final String TAG = LogUtil.generateLoggingTag(NavigationManagerImpl.class);

    /**
     * Breach radius passed to both on-route strategies for any route type other than PEDESTRIAN.
     */
    private static final double NAV_STRATEGY_DRIVING_BREACH_RADIUS = 25;
    /**
     * Breach radius passed to both on-route strategies for PEDESTRIAN routes.
     */
    private static final double NAV_STRATEGY_WALKING_BREACH_RADIUS = 15;
    /**
     * Skip threshold given to the strategies for non-pedestrian routes.
     */
    private static final double NAV_STRATEGY_DRIVING_SKIP_THRESHOLD = 1.5;
    /**
     * Skip threshold for pedestrian routes, set to the largest double, so pedestrian strategies
     * get no finite limit here.
     */
    private static final double NAV_STRATEGY_WALKING_SKIP_THRESHOLD = Double.MAX_VALUE;
    /**
     * Confidence given to the starting strategy, which judges updates while off route and at the
     * start geofence.
     */
    private static final double NAV_STRATEGY_START_CONFIDENCE = 0.5;
    /**
     * Confidence given to the navigating strategy, which judges each update while navigating.
     */
    private static final double NAV_STRATEGY_UNLOCKED_CONFIDENCE = 0.8;
    /**
     * Lock duration for the starting strategy; toMilliseconds turns these 2 seconds into 2000
     * before it is handed over.
     */
    private static final Duration NAV_STRATEGY_INITIAL_AVERAGE_DURATION_FOR_LOCK = Duration.seconds(2.0);
    /**
     * Zero lock duration for the navigating strategy, so it does not wait before deciding.
     */
    private static final Duration NAV_STRATEGY_DURATION_FOR_UNLOCK = Duration.seconds(0.0);
    /**
     * Multiplier applied to the start geofence radius only for the first route after
     * startNavigation; for example, a radius of 50 becomes 60.
     */
    private static final double INITIAL_GEOFENCE_RADIUS_BUFFER = 1.2;

    //Services
    private final Observer mObserver;

    /**
     * Replays cached events to listeners added through the addAndNotify methods; the listener
     * managers built in the constructor share it.
     */
    private final CachingNavigationListener mCachingNavigationListener;
    /**
     * Source of location updates; the inner navigation, geofence and on-route listeners are added
     * to it and removed from it as checks start and stop.
     */
    private final LocationProviderAdapter mLocationProvider;
    private final NavigationStateListenerManager mNavigationStateListenerManager;
    private final NavigationProgressListenerManager mProgressListenerManager;
    private final SpeedLimitSpanListenerManager mSpeedLimitSpanListenerManager;
    private final TrafficConditionsListenerManager mTrafficConditionsListenerManager;
    /**
     * Started and stopped by the recurring traffic methods, and registered in initialize as a
     * route-leg change listener.
     */
    private final TrafficConditionsUpdateManager mTrafficConditionsUpdateManager;
    /**
     * Requests and cancels reroutes; a pending reroute is cancelled on an arrival answer, on each
     * leg advance and on refreshRoute.
     */
    private final RerouteManager mRerouteManager;
    /**
     * Shared by the route progress manager, which feeds it progress, and by the prompt listener
     * API, which adds listeners to it.
     */
    private final GuidancePromptRouteProgressHandler mGuidancePromptRouteProgressHandler;
    /**
     * Field initializers run before the constructor body, so both calculators exist when the
     * prompt handler is built with mPathCalculator.
     */
    private final CoordinateCalculator mCoordinateCalculator = GreatCircleCoordinateCalculator.INSTANCE;
    /**
     * Finds the closest point on a leg shape, narrows the search range and measures distances
     * along the shape.
     */
    private final ShapeCalculator mPathCalculator = new ShapeCalculator(mCoordinateCalculator);
    private final NavigationProgressListenerProvider mNavigationProgressListenerProvider;
    /**
     * Owns the advance-leg geofence, which it removes on its own once a location is seen outside
     * it.
     */
    private final GeofenceManager mGeofenceManager;

    /**
     * Created in initialize; until then heading listener calls find this field null.
     */
    private HeadingManager mHeadingManager;
    /**
     * Rebuilt in initialize with the maneuver, prompt and speed limit handlers, and told about
     * each accepted route.
     */
    private RouteProgressManager mRouteProgressManager;
    private NavigationStateGraph mNavigationStateGraph;
    /**
     * Null before initialize and after deinitialize; every navigation control call passes events
     * through it.
     */
    private StateMachine<NavigationEvent, NavigationEvent> mStateMachine;
    private LocationListener mNavigationLocationListener;
    /**
     * Starts as STOPPED and changes only through setNavigationState.
     */
    private NavigationState mNavigationState = NavigationState.STOPPED;
    private Context mContext;
    /**
     * Null until a route is accepted and again after clearCurrentSession; the location handlers
     * check it and drop updates while it is null.
     */
    private NavigationSession mSession;
    /**
     * Listener used while waiting for the user to come back on route; its updates go to
     * handleLocationUpdateWhileOffRoute.
     */
    private LocationListener mAwaitingOnRouteListener;
    /**
     * Listener that checks updates against the start-of-route circle set by
     * startCheckingForOffRouteGeofenceBreach.
     */
    private GeofenceBreachLocationListener mGeofenceBreachListener;
    /**
     * Used together with {@link #mPreviousLocationUpdate} if the last location was on route.
     */
    private ShapeCalculator.LineStringPoint mClosestRoutePoint;
    /**
     * Used together with {@link #mClosestRoutePoint} if the last location was on route.
     */
    private Location mPreviousLocationUpdate;
    /**
     * Created in initialize with the traffic update manager as a listener, so each leg change
     * reaches traffic updates.
     */
    private RouteLegChangeListenerManager mRouteLegChangeListenerManager;
    /**
     * Both strategies are rebuilt for every accepted route; the starting one judges updates while
     * off route and at the start geofence, the navigating one judges updates while navigating.
     */
    private OnRouteDeterminationStrategy mStartingRouteDeterminationStrategy;
    private OnRouteDeterminationStrategy mNavigatingRouteDeterminationStrategy;
    /**
     * Created in initialize; receives TrackingState values through
     * notifyListenersTrackingStateEntered.
     */
    private TrackingStateListenerManager mTrackingStateListenerManager;
    /**
     * Circle around the first coordinate of the next leg, created when a waypoint arrival is
     * confirmed; while a location lies inside it an off-route result counts as on route, and it is
     * set to null once a location is seen outside it.
     */
    private Geofence mAdvanceLegRerouteGeofence;

    /**
     * Set by startNavigation and reset by the next startCheckingForOffRouteGeofenceBreach, so only
     * that first geofence gets the radius buffer; routes accepted from reroutes leave it
     * unchanged.
     */
    private boolean mIsInitialRoute;

    /**
     * Created in initialize; carries reroute requested, received, failed and would-occur
     * notifications to RerouteListeners.
     */
    private RerouteRequestListenerManager mRerouteRequestListenerManager;

    /**
     * Stays AWAITING until setUserLocationTrackingConsentStatus runs; acceptRoute throws while it
     * is AWAITING, and the setter refuses AWAITING, so once set it cannot go back.
     */
    private UserLocationTrackingConsentStatus mUserLocationTrackingConsentStatus =
            UserLocationTrackingConsentStatus.AWAITING;

    /**
     * Set while an arrival at a destination awaits confirmation, cleared once it is confirmed.
     */
    private boolean mIsDestinationConfirmationPending = false;

    /**
     * Null means rerouting is allowed; see shouldReroute.
     */
    private RerouteBehaviorOverride mRerouteBehaviorOverride;
    /**
     * True between starting and stopping the start geofence check; while true, off-route reroute
     * requests are not sent.
     */
    private boolean mIsGeofenceInPlace; //whether the off-route geofence is in place
    /**
     * Chooses between a full closest-point search and a range-limited one on the next update.
     */
    private boolean mPreviousLocationWasOnRoute;
    /**
     * Time of the last update that was not dropped; both location handlers drop updates older than
     * it, and it starts at zero.
     */
    private long mLastLocationUpdateTime = 0L;

    /**
     * @param context          The application {@link Context}.
     * @param appKey           Key handed to the traffic update manager and the observer.
     * @param referer          Referer handed to the traffic update manager.
     * @param locationProvider The {@link LocationProviderAdapter} used to receive location updates during navigation.
     * @param rerouteService   The {@link RerouteService} used to request reroutes.
     */
    public NavigationManagerImpl(Context context, String appKey, String referer, LocationProviderAdapter locationProvider, RerouteService rerouteService) throws PackageManager.NameNotFoundException {
        // Builds a RerouteManagerImpl around the given service, a fresh caching listener and the
        // shared progress listener provider.
        this(context, appKey, referer, locationProvider, new RerouteManagerImpl(rerouteService), new CachingNavigationListener(), NavigationProgressListenerProvider.INSTANCE);
    }

    /**
     * @param context                            The application {@link Context}.
     * @param appKey                             Key handed to the traffic update manager and the observer.
     * @param referer                            Referer handed to the traffic update manager.
     * @param locationProvider                   The {@link LocationProviderAdapter} used to receive location updates during navigation.
     * @param rerouteManager                     The {@link RerouteManager} that will be used to handle rerouting.
     * @param navigationListener                 The {@link CachingNavigationListener} used to replay cached events to newly added listeners.
     * @param navigationProgressListenerProvider The {@link NavigationProgressListenerProvider} registered as a progress listener.
     */
    public NavigationManagerImpl(Context context, String appKey, String referer, LocationProviderAdapter locationProvider, RerouteManager rerouteManager, CachingNavigationListener navigationListener, NavigationProgressListenerProvider navigationProgressListenerProvider) throws PackageManager.NameNotFoundException {
        // The traffic listener manager is built around the same caching listener, so traffic
        // events can be replayed too.
        this(context, appKey, referer, locationProvider, rerouteManager, navigationListener, navigationProgressListenerProvider, new TrafficConditionsListenerManager(navigationListener));
    }

    /**
     * @param context                            The application {@link Context}.
     * @param appKey                             Key handed to the traffic update manager and the observer.
     * @param referer                            Referer handed to the traffic update manager.
     * @param locationProvider                   The {@link LocationProviderAdapter} used to receive location updates during navigation.
     * @param rerouteManager                     The {@link RerouteManager} that will be used to handle rerouting.
     * @param navigationListener                 The {@link CachingNavigationListener} used to replay cached events to newly added listeners.
     * @param navigationProgressListenerProvider The {@link NavigationProgressListenerProvider} registered as a progress listener.
     * @param trafficConditionsListenerManager   The {@link TrafficConditionsListenerManager} used to propagate the traffic response events to
     *                                           interested {@link TrafficResponseListener}s.
     */
    public NavigationManagerImpl(Context context, String appKey, String referer, LocationProviderAdapter locationProvider, RerouteManager rerouteManager, CachingNavigationListener navigationListener, NavigationProgressListenerProvider navigationProgressListenerProvider, TrafficConditionsListenerManager trafficConditionsListenerManager) throws PackageManager.NameNotFoundException {
        // The traffic update manager gets the same listener manager and provider, so its traffic
        // and ETA responses reach the listeners registered here; the Observer gets the key and the
        // location provider.
        this(context, locationProvider, rerouteManager, navigationListener, navigationProgressListenerProvider, trafficConditionsListenerManager, new TrafficConditionsUpdateManager(context, appKey, referer, trafficConditionsListenerManager, navigationProgressListenerProvider), new Observer(context, appKey, locationProvider));
    }

    /**
     * Only wires the collaborators; route-dependent objects and the state machine are created
     * later in initialize.
     */
    public NavigationManagerImpl(
            Context context,
            LocationProviderAdapter locationProvider,
            RerouteManager rerouteManager,
            CachingNavigationListener navigationListener,
            NavigationProgressListenerProvider navigationProgressListenerProvider,
            TrafficConditionsListenerManager trafficConditionsListenerManager,
            TrafficConditionsUpdateManager trafficConditionsUpdateManager,
            Observer observer) {
        // Fails fast on a null collaborator among the listed ones, before any field is set.
        ArgumentValidator.assertNotNull(locationProvider, rerouteManager, navigationListener, navigationProgressListenerProvider, trafficConditionsListenerManager, trafficConditionsUpdateManager);

        mContext = context;
        mLocationProvider = locationProvider;
        mCachingNavigationListener = navigationListener;
        mNavigationProgressListenerProvider = navigationProgressListenerProvider;
        mTrafficConditionsListenerManager = trafficConditionsListenerManager;
        mTrafficConditionsUpdateManager = trafficConditionsUpdateManager;
        // The progress, speed limit and state listener managers all share the caching listener so
        // that their events can be replayed to late listeners.
        mProgressListenerManager = new NavigationProgressListenerManager(navigationListener);
        // The provider is registered as the first progress listener.
        mProgressListenerManager.addListener(navigationProgressListenerProvider);
        mSpeedLimitSpanListenerManager = new SpeedLimitSpanListenerManager(navigationListener);
        mNavigationStateListenerManager = new NavigationStateListenerManager(navigationListener);
        mRerouteManager = rerouteManager;
        mGuidancePromptRouteProgressHandler = new GuidancePromptRouteProgressHandler(mPathCalculator);
        mObserver = observer;
        // The geofence manager takes location updates from the same provider as the navigation
        // listeners.
        mGeofenceManager = new GeofenceManager(locationProvider);
    }

    /**
     * Builds a new maneuver progress handler which is used to determine if the navigation has
     * arrived at a waypoint or at the final destination, and responds appropriately to each case.
     *
     * @return New ManeuverRouteProgressHandler
     */
    private ManeuverRouteProgressHandler buildManeuverRouteProgressHandler() {
        // Arrival handling: the first arrival sets the pending flag and passes listeners an
        // acceptance handler; its confirmArrival either finishes navigation or moves to the next
        // leg, creating the advance-leg geofence on the way.
        return new ManeuverRouteProgressHandler(mProgressListenerManager, new DestinationListener() {
            @Override
            public void onDestinationReached(final boolean isFinalDestination, RouteLeg finishedRouteLeg) {
                // Ignore repeated arrivals while a confirmation is still pending.
                synchronized (this) {
                    // A second arrival report before an answer is dropped, so listeners see one
                    // prompt per arrival.
                    if (mIsDestinationConfirmationPending) {
                        return;
                    }
                    Log.d(TAG, "ManeuverRouteProgressHandler: onDestinationReached(); isFinalDestination = " + isFinalDestination);

                    // The handler captures isFinalDestination, so the answer applies to the
                    // arrival that created it.
                    final NavigationProgressListener.DestinationAcceptanceHandler destinationAcceptanceHandler =
                            new NavigationProgressListener.DestinationAcceptanceHandler() {
                                @Override
                                public void confirmArrival(boolean confirmed) {

                                    // A pending reroute is cancelled for any answer. The flag is
                                    // cleared even when confirmed is false, so the next arrival is
                                    // reported again and the current leg is kept.
                                    mRerouteManager.cancelPendingReroute();
                                    mIsDestinationConfirmationPending = false;

                                    if (!confirmed) {
                                        return;
                                    }

                                    // A confirmed final arrival goes to the state machine as
                                    // FinalDestinationReachedEvent; the leg is not advanced.
                                    if (isFinalDestination) {
                                        mStateMachine.evaluateInput(new NavigationEvent.FinalDestinationReachedEvent());
                                        return;
                                    }

                                    // The session may have been cleared, for example by
                                    // cancellation, before the user answered.
                                    if (mSession == null) {
                                        return;
                                    }

                                    //advancing to next leg occurs here
                                    Coordinate lastLocationCoord = mSession.getLastLocation();
                                    Log.d(TAG, "ManeuverRouteProgressHandler: onDestinationReached();" +
                                            " isFinalDestination = " + isFinalDestination +
                                            "; lastLocation = " +
                                            (lastLocationCoord != null ?
                                                    "(" + lastLocationCoord.getLatitude() + ", " + lastLocationCoord.getLongitude() + ")" :
                                                    "null"));
                                    // The geofence is only built when a last location is known;
                                    // the leg advances either way.
                                    if( lastLocationCoord != null ) {
                                        // The next leg is the one after the current index; its
                                        // first shape coordinate becomes the fence center.
                                        int nextLegIndex = mSession.getCurrentLegIndex() + 1;
                                        Coordinate firstNextLegCoord = mSession.getRoute().getLeg(nextLegIndex).getShape().coordinateAtIndex(0);
                                        Log.d(TAG, "ManeuverRouteProgressHandler: onDestinationReached();" +
                                                " firstCoordinateOnNextLeg = (" + firstNextLegCoord.getLatitude() + ", " + firstNextLegCoord.getLongitude() + ")");
                                        // The radius is the distance from the user to the start of
                                        // the next leg, so the user starts on the fence edge; for
                                        // example, 40 away gives a circle of radius 40 around the
                                        // next leg's start, and only locations closer to that
                                        // start count as inside.
                                        double distInMeters = mCoordinateCalculator.calculateArcLength(lastLocationCoord, firstNextLegCoord);
                                        DebugEventManager.getInstance().post(new DebugEvent.AdvanceLegRerouteGeofenceEvent(firstNextLegCoord, distInMeters));
                                        mAdvanceLegRerouteGeofence = new CircleGeofence(firstNextLegCoord, distInMeters);
                                        Log.d(TAG, "ManeuverRouteProgressHandler: created AdvanceLegRerouteGeofence; center = " + firstNextLegCoord.toString() + "; radius = " + distInMeters);

                                        // When a location is observed outside, the field is set to
                                        // null, after which
                                        // isLocationWithinAdvanceRouteLegGeofence returns false
                                        // and normal off-route handling resumes.
                                        mGeofenceManager.addAutoRemoveableGeofence(mAdvanceLegRerouteGeofence, new GeofenceManager.ObservationListener() {
                                            @Override
                                            public synchronized void onLocationObservedOutsideFence(Coordinate observation) {
                                                mAdvanceLegRerouteGeofence = null;
                                                Log.d(TAG, "ManeuverRouteProgressHandler: onLocationObservedOutsideFence for AdvanceLegRerouteGeofence (geofence removed)");
                                                DebugEventManager.getInstance().post(new DebugEvent.ExitAdvanceLegRerouteGeofenceEvent(observation));
                                            }

                                            @Override
                                            public void onLocationObservedInsideFence(Coordinate observation) {
                                            }
                                        });
                                    }
                                    // The fence is set up before the leg advances, so the next
                                    // navigating update already sees it.
                                    advanceCurrentLeg();
                                }
                            };

                    // Set the pending confirmation flag.
                    mIsDestinationConfirmationPending = true;

                    // The pending flag was set just before this lookup, before listeners are
                    // called, so a listener that answers at once clears it afterwards instead of
                    // being overwritten; destinations are indexed by leg, so leg i ends at
                    // destination i.
                    final Destination destination = mSession.getRoute().getDestinations().get( mSession.getCurrentLegIndex() );
                    notifyListenersDestinationReached(destination, isFinalDestination, finishedRouteLeg, destinationAcceptanceHandler);
                }
            }
        });
    }

    /**
     * True only while a fence exists and contains the location; false as soon as the fence field
     * has been cleared.
     */
    private synchronized boolean isLocationWithinAdvanceRouteLegGeofence(Location location) {
        boolean result = (mAdvanceLegRerouteGeofence != null) && mAdvanceLegRerouteGeofence.contains(location);
        Log.d(TAG, "isLocationWithinAdvanceRouteLegGeofence: " + result+ "; fence exists? = " + (mAdvanceLegRerouteGeofence != null) );
        return result;
    }

    /**
     * Cancels any reroute requested for the old leg, then clears the closest point, last position
     * and last line point so that the first update on the new leg runs a full search and counts as
     * progress; leg-change listeners, including traffic updates, are told last.
     */
    private synchronized void advanceCurrentLeg() {
        cancelPendingRerouteRequest();
        mSession.advanceCurrentLeg();
        mClosestRoutePoint = null;
        mSession.setLastPosition(0d);
        mSession.setLastLineStringPoint(null);
        mRouteLegChangeListenerManager.notifyRouteLegChanged(mSession.getCurrentLegIndex(), mSession.getCurrentLeg());
    }

    /**
     * Gets a particular navigation FSM state from the graph.
     *
     * @param fsmState which state of the graph to return
     * @return the state of the graph
     */
    State<NavigationEvent> getNavigationFSMState(NavigationStateGraph.FSMState fsmState) {
        // Package-private lookup of a state from the graph; the graph exists only between
        // initialize and deinitialize.
        return mNavigationStateGraph.getNavigationFSMState(fsmState);
    }

    @Override
    public synchronized void initialize() {
        // Builds everything that depends on a started run: heading tracking, the progress
        // handlers, the listener managers for reroutes, tracking state and leg changes, the three
        // location listeners, and finally the state graph and machine.
        Log.d(TAG, "initialize()");

        mHeadingManager = new HeadingManager(mContext);

        mRouteProgressManager = new RouteProgressManager();
        // A new maneuver handler is built on each initialize, so its destination callback uses the
        // current fields.
        mRouteProgressManager.addHandler( buildManeuverRouteProgressHandler() );
        mRouteProgressManager.addHandler(mGuidancePromptRouteProgressHandler);
        mRouteProgressManager.addHandler(new SpeedLimitSpanRouteProgressHandler(mSpeedLimitSpanListenerManager));
        mRerouteRequestListenerManager = new RerouteRequestListenerManager();
        mTrackingStateListenerManager = new TrackingStateListenerManager();
        mRouteLegChangeListenerManager = new RouteLegChangeListenerManager();
        // Leg changes reach the traffic update manager from here on.
        mRouteLegChangeListenerManager.addListener(mTrafficConditionsUpdateManager);
        mNavigationLocationListener = new NavigationLocationListener();
        mGeofenceBreachListener = new GeofenceBreachLocationListener(this);
        mAwaitingOnRouteListener = new AwaitingOnRouteLocationListener();

        // Listen for ETA responses
        mTrafficConditionsListenerManager.addEtaResponseListener(new EtaResponseListener() {
            @Override
            public void onRequestMade() {
            }

            @Override
            public void onRequestFailed(Integer statusCode, IOException exception) {
                // The status code is a boxed Integer that can be null, so it is checked before
                // being compared as an int.
                if (statusCode != null && statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    mStateMachine.evaluateInput(new NavigationEvent.RouteExpiredEvent());
                }
            }

            @Override
            public void onEtaUpdate(EstimatedTimeOfArrival eta) {

            }

            @Override
            public void onEtaUpdate(Map<String, Traffic> trafficByLeg, String currentLegKey) {

            }
        });

        // The graph receives this instance and must exist before the machine that runs it.
        mNavigationStateGraph = new NavigationStateGraph(this);

        mStateMachine = new SynchronizedStateMachine<NavigationEvent, NavigationEvent>(
                mNavigationStateGraph,
                new DefaultInputAdapter());
        mStateMachine.addEventListener(new NavigationStateMachineEventListener<>());
        // Started last, after every listener and handler it might reach has been built.
        mStateMachine.start();

    }

    @Override
    public synchronized void deinitialize() {
        // Stops heading tracking only if initialize ran, drops the machine and graph, and stops
        // the observer.
        Log.d(TAG, "deinitialize()");

        if( mHeadingManager != null ) {
            mHeadingManager.stopTracking();
        }

        mStateMachine = null;
        mNavigationStateGraph = null;

        mObserver.stopObserving();
    }

    @Override
    public void startNavigation(Route route) {
        // A null route is rejected before any state changes.
        ArgumentValidator.assertNotNull(route);
        /* Following boolean is set to 'true' to initiate geofence radius buffering on first
           route request */
        mIsInitialRoute = true;
        // Shared path with reroutes; only the initial-route flag sets startNavigation apart.
        acceptRoute(route);
    }

    /**
     * Creates a new session, hands the route to the progress manager, sends RouteAcceptedEvent,
     * then checks consent and rebuilds the strategies; the consent check runs after the event has
     * already been evaluated.
     */
    void acceptRoute(Route route) {
        mClosestRoutePoint = null;
        // The new session replaces the old one, so leg index, last location and last position
        // start over.
        mSession = new NavigationSession(route);

        mRouteProgressManager.acceptRoute(route);
        mStateMachine.evaluateInput(new NavigationEvent.RouteAcceptedEvent());

        // If the user location tracking consent status hasn't been set, we need to inform the
        // developer that it is in fact necessary; this is to comply with legal requirements.
        if (mUserLocationTrackingConsentStatus == UserLocationTrackingConsentStatus.AWAITING) {
            throw new IllegalStateException("User location tracking consent status was never set. " +
                    "User must be prompted for tracking consent to comply with legal requirements.");
        }

        // Observation follows consent: GRANTED starts observing this route, any other set status
        // stops it.
        if (mUserLocationTrackingConsentStatus == UserLocationTrackingConsentStatus.GRANTED) {
            mObserver.startObserving(route);
        } else {
            mObserver.stopObserving();
        }

        // Strategies are rebuilt for this route's type before leg-change listeners hear about the
        // current leg.
        updateOnRouteDeterminationStrategies(route);
        mRouteLegChangeListenerManager.notifyRouteLegChanged(mSession.getCurrentLegIndex(), mSession.getCurrentLeg());
    }

    /**
     * Picks breach radius and skip threshold by route type; every type other than PEDESTRIAN gets
     * the driving values.
     */
    private void updateOnRouteDeterminationStrategies(Route route) {

        double breachRadius;
        double skipThreshold;

        if (route.getRouteOptions().getRouteType() == RouteType.PEDESTRIAN) {
            breachRadius = NAV_STRATEGY_WALKING_BREACH_RADIUS;
            skipThreshold = NAV_STRATEGY_WALKING_SKIP_THRESHOLD;
        } else {
            breachRadius = NAV_STRATEGY_DRIVING_BREACH_RADIUS;
            skipThreshold = NAV_STRATEGY_DRIVING_SKIP_THRESHOLD;
        }

        // Starting strategy: 2000 ms lock duration and confidence 0.5 with the chosen radius and
        // threshold.
        mStartingRouteDeterminationStrategy = new NavigationOnRouteDeterminationStrategy(
                NAV_STRATEGY_INITIAL_AVERAGE_DURATION_FOR_LOCK.toMilliseconds(), NAV_STRATEGY_START_CONFIDENCE,
                breachRadius, skipThreshold);


        // While navigating, the route is matched without waiting for a lock duration.
        mNavigatingRouteDeterminationStrategy = new NavigationOnRouteDeterminationStrategy(
                NAV_STRATEGY_DURATION_FOR_UNLOCK.toMilliseconds(), NAV_STRATEGY_UNLOCKED_CONFIDENCE,
                breachRadius, skipThreshold);
    }

    @Override
    public void pauseNavigation() {
        // The state machine decides whether pausing is valid in the current state.
        mStateMachine.evaluateInput(new NavigationEvent.NavigationPauseEvent());
    }

    @Override
    public void resumeNavigation() {
        // The state machine decides whether resuming is valid in the current state.
        mStateMachine.evaluateInput(new NavigationEvent.NavigationResumeEvent());
    }

    @Override
    public void cancelNavigation() {
        // The state machine decides how cancellation unwinds the current state.
        mStateMachine.evaluateInput(new NavigationEvent.NavigationCancelledEvent());
    }

    /**
     * Sets the current navigation state.
     *
     * @param state The current navigation state. Can not be null.
     */
    public void setNavigationState(NavigationState state) {
        // Null is rejected, so getNavigationState never returns null.
        ArgumentValidator.assertNotNull(state);
        mNavigationState = state;
    }

    @Override
    public Route getRoute() {
        // Null before the first accepted route and after the session is cleared.
        return mSession == null ? null : mSession.getRoute();
    }

    @Override
    public RouteLeg getCurrentRouteLeg() {
        // Null when there is no session.
        return mSession != null ? mSession.getCurrentLeg() : null;
    }

    @Override
    public synchronized void addNavigationStateListener(NavigationStateListener listener) {
        // Receives only events sent after it is added, with no replay.
        mNavigationStateListenerManager.addListener(listener);
    }

    @Override
    public synchronized void addAndNotifyNavigationStateListener(NavigationStateListener listener) {
        // Replay cached events to the new listener.
        mCachingNavigationListener.renotifyListener(listener);
        // Add the listener to the list so that it is notified of subsequent callbacks.
        mNavigationStateListenerManager.addListener(listener);
    }

    @Override
    public synchronized boolean removeNavigationStateListener(NavigationStateListener listener) {
        // Returns the manager's result for the removal.
        return mNavigationStateListenerManager.removeListener(listener);
    }

    @Override
    public void addProgressListener(NavigationProgressListener listener) {
        // Logged so listener registration can be followed alongside location updates.
        Log.d(TAG, "addProgressListener() listener: " + listener);
        // Receives only events sent after it is added, with no replay.
        mProgressListenerManager.addListener(listener);
    }

    @Override
    public void addAndNotifyProgressListener(NavigationProgressListener listener) {
        // Replay cached events to the new listener.
        mCachingNavigationListener.renotifyListener(listener);
        // Add the listener to the list so that it is notified of subsequent callbacks.
        mProgressListenerManager.addListener(listener);
    }

    @Override
    public boolean removeProgressListener(NavigationProgressListener listener) {
        Log.d(TAG, "removeProgressListener() listener: " + listener);
        // Returns the manager's result for the removal.
        return mProgressListenerManager.removeListener(listener);
    }

    @Override
    public void addTrafficResponseListener(TrafficResponseListener listener) {
        // Traffic responses come from the traffic update manager through this listener manager.
        mTrafficConditionsListenerManager.addListener(listener);
    }

    @Override
    public boolean removeTrafficResponseListener(TrafficResponseListener listener) {
        // Returns the manager's result for the removal.
        return mTrafficConditionsListenerManager.removeListener(listener);
    }

    @Override
    public void addSpeedLimitSpanListener(SpeedLimitSpanListener listener) {
        // Receives only span events sent after it is added.
        mSpeedLimitSpanListenerManager.addListener(listener);
    }

    @Override
    public void addAndNotifySpeedLimitSpanListener(SpeedLimitSpanListener listener) {
        // Same replay-then-add order as the other addAndNotify methods.
        mCachingNavigationListener.renotifyListener(listener);
        mSpeedLimitSpanListenerManager.addListener(listener);
    }

    @Override
    public boolean removeSpeedLimitSpanListener(SpeedLimitSpanListener listener) {
        // Returns the manager's result for the removal.
        return mSpeedLimitSpanListenerManager.removeListener(listener);
    }

    @Override
    public void addPromptListener(PromptListener listener) {
        // A single prompt handler distributes prompt events to interested prompt listeners.
        mGuidancePromptRouteProgressHandler.addPromptListener(listener);
    }

    @Override
    public boolean removePromptListener(PromptListener listener) {
        // Returns the prompt handler's result for the removal.
        return mGuidancePromptRouteProgressHandler.removePromptListener(listener);
    }

    @Override
    public void addEtaResponseListener(EtaResponseListener listener) {
        // Added alongside the internal ETA listener registered in initialize, which keeps handling
        // HTTP 404.
        mTrafficConditionsListenerManager.addEtaResponseListener(listener);
    }

    @Override
    public boolean removeEtaResponseListener(EtaResponseListener listener) {
        // Returns the manager's result for the removal.
        return mTrafficConditionsListenerManager.removeEtaResponseListener(listener);
    }

    @Override
    public void addHeadingChangeListener(HeadingChangeListener listener) {
         // Needs initialize first, since the heading manager is created there.
         mHeadingManager.addHeadingChangeListener(listener);
    }

    @Override
    public boolean removeHeadingChangeListener(HeadingChangeListener listener) {
        // Needs initialize first, since the heading manager is created there.
        return mHeadingManager.removeHeadingChangeListener(listener);
    }

    @Override
    public void setUserLocationTrackingConsentStatus(UserLocationTrackingConsentStatus status) {
        // AWAITING is refused so that consent, once given or denied, cannot return to unset.
        if (status == UserLocationTrackingConsentStatus.AWAITING) {
            throw new IllegalArgumentException("User location tracking consent status cannot be " +
                    "set to AWAITING.");
        }

        Log.d(TAG, "setUserLocationTrackingConsentStatus(): " + status);

        mUserLocationTrackingConsentStatus = status;

        // GRANTED starts observing the current route if there is one; any other status stops the
        // observer at once, even during navigation.
        if (status == UserLocationTrackingConsentStatus.GRANTED) {
            if (mSession != null) { // consent may be set before a route is set
                mObserver.startObserving(mSession.getRoute());
            }
        } else {
            mObserver.stopObserving();
        }
    }

    @Override
    public void advanceRouteToNextLeg() {
        if (mSession == null) {
            Log.e(TAG, "No current route to advance to next leg on.");
            return;
        }

        if (mSession.getCurrentLegIndex() >= mSession.getRouteLegCount() - 1) {
            Log.e(TAG, "No more legs to advance to.");
            return;
        }

        advanceCurrentLeg();

        // The last known location is run through the navigating handler again so progress reflects
        // the new leg without waiting for a fresh update.
        Location lastLocation = mSession.getLastLocation();

        if (lastLocation != null) {
            handleLocationUpdateWhileNavigating(lastLocation);
        }
    }

    public void requestNavigationLocationUpdates() {
        // Navigating updates flow to handleLocationUpdateWhileNavigating until
        // cancelNavigationLocationUpdates removes the listener.
        mLocationProvider.addLocationListener(mNavigationLocationListener);
    }

    public void cancelNavigationLocationUpdates() {
        mLocationProvider.removeLocationListener(mNavigationLocationListener);
    }

    public void cancelInProgressPrompts() {
        // Tells prompt listeners that prompts in progress are cancelled.
        mGuidancePromptRouteProgressHandler.notifyListenersPromptCanceled();
    }

    public void cancelPendingRerouteRequest() {
        // Cancels any pending reroute request in the reroute manager.
        mRerouteManager.cancelPendingReroute();
    }

    /**
     * Starts listening for location changes and validates them against current position on route.
     * If current location deviates away from the route, a geofence breach has taken place and the
     * manager should take appropriate action.
     */
    public void startCheckingForOffRouteGeofenceBreach() {

        if (mSession == null) {
            Log.e(TAG, "Session not set. Check for geofence breach not done.");
            return;
        }

        //Geofence is created using the starting coordinate of the route and the geofence radius is
        //set using the distance between the starting coordinate and the first coordinate of the route.
        Coordinate startRouteCoordinate = mSession.getRoute().getStartCoordinate();
        // The first coordinate of leg 0 is used whatever leg is current.
        Coordinate firstRouteCoordinate = mSession.getRoute().getLeg(0).getShape().getCoordinates().get(0);
        double radius;

        // Example: start 40 from the first shape coordinate gives radius 48 for the first route
        // after startNavigation and 40 afterwards.
        if (mIsInitialRoute) {
            mIsInitialRoute = false;
            radius = mCoordinateCalculator.calculateArcLength(startRouteCoordinate, firstRouteCoordinate);

            radius *= INITIAL_GEOFENCE_RADIUS_BUFFER;
        } else {
            radius = mCoordinateCalculator.calculateArcLength(startRouteCoordinate, firstRouteCoordinate);
        }

        // A start lying exactly on the shape gives 0, which is raised to 1.0 so the circle is
        // never empty.
        if (radius == 0.0) {
            radius = 1.0;
        }

        mGeofenceBreachListener.setGeofence(new CircleGeofence(startRouteCoordinate, radius));
        DebugEventManager.getInstance().post(new DebugEvent.AwaitingOnRouteGeofenceEvent(startRouteCoordinate, radius));

        // Set before the listener is added, so reroute requests are held back from the first
        // geofence update on.
        mIsGeofenceInPlace = true;
        mLocationProvider.addLocationListener(mGeofenceBreachListener);
    }

    public void stopCheckingForOffRouteGeofenceBreach() {
        // Cleared before the listener is removed; from here on off-route reroute requests are sent
        // again.
        mIsGeofenceInPlace = false;
        mLocationProvider.removeLocationListener(mGeofenceBreachListener);
    }

    public void startCheckingForOnRouteLocation() {
        // Updates flow to handleLocationUpdateWhileOffRoute until stopCheckingForOnRouteLocation
        // removes the listener.
        mLocationProvider.addLocationListener(mAwaitingOnRouteListener);
    }

    public void stopCheckingForOnRouteLocation() {
        mLocationProvider.removeLocationListener(mAwaitingOnRouteListener);
    }

    /**
     * Returns false only if an override is set by the API user and that override returns false.
     */
    private boolean shouldReroute(Location newLocation) {
        // Asks the override with the new location; with no override set the answer is true.
        return mRerouteBehaviorOverride == null || mRerouteBehaviorOverride.shouldReroute(newLocation);
    }

    /**
     * Performs an update of the route, but keeps the current destinations intact.
     */
    public void refreshRoute() {
        // Any pending reroute is cancelled first, so a new request is not mixed with an older one;
        // a session must exist.
        mRerouteManager.cancelPendingReroute();

        // Make sure that there is enough information to be able to request a reroute.
        if (mSession.getLastLocation() == null || mSession.getRemainingDestinations() == null) {
            Log.d(TAG, "Trying to request a new route with no remaining destinations or last location.");
            return;
        }

        // A valid route replaces the session through acceptRoute; an invalid one is dropped
        // without a failure notification, unlike in requestRerouteToRemainingDestinations.
        final RouteResponseListener routeResponseListener = new RouteResponseListener() {

            @Override
            public void onRouteRetrieved(Route route) {
                if (isValidReroute(route, mSession)) {
                    mRerouteRequestListenerManager.notifyListenersRerouteReceived(route);
                    acceptRoute(route);
                }
            }

            @Override
            public void onRequestMade() {
                // Reports the session's last location at the time the request is made.
                mRerouteRequestListenerManager.notifyListenersRerouteRequested(mSession.getLastLocation());
            }

            @Override
            public void onRequestFailed(Integer statusCode, IOException exception) {
                mRerouteRequestListenerManager.notifyListenersRerouteFailed();
            }
        };

        // Use configuration from the old route, but update the source to the current location and destinations to what is remaining.
        final Route oldRoute = mSession.getRoute();

        // Sent as INVALID_ROUTE, starting from the last known location with the old route's
        // options.
        mRerouteManager.requestReroute(
                routeResponseListener,
                oldRoute.getRouteOptions(),
                mSession.getLastLocation(),
                mSession.getRemainingDestinations(),
                RouteRequestType.INVALID_ROUTE);
    }

    /**
     * Re-routes to remaining destinations from passed in location
     */
    public void requestRerouteToRemainingDestinations(final Location location) {

        final RouteResponseListener routeResponseListener = new RouteResponseListener() {
            @Override
            public void onRequestMade() {
                // Reports the location the reroute was requested from.
                mRerouteRequestListenerManager.notifyListenersRerouteRequested(location);
            }

            @Override
            public void onRequestFailed(Integer statusCode, IOException exception) {
                mRerouteRequestListenerManager.notifyListenersRerouteFailed();
            }

            @Override
            public void onRouteRetrieved(Route route) {
                if (isValidReroute(route, mSession)) {
                    mRerouteRequestListenerManager.notifyListenersRerouteReceived(route);
                    acceptRoute(route);
                } else {
                    mRerouteRequestListenerManager.notifyListenersRerouteFailed();
                }
            }
        };

        // Use configuration from the old route, but update the source to the current location and destinations to what is remaining.
        final Route oldRoute = mSession.getRoute();
        if( !mIsGeofenceInPlace ) { //no need to re-route if user is inside geofence.
            // Sent as OFF_ROUTE from the given location toward the remaining destinations.
            mRerouteManager.requestReroute(
                    routeResponseListener,
                    oldRoute.getRouteOptions(),
                    location,
                    mSession.getRemainingDestinations(),
                    RouteRequestType.OFF_ROUTE);
        }
    }

    /**
     * Announces the first maneuver of the current leg, if the leg has one and it is not null.
     */
    public void notifyListenersOfFirstManeuver() {
        if (mSession != null && mSession.getRouteLegCount() > 0) {
            List<Maneuver> maneuvers = mSession.getCurrentLeg().getManeuvers();
            if (maneuvers.size() > 0) {
                Maneuver nextManeuver = maneuvers.get(0);
                if (nextManeuver != null) {
                    mProgressListenerManager.notifyListenersUpcomingManeuverChanged(nextManeuver);
                }
            }
        }
    }

    /**
     * Notifies listeners of the first maneuver after the point on the current leg closest to the
     * given location.
     *
     * @param location    the location for which to find the maneuver that
     *                    is closest to and after
     */
    public void notifyListenersUpcomingManeuverChanged(Location location) {
        // Runs a full closest-point search, without the ranged shortcut, then reports the first
        // maneuver after that point, which is null once every maneuver is behind.
        if (location != null && mSession != null && mSession.getRouteLegCount() > 0) {
            ShapeCalculator.LineStringPoint closestLinePoint = mPathCalculator.findClosestPoint(location, mSession.getCurrentLeg().getShape().getCoordinates());
            Maneuver maneuver = findFirstManeuverAfterPosition(mSession.getCurrentLeg().getManeuvers(), closestLinePoint.getPosition());

            mProgressListenerManager.notifyListenersUpcomingManeuverChanged(maneuver);
        }
    }

    /**
     * Walks the list in order and returns the first maneuver strictly after the position; for
     * positions 0, 120 and 300 and a position of 120 it returns the one at 300, and past 300 it
     * returns null.
     */
    private Maneuver findFirstManeuverAfterPosition(List<Maneuver> maneuvers, double position) {
        for (Maneuver maneuver : maneuvers) {
            // Return the first non-passed maneuver.
            if (maneuver.getPosition() > position) {
                return maneuver;
            }
        }

        return null;
    }

    public void notifyListenersNavigationStarted() {
        // Forwards to the state listener manager, which shares the caching listener.
        mNavigationStateListenerManager.notifyListenersNavigationStarted();
    }

    public void notifyListenersNavigationPaused() {
        mNavigationStateListenerManager.notifyListenersNavigationPaused();
    }


    public void notifyListenersNavigationResumed() {
        mNavigationStateListenerManager.notifyListenersNavigationResumed();
    }

    public void notifyListenersNavigationCanceled() {
        mNavigationStateListenerManager.notifyListenersNavigationCanceled();
    }

    public void notifyListenersOffRoute(Location location) {
        // An off-route detection reaches reroute listeners as a reroute that would occur.
        mRerouteRequestListenerManager.notifyRerouteWouldOccur(location);
    }

    public void notifyListenersNavigationCompleted() {
        // Forwards to the state listener manager, which shares the caching listener.
        mNavigationStateListenerManager.notifyListenersNavigationCompleted();
    }

    public void notifyListenersTrackingStateEntered(TrackingState trackingState) {
        // Forwards the entered tracking state to tracking state listeners.
        mTrackingStateListenerManager.notifyListenersTrackingStateEntered(trackingState);
    }

    public void notifyListenersClearSpeedLimitSpans(){
        // Clears entered speed limit spans and notifies listeners of it.
        mSpeedLimitSpanListenerManager.clearEnteredSpeedLimitSpansAndNotifyListeners();
    }

    public void clearEnteredSpeedLimitSpans(){
        // Clears entered speed limit spans without notifying listeners.
        mSpeedLimitSpanListenerManager.clearEnteredSpans();
    }

    /**
     * Tracking states passed to tracking state listeners.
     */
    public enum TrackingState {
        ON_ROUTE,
        OFF_ROUTE,
        UNKNOWN
    }

    /**
     * Checks a location update against the route while navigating, updates the route progress and
     * fires an off-route event when the user has left the route.
     */
    private void handleLocationUpdateWhileNavigating(Location location) {
        // The session's last location is stored before any filtering, so even a dropped update
        // becomes the location that refreshRoute and advanceRouteToNextLeg use.
        Log.d(TAG, "handleLocationUpdateWhileNavigating: location: " + location);

        // Navigation may already have been cancelled.
        if (mSession == null) {
            Log.d(TAG, "handleLocationUpdateWhileNavigating: OOPS! session is NULL (so ignoring update)");
            return;
        }

        mSession.setLastLocation(location);
        // Ranged search if the previous update was on route, full search otherwise.
        mClosestRoutePoint = findClosestPointOnCurrentLeg(location);

        // Ignore updates without a closest route point or that arrive out of order.
        if (mClosestRoutePoint == null || location.getTime() < mLastLocationUpdateTime) {
            Log.d(TAG, "handleLocationUpdateWhileNavigating: OOPS! location timestamp out of sequence (so ignoring update)");
            return;
        } 
        mLastLocationUpdateTime = location.getTime();

        // Three outcomes: null means the location was too inaccurate to judge, true on route,
        // false off route.
        NavigationOnRouteDeterminationStrategy.OnRouteDetermination navigatingCheck = mNavigatingRouteDeterminationStrategy.isUserOnRoute(location, mClosestRoutePoint);

        Log.d(TAG, "handleLocationUpdateWhileNavigating: onRoute?: " + navigatingCheck.getOnRoute() + "; location: " + location );

        // An inaccurate update resets the on-route flag, so the next search is full, and is
        // reported to progress listeners without updating progress.
        if (navigatingCheck.getOnRoute() == null) {
            mPreviousLocationWasOnRoute = false;

            // Fires callback to API user about the inaccurate location to help them get insight.
            Log.d(TAG, "handleLocationUpdateWhileNavigating: OOPS! inaccurate location");
            handleInaccurateLocationUpdate(location);
        } else if (navigatingCheck.getOnRoute()) {
            mPreviousLocationWasOnRoute = true;
            // On route: progress is updated with a location snapped to the route.
            updateRouteProgress(location, mClosestRoutePoint, true);
            Log.d(TAG, "handleLocationUpdateWhileNavigating: OK still ON-ROUTE" );
        } else {
            // Off route but inside the advance-leg fence counts as on route, so the gap between a
            // confirmed waypoint and the next leg's start does not cause a reroute.
            boolean isWithinAdvanceRouteLegGeofence = isLocationWithinAdvanceRouteLegGeofence(location);
            if( isWithinAdvanceRouteLegGeofence ) {
                mPreviousLocationWasOnRoute = true;
                updateRouteProgress(location, mClosestRoutePoint, true);
                Log.d(TAG, "handleLocationUpdateWhileNavigating: OK still ON-ROUTE (because of advance-leg geofence)" );
            } else {
                mPreviousLocationWasOnRoute = false;
                // Off route: progress is still reported, with the raw location, before the state
                // machine is asked to reroute.
                updateRouteProgress(location, mClosestRoutePoint, false);
                DebugEventManager.getInstance().post(new DebugEvent.OffRouteDetailsEvent(new OffRouteDetails(location, navigatingCheck.getMDeterminationReasons())));

                Log.d(TAG, "handleLocationUpdateWhileNavigating: no longer on-route; checking if shouldReroute()..." );
 
                // The override can suppress the OffRouteEvent; the progress update above has
                // already happened.
                if( shouldReroute(location) == true ) {
                    Log.d(TAG, "handleLocationUpdateWhileNavigating: no longer on-route; firing OFF-ROUTE event" );
                    mStateMachine.evaluateInput(new NavigationEvent.OffRouteEvent(location));
                } else {
                    Log.d(TAG, "handleLocationUpdateWhileNavigating: re-route SKIPPED since shouldReroute() returned FALSE" );
                }
            }

        }
    }

    /**
     * While waiting to get back on route, each kept update goes to listeners as a raw location
     * with zero distances, then the starting strategy decides whether the user is back.
     */
    private void handleLocationUpdateWhileOffRoute(Location location) {
        Log.d(TAG, "handleLocationUpdateWhileOffRoute: location: " + location);
         
        // Navigation may already have been cancelled.
        if (mSession == null) {
            Log.d(TAG, "handleLocationUpdateWhileOffRoute: OOPS! session is NULL (so ignoring update)");
            return;
        }
        
        // As in the navigating handler, the last location is stored before the order check.
        mSession.setLastLocation(location);
        mClosestRoutePoint = findClosestPointOnCurrentLeg(location);

        // Ignore updates without a closest route point or that arrive out of order.
        if (mClosestRoutePoint == null || location.getTime() < mLastLocationUpdateTime) {
            Log.d(TAG, "handleLocationUpdateWhileOffRoute: OOPS! location timestamp out of sequence (so ignoring update)");
            return;
        } 
        mLastLocationUpdateTime = location.getTime();

        // Keep listeners updated with the raw location while off route.
        RouteLeg currentLeg = mSession.getCurrentLeg();
        // Off route there is no meaningful snap, maneuver or end distance, so zeros are reported
        // and the position is 0.0.
        double snapDistance = 0.0d;
        double distanceToNextManeuver = 0.0d;
        double distanceToEnd = 0.0d;
        LocationObservation progress =
                new LocationObservation(
                        location,
                        location,
                        0.0,
                        currentLeg,
                        snapDistance,
                        distanceToNextManeuver,
                        distanceToEnd);
        mProgressListenerManager.notifyListenersLocationUpdated(progress);

        NavigationOnRouteDeterminationStrategy.OnRouteDetermination startingCheck = mStartingRouteDeterminationStrategy.isUserOnRoute(location, mClosestRoutePoint);

        Log.d(TAG, "handleLocationUpdateWhileOffRoute: onRoute?: " + startingCheck.getOnRoute() + "; location: " + location );

        // A null result (inaccurate) counts as not on route, and no OnRouteEvent is sent while a
        // reroute is still in progress.
        if (Boolean.TRUE.equals(startingCheck.getOnRoute()) && !mRerouteManager.isRerouteInProgress()) {
            mStateMachine.evaluateInput(new NavigationEvent.OnRouteEvent(location));
        }
    }

    /**
     * Reports the first location when navigation starts, snapped as on route; without a closest
     * point nothing is reported.
     */
    public void updateRouteProgressOnNavigationStart(Location location) {
        // Notify the very first location when navigation starts.
        mClosestRoutePoint = findClosestPointOnCurrentLeg(location);
        //If there was no closestRoutePoint do not notify anything
        if (mClosestRoutePoint == null) {
            return;
        }
        updateRouteProgress(location, mClosestRoutePoint, true);
    }

    @Override
    public void addRerouteListener(final RerouteListener listener) {
        // Adds a listener for reroute requests, results, failures and would-occur notices.
        mRerouteRequestListenerManager.addListener(listener);
    }

    @Override
    public void removeRerouteListener(final RerouteListener rerouteListener) {
        // Removes the listener from the reroute notifications.
        mRerouteRequestListenerManager.removeListener(rerouteListener);
    }

    public void addTrackingStateListener(TrackingStateListener trackingStateListener) {
        // Requires initialize, where the tracking state manager is created.
        mTrackingStateListenerManager.addListener(trackingStateListener);
    }

    public void removeTrackingStateListener(TrackingStateListener trackingStateListener) {
        mTrackingStateListenerManager.removeListener(trackingStateListener);
    }

    public void stopObserving() {
        // Stops the observer directly, whatever the consent status.
        mObserver.stopObserving();
    }

    /**
     * Returns null when there is no session, current leg or shape coordinate list; callers treat
     * null as a reason to skip the update.
     */
    private ShapeCalculator.LineStringPoint findClosestPointOnCurrentLeg(Location location) {
        if (mSession == null || mSession.getCurrentLeg() == null) {
            Log.e(TAG, "No current route findClosestPointOnCurrentLeg");
            return null;
        }

        List<Coordinate> coordinates = mSession.getCurrentLeg().getShape().getCoordinates();

        if (coordinates == null) {
            Log.e(TAG, "No coordinates on route findClosestPointOnCurrentLeg");
            return null;
        }
        ShapeCalculator.LineStringPoint closestPoint;

        // Use optimized method that relies on previous point if available. Otherwise do default search.
        if (mClosestRoutePoint == null || !mPreviousLocationWasOnRoute) {
            closestPoint = mPathCalculator.findClosestPoint(location, coordinates);
        } else {
            Pair<Integer, Integer> searchRange =
                    mPathCalculator.findSearchRange(location, mPreviousLocationUpdate, mClosestRoutePoint, coordinates);
            mPreviousLocationUpdate = location;

            closestPoint = mPathCalculator.findClosestPointWithinRange(location, mSession.getCurrentLeg().getShape().getCoordinates(), searchRange);
        }

        return closestPoint;
    }

    private void handleInaccurateLocationUpdate(Location location) {
        // Lets progress listeners see inaccurate observations.
        mProgressListenerManager.notifyListenersInaccurateObservationReceived(location);
    }

    /**
     * Updates the progress along the current leg and lets the progress handlers act on the range
     * between the previous and the current position.
     *
     * @param location        the latest location
     * @param closestPoint    the point on the route closest to the location
     * @param isOnRoute       whether the location is on route
     */
    private synchronized void updateRouteProgress(Location location, ShapeCalculator.LineStringPoint closestPoint, boolean isOnRoute) {
        if (mSession == null) {
            // Navigating paths reach this only after checking the session, so a null session here
            // is a broken precondition.
            throw new IllegalStateException("Updating progress without a current session.");
        }

        RouteLeg currentLeg = mSession.getCurrentLeg();

        // Record the current and last positions along the route legs, so that the appropriate progress
        // handlers may take action within the given range of route leg positions.
        double currentPosition = closestPoint.getPosition();

        if (currentPosition > mSession.getLastPosition() || mSession.getLastLineStringPoint() == null) {
            // Read before the inner call overwrites the stored position.
            double previousPosition = mSession.getLastPosition();
            updateRouteProgress(location, currentPosition, closestPoint, isOnRoute);

            Destination nextDestination = mSession.getCurrentRouteDestination();

            // Handlers run after listeners got the location update, with the previous and current
            // positions as the range to act on.
            mRouteProgressManager.handleProgress(nextDestination, mSession.getRoute(), currentLeg, location, previousPosition, currentPosition, isOnRoute, mSession.isCurrentLegTheFinalLeg());
        } else {
            // The position did not advance, so progress is reported at the last known position.
            updateRouteProgress(location, mSession.getLastPosition(), mSession.getLastLineStringPoint(), isOnRoute);
        }
    }

    /**
     * @param location             Last location
     * @param currentPosition      Position of the closestPoint
     * @param closestPoint         Location on the route closest to the lastLocation
     * @param isOnRoute            Whether this point is on or off route. If off route, it is raw; if on route, it is snapped
     */
    private void updateRouteProgress(Location location, double currentPosition, ShapeCalculator.LineStringPoint closestPoint, boolean isOnRoute) {
        // Stores the position and line point, works out the distances along the leg and the
        // snapped location, and sends one LocationObservation to progress listeners.
        if (mSession == null) {
            // Navigation may already have been cancelled.
            return;
        }

        // Stored so the next update can tell whether progress moved forward.
        mSession.setLastPosition(currentPosition);
        mSession.setLastLineStringPoint(closestPoint);

        RouteLeg currentLeg = mSession.getCurrentLeg();
        List<Coordinate> legCoordinates = currentLeg.getShape().getCoordinates();
        // Distance along the shape from the current position to the position given by the last
        // coordinate index.
        double distanceToEndOfCurrentRoute = mPathCalculator.calculateDistanceBetweenPositions(legCoordinates, currentPosition, CollectionsUtil.lastIndex(legCoordinates));

        Location snappedLocation = location;
        // Snapping uses the route point and turns the path course from radians into degrees for
        // the bearing, while altitude, speed, accuracy and time come from the raw location.
        if (isOnRoute) {
            // Snap the location.
            snappedLocation = new Location(closestPoint.getPoint().getLatitude(), closestPoint.getPoint().getLongitude(),
                    location.getAltitude(), (float) Math.toDegrees(closestPoint.getPathCourseInRadians()), location.getSpeed(),
                    location.getAccuracy(), location.getTime());
        }


        // Null once every maneuver is behind, and the distance to the next maneuver then stays
        // null.
        Maneuver maneuver = findFirstManeuverAfterPosition(mSession.getCurrentLeg().getManeuvers(), currentPosition);
        Double distanceToNextManeuver = null;

        if (maneuver != null) {
            distanceToNextManeuver = mPathCalculator.calculateDistanceBetweenPositions(mSession.getCurrentLeg().getShape().getCoordinates(), currentPosition, maneuver.getPosition());
        }

        // Notify listeners of the progress along the route.
        LocationObservation progress =
                new LocationObservation(
                        location,
                        snappedLocation,
                        currentPosition,
                        currentLeg,
                        GreatCircleCoordinateCalculator.INSTANCE.calculateArcLength(location, snappedLocation),
                        distanceToNextManeuver,
                        distanceToEndOfCurrentRoute);
        mProgressListenerManager.notifyListenersLocationUpdated(progress);

    }

    public void notifyListenersDestinationReached(Destination destination, boolean isFinalDestination,
                                                  RouteLeg finishedRouteLeg,
                                                  NavigationProgressListener.DestinationAcceptanceHandler destinationAcceptanceHandler) {

        // Each progress listener gets the same acceptance handler, so confirmArrival may be called
        // by any of them.
        mProgressListenerManager.notifyListenersDestinationReached(
                destination, isFinalDestination, finishedRouteLeg, destinationAcceptanceHandler);
    }

    public void startRecurringTrafficUpdates() {
        // Needs a session; traffic updates start from the current leg index.
        mTrafficConditionsUpdateManager.startUpdates(mSession.getRoute(), mSession.getCurrentLegIndex());
    }

    public void stopRecurringTrafficUpdates() {
        // Stops the recurring traffic updates.
        mTrafficConditionsUpdateManager.stopUpdates();
    }

    /**
     * Only the destination count and a non-empty leg list are checked; for example, 2 remaining
     * destinations and a reroute with 2 destinations and at least one leg passes.
     */
    private static boolean isValidReroute(Route reroute, NavigationSession currentSession) {
        if (currentSession.getRemainingDestinations().size() != reroute.getDestinations().size()) {
            Log.d(TAG, "Updated route does not have the same destinations as the original route, so discarding retrieved route.");
            return false;
        }

        if (reroute.getLegCount() == 0) {
            Log.d(TAG, "Updated route does not have any route legs");
            return false;
        }

        return true;
    }

    public void clearCurrentSession() {
        // With the session gone, location handlers drop updates and getRoute returns null.
        mSession = null;
    }

    @Override
    public LocationProviderAdapter getLocationProviderAdapter() {
        // Returns the provider given at construction.
        return mLocationProvider;
    }

    @Override
    public NavigationState getNavigationState() {
        // Returns the last value passed to setNavigationState, or STOPPED.
        return mNavigationState;
    }

    StateMachine<NavigationEvent, NavigationEvent> getStateMachine() {
        // Package-private access to the machine; null outside initialize and deinitialize.
        return mStateMachine;
    }

    /**
     * Gets the user's current statement of consent to have their location tracked.
     *
     * @return The current user location tracking consent status.
     */
    @Override
    public UserLocationTrackingConsentStatus getUserLocationTrackingConsentStatus() {
        // Returns AWAITING until consent has been set.
        return mUserLocationTrackingConsentStatus;
    }

    @Override
    public void setRerouteBehaviorOverride(RerouteBehaviorOverride rerouteBehaviorOverride) {
        // Passing null removes the override, so rerouting is allowed again.
        mRerouteBehaviorOverride = rerouteBehaviorOverride;
    }

    private class NavigationLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Every navigating update goes straight to handleLocationUpdateWhileNavigating.
            handleLocationUpdateWhileNavigating(location);
        }
    }

    private class GeofenceBreachLocationListener extends GeofenceLocationListener {
        /**
         * Kept so the outside-fence callback can call shouldReroute; the other members are reached
         * through the enclosing instance.
         */
        private NavigationManagerImpl navigationManager;

        public GeofenceBreachLocationListener(NavigationManagerImpl navigationManager) {
            super(new GeofenceLocationListener.ObservationListener() {
                @Override
                public void onLocationObservedOutsideFence(Location location) {
                    // Outside the start circle, the update is checked against the current leg; a
                    // breach event is sent only when the starting strategy says definitely off
                    // route, not null, and the override allows rerouting.
                    ShapeCalculator.LineStringPoint closestPoint = findClosestPointOnCurrentLeg(location);
                    if (closestPoint == null) {
                        return;
                    }

                    OnRouteCheck result = mStartingRouteDeterminationStrategy.isObservationOnRoute(location, closestPoint);

                    if (Boolean.FALSE.equals(result.isOnRoute()) && navigationManager.shouldReroute(location)) {
                        mStateMachine.evaluateInput(new NavigationEvent.GeofenceBreachEvent(location));
                    }
                }
            });

            // Assigned after super returns; the callback only reads it when a later location
            // arrives.
            this.navigationManager = navigationManager;
        }
    }

    private class AwaitingOnRouteLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Every update while waiting to get back on route goes to
            // handleLocationUpdateWhileOffRoute.
            handleLocationUpdateWhileOffRoute(location);
        }
    }
}
