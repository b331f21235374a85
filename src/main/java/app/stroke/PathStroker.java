/*
 * Turns a polyline, given as points each with its own width, into closed outline polygons that it
 * feeds vertex by vertex to a parent PathStroker. For each segment it computes a half-width
 * normal. The outgoing edge goes to the parent at once. The return edge is buffered in points and
 * replayed backwards when the subpath ends. Joins (miter, round or none) and caps (round or
 * square) are inserted along the way. configure (or the full constructor) must run first, then
 * reset starts a subpath, moveTo adds points, markDeferred asks for a configured join at the next
 * corner, and close, reset or finish ends it. The cur, prev and left points with their offsets,
 * the points buffer and the state, open and hasPending flags carry state between these calls.
 */
package app.stroke;

import geom.StrokeParams;

public class PathStroker {
    private PathStroker  parent;  // The next sink in the line rendering pipeline chain

    private int curX, curY;      // Current point coordinates in fixed-point format
    private int   width;         // Width value at the current point
    private int joinType;         // Join style for line segments
    private int capType;          // Cap style for line endpoints
    /**
     * Also gives the direction of the first segment for the square start cap in emitCaps and the
     * start-point join in close.
     */
    private int   rightX, rightY; // End point of the first segment, used for the closing join
    private int   leftX,  leftY;  // Start point of the current subpath

    private int    prevX,       prevY;       // Previous reference point
    private int    prevWidth;                // Width of the previous line segment
    private int    leftOffsetX, leftOffsetY; // Offset of the first segment of the subpath
    private int    prevOffsetX, prevOffsetY // Offset of the last segment
                                       , leftWidth;  // Width at the subpath start point

    // State management flags
    private boolean open           // Whether the current subpath already has a segment
                            , hasPending;     // Whether a segment back to the start point is still pending
    boolean deferred = false;      // Whether the next join uses the configured join style
    private boolean pendingFlag; // Join flag saved for the pending segment

    /**
     * Set in configure as lineWidth >> 1, so an odd lineWidth loses its lowest bit, e.g. 131073
     * gives 65536.
     */
    private int    halfWidth;  // Half of the line width
    private int    xScale, xShear, yShear, yScale;  // Transform matrix elements in fixed-point format
    /**
     * Counts ints, not vertices: each buffered vertex takes three slots, so replay loops walk back
     * from pointCount - 3 in steps of 3.
     */
    private int    pointCount; // Number of ints used in the points buffer
    /**
     * Only state 1 makes reset and finish draw caps.
     */
    private int    state;      // Current state: 0=after move or finish, 1=after a segment, 2=after close or configure
    private long   threshold, // Squared distance limit for miter joins
               scaledHalfWidth; // Half width scaled by xScale, used as offset length for uniform scales

    private int[]  points = new int[100];  // Buffer for storing coordinates of replay-pending points (in groups of 3: x,y,width)
    private int[] offsetBuf = new int[2], // Temporary buffer for offset calculations
            lineBuf = new int[2];  // Temporary buffer for line intersection
    // Preprocessed values used for offset calculations
    private double gramA;
    /**
     * gramA, gramB and gramC are the sums of squares and the cross product of the pairs (xScale,
     * yShear) and (xShear, yScale), computed once in configure for the general branch of
     * computeOffset.
     */
    private double gramB;
    private double gramC;
    private int[] circleXs; // Cached circle coordinates for round joins/caps
    private int[] circleYs;
    private boolean[] inside;   // Temporary array for join fitting calculations
    private int[] outBuf;    // Reusable buffer for building join segments
    /**
     * Set to lineWidth·π/65536, truncated: a width of 655360 gives 31 circle points, and a width
     * below about 20861 gives 0, so round joins and caps then add nothing.
     */
    private int segmentCount; // Number of segments in circle approximations

    public PathStroker() {
    }

    public PathStroker(PathStroker parent, int lineWidth, int capType, int joinType,
                int miterLimit, StrokeParams params) {
        this.setParent(parent);
        this.configure(lineWidth, capType, joinType, miterLimit, params);
    }

