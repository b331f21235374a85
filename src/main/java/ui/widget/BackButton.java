/*
 * Draws a back control in the bottom-left corner of a GameSketch and tests touches against it.
 * Both draw and isTouched compute the same width from the "<" glyph and unitSize.
 */
package ui.widget;

import android.graphics.Color;

import app.game.GameSketch;
import graphics.Sketch;

public class BackButton {

    GameSketch canvas;
    private final int outlineColour;

    public BackButton( GameSketch canvas ) {
        this.canvas = canvas;
        // The palette colour is read only once, here, so later palette changes do not reach the
        // outline.
        this.outlineColour = canvas.getPaletteColor();
    }

    public void draw() {
        this.canvas.strokeWeight( 1.0F );
        this.canvas.stroke( outlineColour );
        this.canvas.fill( 0 );
        float labelWidth = canvas.textWidth( "<" );
        // The width is the glyph plus one unitSize of padding on each side. isTouched repeats this
        // formula and must stay in step with it.
        int w = 2 * canvas.unitSize + Sketch.toInt( labelWidth );

        int spacing = canvas.unitSize / 2;
        // The box starts half a unit left of x = 0, so with a corner radius of half a unit the
        // left rounded corners fall off-screen.
        this.canvas.roundedRect(
                -spacing,
                canvas.height - 2 * canvas.unitSize,
                w + canvas.unitSize,
                1.5f * canvas.unitSize,
                spacing );

        this.canvas.textAlign( 21 );
        this.canvas.fill( Color.GRAY );
        this.canvas.text( "<", canvas.unitSize, canvas.height - canvas.unitSize );
    }

    /**
     * Matches the drawn box's right, top and bottom edges but has no left bound. For example, with
     * unitSize 40 and height 800 it accepts y strictly between 720 and 780.
     */
    public boolean isTouched( int x, int y ) {
        float labelWidth = canvas.textWidth( "<" );
        int w = 2 * canvas.unitSize + Sketch.toInt( labelWidth );
        return x < canvas.unitSize / 2 + w
                && y > canvas.height - 2 * canvas.unitSize
                && y < canvas.height - canvas.unitSize / 2;
    }
}
