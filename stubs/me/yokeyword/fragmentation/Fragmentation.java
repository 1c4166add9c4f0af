// Stand-in for Fragmentation's Fragmentation class (shrunk name f.b.a.b_2): the install builder
// whose exception handler takes the transaction errors of i_2 and k_2.
package f.b.a;

public class b_2 {
    private static volatile b_2 instance;
    private final f.b.a.q.a_2 handler;

    private b_2(a_2 builder) {
        this.handler = builder.handler;
    }

    /** Builder. */
    public static a_2 a() {
        return new a_2();
    }

    static void commit(androidx.fragment.app.FragmentTransaction transaction) {
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            b_2 installed = instance;
            if (installed == null || installed.handler == null) {
                throw e;
            }
            installed.handler.a(e);
        }
    }

    public static class a_2 {
        private f.b.a.q.a_2 handler;

        /** handleException */
        public a_2 d(f.b.a.q.a_2 handler) {
            this.handler = handler;
            return this;
        }

        /** install */
        public b_2 e() {
            instance = new b_2(this);
            return instance;
        }
    }
}
