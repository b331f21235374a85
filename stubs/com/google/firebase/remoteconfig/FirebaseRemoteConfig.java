// Stand-in for Firebase Remote Config: the defaults are read from the app's XML resource
// (<defaultsMap><entry><key/><value/></entry></defaultsMap>); there is no server, so fetching
// keeps them and every value is answered from them.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

  private static final String TAG = "FirebaseRemoteConfig";

  private static FirebaseRemoteConfig instance;

  private Map<String, String> defaults = new HashMap<>();
  private FirebaseRemoteConfigSettings settings;

  private FirebaseRemoteConfig() {
  }

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  // set the settings
  public void p(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
  }

  // set the defaults from an XML resource
  public void q(int xmlResId) {
    Map<String, String> values = new HashMap<>();
    try (XmlResourceParser parser = application().getResources().getXml(xmlResId)) {
      String tag = null;
      String key = null;
      String value = "";
      for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
        if (type == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (type == XmlPullParser.TEXT) {
          if ("key".equals(tag)) {
            key = parser.getText().trim();
          } else if ("value".equals(tag)) {
            value = parser.getText().trim();
          }
        } else if (type == XmlPullParser.END_TAG) {
          if ("entry".equals(parser.getName())) {
            values.put(key, value);
            key = null;
            value = "";
          }
          tag = null;
        }
      }
    } catch (XmlPullParserException | IOException e) {
      throw new IllegalArgumentException("cannot read remote config defaults " + xmlResId, e);
    }
    defaults = values;
    Log.d(TAG, "defaults " + defaults);
  }

  // fetch and activate: there is no server, so the defaults stay
  public void d() {
    Log.d(TAG, "fetch and activate: no server, defaults kept (minimum fetch interval "
        + settings.minimumFetchIntervalSeconds + " s)");
  }

  public long h(String key) {
    String value = defaults.get(key);
    return value == null ? 0L : Long.parseLong(value);
  }

  public int getInt(String key) {
    return (int) h(key);
  }

  public boolean getBoolean(String key) {
    return Boolean.parseBoolean(defaults.get(key));
  }

  // the application context: the stand-in is not handed one, so ask the framework's main thread
  private static Context application() {
    try {
      return (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("no application context", e);
    }
  }
}
