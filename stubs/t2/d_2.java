// Stand-in for the consent SDK's request parameters, with its builder (b(flag) under the age of
// consent, a() builds).
package t2;

public class d_2 {

  final boolean underAgeOfConsent;

  private d_2(a_2 builder) {
    underAgeOfConsent = builder.underAgeOfConsent;
  }

  public static class a_2 {

    private boolean underAgeOfConsent;

    // tag for under the age of consent
    public a_2 b(boolean underAgeOfConsent) {
      this.underAgeOfConsent = underAgeOfConsent;
      return this;
    }

    // build
    public d_2 a() {
      return new d_2(this);
    }
  }
}
