/*
 * Holds two fixed public int constants whose values differ by 100.
 */
package app.resources.ids;

public final class ResourceIds {
    final static public int firstId = 2131361897;
    final static public int secondId = 2131361997;
}
