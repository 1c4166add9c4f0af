package app.download;

/**
 * Logging hooks; both are no-ops.
 */
public class Logger {

    /**
     * Both methods ignore their arguments. A call costs only building the message string.
     */
    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }


}
