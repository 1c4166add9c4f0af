package c.v.h;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recommended apps as fetched and cached together. The cache stores it, and AppItem, serialized
 * under these class names, so both keep their package.
 */
public class AppList implements Serializable {
    public ArrayList<AppItem> list;
}
