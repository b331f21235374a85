/*
 * Checks the outline that PathStroker passes to its parent sink for a 100-unit horizontal segment
 * of width 10, which can turn down to (100,100), for each cap and join kind. stroke() drives a
 * stroker whose parent is a Recorder, and the Recorder logs every call as text and as points in
 * units. Tests either compare the exact op string or find cap and join ends with indexOf and check
 * the points between them with assertArc.
 */
package app.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import geom.StrokeParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathStrokerTest {
    /**
     * ONE is 1.0 in 16.16 fixed point, so WIDTH is 10 units and every expected edge lies at the
     * half width, 5 units, from the centre line.
     */
    private static final int ONE = 1 << 16, WIDTH = 10 * ONE;

    /** The parent sink: records what reaches it, coordinates in units. */
    static class Recorder extends PathStroker {
        final StringBuilder ops = new StringBuilder();
        final List<float[]> points = new ArrayList<>();

        @Override public void reset(int x, int y, int width) { add("R", x, y); }
        @Override public void moveTo(int x, int y, int width) { add("M", x, y); }
        @Override public void close() { ops.append("C "); }
        @Override public void finish() { ops.append("F"); }

        /**
         * Each point is kept both as floats for the geometric checks and as two-decimal text;
         * Locale.ROOT keeps the decimal separator a dot whatever the default locale is.
         */
        private void add(String op, int x, int y) {
            points.add(new float[] {x / (float) ONE, y / (float) ONE});
            ops.append(String.format(Locale.ROOT, "%s(%.2f,%.2f) ", op, x / (double) ONE, y / (double) ONE));
        }
    }

    // (0,0) -> (100,0), then down to (100,100) when corner is set; width 10, miter limit 10
    private static Recorder stroke(int cap, int join, boolean corner, boolean deferred) {
        // As the tests show, cap 0, 1 and 2 give butt, round and square ends, and join 0, 1 and 2
        // give miter, round and bevel corners.
        Recorder parent = new Recorder();
        PathStroker stroker = new PathStroker(parent, WIDTH, cap, join, 10 * ONE, new StrokeParams(1, 0, 0, 1));
        stroker.reset(0, 0, WIDTH);
        stroker.moveTo(100 * ONE, 0, WIDTH);
        if (corner) {
            // markDeferred is only called between the two segments of a corner stroke; the bevel
            // test shows that the chosen join only takes effect with it.
            if (deferred) stroker.markDeferred();
            stroker.moveTo(100 * ONE, 100 * ONE, WIDTH);
        }
        stroker.finish();
        return parent;
    }

    // points from index from (exclusive) to to (exclusive) lie on the half-width circle around (cx, 0), on side dx
    private static void assertArc(Recorder r, int from, int to, float cx, float sign) {
        // Needing more than two points between the ends makes a straight edge or a lone corner
        // point fail; every point between them must lie within 0.01 of the half-width circle and
        // on the side given by sign.
        assertTrue(to - from > 3);
        for (int i = from + 1; i < to; i++) {
            float[] p = r.points.get(i);
            assertEquals(5, Math.hypot(p[0] - cx, p[1]), 0.01);
            assertTrue(sign * (p[0] - cx) >= 0);
        }
    }

    /**
     * Returns the first point within 0.01 of (x, y), or -1, so the tests rely on where a point
     * first appears.
     */
    private static int indexOf(Recorder r, float x, float y) {
        for (int i = 0; i < r.points.size(); i++) {
            if (Math.abs(r.points.get(i)[0] - x) < 0.01 && Math.abs(r.points.get(i)[1] - y) < 0.01) return i;
        }
        return -1;
    }

    @Test
    public void buttCapEndsAtHalfWidthOnBothSides() {
        // The outline runs along the top edge at y = -5 and back along the bottom edge at y = 5,
        // then closes, with nothing past x = 0 or x = 100.
        assertEquals("R(0.00,-5.00) M(0.00,-5.00) M(100.00,-5.00) M(100.00,5.00) M(0.00,5.00) C F",
                stroke(0, 0, false, false).ops.toString());
    }

    @Test
    public void roundCapAddsHalfCirclesAtBothEnds() {
        Recorder r = stroke(1, 0, false, false);
        // The end cap must bulge right of x = 100 between (100,-5) and (100,5); the start cap runs
        // from (0,5) to the last point, left of x = 0.
        int endTop = indexOf(r, 100, -5), endBottom = indexOf(r, 100, 5), start = indexOf(r, 0, 5);
        assertArc(r, endTop, endBottom, 100, 1);
        assertArc(r, start, r.points.size(), 0, -1);
        assertTrue(r.ops.toString().endsWith("C F"));
    }

    @Test
    public void squareCapExtendsByHalfWidth() {
        // Each end is pushed out by the half width, to x = 105 and x = -5, with straight sides.
        assertEquals("R(0.00,-5.00) M(0.00,-5.00) M(100.00,-5.00) M(105.00,-5.00) M(105.00,5.00) "
                        + "M(100.00,5.00) M(0.00,5.00) M(-5.00,5.00) M(-5.00,-5.00) C F",
                stroke(2, 0, false, false).ops.toString());
    }

    @Test
    public void miterJoinAddsTheOuterCorner() {
        // On the outer side of the turn, the offset edges y = -5 and x = 105 meet at (105,-5),
        // which is added. The inner side passes through the centre point (100,0).
        assertEquals("R(0.00,-5.00) M(0.00,-5.00) M(100.00,-5.00) M(105.00,-5.00) M(105.00,0.00) M(105.00,100.00) "
                        + "M(95.00,100.00) M(95.00,0.00) M(100.00,0.00) M(100.00,5.00) M(0.00,5.00) C F",
                stroke(0, 0, true, true).ops.toString());
    }

    @Test
    public void roundJoinAddsAnArcAroundTheCorner() {
        Recorder r = stroke(0, 1, true, true);
        // The round join arcs around the corner (100,0) from (100,-5) to (105,0), and the miter
        // point (105,-5) must be absent.
        assertArc(r, indexOf(r, 100, -5), indexOf(r, 105, 0), 100, 1);
        assertEquals(-1, indexOf(r, 105, -5));
    }

    @Test
    public void bevelJoinCutsTheCornerOnlyAfterMarkDeferred() {
        assertEquals("R(0.00,-5.00) M(0.00,-5.00) M(100.00,-5.00) M(105.00,0.00) M(105.00,100.00) "
                        + "M(95.00,100.00) M(95.00,0.00) M(100.00,0.00) M(100.00,5.00) M(0.00,5.00) C F",
                stroke(0, 2, true, true).ops.toString());
        // Without markDeferred, the same bevel request gives a round arc at the corner.
        Recorder undeferred = stroke(0, 2, true, false);
        assertArc(undeferred, indexOf(undeferred, 100, -5), indexOf(undeferred, 105, 0), 100, 1);
    }
}
