package com.bribeno.jstately.machine;

import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.machine.listener.StateMachineEventListener;

/**
 * Runs a {@link com.bribeno.jstately.graph.StateGraph}: starts in its start state and follows the first valid
 * transition of the current state for each input.
 */
public interface StateMachine<MachineInput, TransitionInput> {
	public void start();

	public void evaluateInput(MachineInput input);

	public State<TransitionInput> getState();

	public void addEventListener(StateMachineEventListener<TransitionInput> listener);
}
