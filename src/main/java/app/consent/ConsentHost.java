package app.consent;

import android.content.Context;

/**
 * What a consent request is built for: the app's context, its advertising id and the consent
 * information stored so far.
 */
final class ConsentHost {
	final Context context;
	final AdvertisingIdSource advertisingIdSource;
	final ConsentState consentState;

	ConsentHost(Context context, AdvertisingIdInfo advertisingIdInfo, String storedInfo) {
		this.context = context;
		advertisingIdSource = new AdvertisingIdSource(advertisingIdInfo);
		consentState = new ConsentState(storedInfo);
	}

	static final class AdvertisingIdSource {
		private final AdvertisingIdInfo info;

		AdvertisingIdSource(AdvertisingIdInfo info) {
			this.info = info;
		}

		AdvertisingIdInfo getInfo() {
			return info;
		}
	}

	static final class ConsentState {
		private final String storedInfo;

		ConsentState(String storedInfo) {
			this.storedInfo = storedInfo;
		}

		String getStoredInfo() {
			return storedInfo;
		}
	}
}
