package app.media.playlist;

import java.util.ArrayList;

public class TitledItem {
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public String title;
    public String subtitle;
    public ArrayList<Object> items;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }
}
