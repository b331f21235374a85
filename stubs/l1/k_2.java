// Stand-in for the ads SDK's error when an ad fails to load.
package l1;

public class k_2 extends a_2 {

  public k_2(String message) {
    super(message);
  }
}
