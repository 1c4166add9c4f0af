/*
 * Guards that throw NullPointerException for a null reference or IllegalStateException for a false
 * condition; String.valueOf turns a null message into the text "null".
 */
package app.common.util;

/**
 * Argument and state checks that throw with the given message.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
