// Stand-in for the consent SDK's consent information: there is no consent server, so an update
// succeeds (reported on the main thread) with the status "not required", and ads may be requested.
package t2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class c_2 {

  private static final int UNKNOWN = 0;
  private static final int NOT_REQUIRED = 1;

  private int status = UNKNOWN;

  // request an update of the consent information
  public void b(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailed) {
    Log.d("Consent", "updating consent information (under age of consent: " + params.underAgeOfConsent + ")");
    new Handler(Looper.getMainLooper()).post(() -> {
      status = NOT_REQUIRED;
      Log.d("Consent", "consent information updated: consent not required");
      onUpdated.a();
    });
  }

  // whether ads may be requested
  public boolean a() {
    return status == NOT_REQUIRED;
  }

  // the consent status: 0 unknown, 1 not required, 2 required, 3 obtained
  public int c() {
    return status;
  }

  // the update succeeded
  public interface b_2 {
    void a();
  }

  // the update failed
  public interface a_2 {
    void a(e_2 formError);
  }
}
