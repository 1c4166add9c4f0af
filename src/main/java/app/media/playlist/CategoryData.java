/*
 * Builds a fixed list of 21 Category entries on first use, then hands back that same shared list,
 * reshuffled on every call.
 */
package app.media.playlist;

import app.ConfigStrings;
import app.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryData {

    /**
     * Every caller gets this very list, so a result held from an earlier call changes order when
     * getCategories runs again.
     */
    public static List<Category> sampleQueue = new ArrayList<>();

    /**
     * Locks on the class. The first call, or a call after the list has been emptied, fills the
     * list. Any other call only shuffles the existing entries in place.
     */
    public static synchronized List<Category> getCategories() {

        // A non-empty list is never rebuilt, so entries added below show up only once the list is
        // empty again.
        if (sampleQueue.size() > 0) {
            Collections.shuffle(sampleQueue);
            return sampleQueue;
        }

        sampleQueue.clear();

        // Each entry takes its name, then its image, from two ConfigStrings.value lookups.
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(
                ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));

        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        sampleQueue.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));

        // Shuffling the new list too means the first result is already in random order.
        Collections.shuffle(sampleQueue);
        return sampleQueue;
    }
}
