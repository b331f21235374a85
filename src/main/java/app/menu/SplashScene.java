/*
 * Timed splash sequence: a one-second pause, then a wave shape slides in from the right over 300
 * ms with a ripple that dies out over two seconds. The title then fades in beside it, followed by
 * a switch to the title screen. All drawing happens in update, driven by the time elapsed since
 * construction, and draw does nothing.
 */
package app.menu;

import app.game.GameSketch;
import canvas.Canvas;

public class SplashScene implements Scene {

    GameSketch.LevelManager listener;

    String title = "Nimbus Games";

    final int startTime;

    final int radius;

    public SplashScene(GameSketch game) {
        startTime = game.getTime();
        radius = game.unitSize*2;
    }

    private void drawWave(GameSketch game, int x, int y, int localTime) {
        game.pushMatrix();
        game.setFillColor(0xFF6464C8);
        game.drawArc(x, y, radius, radius, 0f, (float) Math.PI);
        float offset = Canvas.easeOut(localTime/2000f);
        // Ripple amplitude shrinks from 1 to 0 over the first 2000 ms while oscillating every 500
        // ms.
        offset = 1f-offset;
        if (offset > 0){
            float offsetY = Canvas.sin(localTime%500/500f * 2 * (float) Math.PI) * radius * offset;
            // A negative height swaps the two half-arc colours so the ripple stays visible on
            // either side.
            if (offsetY < 0) {
                game.setFillColor(0);
            }
            game.drawArc(x - radius/4, y, radius/2, offsetY, (float) Math.PI, 2 * (float) Math.PI);
            if (offsetY < 0) {
                game.setFillColor(0xFF6464C8);
            } else {
                game.setFillColor(0);
            }
            game.drawArc(x + radius/4, y, radius/2, offsetY, 0, (float) Math.PI);
        }
        game.Q1();
    }

    @Override
    public boolean isAiming() {
        return false;
    }

    @Override
    public void setListener(GameSketch.LevelManager listener) {
        this.listener = listener;
    }

    @Override
    public void update(GameSketch game) {
        game.setFont(game.matrixFontBig);

        // Subtracting 1000 gives the one-second pause: for negative times the interpolation lands
        // past toX and is clamped there, keeping the wave off screen.
        int localTime = (game.getTime() - startTime) - 1000;
        int textWidth = Canvas.ceil(game.textWidth(title) + game.unitSize + radius);
        float appearTime = 300f;
        int fromX = game.width/2 - textWidth/2 + radius/2;
        int toX = game.width + radius;
        int waveX = Canvas.clamp(Canvas.ceil(fromX * (localTime/appearTime) + toX * (1f - localTime/appearTime)), fromX, toX);
        int waveY = game.height/2 - game.unitSize/4;
        drawWave(game, waveX, waveY, localTime);

        if (localTime > 1500) {
            // The grey level ramps from 0 to 255 between 1500 and 2000 ms; for example, 1750 gives
            // 127.
            game.setFillColor(Canvas.clamp((localTime - 1500) * 255/500, 0, 255));
            // The text centre comes after the wave and a unit-wide gap, so wave, gap and text
            // together are centred on screen.
            game.drawText(title, game.width/2 - textWidth/2 + radius + game.unitSize + game.textWidth(title)/2f, game.height/2 + game.unitSize/2);
        }

        // Called on every update once 3000 ms have passed.
        if (localTime > 3000) {
            listener.showTitle();
        }
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public boolean onRelease(int x, int y) {
        return false;
    }

    @Override
    public void draw(GameSketch game) {

    }
}
