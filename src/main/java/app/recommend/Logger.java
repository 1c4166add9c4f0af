/*
 * Logging helpers whose bodies do nothing, so every logging call is discarded.
 */
package app.recommend;

public class Logger {

    // Intentionally no-op.
    public static void logDebug(String tag, String str) {
    }

    // Intentionally no-op.
    public static void logWarn(String tag, String str) {
    }
}
