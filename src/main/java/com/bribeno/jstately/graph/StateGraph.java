/*
 * Holds a machine's graph as a map from each state to the transitions leaving it, plus the start
 * state that the machine enters on start. addTransition creates a state's list on first use and
 * appends to it. getTransitions hands back that same list, or an empty one, so a first-match scan
 * sees transitions in the order they were added.
 */
package com.bribeno.jstately.graph;

import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.graph.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The states of a machine, its start state and the transitions leaving each state, in the order they were added.
 */
public class StateGraph<TransitionInput> {
	private State<TransitionInput> mStartState;
	/**
	 * Keys are matched by the states' equals and hashCode, so a state without its own equals is
	 * found only as the same object; a HashMap also accepts a null key.
	 */
	private final Map<State<TransitionInput>, List<Transition<TransitionInput>>> mTransitions = new HashMap<>();

	public void setStartState(State<TransitionInput> startState) {
		mStartState = startState;
	}

	public State<TransitionInput> getStartState() {
		return mStartState;
	}

	public void addTransition(State<TransitionInput> fromState, Transition<TransitionInput> transition) {
		List<Transition<TransitionInput>> transitions = mTransitions.get(fromState);
		if (transitions == null) {
			transitions = new ArrayList<>();
			mTransitions.put(fromState, transitions);
		}
		transitions.add(transition);
	}

	public List<Transition<TransitionInput>> getTransitions(State<TransitionInput> fromState) {
		List<Transition<TransitionInput>> transitions = mTransitions.get(fromState);
		// A state with no outgoing transitions gets an immutable empty list; otherwise the live
		// list is returned, so later additions show through it.
		return transitions == null ? Collections.<Transition<TransitionInput>>emptyList() : transitions;
	}
}
