// Stand-in for the ads SDK's full-screen content callback: a() dismissed, b(error) failed to
// show, d() shown; each does nothing unless overridden.
package l1;

public abstract class j_2 {

  // dismissed
  public void a() {
  }

  // failed to show
  public void b(a_2 adError) {
  }

  // shown
  public void d() {
  }
}
