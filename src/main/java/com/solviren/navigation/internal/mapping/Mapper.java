package com.solviren.navigation.internal.mapping;

/**
 * Turns one representation into another.
 */
public interface Mapper<I, O> {
    O map(I input);
}
