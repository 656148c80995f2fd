package com.bribeno.jstately.machine;

/**
 * The {@link InputAdapter} for machines whose transitions evaluate the machine's input as it is.
 */
public class DefaultInputAdapter<T> implements InputAdapter<T, T> {
	@Override
	public T adapt(T input) {
		return input;
	}
}
