/*
 * Gives items a position along a leg's shape, plus a shared comparator that sorts them from the
 * lowest position to the highest.
 */
package com.solviren.navigation.internal.model.positioned;

import java.util.Comparator;

/**
 * Something at a position along a leg's shape.
 */
public interface Positioned {
    Comparator<Positioned> ASCENDING_COMPARATOR = new Comparator<Positioned>() {
        @Override
        public int compare(Positioned lhs, Positioned rhs) {
            // Double.compare places NaN after every other value and -0.0 before 0.0.
            return Double.compare(lhs.getPosition(), rhs.getPosition());
        }
    };

    double getPosition();
}