    // Intersection of the line through (lx1, ly1)-(cx, cy) with the line through (lx2, ly2)-(rx2, ry2)
    private void intersect(int lx1, int ly1, int cx, int cy,
                           int lx2, int ly2, int rx2, int ry2,
                           int[] result) {
        long ux = lx1;
        long uy = ly1;
        long vx = lx2;
        long vy = ly2;
        long tx = rx2;
        long ty = ry2;
        long dux = cx - ux;
        long duy = cy - uy;
        long dvy = ty - vy;
        // This and t below are shifted by the same 16 bits, so their ratio, the fraction along the
        // first line, is kept. When the lines are parallel, or so nearly parallel that the shift
        // leaves zero, the first point is returned.
        long denominator = (dux * dvy - (tx - vx) * duy) >> 16;

        if (denominator == 0) {
            result[0] = lx1;
            result[1] = ly1;
        } else {
            // t is the cross product of (r2 - l2) and (l1 - l2), so the result is l1 + (t /
            // denominator)·(c - l1).
            long t = (tx * (uy - vy) - dvy * ux + vx * (ty - uy)) >> 16;
            result[0] = (int) (ux + (t * dux) / denominator);
            result[1] = (int) (uy + (t * duy) / denominator);
        }
    }

    /**
     * Writes the half-width normal of segment a→b. Callers add it for the outgoing side and
     * subtract it for the return side. The uniform branch turns (dx, dy) into (dy,
     * -dx)·scaledHalfWidth / l, so a segment along +x gives (0, -dx·scaledHalfWidth / l).
     */
    private void computeOffset(int ax, int ay,
                               int bx, int by,
                               int[] offset) {
        long dx = (long) bx - ax;
        long dy = (long) by - ay;
        // The fast path applies only to a positive uniform scale without shear. A zero-length
        // segment there yields a zero offset, which addArc treats as nothing to join.
        if (xScale > 0 && xScale == yScale
                && yShear == 0 & xShear == 0) {
            long l = MathUtil.length(dx, dy);
            if (l == 0) {
                offset[0] = 0;
                offset[1] = 0;
            } else {
                offset[0] = (int) ((dy * scaledHalfWidth) / l);
                offset[1] = (int) (-(dx * scaledHalfWidth) / l);
            }
        } else {
            double vx = bx - ax;
            double vy = by - ay;
            double sx = xScale;
            double sy = yScale;
            double shx = xShear;
            double shy = yShear;
            // The Gram matrix times (vy, -vx) is divided by norm and by 65536 to undo the
            // fixed-point matrix scale, and it is negated when the determinant is not positive.
            int sign = 0 < sx * sy - shy * shx ? 1 : -1;
            double norm = MathUtil.hypot(sx * vy - shx * vx, shy * vy - sy * vx);
            double scale = (sign * halfWidth) / (norm * 65536.0);
            offset[0] = (int) ((gramA * vy - vx * gramC) * scale);
            offset[1] = (int) ((vy * gramC - vx * gramB) * scale);
        }
    }

