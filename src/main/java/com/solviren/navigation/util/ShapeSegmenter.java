package com.solviren.navigation.util;

import com.solviren.navigation.model.PositionSpan;
import com.solviren.navigation.model.Shape;
import com.solviren.navigation.model.location.Coordinate;

import java.util.List;

/**
 * Cuts a shape into the paths covered by position spans.
 */
public interface ShapeSegmenter {
    /**
     * The shape cut at the bounds of the spans, each piece paired with the span covering it (null between spans).
     */
    <S extends PositionSpan> List<SpanPathPair<S>> segmentPath(Shape shape, List<S> spans);

    /**
     * The path the span covers on the shape.
     */
    <S extends PositionSpan> SpanPathPair<S> segmentIndividualSpan(Shape shape, S span);

    /**
     * A span (or null) and the coordinates of the path it covers.
     */
    class SpanPathPair<S extends PositionSpan> {
        private final S mSpan;
        private final List<Coordinate> mPath;

        public SpanPathPair(S span, List<Coordinate> path) {
            mSpan = span;
            mPath = path;
        }

        public S getSpan() {
            return mSpan;
        }

        public List<Coordinate> getPath() {
            return mPath;
        }
    }
}
