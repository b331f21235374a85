/*
 * Mutable holder for every value a consent request carries, filled in field by field.
 */
package app.consent;

import java.util.List;

final class ConsentRequest {
	String appId;
	String advertisingId;
	boolean limitAdTracking;
	List<DebugParam> debugParams;
	String storedInfo;
	boolean underAgeTag;
	String languageCode;
	DeviceInfo deviceInfo;
	ScreenInfo screenInfo;
	AppInfo appInfo;
	SdkInfo sdkInfo;
}
