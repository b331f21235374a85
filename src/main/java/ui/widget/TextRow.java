/*
 * Draws a right-aligned rounded row holding an icon and text near the bottom of the canvas, and
 * hit-tests it. The row's width follows the text but never drops below minWidth. Both draw and
 * isTouched call measureWidth, so they agree on the width.
 */
package ui.widget;

import android.graphics.Color;

import app.game.GameSketch;
import graphics.Sketch;

public class TextRow {

    private final GameSketch canvas;

    private final graphics.Icon tile;
    private final String text;
    final private int top;
    final private int rowHeight;
    private int minWidth = -1;

    public TextRow( GameSketch canvas, graphics.Icon tile, String text, int offsetRow ) {
        this.canvas = canvas;
        this.tile = tile;
        this.text = text;
        // Rows stack upward two units apart: offsetRow 0 puts the top 2 units above the bottom,
        // and offsetRow 1 puts it 4 units above.
        this.top = this.canvas.height - this.canvas.unitSize * ( 2 + 2 * offsetRow );
        this.rowHeight = 3 * this.canvas.unitSize / 2;
    }

    public void draw() {
        int width = measureWidth();

        this.canvas.strokeWeight( 1.0F );
        this.canvas.stroke( this.canvas.getPaletteColor() );
        this.canvas.fill( 0 );
        // The extra unit of width pushes the right rounded end past the screen edge.
        this.canvas.roundedRect( this.canvas.width - width, this.top, width + this.canvas.unitSize, this.rowHeight, this.canvas.unitSize / 2 );

        this.canvas.textAlignBoth( 21, 3 );
        this.canvas.fill( Color.GRAY );
        this.canvas.text( text, this.canvas.width - width + canvas.unitSize * 1.2f + tile.width, this.top + rowHeight / 2 );
        this.canvas.drawIcon( tile, this.canvas.width - width + canvas.unitSize * 1.2f, this.top + rowHeight / 2 );
    }

    public int measureWidth() {
        // Sets the matrix font before measuring, so calling this also leaves that font active on
        // the canvas.
        canvas.textFont( this.canvas.matrixFont );
        // minWidth starts at -1, so by default the text alone decides the width.
        return Math.max( 2 * this.canvas.unitSize + Sketch.toInt( this.canvas.textWidth( this.text ) ), minWidth );
    }

    public void setMinWidth( int minWidth ) {
        this.minWidth = minWidth;
    }

    public boolean isTouched( int mouseX, int mouseY ) {
        int width = measureWidth();
        return mouseX > this.canvas.width - width
                && mouseY > this.top
                && mouseY < this.top + this.rowHeight;
    }

}
