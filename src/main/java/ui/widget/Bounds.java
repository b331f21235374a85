/*
 * Immutable axis-aligned rectangle with an inclusive hit test, extended by the widget hit areas.
 */
package ui.widget;

public class Bounds {
    public final int x, y, width, height;

    public Bounds( int x, int y, int w, int h ) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Both edges count as inside, so x 10 with width 5 accepts x from 10 through 15.
     */
    public boolean contains( int x, int y ) {
        return x >= this.x && y >= this.y
                && x <= this.x + width && y <= this.y + height;
    }
}
