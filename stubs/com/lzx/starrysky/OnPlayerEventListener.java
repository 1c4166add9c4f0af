/* Stand-in for StarrySky's player-event listener (shrunk c.q.b.c_2). */
package c.q.b;

public interface c_2 {
    void a(c.q.b.q.i_2 stage);
}
