/*
 * Hands out a non-null string one char at a time as boxed Characters; hasNext and next share the
 * position counter and lock on the instance.
 */
package com.solviren.navigation.internal.collection;

import com.solviren.navigation.internal.util.ArgumentValidator;

import java.util.Iterator;

/**
 * This class wraps a String so it can be iterated character by character.
 */
public class StringCharacterIterator implements Iterator<Character> {

    private int mIndex;
    private final String mString;

    public StringCharacterIterator(String string) {
        ArgumentValidator.assertNotNull("A string is required.", string);
        mString = string;
    }

    @Override
    public synchronized boolean hasNext() {
        return mIndex < mString.length();
    }

    @Override
    public synchronized Character next() {
        // The post-increment reads the current char and then advances, so "ab" yields 'a' then
        // 'b', after which hasNext is false.
        return mString.charAt(mIndex++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Cannot delete from a String.");
    }
}
