/*
 * Builds a colour state list from an XML parser, resolving its attributes against the given theme.
 * Parser and I/O errors pass straight to the caller.
 */
package res;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class ColorStateListXml {
    public static ColorStateList inflate( final Resources r, final XmlPullParser parser, final Resources.Theme theme )
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml( r, parser, theme );
    }
}
