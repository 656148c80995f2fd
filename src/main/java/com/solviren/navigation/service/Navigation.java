package com.solviren.navigation.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.solviren.navigation.display.DefaultIconProvider;
import com.solviren.navigation.display.ManeuverIconProvider;
import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.location.LocationProviderAdapter;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.Prompt;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.RouteStoppedReason;
import com.solviren.navigation.model.SpeedLimitSpan;
import com.solviren.navigation.model.Traffic;
import com.solviren.navigation.model.UserLocationTrackingConsentStatus;
import com.solviren.navigation.model.location.LocationObservation;
import com.solviren.navigation.notification.NotificationChannelUtil;
import com.solviren.navigation.notification.NotificationOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Starts and stops navigation.
 * <p>
 * To start navigation, call
 * {@link #start(Context, String, String, NotificationOptions, ManeuverIconProvider, Route, NavigationCallbacks, PendingIntent, LocationProviderAdapter, UserLocationTrackingConsentStatus)}
 * on {@link #INSTANCE}.
 * <p>
 * To stop navigation:
 * <pre>
 *     Navigation.INSTANCE.stop(context)
 * </pre>
 * All callbacks will be made to the {@link NavigationCallbacks} reference passed to this object.
 */

public enum Navigation {
    /**
     * Singleton instance of the class. Since only one nav operation can ever happen at a time (one backing service instance),
     * there is only ever a need for one instance to be in use.
     */
    INSTANCE;

    /**
     * Non-null only while a client is attached. stop, detachFromOngoing, the stop message (101)
     * and a service disconnect set it to null, and IncomingHandler drops messages while it is
     * null.
     */
    private NavigationCallbacks mCallbacks;

    /**
     * Assigned during initial binding after (if) connected.
     */
    private Messenger mSendMessagesToServiceMessenger;

    /**
     * Used to receive stuff from nav service
     */
    final Messenger mReceiveMessagesFromServiceMessenger = new Messenger(new IncomingHandler());

    /**
     * -1 means no state is stored; clearStoredNavigationState restores it.
     */
    private int mCurrentLegIndex = -1;

    /**
     * -1 means no state is stored; otherwise it indexes the current leg's maneuvers.
     */
    private int mUpcomingManeuverIndex = -1;

    private Set<SpeedLimitSpan> mCurrentSpeedLimits;

    private Route mCurrentRoute;

    /**
     * Not reset by clearStoredNavigationState. Only pause, resume and the progress-so-far message
     * change it.
     */
    private boolean mNavigationPaused;

    /**
     * Keyed by RouteLeg id; read-only once stored.
     */
    private Map<String, Traffic> mTrafficByRouteLegId;

    /**
     * Our last location observation
     */
    private LocationObservation mLastObservation;

    /**
     * Keeps track of if we've fired the early callbacks that conclude with
     * onNavigationSuccessfullyStarted / onInProgressRouteReattached
     */
    private InitialCallbackState mInitialCallbackState = InitialCallbackState.NEED_STARTED_NOTIFICATION;

    /**
     * Action run once the service connection is established; set by start and attachToOngoing
     */
    private ActionOnceBound mActionToPerformOnceBound;

    /**
     * Deferred work for onServiceConnected. start sends the route; attachToOngoing requests the
     * progress so far.
     */
    @FunctionalInterface
    private interface ActionOnceBound {
        void performAction();
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(LogUtil.generateLoggingTag(Navigation.class), "service connected");

            //Connection successful, create a sending messenger based off this service binding
            mSendMessagesToServiceMessenger = new Messenger(service);

            // stop or detachFromOngoing cleared the callbacks before the bind completed. In that
            // case send the same message stop() sends and stay unattached rather than managing
            // state nobody listens to.
            if (mCallbacks == null) {
                Log.e(LogUtil.generateLoggingTag(Navigation.class), "service connected, but we're not prepared to connect to it");

                //No callbacks, so we don't want to be managing navigation state
                sendSimpleMessage(4);
                mSendMessagesToServiceMessenger = null;

            } else {
                //We have a callback, try to attach
                try {
                    // Message 1 registers our receiving messenger via replyTo. It must go out
                    // before the bound action, so the service knows where to reply to the start or
                    // progress request.
                    Message msg = Message.obtain(null, 1);
                    msg.replyTo = mReceiveMessagesFromServiceMessenger;
                    mSendMessagesToServiceMessenger.send(msg);

                    //Run the requested action
                    if (mActionToPerformOnceBound != null) {
                        mActionToPerformOnceBound.performAction();
                    }
                } catch (RemoteException e) {
                    Log.e(LogUtil.generateLoggingTag(Navigation.class), "Remote exception in service connected");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class), "onServiceDisconnected");

            //Service crashed, so navigation is not in progress :(
            mSendMessagesToServiceMessenger = null;

            // A disconnect is reported as failure only when callbacks are attached. State is
            // cleared before the callbacks are dropped.
            if (mCallbacks != null) {
                mCallbacks.onNavigationFailed();
                clearStoredNavigationState();
                mCallbacks = null;
            }
        }
    };

    /**
     * Is a route in progress?
     *
     * @param context Context object used to access system service.
     *                Must be non-null.
     * @return true if the backing {@link NavigationService} is currently running
     */
    public boolean isRouteInProgress(Context context) {
        return isServiceRunning(context, NavigationService.class);
    }

    /**
     * Returns the current Route leg
     *
     * @return the current Route leg
     */
    public RouteLeg getCurrentRouteLeg() {
        // Valid only while state is stored, that is after the initial callback. With no stored
        // state mCurrentRoute is null.
        return mCurrentRoute.getLeg(mCurrentLegIndex);
    }

    /**
     * Are we currently on the final leg of the Route?
     *
     * @return true if on final leg of route, else false
     */
    public boolean onFinalLeg() {
        // With 3 legs, index 2 is the final leg.
        return getCurrentRouteLegIndex() == getCurrentRoute().getLegs().size() - 1;
    }

    /**
     * Returns the upcoming maneuver for the current route leg
     *
     * @return the upcoming maneuver for the current route leg
     */
    public Maneuver getUpcomingManeuver() {
        // The index was range-checked against the current leg in updateStoredNavigationState.
        return getCurrentRouteLeg().getManeuvers().get(mUpcomingManeuverIndex);
    }

    /**
     * Get the current traffic for the current leg
     *
     * @return the current traffic for the current leg
     */
    public Traffic getCurrentLegTraffic() {
        return mTrafficByRouteLegId.get(getCurrentRouteLeg().getId());
    }

    /**
     * Get the current traffic for the final leg of the route
     *
     * @return the current traffic for the final leg
     */
    public Traffic getFinalLegTraffic() {
        return mTrafficByRouteLegId.get(CollectionsUtil.lastValue(getCurrentRoute().getLegs()).getId());
    }

    /**
     * Swap out which callbacks to fire. Intermediary events can be missed before you are
     * attached, so use with caution.
     * <p>
     * Previous callbacks will no longer be notified about this route.
     * <p>
     * If not yet attached, binds to the navigation service and requests the progress so far;
     * if already attached, only the callbacks are replaced.
     *
     * @param context Must not be null
     * @param callbacks The new callbacks to attach. They should be detached via
     * {@link #detachFromOngoing(Context, AlternativePromptHandler)} at some point.
     */
    public void attachToOngoing(Context context, final NavigationCallbacks callbacks) {
        ArgumentValidator.assertNotNull("callbacks required", callbacks);

        // Callbacks are replaced even when already attached. The earlier callbacks receive nothing
        // further.
        mCallbacks = callbacks;

        //Are we already attached?
        if (mSendMessagesToServiceMessenger == null) {
            //No, so retrieve in progress state from service
            mInitialCallbackState = InitialCallbackState.NEED_PROGRESS_SO_FAR_NOTIFICATION;

            //make it so that once bound, request status bundle
            mActionToPerformOnceBound = new ActionOnceBound() {
                @Override
                public void performAction() {
                    sendProgressSoFarRequest();
                }
            };

            Intent intent = new Intent(context, NavigationService.class);
            // Flags without BIND_AUTO_CREATE do not create the service, so this only connects if
            // the service is already running. onServiceConnected then sends the registration
            // message and requests the progress so far.
            context.bindService(intent, connection, Context.BIND_ABOVE_CLIENT);
        } else {
            //Nothing to do basically
            Log.w(LogUtil.generateLoggingTag(Navigation.class), "already attached, not re-attaching");
        }
    }

    /**
     * Starts navigation.
     *
     * @param context An Activity context should be used here
     * @param mapQuestApiKey A non-empty mapQuest API key
     * @param referrer package name of the partner application
     * @param notificationOptions Set of options for how the notification should be displayed (and if it should show)
     * @param iconProvider Provider for maneuver icons. A null value will prompt the usage of {@link DefaultIconProvider}
     * @param routeToNavigate The route you want to navigate.
     * @param callbacks Callbacks the service should fire information to.
     * @param activityPendingIntent An intent that can be used to start the nav activity should information need to be displayed to the user
     * @param locationProvider Location provider used by the navigation service
     * @param consentStatus tracking consent status
     */

    public void start(Context context, String mapQuestApiKey, String referrer,
                      NotificationOptions notificationOptions,
                      ManeuverIconProvider iconProvider,
                      final Route routeToNavigate,
                      final NavigationCallbacks callbacks,
                      PendingIntent activityPendingIntent,
                      LocationProviderAdapter locationProvider,
                      UserLocationTrackingConsentStatus consentStatus) {

        //validations
        ArgumentValidator.assertNotNull("context is required", context);
        ArgumentValidator.assertNotNull("api key is required", mapQuestApiKey);
        ArgumentValidator.assertNotNull("notification options are required", notificationOptions);
        ArgumentValidator.assertNotNull("route is required", routeToNavigate);
        ArgumentValidator.assertNotNull("callbacks required", callbacks);
        ArgumentValidator.assertNotNull("intent for notification click is required", activityPendingIntent);
        ArgumentValidator.assertNotNull("location provider is required", locationProvider);
        ArgumentValidator.assertNotNull("tracking consent status is required", consentStatus);

        //update new callbacks
        mCallbacks = callbacks;

        if (iconProvider == null) {
            iconProvider = new DefaultIconProvider();
        }

        //Set up a channel for Android 8+
        NotificationChannelUtil.ensureChannelSetUp(context, notificationOptions);

        Intent intent = new Intent(context, NavigationService.class);

        //check if the service has been started. If running, the package data will not get replaced
        if (!isRouteInProgress(context)) {
            //not running, so we need to inject the intent to start it

            //initialize the backing service
            intent.putExtra("extra_notification_options", notificationOptions);
            intent.putExtra("extra_icon_provider", iconProvider);
            intent.putExtra("extra_notification_click_intent", activityPendingIntent);
            intent.putExtra("extra_location_provider", locationProvider);
            intent.putExtra("extra_mapquest_key", mapQuestApiKey);
            intent.putExtra("extra_referrer", referrer);
            intent.putExtra("extra_user_tracking_consent_status", consentStatus);

            //start service first, so it stays alive longer than just the bind
            if (Build.VERSION.SDK_INT >= 26) {

                context.startForegroundService(intent);

            } else {
                context.startService(intent);
            }
        }

        //Now we need to bind to start sending commands
        //Are we already attached?
        if (mSendMessagesToServiceMessenger == null) {
            //No, so give the service stuff to do
            mActionToPerformOnceBound = new ActionOnceBound() {
                @Override
                public void performAction() {
                    sentStartNavMessage(routeToNavigate);
                }
            };

            // Binds with the same intent, so the extras above go along when they were added.
            final boolean bound = context.bindService(intent, connection, Context.BIND_ABOVE_CLIENT);
            if (!bound) {
                // The connection is released even when binding failed, as the platform expects.
                context.unbindService(connection);
            }
        } else {
            // Already bound, so the route goes straight to the service without a new bind.
            sentStartNavMessage(routeToNavigate);
        }
    }

    /**
     * Detach from service, and stop getting status updates.
     * The passed in {@link AlternativePromptHandler} is handed to the service for delivering
     * prompts while detached.
     * <p>
     * Clears the locally stored navigation state and drops the callbacks.
     * <p>
     * Can be called even if not currently attached.
     *
     * @param context Must be non-null.
     * @param handler Can be null.
     */
    public void detachFromOngoing(Context context, AlternativePromptHandler handler) {
        ArgumentValidator.assertNotNull("context is required", context);

        //detach the service
        clearStoredNavigationState();
        mCallbacks = null;
        if (mSendMessagesToServiceMessenger != null) {
            try {
                //tell service we are detaching and send over the handler
                Message msg = Message.obtain(null, 2);
                msg.replyTo = mReceiveMessagesFromServiceMessenger;

                Bundle bundle = new Bundle();
                bundle.putParcelable("key_alternative_prompt_handler", handler);
                msg.setData(bundle);

                mSendMessagesToServiceMessenger.send(msg);
            } catch (RemoteException e) {
            }

            //Disconnect, don't care about any more messages from the service
            context.unbindService(connection);
            // A null messenger marks the client as unattached, so a later start or attach binds
            // again.
            mSendMessagesToServiceMessenger = null;
        }
    }

    /**
     * Stops navigation
     *
     * @param context An Activity context should be used here. Must be non-null
     */
    public void stop(Context context) {
        ArgumentValidator.assertNotNull("context is required", context);

        // stop requires an attached messenger. Call it after start or attachToOngoing has bound.
        if (mSendMessagesToServiceMessenger == null) {
            throw new IllegalStateException("cannot stop when navigation not in progress or not attached");
        } else {
            //Clean up references in case we go back to full dead state
            clearStoredNavigationState();
            mCallbacks = null;
            sendSimpleMessage(4);

            //Disconnect, so a later start or attach binds again
            context.unbindService(connection);
            mSendMessagesToServiceMessenger = null;
        }
    }

    /**
     * Pause the navigation session.
     * <p>
     * The initial callback ({@link NavigationCallbacks#onNavigationSuccessfullyStarted()} or
     * {@link NavigationCallbacks#onInProgressRouteReattached()}) must have been fired before calling this.
     *
     * @throws IllegalStateException if navigation is not in progress or the callback above has not been fired
     */
    public void pause() {
        if (mSendMessagesToServiceMessenger == null) {
            throw new IllegalStateException("cannot pause when navigation not in progress or not attached");
        } else if (!mInitialCallbackState.equals(InitialCallbackState.ALREADY_NOTIFIED)) {
            throw new IllegalStateException("do not call pause before you have received the initial notification");
        } else {
            if (mNavigationPaused) {
                Log.w(LogUtil.generateLoggingTag(Navigation.class), "already paused, ignoring call to pause");
            } else {
                // The paused flag changes only if a messenger existed when the message was sent.
                if (sendSimpleMessage(6)) {
                    mNavigationPaused = true;
                }
            }
        }
    }

    /**
     * Resume the navigation session.
     * <p>
     * The initial callback ({@link NavigationCallbacks#onNavigationSuccessfullyStarted()} or
     * {@link NavigationCallbacks#onInProgressRouteReattached()}) must have been fired before calling this.
     *
     * @throws IllegalStateException if navigation is not in progress or the callback above has not been fired
     */
    public void resume() {
        if (mSendMessagesToServiceMessenger == null) {
            throw new IllegalStateException("cannot resume when navigation not in progress or not attached");
        } else if (!mInitialCallbackState.equals(InitialCallbackState.ALREADY_NOTIFIED)) {
            throw new IllegalStateException("do not call resume before you have received the initial notification");
        } else {
            if (mNavigationPaused) {
                if (sendSimpleMessage(7)) {
                    mNavigationPaused = false;
                }
            } else {
                Log.w(LogUtil.generateLoggingTag(Navigation.class), "not paused, ignoring call to resume");
            }
        }
    }

    /**
     * Returns true whenever a messenger exists, even if send threw RemoteException. Returns false
     * only when not attached. pause and resume rely on this to flip mNavigationPaused.
     */
    private boolean sendSimpleMessage(int what) {
        if (mSendMessagesToServiceMessenger != null) {
            try {
                Message msg = Message.obtain(null, what);
                mSendMessagesToServiceMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e(LogUtil.generateLoggingTag(Navigation.class), "couldn't send message " + what + " nav service crashed");
            }
            return true;
        } else {
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "couldn't send message " + what + " " +
                            "navigation not currently in progress");
            return false;
        }
    }

    /**
     * Message 3 carries the route under key_route.
     */
    private void sentStartNavMessage(Route route) {
        if (mSendMessagesToServiceMessenger == null) {
            throw new IllegalStateException("can't send message, not attached to service");
        }

        Message msg = Message.obtain(null, 3);
        Bundle b = new Bundle();
        b.putParcelable("key_route", route);
        msg.setData(b);

        try {
            mSendMessagesToServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class), "Remote exception in service");
        }
    }

    /**
     * Message 5 asks for the progress so far; the answer arrives as message 104.
     */
    private void sendProgressSoFarRequest() {
        if (mSendMessagesToServiceMessenger == null) {
            throw new IllegalStateException("can't send message, not attached to service");
        }

        sendSimpleMessage(5);
    }

    private void sendDestinationConfirmationOrDenial(String confirmationId, boolean confirmed) {
        if (mSendMessagesToServiceMessenger == null) {
            throw new IllegalStateException("can't send message, not attached to service");
        }

        //8 confirms, 9 denies
        Message msg = Message.obtain(null, confirmed ? 8 : 9);
        Bundle b = new Bundle();
        b.putString("data_arrival_id", confirmationId);
        msg.setData(b);

        try {
            mSendMessagesToServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class), "Remote exception in service");
        }
    }

    private void sentTrafficRerouteAcceptance(Route route) {
        if (mSendMessagesToServiceMessenger == null) {
            throw new IllegalStateException("can't send message, not attached to service");
        }

        Message msg = Message.obtain(null, 10);
        Bundle b = new Bundle();
        b.putString("key_route_id", route.getId());
        msg.setData(b);

        try {
            mSendMessagesToServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class), "Remote exception in service");
        }
    }


    /**
     * Receives messages from the nav backing service
     */

    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            Log.d(LogUtil.generateLoggingTag(Navigation.class), "client received message: " + msg.what);

            if (mCallbacks == null) {
                Log.e(LogUtil.generateLoggingTag(Navigation.class), "got service message, but no callbacks attached to notify");
            } else {
                // Bundles from the service need this class loader to unparcel Route, Prompt and
                // the other model types stored in them.
                msg.getData().setClassLoader(Route.class.getClassLoader());
                //mCallbacks not null at this point

                switch (msg.what) {

                    // Codes 101 to 114 come from the service; any other code goes to the default
                    // Handler behavior.
                    case 101:
                        handleNavigationStoppedMessage(msg);
                        break;
                    case 102:
                        handleNewUpcomingManeuver(msg);
                        break;
                    case 103:
                        handleLocationObservation(msg);
                        break;
                    case 104:
                        handleProgressSoFar(msg);
                        break;
                    case 105:
                        handleOffRouteRerouteInProgress(msg);
                        break;
                    case 106:
                        handleOffRouteRerouteFailed(msg);
                        break;
                    case 107:
                        handleOnNewRouteMessage(msg);
                        break;
                    case 108:
                        handleNewPromptMessage(msg);
                        break;
                    case 109:
                        handleCancelPromptsMessage(msg);
                        break;
                    case 110:
                        handleDestinationConfirmationNeededMessage(msg);
                        break;
                    case 111:
                        handleRoadConditionsUpdatedMessage(msg);
                        break;
                    case 112:
                        handelEtaUpdatedMessage(msg);
                        break;
                    case 113:
                        handleSpeedLimitsUpdatedMessage(msg);
                        break;
                    case 114:
                        handleTrafficRerouteAvailableMessage(msg);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Before the initial callback, the first maneuver update fires onNavigationSuccessfullyStarted
     * or onInProgressRouteReattached instead. onUpcomingManeuverChanged is fired only after that.
     */
    private void handleNewUpcomingManeuver(Message msg) {
        updateStoredNavigationState(msg.getData());

        if (!doInitialCallbackIfNeeded()) {
            mCallbacks.onUpcomingManeuverChanged();
        }
    }

    /**
     * The location is stored even before the initial callback, but it is only reported after it.
     */
    private void handleLocationObservation(Message msg) {
        updateStoredNavigationState(msg.getData());

        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            //something wrong, someone went ahead of us
            Log.e(LogUtil.generateLoggingTag(Navigation.class), "handleLocationObservation received in wrong order");
        } else {
            mCallbacks.onNewLocationObservation(mLastObservation);
        }
    }

    private void handleProgressSoFar(Message msg) {
        //if we haven't indicated what is going on,
        if (!InitialCallbackState.NEED_PROGRESS_SO_FAR_NOTIFICATION.equals(mInitialCallbackState)) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class), "progress so far message received out of order");
        } else {
            // The paused flag is taken from the service in both branches, so pause and resume work
            // right after reattaching.
            mNavigationPaused = msg.getData().getBoolean("data_currently_paused_flag");

            // With no progress yet the state stays NEED_PROGRESS_SO_FAR_NOTIFICATION. The next
            // maneuver (102) or new route (107) message then fires onInProgressRouteReattached
            // through doInitialCallbackIfNeeded.
            if (msg.getData().getBoolean("data_no_progress_yet_flag", false)) {
                //No progress yet; the initial callback fires with the first state update
            } else {
                updateStoredNavigationState(msg.getData());
                mCallbacks.onInProgressRouteReattached();

                //no longer need to fire any early callbacks
                mInitialCallbackState = InitialCallbackState.ALREADY_NOTIFIED;
            }
        }
    }

    private void handleOffRouteRerouteInProgress(Message msg) {
        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            Log.w(LogUtil.generateLoggingTag(Navigation.class),
                    "off route reroute in progress and we never received initial route notification");
        } else {
            mCallbacks.onOffRouteRerouteInProgress();
        }
    }

    private void handleOffRouteRerouteFailed(Message msg) {
        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            Log.w(LogUtil.generateLoggingTag(Navigation.class),
                    "off route reroute failed and we never received initial route notification");
        } else {
            mCallbacks.onOffRouteRerouteFailed();
        }
    }

    /**
     * A new route arriving before any initial callback fires the initial callback in place of
     * onNewRouteBegun. The state is stored first so getters work inside that callback.
     */
    private void handleOnNewRouteMessage(Message msg) {
        updateStoredNavigationState(msg.getData());

        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            Log.i(LogUtil.generateLoggingTag(Navigation.class),
                    "off route reroute succeeded and we never received initial route notification, generating now");

            //run callback check like it was standard startup
            doInitialCallbackIfNeeded();
        } else {
            mCallbacks.onNewRouteBegun();
        }
    }

    private void handleNewPromptMessage(Message msg) {
        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            //something wrong, someone went ahead of us
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "new prompt received before initial notification");
        } else {
            // A null prompt throws on the handler's thread rather than being skipped.
            Prompt prompt = (Prompt) msg.getData().get("data_prompt");

            if (prompt == null) {
                throw new IllegalStateException("received a null prompt");
            }

            mCallbacks.onNewPrompt(prompt);
        }
    }

    private void handleCancelPromptsMessage(Message msg) {
        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            //something wrong, someone went ahead of us
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "cancel prompts received before initial notification");
        } else {
            mCallbacks.onCancelPrompts();
        }
    }

    private void handleRoadConditionsUpdatedMessage(Message msg) {
        updateStoredNavigationState(msg.getData());

        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "road conditions update received before initial notification");
        } else {
            mCallbacks.onRoadConditionsUpdated();
        }
    }

    private void handelEtaUpdatedMessage(Message msg) {
        updateStoredNavigationState(msg.getData());

        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "eta update received before initial notification");
        } else {
            mCallbacks.onEtaUpdated();
        }
    }

    private void handleSpeedLimitsUpdatedMessage(Message msg) {
        updateStoredNavigationState(msg.getData());

        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "speed limit update received before initial notification");
        } else {
            mCallbacks.onSpeedLimitChanged();
        }
    }

    private void handleNavigationStoppedMessage(Message msg) {
        //stop handling all messages, we're done here
        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            //initial notification never went out, so there is nothing to report
        } else {
            RouteStoppedReason reason = (RouteStoppedReason) msg.getData().get("data_stop_navigating_reason");
            // State is cleared before the callback, so getters called inside onNavigationStopped
            // return null or -1.
            clearStoredNavigationState();

            //fire callback
            mCallbacks.onNavigationStopped(reason);

            //actually drop it
            mCallbacks = null;
        }
    }

    private void handleDestinationConfirmationNeededMessage(Message msg) {
        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            //something wrong, someone went ahead of us
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "destination confirmation request received before initial notification");
        } else {
            final String confirmationRequestId = msg.getData().getString(
                    "data_arrival_confirmation_id");

            if (confirmationRequestId == null) {
                Log.e(LogUtil.generateLoggingTag(Navigation.class),
                        "destination confirmation request received missing confirmation id");
            } else {
                Log.i(LogUtil.generateLoggingTag(Navigation.class),
                        "destination confirmation request received (" + confirmationRequestId + ")");
                // The id is captured so the answer can be sent later. Answering after detaching
                // throws IllegalStateException, because sendDestinationConfirmationOrDenial
                // requires an attached messenger.
                mCallbacks.onDestinationPotentiallyReached(new DestinationResponseCallback() {
                    @Override
                    public void confirmDestinationReached() {
                        sendDestinationConfirmationOrDenial(confirmationRequestId, true);
                    }

                    @Override
                    public void denyDestinationReached() {
                        sendDestinationConfirmationOrDenial(confirmationRequestId, false);
                    }
                });
            }
        }
    }

    private void handleTrafficRerouteAvailableMessage(Message msg) {
        if (!InitialCallbackState.ALREADY_NOTIFIED.equals(mInitialCallbackState)) {
            Log.e(LogUtil.generateLoggingTag(Navigation.class),
                    "traffic reroute request received before initial notification. ignoring.");
        } else {
            final Route newRoute = msg.getData().getParcelable("data_available_traffic_reroute");

            if (newRoute == null) {
                Log.e(LogUtil.generateLoggingTag(Navigation.class),
                        "traffic reroute request received missing reroute data");
            } else {
                // Accepting sends only the new route's id (message 10), not the route itself. Like
                // the destination answer, it throws if sent while not attached.
                mCallbacks.onTrafficRerouteAvailable(newRoute, new TrafficRerouteAcceptanceCallback() {
                    @Override
                    public void acceptTrafficReroute() {
                        sentTrafficRerouteAcceptance(newRoute);
                    }
                });
            }
        }
    }

    /**
     * Loads data into this component's associated Navigation object from the passed in
     * bundle
     *
     * @param bundle Must have relevant keys
     */
    private void updateStoredNavigationState(Bundle bundle) {
        mCurrentRoute = (Route) bundle.get("data_route");
        mCurrentLegIndex = bundle.getInt("data_current_leg_index");
        mUpcomingManeuverIndex = bundle.getInt("data_upcoming_maneuver_num");
        mLastObservation = (LocationObservation) bundle.get("data_last_location_observation");

        // Wrapped read-only so the getter can hand the map out directly.
        mTrafficByRouteLegId = Collections.unmodifiableMap(
                (HashMap<String, Traffic>) bundle.getSerializable("data_latest_traffic_info"));

        mCurrentSpeedLimits = Collections.unmodifiableSet(
                new HashSet<>(bundle.<SpeedLimitSpan>getParcelableArrayList("data_current_speed_limits")));

        // Route, traffic and speed limits are required in every state bundle. The last location
        // observation may be null.
        if (mCurrentRoute == null || mTrafficByRouteLegId == null || mCurrentSpeedLimits == null) {
            throw new IllegalStateException("received bad/missing state data from nav service");
        }

        // The leg index must lie in the route's legs; with 3 legs the valid indices are 0 to 2.
        if (mCurrentLegIndex < 0 || mCurrentLegIndex >= mCurrentRoute.getLegs().size()) {
            throw new IllegalStateException("received bad leg index from nav service");
        }

        // The maneuver index is checked against the maneuvers of the current leg only, not the
        // whole route.
        if (mUpcomingManeuverIndex < 0 || mUpcomingManeuverIndex >= mCurrentRoute
                .getLeg(mCurrentLegIndex).getManeuvers().size()) {
            throw new IllegalStateException("received bad upcoming maneuver index from nav service");
        }
    }

    private void clearStoredNavigationState() {
        mCurrentRoute = null;
        mCurrentLegIndex = -1;
        mUpcomingManeuverIndex = -1;
        mLastObservation = null;
        mTrafficByRouteLegId = null;
        mCurrentSpeedLimits = null;
        // Resetting to NEED_STARTED_NOTIFICATION makes the next session's first update fire
        // onNavigationSuccessfullyStarted.
        mInitialCallbackState = InitialCallbackState.NEED_STARTED_NOTIFICATION;
    }

    /**
     * Fires the initial callback still owed according to {@link #mInitialCallbackState}.
     *
     * @return true if a callback was fired
     */
    private boolean doInitialCallbackIfNeeded() {
        // A true return tells callers the initial callback stood in for their regular callback.
        if (InitialCallbackState.NEED_PROGRESS_SO_FAR_NOTIFICATION.equals(mInitialCallbackState)) {
            mCallbacks.onInProgressRouteReattached();

            //no longer need inits, we're attached
            mInitialCallbackState = InitialCallbackState.ALREADY_NOTIFIED;
            return true;
        } else if (InitialCallbackState.NEED_STARTED_NOTIFICATION.equals(mInitialCallbackState)) {
            mCallbacks.onNavigationSuccessfullyStarted();

            //no longer need inits, we're attached
            mInitialCallbackState = InitialCallbackState.ALREADY_NOTIFIED;
            return true;
        }

        return false;
    }

    /*
     * Which initial callback, if any, is still owed to the attached callbacks
     */
    private enum InitialCallbackState {
        /**
         * The first state update of a fresh start fires onNavigationSuccessfullyStarted.
         */
        NEED_STARTED_NOTIFICATION,
        /**
         * Set by attachToOngoing; the first state update fires onInProgressRouteReattached.
         */
        NEED_PROGRESS_SO_FAR_NOTIFICATION,
        /**
         * Every regular callback requires this state; before it they are logged and dropped.
         */
        ALREADY_NOTIFIED
    }

    private static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            // Services are matched by class name only; Integer.MAX_VALUE places no limit on the
            // list length.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the current route
     *
     * @return the current route
     */
    public Route getCurrentRoute() {
        return mCurrentRoute;
    }

    /**
     * Get the current route leg index
     *
     * @return the current route leg index
     */
    public int getCurrentRouteLegIndex() {
        return mCurrentLegIndex;
    }

    /**
     * Get the current speed limits
     *
     * @return the current speed limits
     */
    public Set<SpeedLimitSpan> getCurrentSpeedLimits() {
        return mCurrentSpeedLimits;
    }

    /**
     * Returns the last observed location update
     *
     * @return the last observed location update
     */
    public LocationObservation getLastLocationObservation() {
        return mLastObservation;
    }

    /**
     * Map of traffic grouped by route leg ID
     *
     * @return a map of traffic grouped by route leg ID
     */
    public Map<String, Traffic> getTrafficByRouteLegId() {
        return mTrafficByRouteLegId;
    }

    /**
     * Get the upcoming maneuver index
     *
     * @return the manuever index
     */
    public int getUpcomingManeuverIndex() {
        return mUpcomingManeuverIndex;
    }

    /**
     * Returns the current navigation state
     *
     * @return boolean value indicating if navigation is paused
     */
    public boolean isNavigationPaused() {
        return mNavigationPaused;
    }
}
