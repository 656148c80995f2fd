package com.solviren.navigation.internal.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple, non-threadsafe multimap implementation.
 *
 * @param <K> the type of the key for the multimap.
 * @param <V> the type of the value for the multimap.
 */
public class Multimap<K, V> {

    private Map<K, List<V>> mValuesByKey = null;

    public Multimap() {
        mValuesByKey = new HashMap<>();
    }

    public Multimap(int initialCapacity) {
        mValuesByKey = new HashMap<>(initialCapacity);
    }

    public void putAll(K key, Collection<V> values) {
        getOrCreateValuesList(key).addAll(values);
    }

    public void put(K key, V value) {
        getOrCreateValuesList(key).add(value);
    }

    /**
     * Returns null for an unknown key, not an empty list. The list returned is the stored one, so
     * changing it changes this multimap.
     */
    public List<V> get(K key) {
        return mValuesByKey.get(key);
    }

    public boolean containsKey(K key) {
        return mValuesByKey.containsKey(key);
    }

    public Set<K> keySet() {
        return mValuesByKey.keySet();
    }

    /**
     * A key gets its list on first use. After putAll with an empty collection, containsKey is
     * therefore already true.
     */
    private List<V> getOrCreateValuesList(K key) {
        if (!mValuesByKey.containsKey(key)) {
            mValuesByKey.put(key, new ArrayList<V>());
        }
        return mValuesByKey.get(key);
    }
}
