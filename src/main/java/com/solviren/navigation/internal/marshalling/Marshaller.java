package com.solviren.navigation.internal.marshalling;

import org.json.JSONException;

/**
 * Turns an object into its wire form.
 */
public interface Marshaller<I, O> {
    O marshal(I input) throws JSONException;
}
