package com.bribeno.jstately.graph.transition;

import com.bribeno.jstately.graph.state.State;

/**
 * A {@link Transition} to a fixed next state, with no action unless overridden.
 */
public abstract class AbstractTransition<TransitionInput> implements Transition<TransitionInput> {
	private final State<TransitionInput> mNextState;

	public AbstractTransition(State<TransitionInput> nextState) {
		mNextState = nextState;
	}

	@Override
	public abstract boolean isValid(TransitionInput input);

	@Override
	public void onTransition(TransitionInput input) {
	}

	@Override
	public State<TransitionInput> getNextState() {
		return mNextState;
	}
}
