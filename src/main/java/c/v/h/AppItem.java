package c.v.h;

import java.io.Serializable;

/**
 * One recommended app: its package, the texts and icon its promotion shows, and its weight in the
 * random pick.
 */
public class AppItem implements Serializable {
    public String package_name;
    public String title;
    public String description;
    public String icon_url;
    public int weight;
}
