/*
 * Holds the sdk version string that a request reports.
 */
package app.consent;

final class SdkInfo {
	String version;
}
