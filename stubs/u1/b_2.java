// Stand-in for the ads SDK's interstitial load callback: a(error) failed, b(ad) loaded; each
// does nothing unless overridden.
package u1;

public abstract class b_2 {

  // failed to load
  public void a(l1.k_2 loadAdError) {
  }

  // loaded
  public void b(a_2 ad) {
  }
}
