/*
 * A rectangle's four edges, held as plain int fields.
 */
package app.consent;

final class CutoutRect {
	int left;
	int right;
	int top;
	int bottom;
}
