// Stand-in for the ads SDK's interstitial ad: there is no ad network, so an ad loads at once
// (reported on the main thread) and showing it reports it shown and then dismissed.
package u1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class a_2 {

  private final String unitId;
  private l1.j_2 callback;

  private a_2(String unitId) {
    this.unitId = unitId;
  }

  // load an interstitial for the ad unit; the callback is called on the main thread
  public static void a(Context context, String unitId, l1.e_2 request, b_2 callback) {
    Log.d("Ads", "loading interstitial " + unitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.d("Ads", "interstitial loaded " + unitId);
      callback.b(new a_2(unitId));
    });
  }

  // set the full-screen content callback
  public void b(l1.j_2 callback) {
    this.callback = callback;
  }

  // show: shown now, dismissed on the main thread
  public void d(Activity activity) {
    Log.d("Ads", "interstitial shown " + unitId);
    callback.d();
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.d("Ads", "interstitial dismissed " + unitId);
      callback.a();
    });
  }
}
