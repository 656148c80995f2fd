package com.solviren.navigation.internal.marshalling;

/**
 * Anything (de)serializing objects should implement this interface.
 *
 * @param <I> the type of input to the unmarshalling function
 * @param <O> the type of the result of the unmarshalling function
 */
public interface Unmarshaller<I, O> {

    /**
     * Transforms the input into a result based on the various implementations of the unmarshaller.
     *
     * @param input the input data
     * @return the output from the input
     */
    O unmarshal(I input);
}
