/* Stand-in for StarrySky's exception (shrunk c.q.b.m.a_2) that interrupts a play request. */
package c.q.b.m;

public class a_2 extends Exception {
    public a_2() {
        super("play request interrupted");
    }
}
