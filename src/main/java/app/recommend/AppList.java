package app.recommend;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recommended apps as fetched and cached together.
 */
public class AppList implements Serializable {
    public ArrayList<AppItem> list;
}
