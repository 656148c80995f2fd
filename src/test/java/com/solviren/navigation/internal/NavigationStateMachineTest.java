/*
 * Drives NavigationManagerImpl's jstately state machine through start, pause, resume and cancel.
 * Both the NavigationStateListener callbacks and every StateMachineEventListener callback go into
 * one list. setUp first fetches a route from the StubServerRule server, polling with
 * RouteServiceTest.waitFor. It then builds, initializes and configures the manager and attaches
 * both listeners. Tests compare the state's toString name with the manager's NavigationState, and
 * for one pause they check the exact order in which machine events and the listener callback are
 * recorded.
 */
package com.solviren.navigation.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.bribeno.jstately.graph.composite.CompositeState;
import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.graph.transition.Transition;
import com.bribeno.jstately.machine.StateMachine;
import com.bribeno.jstately.machine.listener.StateMachineEventListener;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.util.location.DeviceLocationProviderAdapter;
import com.solviren.navigation.NavigationManager;
import com.solviren.navigation.dataclient.RouteService;
import com.solviren.navigation.dataclient.listener.RoutesResponseListener;
import com.solviren.navigation.internal.state.NavigationEvent;
import com.solviren.navigation.listener.NavigationStateListener;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.RouteStoppedReason;
import com.solviren.navigation.model.UserLocationTrackingConsentStatus;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The navigation engine's state graph run by the jstately machine: the states its calls lead to, and the order in
 * which the machine reports an input's evaluation, the exit, the transition's action and the entry.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NavigationStateMachineTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Both listeners append here in call order; JUnit creates a new instance per test, so each
     * test begins with a fresh list.
     */
    private final List<String> mEvents = new ArrayList<>();
    private NavigationManagerImpl mManager;
    private Route mRoute;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<List<Route>> routes = new AtomicReference<>();
        // A single-destination route is fetched before the manager exists, so startNavigation has
        // a route to take.
        new RouteService.Builder().build(context, "KEY").requestRoutes(new Coordinate(44.9778, -93.2650),
                Collections.singletonList(new Destination(new Coordinate(44.9537, -93.0900), null)),
                new RouteOptions.Builder().language("en_US").build(), new RoutesResponseListener() {
                    @Override public void onRoutesRetrieved(List<Route> result) { routes.set(result); }
                    @Override public void onRequestMade() { }
                    @Override public void onRequestFailed(Integer code, IOException e) { }
                });
        com.solviren.navigation.dataclient.RouteServiceTest.waitFor(() -> routes.get() != null);
        mRoute = routes.get().get(0);

        // The cast to NavigationManagerImpl gives access to getStateMachine, needed for the
        // machine's state and for its event listener.
        mManager = (NavigationManagerImpl) new NavigationManager.Builder(context, "KEY", new DeviceLocationProviderAdapter()).build();
        mManager.initialize();
        mManager.setUserLocationTrackingConsentStatus(UserLocationTrackingConsentStatus.DENIED);
        // Listener callbacks go into the same list as the machine events, so their order relative
        // to exits and entries can be asserted; a stop also records its reason.
        mManager.addNavigationStateListener(new NavigationStateListener() {
            @Override public void onNavigationStarted() { mEvents.add("started"); }
            @Override public void onNavigationPaused() { mEvents.add("paused"); }
            @Override public void onNavigationResumed() { mEvents.add("resumed"); }
            @Override public void onNavigationStopped(RouteStoppedReason reason) { mEvents.add("stopped " + reason); }
        });
        // Attached last, so recording starts only after setup.
        mManager.getStateMachine().addEventListener(new RecordingListener());
    }

    @Test
    public void startPauseResumeAndCancelMoveThroughTheGraph() {
        // A newly built manager starts in the Stopped state and reports STOPPED.
        assertEquals("Stopped", mManager.getStateMachine().getState().toString());
        assertEquals(NavigationManager.NavigationState.STOPPED, mManager.getNavigationState());

        mManager.startNavigation(mRoute);
        // After startNavigation the machine is still waiting for an on-route location, yet
        // getNavigationState already reports ACTIVE.
        assertEquals("Awaiting On-Route Location", mManager.getStateMachine().getState().toString());
        assertEquals(NavigationManager.NavigationState.ACTIVE, mManager.getNavigationState());

        mManager.pauseNavigation();
        assertEquals("Paused", mManager.getStateMachine().getState().toString());
        assertEquals(NavigationManager.NavigationState.PAUSED, mManager.getNavigationState());

        // Resuming returns to the same awaiting state rather than to a separate resumed one.
        mManager.resumeNavigation();
        assertEquals("Awaiting On-Route Location", mManager.getStateMachine().getState().toString());
        assertEquals(NavigationManager.NavigationState.ACTIVE, mManager.getNavigationState());

        // Cancelling from the active state goes straight back to Stopped.
        mManager.cancelNavigation();
        assertEquals("Stopped", mManager.getStateMachine().getState().toString());
        assertEquals(NavigationManager.NavigationState.STOPPED, mManager.getNavigationState());
    }

    @Test
    public void aTransitionIsReportedAroundTheExitActionAndEntry() {
        mManager.startNavigation(mRoute);
        // Events recorded while starting are cleared, so only the pause's sequence is compared.
        mEvents.clear();

        mManager.pauseNavigation();

        // the transition's action (telling the state listeners) runs after the exit and before the entry
        assertEquals(Arrays.asList(
                "beforeEvaluatingInput NavigationPauseEvent",
                "beforeTransition NavigationPauseEvent",
                "beforeStateExited Awaiting On-Route Location",
                "afterStateExited Awaiting On-Route Location",
                "paused",
                "beforeStateEntered Paused",
                "afterStateEntered Paused",
                "afterTransition NavigationPauseEvent",
                "afterEvaluatingInput NavigationPauseEvent"), mEvents);
    }

    @Test
    public void anInputWithNoTransitionFromTheCurrentStateChangesNothing() {
        // Pausing while Stopped: the machine evaluates the input, finds no transition and changes
        // neither the state nor NavigationState, and no paused callback is recorded.
        mManager.pauseNavigation();

        assertEquals(Arrays.asList(
                "beforeEvaluatingInput NavigationPauseEvent",
                "noValidTransition NavigationPauseEvent",
                "afterEvaluatingInput NavigationPauseEvent"), mEvents);
        assertEquals("Stopped", mManager.getStateMachine().getState().toString());
        assertEquals(NavigationManager.NavigationState.STOPPED, mManager.getNavigationState());
    }

    /**
     * Records each machine callback by its name, followed by the input's simple class name or the
     * state's toString; composite-state callbacks record only their name, and none of them appear
     * in the expected lists.
     */
    private class RecordingListener implements StateMachineEventListener<NavigationEvent> {
        private String name(NavigationEvent input) {
            // Yields names such as NavigationPauseEvent, which the expected lists use.
            return input.getClass().getSimpleName();
        }

        @Override public void beforeEvaluatingInput(NavigationEvent input, StateMachine<?, NavigationEvent> machine) { mEvents.add("beforeEvaluatingInput " + name(input)); }
        @Override public void afterEvaluatingInput(NavigationEvent input, StateMachine<?, NavigationEvent> machine) { mEvents.add("afterEvaluatingInput " + name(input)); }
        @Override public void noValidTransition(NavigationEvent input, StateMachine<?, NavigationEvent> machine) { mEvents.add("noValidTransition " + name(input)); }
        @Override public void beforeTransition(Transition<NavigationEvent> transition, NavigationEvent input, StateMachine<?, NavigationEvent> machine) {
            // Each reported transition must have a next state, or the assertion fails inside the
            // machine's callback.
            assertNotNull(transition.getNextState());
            mEvents.add("beforeTransition " + name(input));
        }
        @Override public void afterTransition(Transition<NavigationEvent> transition, NavigationEvent input, StateMachine<?, NavigationEvent> machine) { mEvents.add("afterTransition " + name(input)); }
        @Override public void beforeCompositeStateEntered(CompositeState<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("beforeCompositeStateEntered"); }
        @Override public void afterCompositeStateEntered(CompositeState<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("afterCompositeStateEntered"); }
        @Override public void beforeCompositeStateExited(CompositeState<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("beforeCompositeStateExited"); }
        @Override public void afterCompositeStateExited(CompositeState<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("afterCompositeStateExited"); }
        /**
         * States are recorded by toString, the same names the tests compare, such as Paused.
         */
        @Override public void beforeStateEntered(State<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("beforeStateEntered " + state); }
        @Override public void afterStateEntered(State<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("afterStateEntered " + state); }
        @Override public void beforeStateExited(State<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("beforeStateExited " + state); }
        @Override public void afterStateExited(State<NavigationEvent> state, StateMachine<?, NavigationEvent> machine) { mEvents.add("afterStateExited " + state); }
    }
}
