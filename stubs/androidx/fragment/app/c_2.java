// Stand-in for androidx.fragment.app.FragmentActivity (here c_2): an activity whose p() gives its
// fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public class c_2 extends Activity {

  public FragmentManager p() {
    return new FragmentManager(getFragmentManager());
  }
}
