package app.media.playlist;

import app.ConfigStrings;
import app.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryData {

    public static List<Category> categories = new ArrayList<>();

    public static synchronized List<Category> getCategories() {

        if (categories.size() > 0) {
            Collections.shuffle(categories);
            return categories;
        }

        categories.clear();

        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(
                ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));

        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));
        categories.add(new Category(ConfigStrings.value(""), ConfigStrings.value("")));

        Collections.shuffle(categories);
        return categories;
    }
}
