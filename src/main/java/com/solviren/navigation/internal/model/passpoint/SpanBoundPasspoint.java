package com.solviren.navigation.internal.model.passpoint;

import com.solviren.navigation.internal.model.positioned.BasePositioned;
import com.solviren.navigation.model.PositionSpan;

import java.util.Comparator;

/**
 * The start or end of a span, as a point the user passes.
 */
public class SpanBoundPasspoint<S extends PositionSpan> extends BasePositioned {
    public enum Bound {
        START,
        END
    }

    /**
     * Orders ends before starts, so that where one span ends and the next begins, the first is left before the
     * next is entered.
     */
    public static class BoundComparator implements Comparator<SpanBoundPasspoint<?>> {
        public static final BoundComparator INSTANCE = new BoundComparator();

        @Override
        public int compare(SpanBoundPasspoint<?> lhs, SpanBoundPasspoint<?> rhs) {
            return rank(lhs.getBound()) - rank(rhs.getBound());
        }

        private static int rank(Bound bound) {
            return bound == Bound.END ? 0 : 1;
        }
    }

    private final Bound mBound;
    private final S mSpan;

    public SpanBoundPasspoint(double position, Bound bound, S span) {
        super(position);
        mBound = bound;
        mSpan = span;
    }

    public Bound getBound() {
        return mBound;
    }

    public S getSpan() {
        return mSpan;
    }
}
