package app.media.playlist;

/**
 * Run once FeatureFlags.loadSettings() has read the stored flags: switches the house promotions
 * off for users who have bought ad-free.
 */
public class PromoSetup {
    public static void configure() {
        PromoBanner.enabled = !FeatureFlags.isAdFree();
    }
}
