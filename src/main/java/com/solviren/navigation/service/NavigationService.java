/*
 * Runs turn-by-turn navigation inside an Android service. A start intent supplies the
 * notification, icon, location and account settings and puts the service in the foreground, while
 * a bound client drives it with Messenger messages handled by IncomingHandler. On the first
 * start-navigating message a NavigationManager is built and the inner listener classes are
 * registered on it. Their callbacks filter events by the pause and reroute flags, cache the latest
 * maneuver, location, traffic and speed limits, refresh the notification and forward state bundles
 * to the single registered client. When no client is registered, prompts go to an optional
 * alternative handler, traffic reroutes are accepted at once and arrivals are confirmed by
 * default.
 */
package com.solviren.navigation.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.solviren.navigation.NavigationManager;
import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.display.ManeuverIconProvider;
import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.listener.EtaResponseListener;
import com.solviren.navigation.listener.NavigationProgressListener;
import com.solviren.navigation.listener.NavigationStateListener;
import com.solviren.navigation.listener.PromptListener;
import com.solviren.navigation.listener.RerouteListener;
import com.solviren.navigation.listener.SpeedLimitSpanListener;
import com.solviren.navigation.location.LocationProviderAdapter;
import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.Prompt;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.RouteStoppedReason;
import com.solviren.navigation.model.SpeedLimitSpan;
import com.solviren.navigation.model.Traffic;
import com.solviren.navigation.model.UserLocationTrackingConsentStatus;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;
import com.solviren.navigation.model.location.LocationObservation;
import com.solviren.navigation.notification.NotificationHelper;
import com.solviren.navigation.notification.NotificationOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Navigation service. Started through context.startService to show the navigation notification, and bound through
 * bindService so that a client can exchange messages with it.
 */
public class NavigationService extends Service {

    /**
     * Extra, bool, set on the intent of the notification's stop button: when true, navigation is cancelled and the
     * service is stopped.
     */
    public static final String EXTRA_STOP_NAV_FLAG = "extra_stop_nav_flag";

    /**
     * Icon provider to use to show maneuver icon in notification. Type - {@link com.solviren.navigation.display.ManeuverIconProvider}.
     */
    static final String EXTRA_ICON_PROVIDER = "extra_icon_provider";

    /**
     * Location provider to use for location observations. Type - LocationProviderAdapter.
     */
    static final String EXTRA_LOCATION_PROVIDER = "extra_location_provider";

    /**
     * Extra for intent started when service is started, information for notification. Type - {@link NotificationOptions}.
     */
    static final String EXTRA_NOTIFICATION_OPTIONS = "extra_notification_options";

    /**
     * Extra for intent started when service is started, what to show for notification. Type - PendingIntent.
     */
    static final String EXTRA_INTENT_FOR_NOTIFICATION_CLICK = "extra_notification_click_intent";

    /**
     * Extra for intent started when service is started, mapquest api key. Type- String.
     */
    static final String EXTRA_MAPQUEST_KEY = "extra_mapquest_key";

    /**
     * Extra for intent started when service is started, referrer. Type - String.
     */
    static final String EXTRA_REFERRER = "extra_referrer";

    /**
     * Extra for intent started when service is started, user tracking consent status. Type - UserLocationTrackingConsentStatus.
     */
    static final String EXTRA_USER_TRACKING_CONSENT_STATUS = "extra_user_tracking_consent_status";

    //messages sent to the service
    static final int MSG_REGISTER_CLIENT = 1;

    /**
     * Clears the registered client. The message may carry an AlternativePromptHandler under
     * KEY_ALTERNATIVE_PROMPT_HANDLER, which then speaks prompts until a client registers again.
     */
    static final int MSG_UNREGISTER_CLIENT = 2;

    /**
     * Must carry a Route under KEY_ROUTE. If the route is missing, the handler throws
     * IllegalStateException instead of starting.
     */
    static final int MSG_START_NAVIGATING = 3;

    /**
     * Cancels navigation and stops the service without sending TO_CLIENT_MSG_NAVIGATION_STOPPED,
     * since the client asked for the stop itself.
     */
    static final int MSG_STOP_NAVIGATING = 4;

    /**
     * Answered with TO_CLIENT_MSG_PROGRESS_SO_FAR, so a client that binds mid-route can rebuild
     * its state.
     */
    static final int MSG_REQUEST_UPDATE = 5;

    /**
     * Throws IllegalStateException if no navigation manager has been built yet, that is, before
     * any start message.
     */
    static final int MSG_PAUSE_NAVIGATING = 6;

    /**
     * Only logs an error when the service is not paused. The paused flag itself is cleared later,
     * by the manager's resumed callback.
     */
    static final int MSG_RESUME_NAVIGATING = 7;

    /**
     * Must carry KEY_ARRIVAL_ID equal to the id last sent with
     * TO_CLIENT_MSG_DEST_REACHED_CONFIRMATION_NEEDED. Any other id is ignored as stale.
     */
    static final int MSG_CONFIRM_DESTINATION_REACHED = 8;

    /**
     * Same id check as the confirm message, but the saved acceptance handler receives false, and
     * the service does not stop even on the last leg.
     */
    static final int MSG_DENY_DESTINATION_REACHED = 9;

    /**
     * Must carry KEY_ROUTE_ID equal to the id of the pending traffic reroute. If a newer reroute
     * has replaced it, the accept is ignored.
     */
    static final int MSG_ACCEPT_TRAFFIC_REROUTE = 10;

    //from service to client info send
    static final int TO_CLIENT_MSG_NAVIGATION_STOPPED = 101;

    /**
     * Carries the standard state bundle built by buildStandardStateInfoBundle, sent when a
     * maneuver update arrives outside a route change.
     */
    static final int TO_CLIENT_MSG_NEW_UPCOMING_MANEUVER = 102;

    /**
     * Sent for each accepted location observation, with the standard state bundle.
     */
    static final int TO_CLIENT_MSG_NEW_LOCATION_OBSERVATION = 103;

    /**
     * Always carries DATA_CURRENTLY_PAUSED_FLAG. It then holds either DATA_NO_PROGRESS_YET_FLAG or
     * the full route state.
     */
    static final int TO_CLIENT_MSG_PROGRESS_SO_FAR = 104;

    /**
     * Sent with no data bundle when the manager requests an off-route reroute.
     */
    static final int TO_CLIENT_MSG_OFF_ROUTE_REROUTE_IN_PROGRESS = 105;

    /**
     * Sent with no data bundle. The problem notification is shown at the same time.
     */
    static final int TO_CLIENT_MSG_OFF_ROUTE_REROUTE_FAILED = 106;

    /**
     * Sent with the standard state bundle on the first maneuver update after an off-route reroute
     * or an accepted traffic reroute.
     */
    static final int TO_CLIENT_MSG_ON_NEW_ROUTE = 107;

    /**
     * Carries the Prompt under DATA_PROMPT.
     */
    static final int TO_CLIENT_MSG_NEW_PROMPT = 108;

    /**
     * Sent with no data bundle.
     */
    static final int TO_CLIENT_MSG_CANCEL_PROMPTS = 109;

    /**
     * Carries the arrival id under DATA_ARRIVAL_CONFIRMATION_ID. The client must echo this id in
     * its confirm or deny message.
     */
    static final int TO_CLIENT_MSG_DEST_REACHED_CONFIRMATION_NEEDED = 110;

    /**
     * Standard state bundle sent after a traffic update that covers every remaining leg.
     */
    static final int TO_CLIENT_MSG_ROAD_CONDITIONS_UPDATED = 111;

    /**
     * Standard state bundle sent after an ETA update that covers every remaining leg.
     */
    static final int TO_CLIENT_MSG_ETA_UPDATED = 112;

    /**
     * Standard state bundle sent after speed limit boundaries are crossed, once a maneuver is
     * known.
     */
    static final int TO_CLIENT_MSG_SPEED_LIMITS_UPDATED = 113;

    /**
     * Carries the candidate Route under DATA_AVAILABLE_TRAFFIC_REROUTE. The client accepts it by
     * echoing its id in MSG_ACCEPT_TRAFFIC_REROUTE.
     */
    static final int TO_CLIENT_MSG_TRAFFIC_REROUTE_CONFIRMATION_NEEDED = 114;

    // Bundle keys
    static final String KEY_ROUTE = "key_route";

