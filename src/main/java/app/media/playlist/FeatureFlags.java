/*
 * Keeps process-wide entitlement flags in static fields. loadSettings fills them from App.prefs,
 * and each enable or disable method sets one field and then persists it with apply. isAdFree and
 * hasAccess combine the fields, so they reflect stored state only after loadSettings has run.
 * containsToken is a separate helper that checks one string against a delimited list.
 */
package app.media.playlist;

import android.text.TextUtils;

import app.ConfigStrings;

import com.welvabex.musicplayer.videoplayer.App;

public class FeatureFlags {

    static {
        // decoded value is not used
        ConfigStrings.value("");
    }

    public static String separator = ConfigStrings.value("");
    public static boolean proEnabled = false;
    public static boolean premium = false;
    public static boolean trial = false;
    public static String stringE = ConfigStrings.value("");
    public static String stringF = ConfigStrings.value("");
    public static String stringG = ConfigStrings.value("");

    public static void loadSettings() {
        // Each flag falls back to false when no value has been stored yet.
        proEnabled = App.prefs.getBoolean(ConfigStrings.value(""), false);
        premium = App.prefs.getBoolean(ConfigStrings.value(""), false);
        trial = App.prefs.getBoolean(ConfigStrings.value(""), false);
    }

    public static boolean isAdFree() {
        return proEnabled || premium;
    }

    /**
     * Returns true only when the lower-cased version exactly equals one of the split entries. The
     * entries themselves are not lower-cased, so an upper-case entry never matches. Empty or null
     * input, and any exception, give false.
     */
    public static boolean containsToken(String version, String features) {
        try {

            if (TextUtils.isEmpty(features) || TextUtils.isEmpty(version))
                return false;

            // String.split treats its argument as a regular expression.
            String[] strings = features.split(ConfigStrings.value(""));

            if (strings.length > 0) {
                for (String s : strings) {
                    if (version.toLowerCase().equals(s))
                        return true;
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        return false;
    }

    public static boolean hasAccess() {
        // Unlike isAdFree, this also grants access during a trial.
        return proEnabled || premium || trial;
    }

    public static void enableAdFree() {
        proEnabled = true;
        // apply writes the preference asynchronously, but the static field is already true for
        // callers in this process.
        App.prefs.edit().putBoolean(ConfigStrings.value(""), true).apply();
    }

    public static void enableTrial() {
        trial = true;
        App.prefs.edit().putBoolean(ConfigStrings.value(""), true).apply();
    }

    public static void disableAdFree() {
        proEnabled = false;
        App.prefs.edit().putBoolean(ConfigStrings.value(""), false).apply();
    }

    public static void disablePremium() {
        premium = false;
        App.prefs.edit().putBoolean(ConfigStrings.value(""), false).apply();
    }
}