    // Collects the circle points around the center that lie between the offset points (lx1, ly1) and (cx, cy)
    private int   buildJoin(int centerX, int centerY,
                               int lx1, int ly1, int endX, int endY,
                               int side, boolean leftFace,
                               int[] buff) {
        // Side 0 means derive it: 1 when the center lies on the positive side of the chord from
        // (lx1, ly1) to the end point. Any other nonzero side except 1 becomes 0.
        if(side == 0) {
            side = isLeftOf(centerX , centerY, lx1, ly1, endX, endY) ? 1 : 0;
        } else {
            side = side == 1 ? 1 : 0;
        }
        // A circle point counts as inside when its side of the chord differs from the selected
        // side, so inside marks the arc lying across the chord.
        for (int i = 0; i < segmentCount; i++) {
            if (isLeftOf(centerX + circleXs[i], centerY + circleYs[i],
                    lx1, ly1,
                    endX, endY) != (side != 0)) {
                inside[i] = true;
            } else {
                inside[i] = false;
            }
        }
        int p, startIdx = -1, endIdx = -1,
                numPts = 0,
                sIdx, eIdx;

        // endIdx becomes the first index of an inside run and startIdx its last. For example, with
        // 8 points and indices 6, 7 and 0 inside, endIdx is 6 and startIdx is 0, which is
        // unwrapped below to 8.
        for (p = 0; p < segmentCount; p++) {
            if (inside[p] && !inside[(p - 1 + segmentCount) % segmentCount]) {
                endIdx = p;
            }
            if (inside[p] && !inside[(p + 1) % segmentCount]) {
                startIdx = p;
            }
        }
        // Unwrapping lets the walk go from one end of the run to the other without leaving it.
        // Both indices stay -1 when all points or none are inside, and then no points are
        // returned.
        if (startIdx < endIdx) {
            startIdx += segmentCount;
        }
        if (endIdx != -1 && startIdx != -1) {
            boolean dir;
            long a = (centerX + circleXs[endIdx] - lx1);
            long b = (centerY + circleYs[endIdx] - ly1);
            long c = (centerX + circleXs[endIdx] - endX);
            long d = (centerY + circleYs[endIdx] - endY);
            // The walk starts at whichever end of the run lies nearer (lx1, ly1), so the points
            // lead from the first offset tip toward the end point.
            dir = a * a + b * b > c * c + d * d;
            if (dir) {
                sIdx = startIdx;
                eIdx = endIdx;
            } else {
                sIdx = endIdx;
                eIdx = startIdx;
            }
            // walk the arc from sIdx to eIdx, both ends included
            p = sIdx;
            while (true) {
                // After unwrapping, p can exceed segmentCount, hence the modulo. buff needs
                // 2·segmentCount ints, which outBuf has.
                buff[2 * numPts] = centerX + circleXs[p % segmentCount];
                buff[2 * numPts + 1] = centerY + circleYs[p % segmentCount];
                numPts++;
                if (p == eIdx) {
                    break;
                }
                p = dir ? p - 1 : p + 1;
            }
        }
        return numPts;
    }

    /**
     * Grows by at least a fifth and copies only the pointCount ints in use. With length 100 and
     * count 103 the new array holds 120.
     */
    private void ensureCapacity(int count) {
        if (points.length < count) {
            int[] array = new int[Math.max(count, 6 * points.length / 5)];
            System.arraycopy(points, 0, array, 0, pointCount);
            points = array;
        }
    }

    // Adds the intersection of both offset edges if it lies within the miter limit
    private void addMiterJoin(int cx, int cy,
                              int lx1, int ly1, int lx2, int ly2,
                              int lx3, int ly3, int rx3, int ry3,
                              int width, boolean leftFlag) {
        // No miter point is added when both offsets are equal, which is a straight continuation,
        // or when either adjoining segment has zero length.
        if (rx3 == lx3 && ry3 == ly3) {
            return;
        }
        if (cx == lx1 && cy == ly1) {
            return;
        }
        if (lx1 == lx2 && ly1 == ly2) {
            return;
        }
        // For a turn the other way the miter belongs on the return side, so the offsets are
        // negated and addPoint buffers the point.
        if (leftFlag) {
            lx3 = -lx3;
            ly3 = -ly3;
            rx3 = -rx3;
            ry3 = -ry3;
        }
        // Intersects the previous segment's offset edge (prev+off1 to cur+off1) with the next
        // segment's offset edge (cur+off2 to next+off2).
        intersect(cx + lx3, cy + ly3
                , lx3 + lx1, ly3 + ly1
                , lx1 + rx3, ly1 + ry3
                , lx2 + rx3, ly2 + ry3
                , lineBuf);
        long dx = lineBuf[0] - (long) lx1;
        long dy = lineBuf[1] - (long) ly1;
        // The corner-to-tip vector is mapped through the matrix entries, and its squared length is
        // compared with threshold, the squared product of miterLimit, halfWidth and the
        // determinant. A longer tip is dropped, leaving only the corner points.
        long ox = xScale * dy - xShear * dx >> 16;
        long oy = dy * yShear - dx * yScale >> 16;
        if (ox * ox + oy * oy < threshold) {
            addPoint(lineBuf[0], lineBuf[1], width, leftFlag);
        }
    }

