// Stand-in for the ads SDK's entry point: it keeps the request configuration and initialises
// the SDK (there is no ad network, so initialising only reports back on the main thread).
package l1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class n_2 {

  private static t_2 configuration = new t_2();

  // the request configuration
  public static t_2 a() {
    return configuration;
  }

  // set the request configuration
  public static void c(t_2 config) {
    configuration = config;
  }

  // initialise; the listener is called on the main thread with the status
  public static void b(Context context, q1.c_2 listener) {
    Log.d("Ads", "initialising");
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.d("Ads", "initialisation complete");
      listener.a(new q1.b_2());
    });
  }
}
