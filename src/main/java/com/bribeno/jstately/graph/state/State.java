package com.bribeno.jstately.graph.state;

/**
 * A state of a {@link com.bribeno.jstately.graph.StateGraph}, told when the machine enters and leaves it.
 */
public interface State<TransitionInput> {
	/**
	 * Called when the machine enters this state.
	 */
	public void onEnter();

	/**
	 * Called when the machine leaves this state.
	 */
	public void onExit();
}
