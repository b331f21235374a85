// Stand-in for the consent SDK's entry point: the consent information and loading the consent
// form (there is no consent server, so the form loads at once, reported on the main thread).
package t2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class f_2 {

  // the consent information
  public static c_2 a(Context context) {
    return new c_2();
  }

  // load the consent form
  public static void b(Context context, b_2 onLoaded, a_2 onFailed) {
    Log.d("Consent", "loading consent form");
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.d("Consent", "consent form loaded");
      onLoaded.a(new t2.b_2());
    });
  }

  // the form loaded
  public interface b_2 {
    void a(t2.b_2 consentForm);
  }

  // the form failed to load
  public interface a_2 {
    void b(e_2 formError);
  }
}
