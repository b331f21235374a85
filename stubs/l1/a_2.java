// Stand-in for the ads SDK's error: its message.
package l1;

public class a_2 {

  private final String message;

  public a_2(String message) {
    this.message = message;
  }

  // the message
  public String c() {
    return message;
  }
}