    /**
     * Key for the route id that the client echoes when accepting a traffic reroute.
     */
    static final String KEY_ROUTE_ID = "key_route_id";

    /**
     * Key under which the client echoes the arrival confirmation id.
     */
    static final String KEY_ARRIVAL_ID = "data_arrival_id";

    /**
     * Key under which an unregistering client may pass an AlternativePromptHandler.
     */
    static final String KEY_ALTERNATIVE_PROMPT_HANDLER = "key_alternative_prompt_handler";

    /**
     * Shared by startForeground and every later notify call, so each update replaces the one
     * foreground notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 444;

    // Bundle data keys
    static final String DATA_ROUTE = "data_route";

    /**
     * RouteStoppedReason, stored as a Serializable.
     */
    static final String DATA_STOP_NAVIGATING_REASON = "data_stop_navigating_reason";

    /**
     * True when no route or upcoming maneuver can be reported yet.
     */
    static final String DATA_NO_PROGRESS_YET_FLAG = "data_no_progress_yet_flag";

    /**
     * Speed limit spans copied from a set into an ArrayList, since a bundle stores parcelable
     * lists rather than sets.
     */
    static final String DATA_CURRENT_SPEED_LIMITS = "data_current_speed_limits";

    static final String DATA_CURRENT_LEG_INDEX = "data_current_leg_index";

    static final String DATA_LAST_LOCATION_OBSERVATION = "data_last_location_observation";

    /**
     * Index of the upcoming maneuver within the current leg's maneuver list, not within the whole
     * route.
     */
    static final String DATA_UPCOMING_MANEUVER_INDEX = "data_upcoming_maneuver_num";

    /**
     * Map from leg id to Traffic, stored as a Serializable HashMap.
     */
    static final String DATA_LATEST_TRAFFIC_INFO = "data_latest_traffic_info";

    static final String DATA_CURRENTLY_PAUSED_FLAG = "data_currently_paused_flag";

    static final String DATA_ARRIVAL_CONFIRMATION_ID = "data_arrival_confirmation_id";

    static final String DATA_PROMPT = "data_prompt";

    static final String DATA_AVAILABLE_TRAFFIC_REROUTE = "data_available_traffic_reroute";

    /**
     * Binder handed out by onBind. Incoming client messages run through IncomingHandler on the
     * looper of the thread that constructs the service.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Speed limits currently in force, kept up to date by adding entered spans and removing exited
     * ones. clearSavedRouteData replaces it with a new empty set.
     */
    private Set<SpeedLimitSpan> mCurrentSpeedLimits = new HashSet<>();

    /**
     * Highest maneuver index already reported for mLastSeenLegIndex, or -1. It lets
     * onUpcomingManeuverUpdated drop repeated or older maneuvers. clearSavedRouteData resets it to
     * -1.
     */
    private final AtomicInteger mLastSeenManeuverIndexInLeg = new AtomicInteger(-1);

    /**
     * Leg index that mLastSeenManeuverIndexInLeg refers to, or -1 when none.
     */
    private int mLastSeenLegIndex = -1;


    //their notification options and intent
    private NotificationOptions mNotificationOptions;

    /**
     * Pending intent fired when the notification is tapped. It is required by the start command.
     */
    private PendingIntent mNotificationClickIntent;

    /**
     * Supplies maneuver icons for the navigation notification.
     */
    private ManeuverIconProvider mManeuverIconProvider;

    /**
     * Initialized when the navigation manager is first built, passed to its builder, and
     * deinitialized in onDestroy.
     */
    private LocationProviderAdapter mLocationProviderAdapter;

    /**
     * Consent status handed to the navigation manager right after it is initialized.
     */
    private UserLocationTrackingConsentStatus mConsentStatus;

    /**
     * Optional. The start command accepts a missing value and passes null on to the manager
     * builder.
     */
    private String mReferrer;

    /**
     * Required key passed to the navigation manager builder. The start command throws if it is
     * absent.
     */
    private String mMapquestKey;

    // Temp reroute helpers
    private boolean mRerouteReceivedNeedsManeuverFlag;

    /**
     * Set when a traffic reroute is started. Until the next maneuver update, location observations
     * are stashed, and that update is sent as a new route.
     */
    private boolean mTrafficRerouteAcceptedNeedsManeuverFlag;

    /**
     * Traffic reroute offered to the client and awaiting acceptance. A newer reroute found before
     * acceptance replaces it.
     */
    private Route mPendingTrafficReroute;

    /**
     * Set by pauseNavigating and cleared only by the manager's resumed callback or by
     * clearAllSavedState. While it is set, most listener callbacks return early.
     */
    private boolean mPaused;


    //true while between reroute requested, and new route just received. make decisions about what to tell listeners
    //based on this and some other flags.
    private boolean mOffRouteRerouteInProgress;


    //saved if reroute occurs until first maneuver update after reroute. Then reposted.
    private LocationObservation mPostRerouteStoredLocationObservation;

    /**
     * Last observation received while waiting for the first maneuver of an accepted traffic
     * reroute. It becomes mLastLocationObservation when that maneuver arrives.
     */
    private LocationObservation mPostTrafficRerouteStoredLocationObservation;

    //cache things we get from listeners
    private Maneuver mUpcomingManeuver;


    /**
     * Last observation accepted outside a route change. It is null until one arrives and may be
     * sent as null in state bundles.
     */
    private LocationObservation mLastLocationObservation;

    /**
     * Null until the first maneuver update of a route, which fills it from the route legs. After
     * that it is replaced by each complete traffic or ETA update.
     */
    private HashMap<String, Traffic> mLatestLegIdToTraffic;

    //state saved while awaiting the client's confirmation of destination reached
    private NavigationProgressListener.DestinationAcceptanceHandler mSavedAcceptanceHandler;

    /**
     * Random UUID string created for each arrival. A confirm or deny message must match it, and it
     * is cleared once the response is handled.
     */
    private String mArrivalAwaitingConfirmationId;

    /**
     * Built lazily by the first start message and then reused for later routes. It is set back to
     * null only in onDestroy.
     */
    private NavigationManager mNavigationManager;

    /**
     * The one client that receives outgoing messages. A new registration replaces it, and
     * unregistering or stopping clears it.
     */
    private Messenger mRegisteredClient;

    /**
     * Speaks prompts when no client is registered. It is created from the unregister message and
     * deinitialized when a client registers or navigation stops.
     */
    private AlternativePromptHandler mAlternativePromptHandler;

    /**
     * START_STICKY lets the system recreate the service with a null intent, which is why the null
     * case is skipped rather than treated as a start without extras.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // The stop-button check runs first. When it fires, the service is already stopping, so the
        // intent is not also parsed as a start command.
        boolean consumedIntent = handleNotificationStopButtonIntent(intent);
        if (intent != null && !consumedIntent) {
            handleServiceStartCommand(intent);
        }
        return START_STICKY;
    }

    /**
     * Every bind returns the same messenger binder. A client becomes the recipient of outgoing
     * messages only by sending MSG_REGISTER_CLIENT with replyTo set.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        //if already in use, we'll drop whoever was using us. It should either
        //be dead or there should be an indication to the client.
        return mMessenger.getBinder();
    }

    /**
     * Returns true only when EXTRA_STOP_NAV_FLAG is true. In that case it cancels any navigation
     * and tells the registered client it stopped with ROUTE_CANCELED.
     */
    private boolean handleNotificationStopButtonIntent(Intent intent)
    {
        boolean stopNavigationClicked = false;
        if (intent != null && intent.getBooleanExtra(EXTRA_STOP_NAV_FLAG, false)) {
            stopNavigationClicked = true;
            cancelNavigation(true, RouteStoppedReason.ROUTE_CANCELED);
        }
        return stopNavigationClicked;
    }

