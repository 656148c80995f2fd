package com.solviren.navigation.internal.model.positioned;

import java.util.ArrayList;
import java.util.List;

/**
 * Selections of positioned items.
 */
public class PositionedUtil {
    /**
     * @return a new list of the items whose position lies in [from, to], in their order.
     */
    public static <T extends Positioned> List<T> findPositionsInRange(List<T> items, double from, double to) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (item.getPosition() >= from && item.getPosition() <= to) {
                result.add(item);
            }
        }
        return result;
    }
}
