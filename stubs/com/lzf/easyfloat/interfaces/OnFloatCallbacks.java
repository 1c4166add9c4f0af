// Stand-in for EasyFloat's com.lzf.easyfloat.interfaces.OnFloatCallbacks: what the float window
// reports to the app (created or not, shown, hidden, dismissed, touched, dragged).
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatCallbacks {
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
