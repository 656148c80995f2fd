package com.solviren.navigation.internal.collection;

import android.os.Bundle;

import com.solviren.navigation.internal.util.ArgumentValidator;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static utility methods that extend or combine java collections.
 */
public final class CollectionsUtil {

    private CollectionsUtil() {
        // Not intended to be instantiated.
    }

    /**
     * Convenience method for building a set from a list of items.
     *
     * @param items the items to add to the set
     * @param <E> the type of item this set contains.
     * @return the newly build set.
     */
    public static <E> Set<E> asSet(E... items) {
        // Duplicate items collapse, so the set can be smaller than the argument count. Calling
        // with no arguments gives an empty set.
        Set<E> set = new HashSet<>(items.length);
        Collections.addAll(set, items);
        return set;
    }

    /**
     * Returns the first value in the list or null if the list is empty or null.
     *
     * @param values the list of values.
     * @param <T> the type of elements of the list.
     * @return the first value in the list, or {@code null} if the list is null or empty.
     */
    public static <T> T firstValue(List<T> values) {
        return values != null && !values.isEmpty() ? values.get(0) : null;
    }

    /**
     * Convenience method for getting the last value on a list.
     *
     * @param values the list of values.
     * @param <T> the type of elements on the list.
     * @return the last value of the list.
     */
    public static <T> T lastValue(List<T> values) {
        // Returns null for a null or empty list, just like firstValue. A null last element looks
        // the same as an empty list.
        return values != null && !values.isEmpty() ? values.get(values.size() - 1) : null;
    }

    /**
     * Returns -1 for a null or empty list, so a loop running to i <= lastIndex does nothing. For a
     * list of size 3 it returns 2.
     */
    public static int lastIndex(List<?> values) {
        if (!isEmpty(values)) {
            return values.size() - 1;
        }
        return -1;
    }

    /**
     * Converts a Bundle to a Map, using the Bundle's toString method to convert values to Strings.
     * If the value is {@code null}, {@code null} is used.
     *
     * @param bundle the bundle to convert to a map.
     * @return a map representation of the bundle.
     */
    public static HashMap<String, String> asStringMap(Bundle bundle) {
        // The bundle must not be null, because size() is called on it first. Keys whose value is
        // null stay in the map with a null value.
        HashMap<String, String> map = new HashMap<>(bundle.size());
        for (String key : bundle.keySet()) {
            Object obj = bundle.get(key);
            map.put(key, obj == null ? null : obj.toString());
        }
        return map;
    }

    /**
     * Builds a map, combining values from a list of keys and a parallel list of values at the same
     * positions (indices).
     *
     * @param keys the list of keys
     * @param values the list of values
     * @param <K> key type
     * @param <V> value type
     * @return a map, containing the keys and values specified.
     */
    public static <K, V> Map<K, V> buildMapFromParallelLists(List<K> keys, List<V> values) {
        ArgumentValidator.assertNotNull("Keys are required.", keys);
        ArgumentValidator.assertNotNull("Values are required.", values);
        ArgumentValidator.assertEqual("The key and value lists must be the same length", keys.size(), values.size());

        // If a key repeats, the later value wins, so the map can hold fewer entries than the
        // lists. Calling put on the returned map throws UnsupportedOperationException.
        Map<K, V> map = new HashMap<>(values.size());
        for (int i = 0; i < keys.size(); i++) {
            map.put(keys.get(i), values.get(i));
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Returns a set intersection of the two specified sets.
     * <b>These sets check for equality using the equals() method.</b>
     * <p>
     * <b>Important:</b> the value of each set will become interwined with the other set.
     * If any changes are made to elements of the returned set, the same element instance
     * will be mutated in the other set as well.
     *
     * @param setOne the first set to evaluate.
     * @param setTwo the second set to evaluate.
     * @param <T> the generic type of the values of the sets.
     * @return the set intersection of the two specified sets.
     */
    public static <T> Set<T> intersection(Set<T> setOne, Set<T> setTwo) {
        // retainAll runs on a copy, so neither input set is changed. The elements themselves are
        // shared, not copied.
        Set<T> intersectionSet = new HashSet<>(setOne);
        intersectionSet.retainAll(setTwo);
        return intersectionSet;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Null/isEmpty Utilities

	/**
	 * Convenience method for checking if a collection is empty.
	 *
	 * @param collection the collection to check (null is acceptable).
	 * @return true if the collection is null or if the collection is empty otherwise false.
	 */
	public static boolean isEmpty(final Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(final Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

    public static <T extends Enum<T>> EnumSet<T> enumSetOf(Class<T> clazz,  Collection<T> collection) {
        // EnumSet.copyOf cannot infer the enum type from an empty plain collection and throws
        // IllegalArgumentException. clazz is only needed for this empty or null case.
        if(isEmpty(collection)) {
            return EnumSet.noneOf(clazz);
        }
        return EnumSet.copyOf(collection);
    }

    /**
     * Convenience method so code can read more cleanly and handle all the primitive types with the
     * same method.
     */
    public static float[] asArray(float... floats) {
        // Returns the varargs array itself. If the caller passes an existing array, writes to the
        // result change that array.
        return floats;
    }

    /**
     * Convenience method so code can read more cleanly and handle all the primitive types with the
     * same method.
     */
    public static int[] asArray(int... ints) {
        return ints;
    }

}
