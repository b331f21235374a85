/*
 * Device fields: API level, model name and an os type code.
 */
package app.consent;

final class DeviceInfo {
	int apiLevel;
	String model;
	int osType;
}
