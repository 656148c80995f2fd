package com.solviren.navigation.internal.state;

import com.bribeno.jstately.graph.StateGraph;
import com.bribeno.jstately.graph.state.DefaultState;
import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.graph.transition.AbstractTransition;
import com.bribeno.jstately.graph.transition.Transition;
import com.solviren.navigation.NavigationManager;
import com.solviren.navigation.internal.NavigationManagerImpl;
import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.TypeUtil;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Location;

import java.util.HashMap;
import java.util.Set;

/**
 * This class constructs the navigation state graph that represents all possible combination of navigation states.
 */
public class NavigationStateGraph extends StateGraph<NavigationEvent> {
    /**
     * This enumeration represents the states in the Navigation finite state machine (FSM).
     */
    public enum FSMState {
        AWAITING_ON_ROUTE_LOCATION_STATE,  //  waiting to find user on route (after route acceptance or resuming)
        OFF_ROUTE_STATE,           //  user is off route, awaiting a new route or an on-route location
        STOPPED_STATE, //  navigation is stopped (initial start state)
        NAVIGATING_STATE,          // user on route, navigating
        PAUSED_STATE               // navigation is temporarily paused
    }

    /**
     * Filled in the constructor with one entry for each of the five FSMState constants, so
     * getNavigationFSMState can look states up by enum.
     */
    private HashMap<FSMState, State<NavigationEvent>> mFSMStates = new HashMap<FSMState, State<NavigationEvent>>();

    // -------------------------------------------------------
    // Constants
    // -------------------------------------------------------

    private static final String STOPPED_STATE_DESCRIPTION = "Stopped";
    private static final String AWAITING_ON_ROUTE_STATE_DESCRIPTION = "Awaiting On-Route Location";
    private static final String OFF_ROUTE_STATE_DESCRIPTION = "Off-Route";
    private static final String NAVIGATING_STATE_DESCRIPTION = "Navigating";
    private static final String PAUSED_STATE_DESCRIPTION = "Paused";

    /**
     * NavigationEvent types used to create transitions between states.
     */
    public enum NavigationEventType {
        /**
         * Each constant binds a transition to an event class. Matching in
         * EventTypeEqualityTransition goes through TypeUtil.isAssignableTo, not exact class
         * equality.
         */
        ROUTE_ACCEPTED_EVENT(NavigationEvent.RouteAcceptedEvent.class),
        ROUTE_EXPIRED_EVENT(NavigationEvent.RouteExpiredEvent.class),
        NAVIGATION_PAUSED_EVENT(NavigationEvent.NavigationPauseEvent.class),
        NAVIGATION_RESUMED_EVENT(NavigationEvent.NavigationResumeEvent.class),
        ON_ROUTE_EVENT(NavigationEvent.OnRouteEvent.class),
        OFF_ROUTE_EVENT(NavigationEvent.OffRouteEvent.class),
        NAVIGATION_CANCELED_EVENT(NavigationEvent.NavigationCancelledEvent.class),
        GEO_FENCE_BREACH(NavigationEvent.GeofenceBreachEvent.class),
        FINAL_DESTINATION_REACHED_EVENT(NavigationEvent.FinalDestinationReachedEvent.class);

        private Class<? extends NavigationEvent> eventClass;

        private NavigationEventType(Class<? extends NavigationEvent> eventClass) {
            this.eventClass = eventClass;
        }
    }

    /**
     * interface for transition actions.
     */
    public interface TransitionActions {
        /**
         * the onTransition method.
         *
         * @param navigationEvent the navigation event
         */
        void onTransition(NavigationEvent navigationEvent);
    }

