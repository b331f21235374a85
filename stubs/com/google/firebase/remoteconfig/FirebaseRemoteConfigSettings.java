// Stand-in for Firebase Remote Config's settings: the minimum interval between fetches.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

  final long minimumFetchIntervalSeconds;

  private FirebaseRemoteConfigSettings(Builder builder) {
    minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
  }

  public static class Builder {

    private long minimumFetchIntervalSeconds;

    // minimum fetch interval in seconds
    public Builder d(long seconds) {
      minimumFetchIntervalSeconds = seconds;
      return this;
    }

    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(this);
    }
  }
}
