package com.solviren.navigation.internal.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps lists.
 */
public class CollectionMapping {
    /**
     * @return a new list of the mapped items, in order.
     */
    public static <I, O> List<O> mapList(List<I> items, Mapper<? super I, O> mapper) {
        List<O> result = new ArrayList<>(items.size());
        for (I item : items) {
            result.add(mapper.map(item));
        }
        return result;
    }
}
