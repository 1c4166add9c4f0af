package app;

/**
 * The app's hidden strings pass through here. Their encoded forms are not part of this source, so
 * each one is handed back as it is given.
 */
public final class ConfigStrings {
    private ConfigStrings() {
    }

    public static String get(String value) {
        return value;
    }

    public static String value(String value) {
        return value;
    }
}
