// Stand-in for the consent SDK's form error: its message.
package t2;

public class e_2 {

  private final String message;

  public e_2(String message) {
    this.message = message;
  }

  // the message
  public String a() {
    return message;
  }
}
