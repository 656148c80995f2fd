package com.solviren.navigation.internal.collection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A subclass of {@link ArrayList} that has a capacity and maintains the last items
 * added when that capacity is reached.
 *
 * @param <T> the type of item contained by this list.
 */
public class SizedList<T> extends ArrayList<T> {

    private int mCapacity;

    /**
     * Constructs a new instance of SizeList.
     *
     * @param size the maximum number of items this list will grow to. Adding items beyond 
     *             this size will cause items to be evicted from this list, beginning with
     *             the oldest item.
     */
    public SizedList(int size) {
        // The capacity also serves as the initial size of the backing array.
        super(size);
        mCapacity = size;
    }

    @Override
    public boolean add(T object) {
        makeRoom(1);
        return super.add(object);
    }

    @Override
    public void add(int index, T object) {
        // Inserts at an index are refused so the list stays in arrival order and eviction from the
        // front always drops the oldest item.
        throw new UnsupportedOperationException("Adding at an index is not supported.");
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        makeRoom(collection.size());
        boolean changed = super.addAll(collection);
        makeRoom(0);
        return changed;
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        throw new UnsupportedOperationException("Adding at an index is not supported.");
    }

    /**
     * Drops the oldest items from the front before the add, so size never exceeds capacity. For
     * example, with capacity 3 and size 3, adding one item makes newSize 4 and removes index 0.
     */
    private void makeRoom(int spaceNeeded) {
        int newSize = size() + spaceNeeded;
        int sizeDiff = newSize - mCapacity;

        int roomNeeded = Math.max(0, sizeDiff);
        if (roomNeeded > 0) {
            removeRange(0, Math.min(roomNeeded, size()));
        }
    }
}
