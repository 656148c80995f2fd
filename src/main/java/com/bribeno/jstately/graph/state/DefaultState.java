package com.bribeno.jstately.graph.state;

/**
 * A {@link State} named by a description, doing nothing on entry or exit unless overridden.
 */
public class DefaultState<TransitionInput> implements State<TransitionInput> {
	private final String mDescription;

	public DefaultState(String description) {
		mDescription = description;
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	@Override
	public String toString() {
		return mDescription;
	}
}
