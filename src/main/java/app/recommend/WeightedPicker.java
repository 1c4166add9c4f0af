/*
 * Chooses an AppItem at random with probability proportional to its weight. Each method is
 * synchronized on the instance, so setItems from the background loader and pick or remove from the
 * main thread do not interleave.
 */
package app.recommend;

import android.util.Log;

import c.v.h.AppItem;
import app.ConfigStrings;

import java.util.ArrayList;
import java.util.Random;

public class WeightedPicker {

    public static final String TAG = ConfigStrings.get("");

    public ArrayList<AppItem> items = new ArrayList<>();

    public static Random random = new Random();

    public WeightedPicker() {
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's list have no
     * effect here.
     */
    public synchronized void setItems(ArrayList<AppItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public synchronized AppItem pick() {

        int sumOfWeights = 0;
        for (AppItem item : this.items) {
            sumOfWeights += item.weight;
        }
        // No items, or weights summing to zero or less, give null.
        if (sumOfWeights <= 0) {
            Log.e(TAG, ConfigStrings.get("") + sumOfWeights);
            return null;
        }

        // 0 -> sumOfWeights-1
        Integer rand = random.nextInt(sumOfWeights);
        Integer startPos = 0;
        for (AppItem item : this.items) {
            Logger.logDebug(TAG, ConfigStrings.get("") + rand + ConfigStrings.get("") + startPos);
            // Example with weights 3 and 1: the sum is 4, rand 0 to 2 picks the first item and 3
            // the second; zero-weight items never match.
            if (startPos <= rand && rand < startPos + item.weight) {
                return item;
            }
            startPos += item.weight;
        }
        return null;
    }

    public synchronized void remove(AppItem item) {
        try {
            // Matches by AppItem.equals and removes only the first equal element.
            boolean res = this.items.remove(item);
            Logger.logDebug(TAG, ConfigStrings.get("") + res + ConfigStrings.get("") + item);
        }catch (Throwable e){
            e.getMessage();
        }
    }
}
