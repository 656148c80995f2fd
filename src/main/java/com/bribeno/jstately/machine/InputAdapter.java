package com.bribeno.jstately.machine;

/**
 * Turns the input handed to a {@link StateMachine} into the input its transitions evaluate.
 */
public interface InputAdapter<MachineInput, TransitionInput> {
	public TransitionInput adapt(MachineInput input);
}
