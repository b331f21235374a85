/*
 * Screen size, density and a list of cutout rectangles.
 */
package app.consent;

import java.util.List;

final class ScreenInfo {
	int width;
	int height;
	double density;
	List<CutoutRect> cutoutRects;
}
