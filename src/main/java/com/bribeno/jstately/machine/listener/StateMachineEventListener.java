package com.bribeno.jstately.machine.listener;

import com.bribeno.jstately.graph.composite.CompositeState;
import com.bribeno.jstately.graph.state.State;
import com.bribeno.jstately.graph.transition.Transition;
import com.bribeno.jstately.machine.StateMachine;

/**
 * Provides a way to react to lifecycle events on a {@link StateMachine}, such as a state being entered/exited.
 */
public interface StateMachineEventListener<TransitionInput> {
	/**
	 * A callback for when the {@link StateMachine} is about to evaluate the given input to look for a valid
	 * {@link Transition}.
	 * 
	 * @param input The value being used to look for a {@link Transition}.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void beforeEvaluatingInput(TransitionInput input, StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} has finished looking for a {@link Transition} for the given input.
	 * 
	 * @param input The value being used to look for a {@link Transition}.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void afterEvaluatingInput(TransitionInput input, StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} has found no valid transition for the given input.
	 * 
	 * @param input The value being used to look for a {@link Transition}.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void noValidTransition(TransitionInput input, StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} is about to execute some {@link Transition}, after the
	 * {@link Transition} was selected but before the current {@link State} is exited.
	 * 
	 * @param transition The {@link Transition} that will be executed.
	 * @param input The input that triggered the execution of the {@link Transition}.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void beforeTransition(Transition<TransitionInput> transition, TransitionInput input,
			StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} has finished executing a {@link Transition}, after the new
	 * {@link State} has been entered.
	 * 
	 * @param transition The {@link Transition} that was executed.
	 * @param input The input that triggered the execution of the {@link Transition}.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void afterTransition(Transition<TransitionInput> transition, TransitionInput input,
			StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} is about to enter the give {@link CompositeState}.
	 * 
	 * @param sourceState The {@link CompositeState} that is about to be entered.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void beforeCompositeStateEntered(CompositeState<TransitionInput> sourceState,
			StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} has finished entering the given {@link CompositeState}, including
	 * any sub-states.
	 * 
	 * @param sourceState The {@link CompositeState} that was entered.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void afterCompositeStateEntered(CompositeState<TransitionInput> sourceState,
			StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} is about to exit the give {@link CompositeState}, including any
	 * sub-states.
	 * 
	 * @param sourceState The {@link CompositeState} that is about to be exited.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void beforeCompositeStateExited(CompositeState<TransitionInput> sourceState,
			StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} has finished exiting the given {@link CompositeState}.
	 * 
	 * @param sourceState The {@link CompositeState} that was exited.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void afterCompositeStateExited(CompositeState<TransitionInput> sourceState,
			StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} is about to enter the give {@link State}.
	 * 
	 * @param state The {@link State} that is about to be entered.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void beforeStateEntered(State<TransitionInput> state, StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} has finished entering the given {@link State}.
	 * 
	 * @param state The {@link State} that was entered.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void afterStateEntered(State<TransitionInput> state, StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} is about to exit the give {@link State}.
	 * 
	 * @param state The {@link State} that is about to be exited.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void beforeStateExited(State<TransitionInput> state, StateMachine<?, TransitionInput> machine);

	/**
	 * A callback for when the {@link StateMachine} has finished exiting a {@link State}.
	 * 
	 * @param state The {@link State} that was exited.
	 * @param machine The {@link StateMachine} that called this method.
	 */
	public void afterStateExited(State<TransitionInput> state, StateMachine<?, TransitionInput> machine);
}
