// Stand-in for Fragmentation's ExceptionHandler (me.yokeyword.fragmentation.helper), shrunk name
// f.b.a.q.a_2: receives the exceptions that a fragment transaction throws after the state is saved.
package f.b.a.q;

public interface a_2 {
    void a(Exception e);
}
