// Stand-in for androidx.fragment.app.FragmentManager, on the framework's fragment manager: i() opens
// a transaction.
package androidx.fragment.app;

public class FragmentManager {

  private final android.app.FragmentManager manager;

  FragmentManager(android.app.FragmentManager manager) {
    this.manager = manager;
  }

  public s_2 i() {
    return new s_2(manager.beginTransaction());
  }
}