    private void addArc(int cx, int cy,
                        int lx1, int ly1, int rx1, int ry1,
                        int side, int width, boolean start, boolean leftFlag,
                        long minDistanceSq) {
        int numPts;
        // Skipped when either offset is zero or the offset tips are closer than
        // sqrt(minDistanceSq). Callers pass 100000000 (10000 units) for round joins and caps, and
        // 1000000000 (about 31623 units) for undeferred corners.
        if ((lx1 == 0 && ly1 == 0) || (rx1 == 0 && ry1 == 0)) {
            return;
        }
        if ((lx1 - (long) rx1) * (lx1 - (long) rx1) + (ly1 - (long) ry1)
                * (ly1 - (long) ry1) < minDistanceSq) {
            return;
        }
        if (leftFlag) {
            lx1 = -lx1;
            ly1 = -ly1;
            rx1 = -rx1;
            ry1 = -ry1;
        }
        // The circle points between the two offset tips go to the parent at once, or are buffered
        // for reverse replay when leftFlag is set.
        numPts = buildJoin(cx, cy
                , cx + lx1, cy + ly1
                , cx + rx1, cy + ry1
                , side, start, outBuf);
        for (int i = 0; i < numPts; ++i) {
            addPoint(outBuf[2 * i], outBuf[2 * i + 1], width, leftFlag);
        }
    }

    /**
     * Every outline vertex reaches the parent through moveTo, which in this class appends a
     * segment.
     */
    private void emitPoint(int x, int y, int width) {
        parent.moveTo(x, y, width);
    }

    /**
     * direction true stores the vertex for replay in reverse (the return side). false sends it to
     * the parent now (the outgoing side).
     */
    private void addPoint(int x, int y, int width, boolean direction) {
        if (direction) {
            ensureCapacity(pointCount + 3);
            points[pointCount++] = x;
            points[pointCount++] = y;
            points[pointCount++] = width;
        } else {
            emitPoint(x, y, width);
        }
    }

    /**
     * Ends an open subpath in this order: the cap at the current point, the buffered return side
     * backwards, the cap at the start point, then parent.close(). Cap type 1 is round and 2 is
     * square. Any other cap type adds no cap points.
     */
    private void emitCaps() {
        int x, y;
        if (this.capType == 1) {
            // Round cap at the end point
            addArc(curX, curY
                    , prevOffsetX, prevOffsetY
                    , -prevOffsetX, -prevOffsetY
                    , 1, width
                    , false, false, 100000000);
        } else if (this.capType == 2) {
            long yy;
            long xx;
            // xx and yy point from the current point back to the previous one. scale resizes them
            // to halfWidth, so subtracting moves past the end. With an identity matrix, halfWidth
            // 65536 and solveLength returning 655360, scale is 6553 and the cap reaches 65530
            // units beyond the end.
            xx = prevX - curX;
            yy = prevY - curY;
            long l = solveLength(xx, yy);
            if (0 < l) {
                long scale = halfWidth * 65536L / l;
                xx = (xx * scale) >> 16;
                yy = (yy * scale) >> 16;
                x = curX - (int) xx;
                y = curY - (int) yy;
                emitPoint(x + prevOffsetX, y + prevOffsetY, width);
                emitPoint(x - prevOffsetX, y - prevOffsetY, width);
            }
        }
        // Replays the buffered return side from last to first, three ints per vertex, then empties
        // the buffer.
        for (int i = pointCount - 3; i >= 0; i -= 3) {
            emitPoint(points[i], points[i + 1], points[i + 2]);
        }
        pointCount = 0;
        if (this.capType == 1) {
            // Round cap at the start point
            addArc(leftX, leftY
                    , -leftOffsetX, -leftOffsetY
                    , leftOffsetX, leftOffsetY
                    , 1, leftWidth
                    , false, false, 100000000);
        } else if (this.capType == 2) {
            // Uses the first segment's end, rightX and rightY, so the start cap extends from leftX
            // away from the first segment.
            long xx = rightX - leftX;
            long yy = rightY - leftY;
            long l = solveLength(xx, yy);
            if (0 < l) {
                long scale = halfWidth * 65536L / l;
                xx = (xx * scale) >> 16;
                yy = (yy * scale) >> 16;
                x = leftX - (int) xx;
                y = leftY - (int) yy;
                emitPoint(x - leftOffsetX, y - leftOffsetY, leftWidth);
                emitPoint(x + leftOffsetX, y + leftOffsetY, leftWidth);
            }
        }
        closeSegment();
        deferred = false;
    }

