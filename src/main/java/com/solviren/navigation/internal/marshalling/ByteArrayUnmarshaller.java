package com.solviren.navigation.internal.marshalling;

/**
 * Reads an object from a response body.
 */
public interface ByteArrayUnmarshaller<O> extends Unmarshaller<byte[], O> {
    @Override
    O unmarshal(byte[] content);
}
