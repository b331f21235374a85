// Stand-in for the ads SDK's request configuration, with its builder (e() copies it, a() builds).
package l1;

public class t_2 {

  // a builder for a configuration like this one
  public a_2 e() {
    return new a_2();
  }

  public static class a_2 {

    // build
    public t_2 a() {
      return new t_2();
    }
  }
}
