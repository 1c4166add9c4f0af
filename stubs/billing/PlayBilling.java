// Stand-in for the Google Play billing service that AppUtils.restorePurchases asks for the user's
// purchases: it reaches no store and holds no purchase, so it answers unpaid. Only a test's own
// call to setPurchased may change that answer.
package billing;

public final class PlayBilling {
    private static boolean purchased;

    private PlayBilling() {
    }

    /** Whether the store reports the ad-free purchase as owned. */
    public static boolean isPurchased() {
        return purchased;
    }

    /** For tests only: what the store is to report. */
    public static void setPurchased(boolean owned) {
        purchased = owned;
    }
}
