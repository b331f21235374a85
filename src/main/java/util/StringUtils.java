package util;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Returns true if the specified value is null, empty or contains only whitespace.
     */
    public static boolean isEmptyOrWhitespace( final String value ) {
        // trim strips only chars up to U+0020, so a string of non-breaking spaces counts as
        // non-empty.
        return value == null || value.trim().isEmpty();
    }

    static {
        Pattern.compile( "\\$\\{(.*?)\\}" );
    }
}
