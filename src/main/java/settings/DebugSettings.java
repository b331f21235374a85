package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Consent debug settings stored in the app's default shared preferences. Geography: 0 none,
 * 1 inside the EEA, 2 outside it.
 */
public class DebugSettings {
	private final SharedPreferences preferences;

	public DebugSettings(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isDebugEnabled() {
		return preferences.getBoolean("consent_debug", false);
	}

	public int getDebugGeography() {
		return preferences.getInt("consent_debug_geography", 0);
	}
}
