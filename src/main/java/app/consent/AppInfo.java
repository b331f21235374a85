/*
 * Plain fields naming the app's package, display name and version.
 */
package app.consent;

final class AppInfo {
	String packageName;
	String displayName;
	String version;
}
