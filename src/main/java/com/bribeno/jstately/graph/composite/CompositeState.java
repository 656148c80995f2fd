package com.bribeno.jstately.graph.composite;

import com.bribeno.jstately.graph.state.State;

/**
 * A {@link State} made of sub-states of its own; listeners are told when one is entered or exited.
 */
public interface CompositeState<TransitionInput> extends State<TransitionInput> {
}
