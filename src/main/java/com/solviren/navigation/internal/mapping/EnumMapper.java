package com.solviren.navigation.internal.mapping;

import java.util.Map;

/**
 * {@link Mapper} which converts from the enum type {@code I} to type {@code O}. The mapping is
 * built lazily on first use.
 *
 * @param <I> the enum type to convert from
 * @param <O> the object type to convert to
 */
public abstract class EnumMapper<I, O> implements Mapper<I, O> {
    private Map<I, O> mMapping;

    @Override
    public O map(I input) {
        // The mapping is built once on first use and reused for every later lookup.
        return lookupOrThrow(getOrBuildMapping(), input);
    }

    private Map<I, O> getOrBuildMapping() {
        if (mMapping == null) {
            mMapping = buildMapping();
        }

        return mMapping;
    }

    private static <I, O> O lookupOrThrow(Map<I, O> map, I input) {
        // containsKey separates an absent key from a key mapped to null. A key explicitly mapped
        // to null returns null instead of throwing.
        if (!map.containsKey(input)) {
            throw new IllegalArgumentException("Unmapped " + input.getClass().getSimpleName() + " encountered: " + input);
        }

        return map.get(input);
    }

    /**
     * Builds the map of all input {@code I} objects to output {@code O} objects. It's important
     * that every {@code I} object is represented in this mapping, or else it will throw
     * {@link java.lang.IllegalArgumentException} when encountered.
     *
     * @return the mapping of {@code I} to {@code O}
     */
    protected abstract Map<I, O> buildMapping();
}
