/*
 * Holds an advertising id and whether ad tracking is limited.
 */
package app.consent;

final class AdvertisingIdInfo {
	final String id;
	final boolean limitAdTracking;

	AdvertisingIdInfo(String id, boolean limitAdTracking) {
		this.id = id;
		this.limitAdTracking = limitAdTracking;
	}
}