    /**
     * True when the cross product of c→l and l→r is negative; collinear points give false. Callers
     * use it to choose which side of a corner gets the join.
     */
    private boolean isOnLeft(int cx, int cy,
                             int lx1, int ly1, int rx1, int ry1) {
        return ((long) (lx1 - cx) * (ry1 - ly1) < (long) (ly1 - cy)
                * (rx1 - lx1));
    }

    /**
     * Starts the outline with a parent reset on the first segment, otherwise adds the corner join.
     * It then sends the outgoing edge to the parent and buffers the return edge.
     */
    private void addSegment(int newX, int newY, int newW, boolean deferred) {
        computeOffset(curX, curY, newX, newY, offsetBuf);
        int lx2 = offsetBuf[0],
                ly2 = offsetBuf[1];
        // On the first segment the offset tip becomes the parent's start point. The offset and end
        // point are kept for the start cap and the closing join.
        if (!open) {
            emitReset(curX + lx2, curY + ly2, width);
            rightX = newX;
            rightY = newY;
            leftOffsetX = lx2;
            leftOffsetY = ly2;
            open = true;
        } else {
            boolean leftSideFace = this.isOnLeft(prevX, prevY
                    , curX, curY
                    , newX, newY);
            // Only a deferred corner gets the configured join: 0 is miter, 1 is round, and other
            // types add none. An undeferred corner gets circle points only when its offset tips
            // are far apart.
            if (deferred) {
                if (joinType == 0)
                    addMiterJoin(prevX, prevY
                            , curX, curY
                            , newX, newY
                            , prevOffsetX, prevOffsetY
                            , lx2, ly2
                            , width, leftSideFace);
                else if (joinType == 1)
                    addArc(curX, curY
                            , prevOffsetX, prevOffsetY
                            , lx2, ly2
                            , 0, width, false
                            , leftSideFace, 100000000);
            } else {
                addArc(curX, curY
                        , prevOffsetX, prevOffsetY
                        , lx2, ly2
                        , 0, width, false, leftSideFace, 1000000000);
            }
            // The corner point itself goes on the side opposite the join, the inner side of the
            // turn, bridging the two inner offset edges.
            addPoint(curX, curY, width, !leftSideFace);
        }
        addPoint(curX + lx2, curY + ly2, width, false);
        addPoint(newX + lx2, newY + ly2
                , newW, false);
        addPoint(curX - lx2, curY - ly2, width, true);
        addPoint(newX - lx2, newY - ly2, newW, true);

        // The current point becomes the previous one. state 1 marks that the subpath has segments.
        prevOffsetX = lx2;
        prevOffsetY = ly2;
        prevX = curX;
        prevY = curY;
        prevWidth = width;
        curX = newX;
        curY = newY;
        width = newW;
        state = 1;
    }

    /**
     * Sign of the cross product of (r - l) and (p - l). A point on the line counts as not left.
     */
    private boolean isLeftOf(int px, int py, int lx1, int ly1, int rx1, int ry1) {
        long lx = lx1;
        long ly = ly1;
        long rx = rx1;
        long ry = ry1;
        return ((ly - ry) * px + (rx - lx) * py + (lx * ry - rx * ly)
               > 0);
    }

    /**
     * Applies the matrix entries divided by the determinant to the vector and returns the
     * MathUtil.length of the result, truncated to int. A determinant that shifts to zero makes the
     * long division throw ArithmeticException.
     */
    long solveLength(long xx, long yy) {
        long sx = xScale;
        long sy = yScale
                , shy = yShear
                , shx = xShear;
        long det = (sx * sy - shy * shx) >> 16;
        return (int) MathUtil.length(
                (sx * yy - shx * xx) / det
                , (yy * shy - xx * sy) / det);
    }

