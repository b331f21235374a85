// Stand-in for androidx.fragment.app.Fragment, on the framework's android.app.Fragment: the
// framework's lifecycle calls are passed on to the library's names (E0 resume, G0 start, H0 stop,
// z0 pause, o0 destroy, i0 context item, x0 options item); t() is the activity.
package androidx.fragment.app;

import android.app.Activity;
import android.view.MenuItem;

public class Fragment extends android.app.Fragment {

  @Override
  public void onResume() {
    super.onResume();
    E0();
  }

  @Override
  public void onStart() {
    super.onStart();
    G0();
  }

  @Override
  public void onStop() {
    super.onStop();
    H0();
  }

  @Override
  public void onPause() {
    super.onPause();
    z0();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    o0();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    return i0(item);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return x0(item);
  }

  public void E0() {
  }

  public void G0() {
  }

  public void H0() {
  }

  public void z0() {
  }

  public void o0() {
  }

  public boolean i0(MenuItem item) {
    return false;
  }

  public boolean x0(MenuItem item) {
    return false;
  }

  public final Activity t() {
    return getActivity();
  }
}
