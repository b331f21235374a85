// Stand-in for the consent SDK's consent form: there is nothing to ask, so showing it dismisses
// it at once.
package t2;

import android.app.Activity;
import android.util.Log;

public class b_2 {

  // show the form; the listener hears that it was dismissed
  public void a(Activity activity, a_2 onDismissed) {
    Log.d("Consent", "consent form shown");
    Log.d("Consent", "consent form dismissed");
    onDismissed.a(null);
  }

  // the form was dismissed (error null) or could not be shown
  public interface a_2 {
    void a(e_2 formError);
  }
}