    /**
     * Must run before any points are added. It stores the matrix in fixed point and derives the
     * half width, Gram entries, miter threshold and transformed circle. It clears the subpath
     * flags but not the current point.
     */
    public void configure(int lineWidth, int capType, int joinType, int miterLimit, StrokeParams params) {
        this.xScale = MathUtil.toFixed(params.m00);
        this.yShear = MathUtil.toFixed(params.m01);
        this.xShear = MathUtil.toFixed(params.m10);
        this.yScale = MathUtil.toFixed(params.m11);
        this.halfWidth = lineWidth >> 1;
        this.scaledHalfWidth = ((long) xScale * halfWidth) >> 16;
        this.capType = capType;
        this.joinType = joinType;
        this.gramA = (double) xScale * xScale + (double) yShear * yShear;
        this.gramB = (double) xShear * xShear + (double) yScale * yScale;
        this.gramC = (double) xScale * xShear + (double) yShear * yScale;
        double sx = xScale / 65536.;
        double shy = yShear / 65536.;
        double shx = xShear / 65536.;
        double sy = yScale / 65536.;
        double delta = sx * sy - shy * shx;
        // threshold is recomputed only for miter joins. Other join types keep the old value, which
        // only addMiterJoin reads.
        if (joinType == 0) {
            double d = (miterLimit / 65536.)
                    * (halfWidth / 65536.) * delta;
            this.threshold = (long) (d * d * 65536. * 65536.);
        }
        segmentCount = (int) (lineWidth * 3.14159f / 65536.0f);
        // The arrays are reused when large enough and may be longer than segmentCount, so every
        // loop is bounded by segmentCount.
        if (circleXs == null
                || circleXs.length < segmentCount) {
            circleXs = new int[segmentCount];
            circleYs = new int[segmentCount];
            inside = new boolean[segmentCount];
            outBuf = new int[2 * segmentCount];
        }
        // Each circle point is radius lineWidth/2 times a unit-circle direction passed through the
        // matrix, used as an offset from a join or cap center.
        for (int i = 0; i < segmentCount; i++) {
            double radius = lineWidth / 2.0;
            double alpha = ((double) 2 * i) * Math.PI / segmentCount;
            double cosLine = Math.cos(alpha);
            double sinLine = Math.sin(alpha);
            circleXs[i] = (int) (radius
                    * (sx * cosLine + shy * sinLine));
            circleYs[i] = (int) (radius
                    * (cosLine * shx + sy * sinLine));
        }
        // State 2 means a reset right after configure adds no caps.
        state = 2;
        pointCount = 0;
        open = false;
        hasPending = false;
    }

    public void setParent(PathStroker parent) {
        this.parent = parent;
    }

    /**
     * Adds a segment from the current point. A point equal to the subpath start is held in
     * hasPending instead of drawn, so close can draw the closing edge itself. Any later point
     * first flushes the held segment with the join flag saved when it arrived.
     */
    public void moveTo(int x, int y, int width) {
        if (hasPending) {
            // Repeating the held start point changes nothing. A point equal to the current point
            // is ignored too, and in that case deferred stays set.
            if (x == leftX && y == leftY) {
                return;
            }
            addSegment(leftX, leftY, leftWidth, pendingFlag);
            hasPending = false;
            addSegment(x, y, width, deferred);
        } else if (x != curX || y != curY) {
            if (x == leftX && y == leftY) {
                hasPending = true;
                pendingFlag = deferred;
            } else {
                addSegment(x, y, width, deferred);
            }
        } else {
            return;
        }
        deferred = false;
    }

    /**
     * Ends the open subpath, flushing a held closing segment and adding caps if segments exist,
     * then starts a new one here. The parent is reset only when the first segment arrives, in
     * addSegment.
     */
    public void reset(int newX, int newY, int newWidth) {
        if (hasPending) {
            addSegment(leftX, leftY, leftWidth, pendingFlag);
            hasPending = false;
        }
        if (state == 1) {
            emitCaps();
        }
        curX = leftX = newX;
        curY = leftY = newY;
        width = leftWidth = newWidth;
        pointCount = 0;
        open = false;
        deferred = false;
        state = 0;
    }

    private void emitReset(int x, int y, int width) {
        parent.reset(x, y, width);
    }

