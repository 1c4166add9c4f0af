/*
 * Static slots for the ad placement ids: three single ids, each replaced by its own setter, and
 * one shared list that keeps ids in the order they were added, each id at most once.
 */
package app.ads;

import java.util.ArrayList;

/**
 * The ad placement ids SplashActivity registers: three named slots and any further ones.
 */
public class AdPlacements {
    public static String firstPlacementId;
    public static String secondPlacementId;
    public static String thirdPlacementId;
    public static final ArrayList<String> placementIds = new ArrayList<>();

    public static void setFirstPlacementId(String id) {
        firstPlacementId = id;
    }

    public static void setSecondPlacementId(String id) {
        secondPlacementId = id;
    }

    public static void setThirdPlacementId(String id) {
        thirdPlacementId = id;
    }

    public static void addPlacementId(String id) {
        // An id already in the list is ignored; the check uses equals.
        if (!placementIds.contains(id)) {
            placementIds.add(id);
        }
    }
}
