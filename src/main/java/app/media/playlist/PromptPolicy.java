package app.media.playlist;

/**
 * Whether a finished download may be followed by the rating prompt and the interstitial: only for
 * users who have not bought ad-free.
 */
public class PromptPolicy {
    public static boolean shouldPrompt() {
        return !FeatureFlags.isAdFree();
    }
}