    /**
     * close draws the edge back to the start itself, so a held segment to the start is dropped,
     * not flushed.
     */
    public void close() {
        if (hasPending) {
            hasPending = false;
        }
        // With no segment in the subpath it takes the caps path, which also closes the parent.
        if (!open) {
            emitCaps();
            return;
        }
        // Join at the current point between the last segment and the closing edge, decided as in
        // addSegment.
        computeOffset(curX, curY, leftX, leftY, offsetBuf);
        int lx2, ly2;
        boolean leftSideFace;
        lx2 = offsetBuf[0];
        ly2 = offsetBuf[1];
        leftSideFace = this.isOnLeft(prevX, prevY
                , curX, curY
                , leftX, leftY);
        if (deferred) {
            if (joinType == 0)
                addMiterJoin(prevX, prevY
                        , curX, curY
                        , leftX, leftY
                        , prevOffsetX, prevOffsetY
                        , lx2, ly2
                        , width, leftSideFace);
            else if (joinType == 1)
                addArc(curX, curY, prevOffsetX, prevOffsetY
                        , lx2, ly2
                        , 0, width, false
                        , leftSideFace, 100000000);
        } else {
            addArc(curX, curY, prevOffsetX, prevOffsetY
                    , lx2, ly2
                    , 0, width, false
                    , leftSideFace, 1000000000);
        }
        emitPoint(curX + lx2, curY + ly2, width);
        emitPoint(leftX + lx2, leftY + ly2
                , leftWidth);

        // Join at the start point between the closing edge and the first segment. If isOnLeft is
        // false, it goes on the outgoing side before the outline crosses to the return side at
        // leftX. Otherwise it goes on the return side, with negated offsets, after the crossing.
        leftSideFace = isOnLeft(curX, curY
                , leftX, leftY
                , rightX, rightY);
        if (!leftSideFace) {
            if (joinType == 0) {
                addMiterJoin(curX, curY
                        , leftX, leftY
                        , rightX, rightY
                        , lx2, ly2
                        , leftOffsetX, leftOffsetY
                        , width, false);
            } else if (joinType == 1) {
                addArc(leftX, leftY
                        , lx2, ly2
                        , leftOffsetX, leftOffsetY
                        , 0, leftWidth
                        , false, false, 100000000);
            }
        }
        emitPoint(leftX + leftOffsetX, leftY
                + leftOffsetY, leftWidth);
        emitPoint(leftX - leftOffsetX, leftY - leftOffsetY
                , leftWidth);
        if (leftSideFace) {
            if (joinType == 0) {
                addMiterJoin(curX, curY
                        , leftX, leftY
                        , rightX, rightY
                        , -lx2, -ly2
                        , -leftOffsetX, -leftOffsetY
                        , width, false);
            } else if (joinType == 1) {
                addArc(leftX, leftY
                        , -lx2, -ly2
                        , -leftOffsetX, -leftOffsetY
                        , 0, leftWidth
                        , true, false, 100000000);
            }
        }
        // The return side of the closing edge, then the buffered return side of the earlier
        // segments in reverse, complete the loop.
        emitPoint(leftX - lx2, leftY - ly2, leftWidth);
        emitPoint(curX - lx2, curY - ly2, width);
        for (int i = pointCount - 3; i >= 0; i -= 3) {
            emitPoint(points[i], points[i + 1], points[i + 2]);
        }

        // The current point returns to the start, and state 2 keeps a later reset or finish from
        // capping the closed subpath.
        curX = leftX;
        curY = leftY;
        pointCount = 0;
        open = false;
        deferred = false;
        state = 2;
        closeSegment();
    }

    /**
     * Ends the last subpath as reset does, then forwards finish to the parent. deferred and state
     * are cleared so the stroker can take a new path.
     */
    public void finish() {
        if (hasPending) {
            addSegment(leftX, leftY, leftWidth, pendingFlag);
            hasPending = false;
        }
        if (state == 1) {
            emitCaps();
        }
        parent.finish();
        deferred = false;
        state = 0;
    }

    /**
     * Asks for the configured join at the corner formed by the next point. moveTo clears the
     * request unless the point is ignored, and close, reset, finish and emitCaps always clear it.
     */
    public void markDeferred() {
        this.deferred = true;
    }

    private void closeSegment() {
        parent.close();
    }
}
