// Stand-in for androidx.fragment.app.FragmentTransaction (here s_2), on the framework's transaction:
// b(containerId, fragment) adds, f() commits.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class s_2 {

  private final FragmentTransaction transaction;

  s_2(FragmentTransaction transaction) {
    this.transaction = transaction;
  }

  public s_2 b(int containerViewId, Fragment fragment) {
    transaction.add(containerViewId, fragment);
    return this;
  }

  public int f() {
    return transaction.commit();
  }
}
