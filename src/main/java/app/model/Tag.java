/*
 * Wraps one text string and has no behavior beyond holding it.
 */
package app.model;

public class Tag {
    public String text;

    public Tag(String text) {
        this.text = text;
    }
}
