// Stand-in for Fast Android Networking's ANError: why a request failed.
package c.c.e;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }

    public a_2(Throwable cause) {
        super(cause);
    }
}