    /**
     * Constructor for the {@link NavigationStateGraph}
     *
     * @param navigationManager reference to the navigation manager.
     */
    public NavigationStateGraph(final NavigationManagerImpl navigationManager) {
        // Checked up front because every state hook and every transition action dereferences the
        // manager.
        ArgumentValidator.assertNotNull("A navigation manager is required.", navigationManager);

        // init the states that will be used
        final DefaultState<NavigationEvent> stoppedState = new DefaultState<NavigationEvent>(STOPPED_STATE_DESCRIPTION) {
            // Route acceptance is the only transition out of the stopped state. Entering stopped
            // marks navigation STOPPED, and leaving it marks navigation ACTIVE.
            @Override
            public void onEnter() {
                navigationManager.setNavigationState(NavigationManager.NavigationState.STOPPED);
            }

            @Override
            public void onExit() {
                navigationManager.setNavigationState(NavigationManager.NavigationState.ACTIVE);
            }
        };

        final DefaultState<NavigationEvent> offRouteState = new DefaultState<NavigationEvent>(OFF_ROUTE_STATE_DESCRIPTION) {
            // On entry, starts looking for an on-route location, reports the OFF_ROUTE tracking
            // state and clears the speed limit spans. On exit, stops the on-route check so it does
            // not keep running in the next state.
            @Override
            public void onEnter() {
                navigationManager.startCheckingForOnRouteLocation();
                navigationManager.notifyListenersTrackingStateEntered(NavigationManagerImpl.TrackingState.OFF_ROUTE);
                navigationManager.notifyListenersClearSpeedLimitSpans();
            }

            @Override
            public void onExit() {
                navigationManager.stopCheckingForOnRouteLocation();
            }
        };

        final DefaultState<NavigationEvent> awaitingOnRouteLocationState = new DefaultState<NavigationEvent>(AWAITING_ON_ROUTE_STATE_DESCRIPTION) {
            // Reports OFF_ROUTE because the user has not yet been matched to the route. onExit
            // stops both checks but not the traffic updates. Those keep running into the
            // navigating state, while the actions leading to off-route, paused and stopped stop
            // them explicitly.
            @Override
            public void onEnter() {
                navigationManager.startRecurringTrafficUpdates();
                navigationManager.startCheckingForOffRouteGeofenceBreach();
                navigationManager.startCheckingForOnRouteLocation();
                navigationManager.notifyListenersTrackingStateEntered(NavigationManagerImpl.TrackingState.OFF_ROUTE);

            }

            @Override
            public void onExit() {
                navigationManager.stopCheckingForOnRouteLocation();
                navigationManager.stopCheckingForOffRouteGeofenceBreach();
            }
        };

        final DefaultState<NavigationEvent> navigatingState = new DefaultState<NavigationEvent>(NAVIGATING_STATE_DESCRIPTION) {
            // Every transition out of navigating goes through onExit. That cancels location
            // updates, in-progress prompts, any pending reroute and traffic updates, so none of
            // the actions below need to repeat this.
            @Override
            public void onEnter() {
                navigationManager.requestNavigationLocationUpdates();
                navigationManager.notifyListenersTrackingStateEntered(NavigationManagerImpl.TrackingState.ON_ROUTE);
                navigationManager.startRecurringTrafficUpdates();
            }

            @Override
            public void onExit() {
                navigationManager.cancelNavigationLocationUpdates();
                navigationManager.cancelInProgressPrompts();
                navigationManager.cancelPendingRerouteRequest();
                navigationManager.stopRecurringTrafficUpdates();
            }
        };

        final DefaultState<NavigationEvent> pausedState = new DefaultState<NavigationEvent>(PAUSED_STATE_DESCRIPTION) {
            // The paused state has no hooks. The PAUSED navigation state is set by each transition
            // action that leads here.
            @Override
            public void onEnter() {
                // nothing to do on entering the paused state
            }

            @Override
            public void onExit() {
                // nothing to do on exiting the paused state
            }
        };

        mFSMStates.put(FSMState.STOPPED_STATE, stoppedState);
        mFSMStates.put(FSMState.AWAITING_ON_ROUTE_LOCATION_STATE, awaitingOnRouteLocationState);
        mFSMStates.put(FSMState.NAVIGATING_STATE, navigatingState);
        mFSMStates.put(FSMState.OFF_ROUTE_STATE, offRouteState);
        mFSMStates.put(FSMState.PAUSED_STATE, pausedState);


        // link the states that will be used
        setStartState(stoppedState);

        // following will allow navigation to be restarted once the route has been delivered
        // to the navigation framework:
        addTransitionForEvent(stoppedState,
                              NavigationEventType.ROUTE_ACCEPTED_EVENT,
                              awaitingOnRouteLocationState,
                              new TransitionActions() {
                                  // Listeners hear that navigation started before they receive the
                                  // first maneuver.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.notifyListenersNavigationStarted();
                                      navigationManager.notifyListenersOfFirstManeuver();
                                  }
                              });

