package com.bribeno.jstately.graph.transition;

import com.bribeno.jstately.graph.state.State;

/**
 * An edge of a {@link com.bribeno.jstately.graph.StateGraph}: taken for an input it finds valid, leading to its
 * next state.
 */
public interface Transition<TransitionInput> {
	/**
	 * @return whether this transition is taken for the given input.
	 */
	public boolean isValid(TransitionInput input);

	/**
	 * The action run while the transition is taken, after the current state is exited and before the next one is
	 * entered.
	 */
	public void onTransition(TransitionInput input);

	/**
	 * @return the state the machine is in after this transition.
	 */
	public State<TransitionInput> getNextState();
}
