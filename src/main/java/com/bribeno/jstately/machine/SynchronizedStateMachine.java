/*
 * Runs a StateGraph. start enters the graph's start state. Each evaluateInput adapts the input,
 * picks the first valid transition of the current state, and then runs exit, the transition's
 * action and enter in that order, notifying listeners around every step. start, evaluateInput and
 * getState lock on the machine, so one input finishes before the next begins. Listeners sit in a
 * copy-on-write list, so addEventListener needs no lock while a notification loop walks its own
 * snapshot.
 */
package com.bribeno.jstately.machine;

import com.bribeno.jstately.graph.StateGraph;
import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.graph.transition.Transition;
import com.bribeno.jstately.machine.listener.StateMachineEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link StateMachine} whose start and inputs run one at a time, so that several threads may feed it.
 */
public class SynchronizedStateMachine<MachineInput, TransitionInput> implements StateMachine<MachineInput, TransitionInput> {
	private final StateGraph<TransitionInput> mGraph;
	private final InputAdapter<MachineInput, TransitionInput> mInputAdapter;
	private final List<StateMachineEventListener<TransitionInput>> mListeners = new CopyOnWriteArrayList<>();
	private State<TransitionInput> mState;

	public SynchronizedStateMachine(StateGraph<TransitionInput> graph, InputAdapter<MachineInput, TransitionInput> inputAdapter) {
		mGraph = graph;
		mInputAdapter = inputAdapter;
	}

	@Override
	public synchronized void start() {
		enter(mGraph.getStartState());
	}

	@Override
	public synchronized void evaluateInput(MachineInput machineInput) {
		TransitionInput input = mInputAdapter.adapt(machineInput);
		for (StateMachineEventListener<TransitionInput> listener : mListeners) {
			listener.beforeEvaluatingInput(input, this);
		}
		// The first candidate whose isValid returns true wins, so two transitions valid for the
		// same input resolve by the order they were added.
		Transition<TransitionInput> transition = null;
		for (Transition<TransitionInput> candidate : mGraph.getTransitions(mState)) {
			if (candidate.isValid(input)) {
				transition = candidate;
				break;
			}
		}
		if (transition == null) {
			for (StateMachineEventListener<TransitionInput> listener : mListeners) {
				listener.noValidTransition(input, this);
			}
		} else {
			for (StateMachineEventListener<TransitionInput> listener : mListeners) {
				listener.beforeTransition(transition, input, this);
			}
			// During onTransition, getState still returns the old state, because mState changes
			// only inside enter.
			exit(mState);
			transition.onTransition(input);
			enter(transition.getNextState());
			for (StateMachineEventListener<TransitionInput> listener : mListeners) {
				listener.afterTransition(transition, input, this);
			}
		}
		for (StateMachineEventListener<TransitionInput> listener : mListeners) {
			listener.afterEvaluatingInput(input, this);
		}
	}

	@Override
	public synchronized State<TransitionInput> getState() {
		return mState;
	}

	@Override
	public void addEventListener(StateMachineEventListener<TransitionInput> listener) {
		mListeners.add(listener);
	}

	private void enter(State<TransitionInput> state) {
		for (StateMachineEventListener<TransitionInput> listener : mListeners) {
			listener.beforeStateEntered(state, this);
		}
		// mState is assigned before onEnter, so the entered state and the afterStateEntered
		// listeners already see it as current.
		mState = state;
		state.onEnter();
		for (StateMachineEventListener<TransitionInput> listener : mListeners) {
			listener.afterStateEntered(state, this);
		}
	}

	private void exit(State<TransitionInput> state) {
		for (StateMachineEventListener<TransitionInput> listener : mListeners) {
			listener.beforeStateExited(state, this);
		}
		state.onExit();
		for (StateMachineEventListener<TransitionInput> listener : mListeners) {
			listener.afterStateExited(state, this);
		}
	}
}