    /**
     * Reads every configuration extra and throws IllegalStateException on the first missing one;
     * only the referrer may be missing. The options and click intent must be in place before
     * startForeground, which uses them for the initial notification.
     */
    private void handleServiceStartCommand(Intent intent)
    {
        Log.i(LogUtil.generateLoggingTag(NavigationService.class), "handleServiceStartCommand");
        if (intent.getExtras() == null) {
            throw new IllegalStateException("attempted to start navigation service without sufficient info");
        }
        // Values are read with an untyped get and cast, so an extra of the wrong type fails with
        // ClassCastException instead of the null check.
        mNotificationOptions = (NotificationOptions) intent.getExtras().get(EXTRA_NOTIFICATION_OPTIONS);
        if (mNotificationOptions == null) {
            throw new IllegalStateException("attempted to start navigation service without notification options");
        }
        mManeuverIconProvider = (ManeuverIconProvider) intent.getExtras().get(EXTRA_ICON_PROVIDER);
        if (mManeuverIconProvider == null) {
            throw new IllegalStateException("attempted to start navigation service without icon provider");
        }
        mNotificationClickIntent = (PendingIntent) intent.getExtras().get(EXTRA_INTENT_FOR_NOTIFICATION_CLICK);
        if (mNotificationClickIntent == null) {
            throw new IllegalStateException("attempted to start navigation service without notification click intent");
        }
        mLocationProviderAdapter = (LocationProviderAdapter) intent.getExtras().get(EXTRA_LOCATION_PROVIDER);
        if (mLocationProviderAdapter == null) {
            throw new IllegalStateException("attempted to start navigation service without location provider adapter");
        }
        mMapquestKey = (String) intent.getExtras().get(EXTRA_MAPQUEST_KEY);
        if (mMapquestKey == null) {
            throw new IllegalStateException("attempted to start navigation service without key");
        }
        mConsentStatus = (UserLocationTrackingConsentStatus) intent.getExtras().get(EXTRA_USER_TRACKING_CONSENT_STATUS);
        if (mConsentStatus == null) {
            throw new IllegalStateException("attempted to start navigation service without consent status");
        }
        mReferrer = (String) intent.getExtras().get(EXTRA_REFERRER);

        // Promotes the service to the foreground under NOTIFICATION_ID. Later updates reuse that
        // id through updateNotification.
        startForeground(NOTIFICATION_ID,
                NotificationHelper.getInitialNotification(getApplicationContext(), mNotificationOptions, mNotificationClickIntent));
    }

