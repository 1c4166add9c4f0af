/* Stand-in for StarrySky's notification settings (shrunk c.q.b.p.b_2 and its builder a_2): the
 * activity the playing notification opens. */
package c.q.b.p;

public class b_2 {
    public final String targetClass;

    b_2(String targetClass) {
        this.targetClass = targetClass;
    }

    public static class a_2 {
        private String targetClass;

        public a_2 x(String targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public b_2 a() {
            return new b_2(targetClass);
        }
    }
}
