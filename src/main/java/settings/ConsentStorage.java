package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Consent values stored in the app's default shared preferences.
 */
public class ConsentStorage {
	private final SharedPreferences preferences;

	public ConsentStorage(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// null when none is stored; the factory then reads the manifest
	public String getAppId() {
		return preferences.getString("consent_app_id", null);
	}

	public boolean getUnderAgeTag() {
		return preferences.getBoolean("consent_under_age", false);
	}
}
