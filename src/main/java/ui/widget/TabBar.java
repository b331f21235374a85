/*
 * Lays out a row of equal-width tabs along the top edge, two units tall, and selects the first tab
 * at construction. Each Toggle redraws its icon tinted by its selection state, so selection must
 * change through setSelected. selectAt handles touches and select handles indexes. Both clear
 * every toggle before setting the new one, which keeps at most one selected.
 */
package ui.widget;

import android.graphics.Color;

import app.game.GameSketch;

public class TabBar {
    GameSketch canvas;
    private final Toggle[] toggles;
    private final int accentColour;

    public TabBar( GameSketch canvas, String[] labels, String[] tileNames ) {
        this.canvas = canvas;
        this.accentColour = canvas.getPaletteColor();

        // The tab count is the shorter of the two arrays, so extra entries in the longer one are
        // ignored.
        this.toggles = new Toggle[ Math.min( labels.length, tileNames.length ) ];

        // Integer division applies here: 1000 / 3 gives 333, which leaves 1 pixel unused at the
        // right. An empty labels array divides by zero.
        int w = canvas.width / labels.length;

        int i = 0;
        for ( Toggle t : this.toggles ) {
            // Tab i starts at x = w * i on the top edge.
            this.toggles[ i ] = new TabBar.Toggle( labels[ i ], tileNames[ i ], w * i, 0, w, 2 * canvas.unitSize );
            i++;
        }
        // Selecting tab 0 up front gives findSelectedIndex a non-negative answer from the first
        // frame.
        if ( this.toggles.length > 0 ) this.toggles[ 0 ].setSelected( true );
    }

    public void drawAll() {
        for ( TabBar.Toggle t : this.toggles ) {
            t.draw();
        }
    }

    /**
     * Returns -1 when no toggle is selected, as in an empty bar.
     */
    public int findSelectedIndex() {
        for ( int i = 0; i < this.toggles.length; i++ ) {
            if ( this.toggles[ i ].isSelected() ) return i;
        }
        return -1;
    }

    /**
     * Returns true only when the touch lands on a tab that was not already selected. Touching the
     * current tab, or missing every tab, changes nothing and returns false. Because Bounds is
     * inclusive, a point on a shared edge matches the left tab first.
     */
    public boolean selectAt(int x, int y) {
        for ( TabBar.Toggle t : this.toggles ) {
            if ( t.contains( x, y ) && !t.selected ) {
                for ( TabBar.Toggle toggle : this.toggles ) toggle.setSelected( false );
                t.setSelected( true );
                return true;
            }
        }
        return false;
    }

    public void select( int index ) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException. Reselecting the current tab
        // returns without touching the others.
        if ( this.toggles[ index ].isSelected() ) return;

        for ( TabBar.Toggle toggle : this.toggles ) toggle.setSelected( false );
        this.toggles[ index ].setSelected( true );
    }

    /**
     * Declared as an inner class so it can reach its bar's canvas and accentColour.
     */
    public class Toggle extends Bounds {
        private final String label;
        private final String tileName;
        graphics.Icon tile;
        private boolean selected;

        Toggle( String label, String tileName, int x, int y, int w, int h ) {
            super( x, y, w, h );
            this.label = label;
            this.tileName = tileName;
            this.selected = false;
            this.updateTile();
        }

        /**
         * Reloads the named icon and scales it toward a height of 1.5 units, tinted by selection
         * state. It runs at construction and whenever the selection flips.
         */
        private void updateTile() {
            p3.d_2 iconTile = canvas.loadIcon( this.tileName );
            this.tile = canvas.scaleImage( iconTile, ( canvas.unitSize * 3 / 2 ) / iconTile.height, this.selected ? canvas.color( 0 ) : Color.GRAY );
        }

        public void draw() {
            // A selected tab gets a filled accent block, while an unselected one gets only an
            // accent underline along its bottom edge.
            if ( this.selected ) {
                canvas.noStroke();
                canvas.fill( accentColour );
                canvas.rect( this.x, this.y, this.width, this.height );
            } else {
                canvas.strokeWeight( 1.0F );
                canvas.stroke( accentColour );
                canvas.line( this.x, this.y + this.height, this.x + this.width, this.y + this.height );
            }

            canvas.textAlignBoth( 21, 3 );
            canvas.fill( this.selected ? 0 : Color.GRAY );
            int w = Math.round( canvas.textWidth( this.label ) );

            // The label and icon are centred as one group. The group starts at the tab centre
            // minus half their combined width, the icon's centre sits half an icon width in, and
            // the label starts one icon width in.
            canvas.text( this.label, this.x + this.width / 2 - ( w + tile.width ) / 2 + tile.width, this.y + this.height / 2 );
            canvas.drawIcon( tile, this.x + this.width / 2 - ( w + tile.width ) / 2 + tile.width / 2, this.y + this.height / 2 );
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected( boolean v ) {
            // Reloading only on an actual change avoids loading the icon again for tabs that
            // select has already cleared.
            if ( this.selected != v ) {
                this.selected = v;
                this.updateTile();
            }
        }
    }
}
