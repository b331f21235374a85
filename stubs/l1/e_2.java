// Stand-in for the ads SDK's ad request, with its builder (c() builds).
package l1;

public class e_2 {

  public static class a_2 {

    // build
    public e_2 c() {
      return new e_2();
    }
  }
}
