/*
 * Logs state-machine activity through Android's Log. Each input is logged before it is evaluated,
 * and each state before it is entered or exited. A warning naming the input and the current state
 * is logged when no transition accepts an input. All other callbacks do nothing.
 */
package com.solviren.navigation.internal.state;

import android.util.Log;

import com.bribeno.jstately.graph.composite.CompositeState;
import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.graph.transition.Transition;
import com.bribeno.jstately.machine.StateMachine;
import com.bribeno.jstately.machine.listener.StateMachineEventListener;
import com.solviren.navigation.internal.util.LogUtil;

/**
 * {@link StateMachineEventListener} implementation that logs fired events, state entries and exits, and
 * events without a valid transition.
 *
 * @param <I> the input type, typically {@link NavigationEvent}
 */
public class NavigationStateMachineEventListener<I> implements StateMachineEventListener<I> {

    /**
     * A single tag, derived from this class, is shared by every log line, so the output can be
     * filtered as one stream.
     */
    private static final String TAG = LogUtil.generateLoggingTag(NavigationStateMachineEventListener.class);

    /**
     * Composite-state, after-event and transition callbacks are deliberately left empty, so only
     * the before-hooks and the failure case produce output.
     */
    @Override
    public void afterCompositeStateEntered(CompositeState<I> state, StateMachine<?, I> machine) {
    }

    @Override
    public void afterCompositeStateExited(CompositeState<I> state, StateMachine<?, I> machine) {
    }

    @Override
    public void afterEvaluatingInput(I event, StateMachine<?, I> machine) {
    }

    @Override
    public void afterStateEntered(State<I> state, StateMachine<?, I> machine) {
    }

    @Override
    public void afterStateExited(State<I> state, StateMachine<?, I> machine) {
    }

    @Override
    public void afterTransition(Transition<I> transition, I input, StateMachine<?, I> machine) {
    }

    @Override
    public void beforeCompositeStateEntered(CompositeState<I> state, StateMachine<?, I> machine) {
    }

    @Override
    public void beforeCompositeStateExited(CompositeState<I> state, StateMachine<?, I> machine) {
    }

    @Override
    public void beforeEvaluatingInput(I event, StateMachine<?, I> machine) {
        // Logs at debug level before evaluation, so the input appears even when no transition
        // handles it.
        Log.d(TAG, "EVENT fired: " + event);
    }


    @Override
    public void beforeStateEntered(State<I> state, StateMachine<?, I> machine) {
        Log.d(TAG, "ENTERing state: " + state);

    }

    @Override
    public void beforeStateExited(State<I> state, StateMachine<?, I> machine) {
        Log.d(TAG, "EXITing state: " + state);
    }

    @Override
    public void beforeTransition(Transition<I> transition, I input, StateMachine<?, I> machine) {
    }

    @Override
    public void noValidTransition(I input, StateMachine<?, I> machine) {
        // Warns when the input is not accepted by the current state. The machine's state is read
        // at this point to show where the input was ignored.
        Log.w(TAG, "oops! no VALID state-transition for event: " + input + " ; for current state: " + machine.getState());
    }
}
