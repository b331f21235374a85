package geom;

/**
 * The 2x2 transform a stroke is drawn under: x' = m00 * x + m01 * y, y' = m10 * x + m11 * y.
 */
public class StrokeParams {
    public float m00, m01, m10, m11;

    public StrokeParams( float m00, float m01, float m10, float m11 ) {
        this.m00 = m00;
        this.m01 = m01;
        this.m10 = m10;
        this.m11 = m11;
    }
}
