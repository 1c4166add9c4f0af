// Stand-in for Fragmentation's Fragmentation class (me.yokeyword.fragmentation.Fragmentation): the
// install builder whose exception handler takes the transaction errors of SupportActivity and
// SupportFragment.
package me.yokeyword.fragmentation;

import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {
    private static volatile Fragmentation instance;
    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        this.handler = builder.handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /**
     * Without an installed handler, the IllegalStateException from commit is rethrown; with one,
     * only the handler receives it.
     */
    static void commit(FragmentTransaction transaction) {
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            Fragmentation installed = instance;
            if (installed == null || installed.handler == null) {
                throw e;
            }
            installed.handler.onException(e);
        }
    }

    public static class FragmentationBuilder {
        private ExceptionHandler handler;

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
