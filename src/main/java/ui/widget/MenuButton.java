/*
 * A hit box sized to its icon, which draws the icon at its top-left corner and can optionally add
 * the rounded outline.
 */
package ui.widget;

import app.game.GameSketch;

public class MenuButton extends HitBox {

    private final graphics.Icon tile;
    private boolean bordered;

    public MenuButton( int x, int y, graphics.Icon tile, boolean bordered ) {
        super( x, y, tile.width, tile.height );
        this.tile = tile;
        this.bordered = bordered;
    }

    @Override
    public void draw( GameSketch canvas ) {
        // The image mode is changed only around drawIcon, and it ends at 3 whatever it was on
        // entry.
        canvas.imageMode( 0 );
        canvas.drawIcon( tile, x, y );
        canvas.imageMode( 3 );

        if ( bordered ) super.draw( canvas );
    }
}
