package app.stroke;

final class MathUtil {
    // Length of the vector (x, y), for fixed-point coordinates
    static long length(long x, long y) {
        return (long) Math.sqrt((double) x * x + (double) y * y);
    }

    static double hypot(double x, double y) {
        return Math.hypot(x, y);
    }

    // 16.16 fixed point
    static int toFixed(float value) {
        return (int) (value * 65536.0f);
    }
}
