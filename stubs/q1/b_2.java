// Stand-in for the ads SDK's initialisation status, handed to the initialisation listener.
package q1;

public class b_2 {
}