    /**
     * Picks one notification in fixed priority: paused, then off-route, then initial when no
     * maneuver is known, then the full navigation view. For example, when paused and off-route are
     * both true, the paused notification wins. If an index cannot be resolved, the error is logged
     * and the current notification is left unchanged.
     */
    private void showNotificationWithCurrentState()
    {
        if (mPaused) {
            showPausedNotification();
        } else if (mOffRouteRerouteInProgress) {
            showOffRouteNotification();
        } else if (mUpcomingManeuver == null) {
            showInitialNotification();
        } else {
            // A non-null mUpcomingManeuver is set only by a manager callback, so the manager
            // exists by the time this branch runs.
            if (mNavigationManager.getRoute() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "bad state, current notification for not shown");
                return;
            }
            Integer maneuverIndex = getManeuverIndex(mUpcomingManeuver);
            if (maneuverIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "bad state, current notification for not shown");
                return;
            }
            Integer currentLegIndex = getCurrentLegIndex();
            if (currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "bad state, current notification for not shown");
                return;
            }
            // Both distances stay null until a location observation has been cached, and the
            // helper receives them as null.
            Double distanceToUpcomingManeuver = null;
            if (mLastLocationObservation != null) {
                distanceToUpcomingManeuver = mLastLocationObservation.getDistanceToUpcomingManeuver();
            }
            Double remainingLegDistance = null;
            if (mLastLocationObservation != null) {
                remainingLegDistance = mLastLocationObservation.getRemainingLegDistance();
            }
            Notification notification = NotificationHelper.getNavigationNotification(getApplicationContext(), mNotificationOptions,
                    mNotificationClickIntent, mManeuverIconProvider, mNavigationManager.getRoute(), currentLegIndex, maneuverIndex, distanceToUpcomingManeuver,
                    remainingLegDistance);
            updateNotification(notification);
        }
    }

    private void showInitialNotification()
    {
        updateNotification(NotificationHelper.getInitialNotification(getApplicationContext(), mNotificationOptions,
                mNotificationClickIntent));
    }

    private void showPausedNotification()
    {
        updateNotification(NotificationHelper.getPausedNotification(getApplicationContext(), mNotificationOptions,
                mNotificationClickIntent));
    }

    private void showOffRouteNotification()
    {
        updateNotification(NotificationHelper.getOffRouteNotification(getApplicationContext(), mNotificationOptions,
                mNotificationClickIntent));
    }

    private void showProblemNotification()
    {
        updateNotification(NotificationHelper.getProblemNotification(getApplicationContext(), mNotificationOptions,
                mNotificationClickIntent));
    }

    /**
     * Reposting under the same id replaces the foreground notification in place. If the system
     * service is unavailable, the update is skipped.
     */
    private void updateNotification(Notification notification)
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * The manager and location adapter are released only here. stopNavigationService leaves them
     * to be released when the service is destroyed.
     */
    @Override
    public void onDestroy()
    {
        Log.i(LogUtil.generateLoggingTag(NavigationService.class), "service on destroy");
        if (mNavigationManager != null) {
            mNavigationManager.deinitialize();
            mNavigationManager = null;
        }
        if (mLocationProviderAdapter != null) {
            mLocationProviderAdapter.deinitialize();
            mLocationProviderAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Resets the caches tied to one route. mLastSeenLegIndex is kept, but resetting the maneuver
     * index to -1 means the first maneuver of the next route is accepted even on the same leg
     * index.
     */
    private void clearSavedRouteData()
    {
        mUpcomingManeuver = null;
        mLastLocationObservation = null;
        mLatestLegIdToTraffic = null;
        mCurrentSpeedLimits = new HashSet<>();
        mLastSeenManeuverIndexInLeg.set(-1);
    }

    /**
     * Clears route, reroute, arrival and traffic reroute state together and unpauses. It is used
     * both when a route starts and when the service stops.
     */
    private void clearAllSavedState()
    {
        clearSavedRouteData();
        clearSavedRerouteStateData();
        clearSavedDestReachedStateData();
        clearSavedTrafficRerouteStateData();
        mPaused = false;
    }

    /**
     * The location adapter is initialized before it is given to the builder. The listeners are
     * registered once, and the manager is then reused for every later route started on this
     * service.
     */
    private void initNavigationManager()
    {
        Log.i(LogUtil.generateLoggingTag(NavigationService.class), "initNavigationManager");
        mLocationProviderAdapter.initialize(getApplicationContext());
        mNavigationManager = new NavigationManager.Builder(getApplicationContext(), mMapquestKey, mReferrer, mLocationProviderAdapter).build();
        mNavigationManager.initialize();
        mNavigationManager.setUserLocationTrackingConsentStatus(mConsentStatus);
        mNavigationManager.addNavigationStateListener(new NavStateListenerCallbacks());
        mNavigationManager.addRerouteListener(new RerouteCallbacks());
        mNavigationManager.addAndNotifyProgressListener(new ProgressListenerCallbacks());
        mNavigationManager.addTrafficResponseListener(new TrafficResponseCallbacks());
        mNavigationManager.addAndNotifySpeedLimitSpanListener(new SpeedLimitCallbacks());
        mNavigationManager.addEtaResponseListener(new EtaCallbacks());
        mNavigationManager.addPromptListener(new PromptCallbacks());
    }

    /**
     * State is cleared before startNavigation, so callbacks for the new route never read the
     * previous route's maneuver, traffic or pending arrival.
     */
    private void startNavigating(Route route)
    {
        Log.i(LogUtil.generateLoggingTag(NavigationService.class), "startNavigating");
        if (mNavigationManager == null) {
            initNavigationManager();
        }
        clearAllSavedState();
        mNavigationManager.startNavigation(route);
    }

    /**
     * mPaused is set before pausing the manager, so callbacks that arrive meanwhile are already
     * filtered, and the notification switches to the paused view.
     */
    private void pauseNavigating()
    {
        if (mNavigationManager == null) {
            throw new IllegalStateException("can't pause navigation when we haven't started navigation");
        } else {
            mPaused = true;
            mNavigationManager.pauseNavigation();
            showNotificationWithCurrentState();
        }
    }

    /**
     * The paused flag is not cleared here. onNavigationResumed clears it and refreshes the
     * notification once the manager reports the resume.
     */
    private void resumeNavigating()
    {
        if (mPaused) {
            mNavigationManager.resumeNavigation();
        } else {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "can't resume navigation when we haven't paused it");
        }
    }

    /**
     * explicitly decides whether the client is sent the stopped message. The notification stop
     * button passes true, and the client's own stop command passes false.
     */
    private void cancelNavigation(boolean explicitly, RouteStoppedReason reason)
    {
        if (mNavigationManager != null) {
            mNavigationManager.cancelNavigation();
        }
        stopNavigationService(explicitly, reason);
    }

    /**
     * The client is notified first because it is cleared right afterwards. The alternative prompt
     * handler is released, all state is reset, the foreground notification is removed and the
     * service asks to stop.
     */
    private void stopNavigationService(boolean notifyOnStopRequired, RouteStoppedReason reason)
    {

        Log.i(LogUtil.generateLoggingTag(NavigationService.class), "stopping navigation");
        if (notifyOnStopRequired) {
            notifyClientOfNavigationStopped(reason);
        }

        mRegisteredClient = null;
        if (mAlternativePromptHandler != null) {
            mAlternativePromptHandler.deinitialize();
        }
        mAlternativePromptHandler = null;
        clearAllSavedState();
        stopForeground(true);
        stopSelf();
    }

    /**
     * Resolves the leg index and route before handing the answer to the saved handler, because
     * confirming the final destination clears the manager's route. For example, on a three-leg
     * route a confirmed arrival on leg 2 stops the service with ROUTE_COMPLETED, while one on leg
     * 1 keeps navigating.
     */
    private void handleConfirmOrDenyDestinationReachedCommand(Message msg, boolean confirmed)
    {
        Log.i(LogUtil.generateLoggingTag(NavigationService.class), "client " + (confirmed ? "confirmed" : "denied") + " reaching destination");
        Integer currentLegNumber = getCurrentLegIndex();
        Route route = mNavigationManager.getRoute();
        if (route == null || currentLegNumber == null) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "bad state, cannot handle destination reached response");
            return;
        }
        // Defaults to null, so a message without the key fails the id check and is ignored.
        String validationId = msg.getData().getString(KEY_ARRIVAL_ID, null);
        if (validationId == null || !validationId.equals(mArrivalAwaitingConfirmationId)) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "ignoring destination reached confirmation, confirmation is old or not waiting on confirmation");
            return;
        }
        mSavedAcceptanceHandler.confirmArrival(confirmed);//let it handle us
        mArrivalAwaitingConfirmationId = null;
        if (confirmed && currentLegNumber == CollectionsUtil.lastIndex(route.getLegs())) {
            stopNavigationService(true, RouteStoppedReason.ROUTE_COMPLETED);
        }
    }

    /**
     * Checks that a reroute is pending and that the echoed id matches it. A null id fails the
     * equals test and is ignored like any stale id.
     */
    private void handleAcceptTrafficRerouteCommand(Message msg)
    {
        if (mPendingTrafficReroute == null) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "ignoring accept traffic reroute: not waiting on confirmation");
            return;
        }
        String messageRouteId = msg.getData().getString(KEY_ROUTE_ID, null);
        if (!mPendingTrafficReroute.getId().equals(messageRouteId)) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "ignoring accept traffic reroute: route id mismatch");
            return;
        }
        acceptTrafficReroute();
    }

    /**
     * Starts the pending route without clearAllSavedState. The flag instead makes the next
     * maneuver update reset the route caches, adopt the stashed observation and report a new
     * route.
     */
    private void acceptTrafficReroute()
    {
        if (mPendingTrafficReroute == null) {
            //should never happen
            throw new IllegalStateException("called acceptTrafficReroute but no reroute pending");
        }
        // Calls startNavigation with the pending reroute
        Route rerouteToStart = mPendingTrafficReroute;
        mPendingTrafficReroute = null;
        mTrafficRerouteAcceptedNeedsManeuverFlag = true;
        mPostTrafficRerouteStoredLocationObservation = null;
        mNavigationManager.startNavigation(rerouteToStart);
    }

    /**
     * Uses indexOf on the current leg's maneuver list, so it relies on Maneuver equality. It
     * returns null when there is no current leg, the leg is empty, or the maneuver is not found.
     */
    private Integer getManeuverIndex(Maneuver maneuver)
    {
        if (mNavigationManager.getCurrentRouteLeg() == null || mNavigationManager.getCurrentRouteLeg().getManeuvers().isEmpty()) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "no current route leg, or empty route leg, while trying to get maneuver index");
            return null;
        } else {
            int index = mNavigationManager.getCurrentRouteLeg().getManeuvers().indexOf(maneuver);
            if (index == -1) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "maneuver is not in current leg");
                return null;
            } else {
                return index;
            }
        }

    }

    /**
     * Returns the position of the manager's current leg within the route's legs, or null when
     * either is missing or the leg is not in the route.
     */
    private Integer getCurrentLegIndex()
    {
        if (mNavigationManager.getRoute() == null || mNavigationManager.getCurrentRouteLeg() == null) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "no current route or route leg while trying to get current leg index");
            return null;
        } else {
            int index = mNavigationManager.getRoute().getLegs().indexOf(mNavigationManager.getCurrentRouteLeg());
            if (index == -1) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "current leg not in current route");
                return null;
            } else {
                return index;
            }
        }
    }

    /**
     * Builds a leg id to Traffic map for the current leg and every later leg, skipping legs
     * already passed. For example, with three legs and current leg 1, the map holds legs 1 and 2.
     * If any of those legs has null traffic, it returns null.
     */
    private HashMap<String, Traffic> extractTrafficFromRoute()
    {
        if (mNavigationManager.getRoute() == null) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "could not extract traffic because route null");
            return null;
        }
        Integer currentLegIndex = getCurrentLegIndex();
        if (currentLegIndex == null) {
            Log.e(LogUtil.generateLoggingTag(NavigationService.class), "could not extract traffic because current leg index is null");
            return null;
        } else {
            HashMap<String, Traffic> legIdToTraffic = new HashMap<>();
            for (int i = currentLegIndex; i < mNavigationManager.getRoute().getLegs().size(); i++) {
                RouteLeg routeLeg = mNavigationManager.getRoute().getLeg(i);
                if (routeLeg.getTraffic() == null) {
                    Log.e(LogUtil.generateLoggingTag(NavigationService.class), "error leg traffic was null");
                    return null;
                }
                legIdToTraffic.put(routeLeg.getId(), routeLeg.getTraffic());
            }
            return legIdToTraffic;
        }
    }

    /**
     * Returns false when no client is registered or the send fails. The caller then accepts the
     * reroute itself.
     */
    boolean notifyClientOfTrafficRerouteFound(Route route)
    {
        Bundle data = new Bundle();
        data.putParcelable(DATA_AVAILABLE_TRAFFIC_REROUTE, route);
        return sendMessageToClient(TO_CLIENT_MSG_TRAFFIC_REROUTE_CONFIRMATION_NEEDED, data, "traffic reroute available");
    }

    /**
     * Same standard bundle as the other state messages, only tagged with the speed limit message
     * code.
     */
    private void notifyClientOfSpeedLimitsChanged(Route route, int currentLegIndex, int upcomingManeuverIndex,
                                                  LocationObservation locationObservation,
                                                  HashMap<String, Traffic> legIdToTraffic, Set<SpeedLimitSpan> currentSpeedLimits)
    {
        Bundle data = buildStandardStateInfoBundle(route, currentLegIndex, upcomingManeuverIndex, locationObservation, legIdToTraffic, currentSpeedLimits);
        sendMessageToClient(TO_CLIENT_MSG_SPEED_LIMITS_UPDATED, data, "speed limit changed");
    }

    /**
     * The reason is sent as a Serializable under DATA_STOP_NAVIGATING_REASON.
     */
    private void notifyClientOfNavigationStopped(RouteStoppedReason reason)
    {
        Bundle data = new Bundle();
        data.putSerializable(DATA_STOP_NAVIGATING_REASON, reason);
        sendMessageToClient(TO_CLIENT_MSG_NAVIGATION_STOPPED, data, "navigation stopped");
    }

    private void notifyClientOfUpcomingManeuverUpdated(Route route, int currentLegIndex, int upcomingManeuverIndex,
                                                       LocationObservation locationObservation,
                                                       HashMap<String, Traffic> legIdToTraffic, Set<SpeedLimitSpan> currentSpeedLimits)
    {
        Bundle data = buildStandardStateInfoBundle(route, currentLegIndex, upcomingManeuverIndex, locationObservation, legIdToTraffic, currentSpeedLimits);
        sendMessageToClient(TO_CLIENT_MSG_NEW_UPCOMING_MANEUVER, data, "upcoming maneuver changed");
    }

    private void notifyClientOfLocationObservation(Route route, int currentLegIndex, int upcomingManeuverIndex,
                                                   LocationObservation locationObservation,
                                                   HashMap<String, Traffic> legIdToTraffic, Set<SpeedLimitSpan> currentSpeedLimits)
    {
        Bundle data = buildStandardStateInfoBundle(route, currentLegIndex, upcomingManeuverIndex, locationObservation, legIdToTraffic, currentSpeedLimits);
        sendMessageToClient(TO_CLIENT_MSG_NEW_LOCATION_OBSERVATION, data, "location observation");
    }

    /**
     * Works even before a manager exists and always reports the paused flag. Unlike the standard
     * bundle, it does not assert that traffic is present, so traffic and location can be sent as
     * null.
     */
    private void notifyClientOfProgressSoFar()
    {
        Bundle data = new Bundle();
        data.putBoolean(DATA_CURRENTLY_PAUSED_FLAG, mPaused);
        Route route = mNavigationManager == null ? null : mNavigationManager.getRoute();
        if (route == null || mUpcomingManeuver == null) {
            data.putBoolean(DATA_NO_PROGRESS_YET_FLAG, true);
        } else {
            Integer currentLegIndex = getCurrentLegIndex();
            Integer upcomingManeuverIndex = getManeuverIndex(mUpcomingManeuver);
            if (upcomingManeuverIndex == null || currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "error in notify progress so far, route leg inconsistent with upcoming maneuver");
                data.putBoolean(DATA_NO_PROGRESS_YET_FLAG, true);
            } else {
                data.putParcelable(DATA_ROUTE, route);
                data.putInt(DATA_CURRENT_LEG_INDEX, currentLegIndex);
                data.putInt(DATA_UPCOMING_MANEUVER_INDEX, upcomingManeuverIndex);
                data.putParcelable(DATA_LAST_LOCATION_OBSERVATION, mLastLocationObservation);
                data.putSerializable(DATA_LATEST_TRAFFIC_INFO, mLatestLegIdToTraffic);
                // The set is copied into a new list, so later changes to mCurrentSpeedLimits do
                // not alter the bundle.
                data.putParcelableArrayList(DATA_CURRENT_SPEED_LIMITS, new ArrayList<Parcelable>(mCurrentSpeedLimits));
            }
        }
        sendMessageToClient(TO_CLIENT_MSG_PROGRESS_SO_FAR, data, "progress so far");
    }

    private void notifyClientOfOffRouteRerouteInProgress()
    {
        sendMessageToClient(TO_CLIENT_MSG_OFF_ROUTE_REROUTE_IN_PROGRESS, null, "off route reroute in progress");
    }

    private void notifyClientOfOffRouteRerouteFailed()
    {
        sendMessageToClient(TO_CLIENT_MSG_OFF_ROUTE_REROUTE_FAILED, null, "off route reroute failed");
    }

    private void notifyClientOfNewRoute(Route route, int currentLegIndex, int upcomingManeuverIndex,
                                        LocationObservation locationObservation,
                                        HashMap<String, Traffic> legIdToTraffic, Set<SpeedLimitSpan> currentSpeedLimits)
    {
        Bundle data = buildStandardStateInfoBundle(route, currentLegIndex, upcomingManeuverIndex, locationObservation, legIdToTraffic, currentSpeedLimits);
        sendMessageToClient(TO_CLIENT_MSG_ON_NEW_ROUTE, data, "new route");
    }

    /**
     * The return value tells the caller whether to fall back to the alternative prompt handler.
     */
    private boolean notifyClientOfPromptToSpeak(Prompt prompt)
    {
        Bundle data = new Bundle();
        data.putParcelable(DATA_PROMPT, prompt);
        return sendMessageToClient(TO_CLIENT_MSG_NEW_PROMPT, data, "prompt \"" + prompt.getSpeech() + "\"");
    }

    private boolean notifyClientToCancelPrompts()
    {
        return sendMessageToClient(TO_CLIENT_MSG_CANCEL_PROMPTS, null, "cancel prompts");
    }

    /**
     * The id goes into the bundle unchanged and is expected back from the client under
     * KEY_ARRIVAL_ID.
     */
    private boolean notifyClientOfDestinationReachedConfirmationNeeded(String arrivalId)
    {
        Bundle data = new Bundle();
        data.putString(DATA_ARRIVAL_CONFIRMATION_ID, arrivalId);
        return sendMessageToClient(TO_CLIENT_MSG_DEST_REACHED_CONFIRMATION_NEEDED, data, "destination reached confirmation needed (" + arrivalId + ")");
    }

    private void notifyClientOfRoadConditionsUpdated(Route route, int currentLegIndex, int upcomingManeuverIndex,
                                                     LocationObservation locationObservation,
                                                     HashMap<String, Traffic> legIdToTraffic, Set<SpeedLimitSpan> speedLimits)
    {
        Bundle data = buildStandardStateInfoBundle(route, currentLegIndex, upcomingManeuverIndex, locationObservation, legIdToTraffic, speedLimits);
        sendMessageToClient(TO_CLIENT_MSG_ROAD_CONDITIONS_UPDATED, data, "road conditions updated");
    }

    private void notifyClientOfEtaUpdated(Route route, int currentLegIndex, int upcomingManeuverIndex,
                                          LocationObservation locationObservation,
                                          HashMap<String, Traffic> legIdToTraffic, Set<SpeedLimitSpan> speedLimits)
    {
        Bundle data = buildStandardStateInfoBundle(route, currentLegIndex, upcomingManeuverIndex, locationObservation, legIdToTraffic, speedLimits);
        sendMessageToClient(TO_CLIENT_MSG_ETA_UPDATED, data, "eta updated");
    }

    /**
     * Builds the bundle shared by most outgoing state messages after ArgumentValidator checks its
     * inputs. Only the location observation may be null. For example, on a two-leg route a leg
     * index of 2, or a maneuver index equal to that leg's maneuver count, fails the checks.
     */
    private Bundle buildStandardStateInfoBundle(Route route, int currentLegIndex, int upcomingManeuverIndex,
                                                LocationObservation locationObservation,
                                                HashMap<String, Traffic> legIdToTraffic, Set<SpeedLimitSpan> speedLimits)
    {
        // Route, traffic and speed limits are required, and both indexes must be within the route
        ArgumentValidator.assertNotNull("route, traffic and speed limits must be non-null",
                new Object[]{route, legIdToTraffic, speedLimits});
        ArgumentValidator.assertConditionTrue("leg index must be valid", currentLegIndex >= 0 && currentLegIndex < route.getLegs().size());
        ArgumentValidator.assertConditionTrue("maneuver index must be valid",
                upcomingManeuverIndex >= 0 && upcomingManeuverIndex < route.getLeg(currentLegIndex).getManeuvers().size());

        Bundle data = new Bundle();
        data.putParcelable(DATA_ROUTE, route);
        data.putInt(DATA_CURRENT_LEG_INDEX, currentLegIndex);
        data.putInt(DATA_UPCOMING_MANEUVER_INDEX, upcomingManeuverIndex);
        data.putParcelable(DATA_LAST_LOCATION_OBSERVATION, locationObservation);
        data.putSerializable(DATA_LATEST_TRAFFIC_INFO, legIdToTraffic);
        data.putParcelableArrayList(DATA_CURRENT_SPEED_LIMITS, new ArrayList<Parcelable>(speedLimits));
        return data;
    }

    /**
     * Returns true only after a successful send. A RemoteException is logged and reported as
     * false, and the client stays registered.
     */
    private boolean sendMessageToClient(int msgWhat, Bundle msgDataBundle, String eventName)
    {
        boolean notified = false;
        if (mRegisteredClient != null) {
            try {
                // Message.obtain with a null handler only sets the code. Messenger.send delivers
                // it to the client's own handler.
                Message message = Message.obtain(null, msgWhat);
                if (msgDataBundle != null) {
                    message.setData(msgDataBundle);
                }
                mRegisteredClient.send(message);
                notified = true;
                Log.i(LogUtil.generateLoggingTag(NavigationService.class), "client notified of " + eventName);
            } catch (RemoteException e) {
                //client is dead
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "could not notify client of " + eventName);
            }
        }
        return notified;
    }

    /**
     * Drops the pending arrival id and handler, so any confirm or deny message still in flight is
     * ignored.
     */
    private void clearSavedDestReachedStateData()
    {
        mArrivalAwaitingConfirmationId = null;
        mSavedAcceptanceHandler = null;
    }

    /**
     * Ends an off-route reroute cycle: not in progress, not waiting for a maneuver, and nothing
     * stashed.
     */
    private void clearSavedRerouteStateData()
    {
        mOffRouteRerouteInProgress = false;
        mRerouteReceivedNeedsManeuverFlag = false;
        mPostRerouteStoredLocationObservation = null;
    }

    /**
     * Drops the pending or accepted traffic reroute and its stashed observation.
     */
    private void clearSavedTrafficRerouteStateData() {
        mPendingTrafficReroute = null;
        mTrafficRerouteAcceptedNeedsManeuverFlag = false;
        mPostTrafficRerouteStoredLocationObservation = null;
    }

    /**
     * Prompts go to the client first. The alternative handler gets them only when no message could
     * be delivered.
     */
    private class PromptCallbacks implements PromptListener
    {
        @Override
        public void onPromptReceived(Prompt prompt, boolean speakingRequired)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onPromptReceived");
            if (prompt == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onPromptReceived called but prompt is null");
                return;
            }
            if (!notifyClientOfPromptToSpeak(prompt) && mAlternativePromptHandler != null) {
                mAlternativePromptHandler.onPromptReceived(prompt);
            }
        }

        @Override
        public void onShouldCancelPrompts()
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onShouldCancelPrompts");
            if (!notifyClientToCancelPrompts() && mAlternativePromptHandler != null) {
                mAlternativePromptHandler.cancelPrompts();
            }
        }
    }

    /**
     * Request made and request failed events are only logged. Only the traffic map update changes
     * state or reaches the client.
     */
    private class EtaCallbacks implements EtaResponseListener
    {
        @Override
        public void onRequestMade()
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "ETA - onRequestMade");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "ETA - onRequestMade received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "ETA - onRequestMade received while reroute in progress");
                return;
            }
        }

        @Override
        public void onRequestFailed(Integer httpCode, IOException e)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "ETA - onRequestFailed");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "ETA - onRequestFailed received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "ETA - onRequestFailed received while reroute in progress");
                return;
            }
        }

        @Override
        @Deprecated
        public void onEtaUpdate(EstimatedTimeOfArrival eta)
        {
        }

        /**
         * Accepted only when a maneuver is known and the map has an entry for the current leg and
         * every later leg. Otherwise the update is discarded and the previous traffic is kept.
         */
        @Override
        public void onEtaUpdate(Map<String, Traffic> legIdToTraffic, String currentLegKey)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onEtaUpdate");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onEtaUpdate received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onEtaUpdate received while reroute in progress");
                return;
            }
            if (mNavigationManager.getRoute() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "traffic update received but route is null");
                return;
            }
            Integer currentLegIndex = getCurrentLegIndex();
            if (currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called but no current leg");
                return;
            }
            if (mUpcomingManeuver == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called before upcoming maneuver known");
                return;
            }
            Integer upcomingManueverIndex = getManeuverIndex(mUpcomingManeuver);
            if (upcomingManueverIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called when current leg does not contain upcoming maneuver");
                return;
            }
            for (int i = currentLegIndex; i < mNavigationManager.getRoute().getLegs().size(); i++) {
                RouteLeg routeLeg = mNavigationManager.getRoute().getLeg(i);
                if (!legIdToTraffic.containsKey(routeLeg.getId())) {
                    Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called but no traffic for current or future route legs");
                    return;
                }
            }
            // The map is copied into a HashMap because the bundle stores this field as a
            // Serializable HashMap.
            mLatestLegIdToTraffic = new HashMap<>(legIdToTraffic);//assumes that it's safe to keep this

            notifyClientOfEtaUpdated(mNavigationManager.getRoute(), currentLegIndex, upcomingManueverIndex,
                    mLastLocationObservation, mLatestLegIdToTraffic, mCurrentSpeedLimits);
        }
    }

    /**
     * Keeps the set of spans in force and forwards it once the route position can be described.
     */
    private class SpeedLimitCallbacks implements SpeedLimitSpanListener
    {
        @Override
        public void onSpeedLimitBoundariesCrossed(Set<SpeedLimitSpan> exitedSpeedLimits, Set<SpeedLimitSpan> enteredSpeedLimits)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onSpeedLimitBoundariesCrossed");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onSpeedLimitBoundariesCrossed received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onSpeedLimitBoundariesCrossed received while reroute in progress");
                return;
            }
            // Stored before the route checks, so later messages carry the new limits even if this
            // one is not forwarded. The arguments are the spans left and entered, so the limits in
            // force are updated by them.
            mCurrentSpeedLimits.removeAll(exitedSpeedLimits);
            mCurrentSpeedLimits.addAll(enteredSpeedLimits);
            // An early return here still keeps the limits updated above. Later messages, such as
            // the first maneuver update, carry them.
            if (mNavigationManager.getRoute() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "traffic update received but route is null. Storing.");
                return;
            }
            Integer currentLegIndex = getCurrentLegIndex();
            if (currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onSpeedLimitBoundariesCrossed called but no current leg. Storing.");
                return;
            }
            if (mUpcomingManeuver == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onSpeedLimitBoundariesCrossed called before upcoming maneuver known. Storing.");
                return;
            }
            Integer upcomingManueverIndex = getManeuverIndex(mUpcomingManeuver);
            if (upcomingManueverIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onSpeedLimitBoundariesCrossed called when current leg does not contain upcoming maneuver. Storing.");
                return;
            }

            // A known upcoming maneuver implies the first maneuver update already filled the
            // traffic map, which the standard bundle requires to be non-null.
            notifyClientOfSpeedLimitsChanged(
                    mNavigationManager.getRoute(),
                    currentLegIndex, upcomingManueverIndex,
                    mLastLocationObservation,
                    mLatestLegIdToTraffic,
                    mCurrentSpeedLimits);
        }
    }

    /**
     * Request made and request failed events are only logged. Traffic updates and traffic reroutes
     * change state.
     */
    private class TrafficResponseCallbacks implements TrafficResponseListener
    {
        @Override
        public void onRequestMade()
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "TrafficUpdate - onRequestMade");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "TrafficUpdate - onRequestMade received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "traffic request made received while reroute in progress");
                return;
            }
        }

        @Override
        public void onRequestFailed(Integer httpCode, IOException e)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "TrafficUpdate - onRequestFailed");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "TrafficUpdate - onRequestFailed received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "traffic update failed received while reroute in progress");
                return;
            }
        }

        /**
         * Checks only the legs from the current one onward. For example, with legs A, B and C and
         * current leg 1, the map needs B and C, and a missing A is ignored. If the check passes,
         * the cached map is replaced and the client gets a road conditions message.
         */
        @Override
        public void onTrafficUpdated(Map<String, Traffic> legIdToTraffic)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "traffic update received while reroute in progress");
                return;
            }
            if (mNavigationManager.getRoute() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "traffic update received but route is null");
                return;
            }
            Integer currentLegIndex = getCurrentLegIndex();
            if (currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called but no current leg");
                return;
            }
            if (mUpcomingManeuver == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called before upcoming maneuver known");
                return;
            }
            Integer upcomingManueverIndex = getManeuverIndex(mUpcomingManeuver);
            if (upcomingManueverIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called when current leg does not contain upcoming maneuver");
                return;
            }
            for (int i = currentLegIndex; i < mNavigationManager.getRoute().getLegs().size(); i++) {
                RouteLeg routeLeg = mNavigationManager.getRoute().getLeg(i);
                if (!legIdToTraffic.containsKey(routeLeg.getId())) {
                    Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficUpdated called but no traffic for current or future route legs");
                    return;
                }
            }
            mLatestLegIdToTraffic = new HashMap<>(legIdToTraffic);//assumes that it's safe to keep this

            notifyClientOfRoadConditionsUpdated(mNavigationManager.getRoute(), currentLegIndex,
                    upcomingManueverIndex, mLastLocationObservation, mLatestLegIdToTraffic, mCurrentSpeedLimits);
        }

        /**
         * Ignored while paused or during an off-route reroute. Otherwise the newest reroute
         * becomes the pending one and replaces any earlier one. It is offered to the client, or
         * accepted at once if the offer cannot be delivered.
         */
        @Override
        public void onTrafficRerouteFound(Route rerouteFound)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficRerouteFound");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficRerouteFound received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "traffic reroute received while off-route reroute in progress. ignoring.");
                return;
            }
            if (rerouteFound == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficRerouteFound but route is null");
                return;
            }
            // Both warnings are only logged. The new reroute still replaces the pending or
            // accepted one.
            if (mPendingTrafficReroute != null) {
                Log.w(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficRerouteFound while one is already pending");
            }
            if (mTrafficRerouteAcceptedNeedsManeuverFlag) {
                Log.w(LogUtil.generateLoggingTag(NavigationService.class), "onTrafficRerouteFound while one is already accepted and awaiting update");
            }

            mPendingTrafficReroute = rerouteFound;
            boolean notified = notifyClientOfTrafficRerouteFound(rerouteFound);
            if (!notified) {
                acceptTrafficReroute();
            }
        }
    }

    /**
     * Receives position, maneuver and arrival events and turns them into cached state,
     * notifications and client messages.
     */
    private class ProgressListenerCallbacks implements NavigationProgressListener
    {
        /**
         * Not filtered by the off-route flag, so observations keep arriving during an off-route
         * reroute, while the notification shows the off-route view. During a route change they are
         * stashed instead of cached.
         */
        @Override
        public void onLocationObservationReceived(LocationObservation locationObservation)
        {
            Log.d(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "locationObservation received while paused");
                return;
            }
            if (locationObservation == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called with null observation");
                return;
            }
            // A null distance means the observation has no upcoming maneuver to measure, so it is
            // dropped before any state changes.
            if (locationObservation.getDistanceToUpcomingManeuver() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called with unknown upcoming maneuver, ignoring");
                return;
            }
            if (mNavigationManager == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called after navigation ended");
                return;
            }
            if (mNavigationManager.getRoute() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called with null route");
                return;
            }
            Integer currentLegIndex = getCurrentLegIndex();
            if (currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called when current leg is null");
                return;
            }
            // Between a route change and its first maneuver, the observation is stashed rather
            // than cached. The new-route message then pairs the new maneuver with a position on
            // the new route.
            if (mRerouteReceivedNeedsManeuverFlag) {
                Log.w(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called while waiting for post-reroute maneuver update. ");
                //shouldn't really receive this, but if we do, store it so our update will be consistent with our information
                mPostRerouteStoredLocationObservation = locationObservation;
                return;
            } else if (mTrafficRerouteAcceptedNeedsManeuverFlag) {
                Log.w(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called while waiting for post-traffic reroute maneuver update. ");
                //shouldn't really receive this, but if we do, store it so our update will be consistent with our information
                mPostTrafficRerouteStoredLocationObservation = locationObservation;
                return;
            }
            // Cached before the maneuver check, so an observation that arrives ahead of the first
            // maneuver is included in that maneuver's notification and message.
            mLastLocationObservation = locationObservation;
            if (mUpcomingManeuver == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called before upcoming maneuver known");
                return;
            }
            Integer upcomingManueverIndex = getManeuverIndex(mUpcomingManeuver);
            if (upcomingManueverIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onLocationObservationReceived called when current leg does not contain upcoming maneuver");
                return;
            }

            // The notification is refreshed before the client message. Both use the same cached
            // observation.
            showNotificationWithCurrentState();
            notifyClientOfLocationObservation(mNavigationManager.getRoute(), currentLegIndex, upcomingManueverIndex, mLastLocationObservation,
                    mLatestLegIdToTraffic, mCurrentSpeedLimits);
        }

        /**
         * Validates the maneuver against the current leg, handles a pending route change, rejects
         * maneuvers that do not advance, and only then updates the cache, the notification and the
         * client.
         */
        @Override
        public void onUpcomingManeuverUpdated(Maneuver maneuver)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "received onUpcomingManeuverUpdated");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onUpcomingManeuverUpdated received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onUpcomingManeuverUpdated received while reroute in progress");
                return;
            }
            if (maneuver == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onUpcomingManeuverUpdated called with null maneuver");
                return;
            }
            if (mNavigationManager.getRoute() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onUpcomingManeuverUpdated called when route is null");
                return;
            }
            Integer currentLegIndex = getCurrentLegIndex();
            if (currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onUpcomingManeuverUpdated called when current leg is null or not in route");
                return;
            }
            Integer upcomingManueverIndex = getManeuverIndex(maneuver);
            if (upcomingManueverIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onUpcomingManeuverUpdated called with maneuver not in current leg");
                return;
            }

            // The flags are copied before the clearing calls below reset them, because the message
            // type chosen at the end still depends on them.
            boolean wasRerouteJustReceived = mRerouteReceivedNeedsManeuverFlag;
            boolean wasTrafficRerouteAccepted = mTrafficRerouteAcceptedNeedsManeuverFlag;
            boolean isNewRoute = wasRerouteJustReceived || wasTrafficRerouteAccepted;
            // The state bundle asserts a non-null traffic map. On the first maneuver or after a
            // route change, the map is therefore taken from the route before any state changes.
            // If any remaining leg has no traffic, the whole update is dropped and the saved state
            // is kept for a later update.
            HashMap<String, Traffic> trafficInfo = null;
            if (mUpcomingManeuver == null || isNewRoute) {
                trafficInfo = extractTrafficFromRoute();
                if (trafficInfo == null) {
                    Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onUpcomingManeuverUpdated called when something wrong with legs");
                    return;
                }
            }
            // The off-route reroute is checked first. Each branch resets the route caches and
            // adopts the observation stashed during that route change, which may be null.
            if (wasRerouteJustReceived) {
                //clear saved info from before, save the stored obs here since it's from the new gps data
                clearSavedRouteData();
                mLastLocationObservation = mPostRerouteStoredLocationObservation;
                clearSavedRerouteStateData();
            } else if (wasTrafficRerouteAccepted) {
                clearSavedRouteData();
                mLastLocationObservation = mPostTrafficRerouteStoredLocationObservation;
                clearSavedTrafficRerouteStateData();
            }

            //there is actually a chance of this being called twice on the same maneuver
            synchronized (mLastSeenManeuverIndexInLeg) {
                if (currentLegIndex != mLastSeenLegIndex) {
                    mLastSeenManeuverIndexInLeg.set(-1);
                    mLastSeenLegIndex = currentLegIndex;
                }
                if (upcomingManueverIndex <= mLastSeenManeuverIndexInLeg.get()) {
                    Log.e(LogUtil.generateLoggingTag(NavigationService.class),
                            "onUpcomingManeuverUpdated called with old maneuver, " + maneuver.getName() +
                                    " position " + upcomingManueverIndex + " but already saw " + mLastSeenManeuverIndexInLeg + " (" +
                                    (mUpcomingManeuver == null ? "null" : mUpcomingManeuver.getName()) + ")");
                    return;
                }
                mLastSeenManeuverIndexInLeg.set(upcomingManueverIndex);
            }

            //on the first maneuver or a new route, take the leg traffic from the route itself
            if (trafficInfo != null) {
                mLatestLegIdToTraffic = trafficInfo;
            }

            // Stored before the notification refresh, which reads mUpcomingManeuver to choose the
            // maneuver it shows.
            mUpcomingManeuver = maneuver;
            showNotificationWithCurrentState();
            // The first maneuver after an off-route or accepted traffic reroute is reported as a
            // new route. Any other maneuver is reported as a maneuver update.
            if (isNewRoute) {
                notifyClientOfNewRoute(mNavigationManager.getRoute(), currentLegIndex, upcomingManueverIndex,
                        mLastLocationObservation, mLatestLegIdToTraffic, mCurrentSpeedLimits);
            } else {
                notifyClientOfUpcomingManeuverUpdated(mNavigationManager.getRoute(), currentLegIndex, upcomingManueverIndex,
                        mLastLocationObservation, mLatestLegIdToTraffic, mCurrentSpeedLimits);
            }
        }

        /**
         * Only logs. Inaccurate locations change no state and reach no client.
         */
        @Override
        public void onInaccurateObservationReceived(Location unfilteredLocation)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onInaccurateObservationReceived");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onInaccurateObservationReceived received while paused");
                return;
            }
        }

        /**
         * The destination is matched to its leg by position. Destination i must be the one ending
         * leg i, so on leg 1 only the destination at index 1 is handled. A fresh id replaces any
         * earlier arrival still waiting for an answer.
         */
        @Override
        public void onDestinationReached(Destination destination, boolean isFinalDestination, RouteLeg leg, DestinationAcceptanceHandler handler)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onDestinationReached");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onDestinationReached received while paused");
                return;
            }
            if (destination == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onDestinationReached called with null destination");
                return;
            }
            if (mNavigationManager.getRoute() == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onDestinationReached called when route is null");
                return;
            }
            Integer currentLegIndex = getCurrentLegIndex();
            if (currentLegIndex == null) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onDestinationReached called when we can't determine current leg index");
                return;
            }
            int destinationIndex = mNavigationManager.getRoute().getDestinations().indexOf(destination);
            if (destinationIndex == -1) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onDestinationReached called but destination is not in our route");
                return;
            }
            if (currentLegIndex != destinationIndex) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onDestinationReached called but destination is not the destination of current leg");
                return;
            }

            mArrivalAwaitingConfirmationId = UUID.randomUUID().toString();
            mSavedAcceptanceHandler = handler;
            boolean notifiedClient = notifyClientOfDestinationReachedConfirmationNeeded(mArrivalAwaitingConfirmationId);
            // With no client to ask, arrival is confirmed directly. On the last leg this also
            // stops the service with ROUTE_COMPLETED, as the client's confirm message would.
            if (!notifiedClient) {
                // the route is read first: confirming the final destination clears the manager's route
                Route route = mNavigationManager.getRoute();
                handler.confirmArrival(true); // confirm arrival by default if no client to ask
                if (currentLegIndex == CollectionsUtil.lastIndex(route.getLegs())) {
                    stopNavigationService(true, RouteStoppedReason.ROUTE_COMPLETED);
                }
            }
        }
    }

    /**
     * Tracks the off-route reroute cycle: requested, then received or failed. The flags set here
     * gate the other callbacks.
     */
    private class RerouteCallbacks implements RerouteListener
    {

        /**
         * Only logs. No state changes until the reroute is actually requested.
         */
        @Override
        public void onRerouteWouldOccur(Location requestLocation)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteWouldOccur");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteWouldOccur received while paused");
                return;
            }
        }

        /**
         * An off-route reroute cancels any pending or accepted traffic reroute. The off-route
         * notification is not shown here; it appears at the next notification refresh.
         */
        @Override
        public void onRerouteRequested(Location requestLocation)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteRequested");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteRequested received while paused");
                return;
            }
            if (mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteRequested received while reroute already in progress");
                return;
            }
            // After the traffic state is dropped, a client accept for that traffic route fails the
            // pending check and is ignored.
            if (mPendingTrafficReroute != null || mTrafficRerouteAcceptedNeedsManeuverFlag) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteRequested received while traffic reroute was pending, cancel traffic reroute");
                clearSavedTrafficRerouteStateData();
            }
            mOffRouteRerouteInProgress = true;
            notifyClientOfOffRouteRerouteInProgress();
        }

        /**
         * Only ends the in-progress phase and sets the waiting flag. The new route is read from
         * the manager when the next maneuver update arrives, and any earlier stash is discarded.
         */
        @Override
        public void onRerouteReceived(Route route)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteReceived");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteReceived received while paused");
                return;
            }
            if (!mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteReceived received while reroute not in progress");
                return;
            }
            if (mRerouteReceivedNeedsManeuverFlag) {
                Log.i(LogUtil.generateLoggingTag(NavigationService.class), "reroute received again while still waiting for data from previous reroute");
            }
            // the new route is sent to the client with the next maneuver update
            mOffRouteRerouteInProgress = false;
            mRerouteReceivedNeedsManeuverFlag = true;
            mPostRerouteStoredLocationObservation = null;
        }

        /**
         * Shows the problem notification and clears the in-progress flag, so later callbacks flow
         * again. The next notification refresh replaces the problem view.
         */
        @Override
        public void onRerouteFailed()
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteFailed");
            if (mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteFailed received while paused");
                return;
            }
            if (!mOffRouteRerouteInProgress) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onRerouteFailed received while reroute not in progress");
                return;
            }
            showProblemNotification();
            mOffRouteRerouteInProgress = false;
            notifyClientOfOffRouteRerouteFailed();
        }
    }

    /**
     * Of these callbacks, only the resume one changes state. The others just log.
     */
    private class NavStateListenerCallbacks implements NavigationStateListener
    {

        @Override
        public void onNavigationStarted()
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onNavigationStarted");
        }

        @Override
        public void onNavigationStopped(RouteStoppedReason reason)
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onNavigationStopped");
        }

        @Override
        public void onNavigationPaused()
        {
            if (mPaused) {
                Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onNavigationPaused");
            } else {
                Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onNavigationPaused received when not paused");
            }
        }

        /**
         * This is where the pause requested by pauseNavigating ends. Clearing the flag lets the
         * refreshed notification leave the paused view.
         */
        @Override
        public void onNavigationResumed()
        {
            Log.i(LogUtil.generateLoggingTag(NavigationService.class), "onNavigationResumed");
            if (!mPaused) {
                Log.e(LogUtil.generateLoggingTag(NavigationService.class), "onNavigationResumed received, but not paused");
                return;
            }
            mPaused = false;
            showNotificationWithCurrentState();
        }
    }

    /**
     * Turns client messages into service commands. They run one at a time on the messenger's
     * looper.
     */
    private class IncomingHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                // The new client replaces any earlier one, and the alternative prompt handler is
                // released because the client now receives prompts.
                case MSG_REGISTER_CLIENT:
                    // Note: we'll just overwrite the previous client
                    if (mRegisteredClient != null) {
                        Log.e(LogUtil.generateLoggingTag(NavigationService.class), "overwriting client");
                    }
                    mRegisteredClient = msg.replyTo;
                    if (mAlternativePromptHandler != null) {
                        mAlternativePromptHandler.deinitialize();
                    }
                    mAlternativePromptHandler = null;
                    Log.i(LogUtil.generateLoggingTag(NavigationService.class), "client registered");
                    break;
                case MSG_UNREGISTER_CLIENT:
                    mRegisteredClient = null;
                    // The class loader must be set before reading the bundle, or the parcelable
                    // handler cannot be unmarshalled. A message without the key leaves the handler
                    // null.
                    msg.getData().setClassLoader(AlternativePromptHandler.class.getClassLoader());
                    mAlternativePromptHandler = (AlternativePromptHandler) msg.getData().get(KEY_ALTERNATIVE_PROMPT_HANDLER);
                    if (mAlternativePromptHandler != null) {
                        mAlternativePromptHandler.initialize(getApplicationContext());
                    }
                    Log.i(LogUtil.generateLoggingTag(NavigationService.class), "client unregistered");
                    break;
                case MSG_CONFIRM_DESTINATION_REACHED:
                    handleConfirmOrDenyDestinationReachedCommand(msg, true);
                    break;
                case MSG_DENY_DESTINATION_REACHED:
                    handleConfirmOrDenyDestinationReachedCommand(msg, false);
                    break;
                case MSG_START_NAVIGATING:
                    // Provide route to start and setup routing manager
                    msg.getData().setClassLoader(Route.class.getClassLoader());
                    // The Route class loader was set just above so this parcelable can be read.
                    Route routeToStart = msg.getData().getParcelable(KEY_ROUTE);
                    if (routeToStart != null) {
                        startNavigating(routeToStart);
                    } else {
                        throw new IllegalStateException("start navigating command must have route");
                    }
                    break;
                case MSG_STOP_NAVIGATING:
                    // stop navigating
                    cancelNavigation(false, RouteStoppedReason.ROUTE_CANCELED);
                    break;
                case MSG_REQUEST_UPDATE:
                    // Provide progress on Navigation state so far
                    notifyClientOfProgressSoFar();
                    break;
                case MSG_PAUSE_NAVIGATING:
                    pauseNavigating();
                    break;
                case MSG_RESUME_NAVIGATING:
                    resumeNavigating();
                    break;
                case MSG_ACCEPT_TRAFFIC_REROUTE:
                    handleAcceptTrafficRerouteCommand(msg);
                    break;
                default:
                    // Unknown codes go to the base Handler, which ignores them.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