        // following will allow navigation to actually begin when an on-route location is found:
        addTransitionForEvent(awaitingOnRouteLocationState,
                              NavigationEventType.ON_ROUTE_EVENT,
                              navigatingState,
                              new TransitionActions() {
                                  // The cast holds because this transition fires only for
                                  // OnRouteEvent. Maneuver listeners are told first, then route
                                  // progress is started from the same location.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      NavigationEvent.OnRouteEvent onRouteEvent = NavigationEvent.OnRouteEvent.from(navigationEvent);
                                      navigationManager.notifyListenersUpcomingManeuverChanged(onRouteEvent.getLocation());
                                      navigationManager.updateRouteProgressOnNavigationStart(onRouteEvent.getLocation());
                                  }
                              });

        // following will allow for users awaiting an on-route location to enter "off-route" awaiting new route
        addTransitionForEvent(awaitingOnRouteLocationState,
                              NavigationEventType.GEO_FENCE_BREACH,
                              offRouteState,
                              new TransitionActions() {
                                  // Traffic updates are stopped here because awaiting's onExit
                                  // leaves them running. Listeners get the off-route location
                                  // before a reroute from that location is requested.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      Location location = NavigationEvent.GeofenceBreachEvent.from(navigationEvent).getLocation();
                                      navigationManager.stopRecurringTrafficUpdates();
                                      navigationManager.notifyListenersOffRoute(location);
                                      navigationManager.requestRerouteToRemainingDestinations(location);
                                  }
                              });

        // following will allow for users awaiting an on-route location whose navigation was canceled to return to the Stopped state
        addTransitionForEvent(awaitingOnRouteLocationState,
                              NavigationEventType.NAVIGATION_CANCELED_EVENT,
                              stoppedState,
                              new TransitionActions() {
                                  // Traffic updates are stopped explicitly for the same reason as
                                  // on geofence breach. After notifying listeners, the spans, the
                                  // session and observing are cleared. Every path to stopped uses
                                  // this same order.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.stopRecurringTrafficUpdates();
                                      navigationManager.notifyListenersNavigationCanceled();
                                      // clear speed limit spans
                                      navigationManager.clearEnteredSpeedLimitSpans();
                                      navigationManager.clearCurrentSession();
                                      navigationManager.stopObserving();
                                  }
                              });

        // following will allow for users awaiting an on-route location to be paused
        addTransitionForEvent(awaitingOnRouteLocationState,
                              NavigationEventType.NAVIGATION_PAUSED_EVENT,
                              pausedState,
                              new TransitionActions() {
                                  // Traffic updates are stopped here because awaiting's onExit
                                  // leaves them running. The state is set to PAUSED because
                                  // paused's onEnter does nothing.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.stopRecurringTrafficUpdates();
                                      navigationManager.notifyListenersNavigationPaused();
                                      navigationManager.setNavigationState(NavigationManager.NavigationState.PAUSED);
                                  }
                              });

        // following will allow for paused users to be resumed
        addTransitionForEvent(pausedState,
                              NavigationEventType.NAVIGATION_RESUMED_EVENT,
                              awaitingOnRouteLocationState,
                              new TransitionActions() {
                                  // Resuming returns to awaiting, not navigating, so a fresh
                                  // on-route location is required. Awaiting's onEnter restarts
                                  // traffic updates and both checks.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.notifyListenersNavigationResumed();
                                      navigationManager.setNavigationState(NavigationManager.NavigationState.ACTIVE);
                                  }
                              });

        // following will allow for paused users who were canceled return to the Stopped state
        addTransitionForEvent(pausedState,
                              NavigationEventType.NAVIGATION_CANCELED_EVENT,
                              stoppedState,
                              new TransitionActions() {
                                  // Traffic updates are not stopped here. Each transition into
                                  // paused already stopped them, either in its action or through
                                  // navigating's onExit.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.notifyListenersNavigationCanceled();
                                      // clear speed limit spans
                                      navigationManager.clearEnteredSpeedLimitSpans();
                                      navigationManager.clearCurrentSession();
                                      navigationManager.stopObserving();
                                  }
                              });

        // following will allow for on-route users who want to Pause Nav in progress to enter the Paused state
        addTransitionForEvent(navigatingState,
                              NavigationEventType.NAVIGATION_PAUSED_EVENT,
                              pausedState,
                              new TransitionActions() {
                                  // Navigating's onExit releases location updates, prompts, the
                                  // pending reroute and traffic updates.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.notifyListenersNavigationPaused();
                                      navigationManager.setNavigationState(NavigationManager.NavigationState.PAUSED);
                                  }
                              });

        // following will allow for on-route users to enter "off-route" state
        addTransitionForEvent(navigatingState,
                              NavigationEventType.OFF_ROUTE_EVENT,
                              offRouteState,
                              new TransitionActions() {
                                  // The cast holds because this transition fires only for
                                  // OffRouteEvent. Listeners get the location before a reroute
                                  // from that location is requested.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      Location location = NavigationEvent.OffRouteEvent.from(navigationEvent).getLocation();
                                      navigationManager.notifyListenersOffRoute(location);
                                      navigationManager.requestRerouteToRemainingDestinations(location);
                                  }
                              });

        // following will allow for on-route users whose navigation was canceled to return to the Stopped state
        addTransitionForEvent(navigatingState,
                              NavigationEventType.NAVIGATION_CANCELED_EVENT,
                              stoppedState,
                              new TransitionActions() {
                                  // No traffic stop is needed here because navigating's onExit
                                  // already stops them.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.notifyListenersNavigationCanceled();

                                      // clear speed limit spans
                                      navigationManager.clearEnteredSpeedLimitSpans();
                                      navigationManager.clearCurrentSession();
                                      navigationManager.stopObserving();
                                  }
                              });

        // following will allow for on-route users to enter "off-route" state, upon route expiration
        addTransitionForEvent(navigatingState,
                              NavigationEventType.ROUTE_EXPIRED_EVENT,
                              offRouteState,
                              new TransitionActions() {
                                  // On expiry, off-route's onEnter also runs. It reports the
                                  // OFF_ROUTE tracking state and clears speed limit spans, then
                                  // waits for an on-route location or a new route.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.refreshRoute();
                                  }
                              });

        // following will allow for on-route users to stop based on a final destination coord:
        addTransitionForEvent(navigatingState,
                              NavigationEventType.FINAL_DESTINATION_REACHED_EVENT,
                              stoppedState,
                              new TransitionActions() {
                                  // Only the last leg may complete navigation. Each failed check
                                  // throws IllegalStateException before listeners are notified or
                                  // the session is cleared.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {

                                      if (navigationManager.getCurrentRouteLeg() == null) {
                                          throw new IllegalStateException("Final Destination Reached " +
                                                                                  "with null Current Route Leg");
                                      }

                                      int lastRouteLegIndex = CollectionsUtil.lastIndex(navigationManager.getRoute().getLegs());

                                      // -1 is treated as a route with no legs.
                                      if (lastRouteLegIndex == -1) {
                                          throw new IllegalStateException("Final Destination Reached with " +
                                                                                  "empty or null Route Leg List");
                                      }
                                      RouteLeg currentRouteLeg = navigationManager.getCurrentRouteLeg();
                                      RouteLeg finalRouteLeg = navigationManager.getRoute().getLegs().get(lastRouteLegIndex);

                                      // Legs are compared by id equality, not by reference.
                                      if (!currentRouteLeg.getId().equals(finalRouteLeg.getId())) {
                                          throw new IllegalStateException("Final Destination Reached for Route " +
                                                                                  "Leg other than last");
                                      }

                                      navigationManager.notifyListenersNavigationCompleted();

                                      // clear speed limit spans
                                      navigationManager.clearEnteredSpeedLimitSpans();
                                      navigationManager.clearCurrentSession();
                                      navigationManager.stopObserving();
                                  }
                              });

        // following will allow for off-route users who have finally passed the on-route location to restart navigation
        addTransitionForEvent(offRouteState,
                              NavigationEventType.ON_ROUTE_EVENT,
                              navigatingState,
                              new TransitionActions() {
                                  // The location comes from the OnRouteEvent itself. The cast
                                  // holds because only that event type matches this transition.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      NavigationEvent.OnRouteEvent onRouteEvent = NavigationEvent.OnRouteEvent.from(navigationEvent);
                                      navigationManager.notifyListenersUpcomingManeuverChanged(onRouteEvent.getLocation());
                                  }
                              });

        // following will allow for off-route users to resume normal navigation upon the delivery of a new route
        addTransitionForEvent(offRouteState,
                              NavigationEventType.ROUTE_ACCEPTED_EVENT,
                              awaitingOnRouteLocationState,
                              new TransitionActions() {
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      // ROUTE_ACCEPTED carries no location, so the location
                                      // provider's last known fix is used instead.
                                      Location location = navigationManager.getLocationProviderAdapter().getLastKnownLocation();
                                      navigationManager.notifyListenersUpcomingManeuverChanged(location);
                                  }
                              });

        // following will allow for off-route users whose navigation was canceled to return to the Stopped state
        addTransitionForEvent(offRouteState,
                              NavigationEventType.NAVIGATION_CANCELED_EVENT,
                              stoppedState,
                              new TransitionActions() {
                                  // Traffic updates are not stopped here. Every path into
                                  // off-route has already stopped them.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.notifyListenersNavigationCanceled();

                                      // clear speed limit spans
                                      navigationManager.clearEnteredSpeedLimitSpans();
                                      navigationManager.clearCurrentSession();
                                      navigationManager.stopObserving();
                                  }
                              });

        // following will allow for off-route users to be paused
        addTransitionForEvent(offRouteState,
                              NavigationEventType.NAVIGATION_PAUSED_EVENT,
                              pausedState,
                              new TransitionActions() {
                                  // Off-route's onExit stops the on-route check before paused is
                                  // entered.
                                  @Override
                                  public void onTransition(NavigationEvent navigationEvent) {
                                      navigationManager.notifyListenersNavigationPaused();
                                      navigationManager.setNavigationState(NavigationManager.NavigationState.PAUSED);
                                  }
                              });
    }

    /**
     * Method to handle the making of transitions in a standard form.  This method also allows for the creation of an anonymous {@link com.solviren.navigation.internal.state.NavigationStateGraph.TransitionActions} action handler.
     *
     * @param sourceState     the source state
     * @param event           the event type
     * @param destinationState the destination state
     * @param actions         the actions to execute upon making the transition.
     */
    private void addTransitionForEvent(State<NavigationEvent> sourceState,
                                       NavigationEventType event,
                                       State<NavigationEvent> destinationState,
                                       final TransitionActions actions) {
        // Only a single event class is passed, even though the constructor accepts several. The
        // anonymous subclass forwards to the supplied actions.
        Transition<NavigationEvent> transition = new EventTypeEqualityTransition(destinationState, event.eventClass) {
            @Override
            public void onTransition(NavigationEvent navigationEvent) {
                actions.onTransition(navigationEvent);
            }
        };
        addTransition(sourceState, transition);
    }

    /**
     * Non-null for every FSMState constant, because all five are registered in the constructor.
     * Returns null for a null argument.
     */
    public State<NavigationEvent> getNavigationFSMState(FSMState stateStringId) {
        return mFSMStates.get(stateStringId);
    }


    /**
     * Private Transition class which checks whether the events passed into the transitions are of one of its event types.
     */
    private static class EventTypeEqualityTransition extends AbstractTransition<NavigationEvent> {
        // -------------------------------------------------------
        // Fields
        // -------------------------------------------------------
        Set<Class<? extends NavigationEvent>> mEventTypes;


        // -------------------------------------------------------
        // Constructors
        // -------------------------------------------------------
        @SafeVarargs
        private EventTypeEqualityTransition(State<NavigationEvent> state, Class<? extends NavigationEvent>... eventTypes) {
            super(state);
            // Stored as a set, so duplicate event types collapse into one.
            mEventTypes = CollectionsUtil.<Class<? extends NavigationEvent>>asSet(eventTypes);
        }


        // -------------------------------------------------------
        // Methods overriding AbstractTransition
        // -------------------------------------------------------
        @Override
        public boolean isValid(NavigationEvent navigationEvent) {
            // Valid if the event passes TypeUtil.isAssignableTo for any listed type. The loop
            // stops at the first match, and an empty type set is never valid.
            boolean isValid = false;
            for (Class<? extends NavigationEvent> eventType : mEventTypes) {
                if (TypeUtil.isAssignableTo(navigationEvent, eventType)) {
                    isValid = true;
                    break;
                }
            }
            return isValid;
        }
    }
}
