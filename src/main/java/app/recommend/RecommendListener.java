/*
 * Callbacks reporting when a recommended app item is shown, clicked or closed.
 */
package app.recommend;

import c.v.h.AppItem;

public interface RecommendListener {

    void onShow(int resId, AppItem item);

    void onClick(int resId, AppItem item);

    void onClose(int resId, AppItem item);

}
