/*
 * A Bounds that can also draw itself as a rounded outline in the palette colour, with a corner
 * radius of half a unit.
 */
package ui.widget;

import app.game.GameSketch;

public class HitBox extends Bounds {

    public HitBox( int x, int y, int w, int h ) {
        super( x, y, w, h );
    }

    @Override
    public boolean contains( int x, int y ) {
        return super.contains( x, y );
    }

    public void draw( GameSketch canvas ) {
        // Clearing the fill first means only the outline is painted.
        canvas.noFill();
        canvas.stroke( canvas.getPaletteColor() );
        canvas.strokeWeight( 1.0F );
        canvas.roundedRect( this.x, this.y, this.width, this.height, canvas.unitSize / 2 );
    }
}
