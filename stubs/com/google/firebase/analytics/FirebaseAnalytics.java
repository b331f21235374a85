// Stand-in for Firebase Analytics: there is no server, so each logged event and its parameters
// go to the device log (android.util.Log), where a run shows them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Gives one shared instance, made on first request; the context passed in is not used.
 */
public final class FirebaseAnalytics {

  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    StringBuilder line = new StringBuilder("event ").append(name);
    // A null bundle throws here, unlike Firebase, which accepts events without parameters.
    for (String key : params.keySet()) {
      line.append(' ').append(key).append('=').append(params.get(key));
    }
    Log.i("FirebaseAnalytics", line.toString());
  }

  public static class Param {
    public static final String LEVEL_NAME = "level_name";
    public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    public static final String VALUE = "value";
  }

  public static class Event {
    public static final String LEVEL_START = "level_start";
    public static final String LEVEL_END = "level_end";
    public static final String LEVEL_UP = "level_up";
    public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
    public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
  }
}
