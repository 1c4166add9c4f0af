package app.model;

/**
 * A music category of the category grid: its name (also the playlist it opens) and its picture.
 */
public class Category {

    public String name;

    public String image;

    public Category(String name, String image) {
        this.name = name;
        this.image = image;
    }
}
