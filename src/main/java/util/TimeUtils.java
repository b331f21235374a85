/*
 * Converts milliseconds to whole seconds and passes -1 through unchanged.
 */
package util;

public final class TimeUtils {
    public static int toSeconds( int millis ) {
        if ( millis == -1 ) {
            return -1;
        }
        // Integer division truncates toward zero, so 1999 gives 1.
        return millis / 1000;
    }
}
