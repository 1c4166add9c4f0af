/*
 * Makes a RecyclerView settle with an item's leading edge against the list's start padding, rather
 * than centring it as LinearSnapHelper does. findSnapView picks the first visible item, or the
 * next one when less than half of it still shows. calculateDistanceToFinalSnap then measures how
 * far that item's start lies from the container's start on each scrollable axis. When the last
 * item is fully visible no view is chosen, so scrolling stops where it lands. The orientation
 * helpers are created on first use and kept in fields.
 */
package app.download;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

public class StartSnapHelper extends LinearSnapHelper {
    
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;
    
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }
    
    
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 holds the x distance and index 1 the y distance; an axis that cannot scroll gets
        // 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }
    
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // Horizontal lists use the horizontal helper; any list that does not scroll
            // horizontally is treated as vertical.
            return findStartView(layoutManager, layoutManager.canScrollHorizontally() ?
                    getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager));
        }
        
        // Other layout managers fall back to LinearSnapHelper's centre snapping.
        return super.findSnapView(layoutManager);
    }
    
    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        // Created once and reused afterwards, bound to the layout manager passed on the first
        // call.
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
    
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }
    
    public final int distanceToStart(View targetView, OrientationHelper helper) {
        final int childStart = helper.getDecoratedStart(targetView);
        final int containerStart = helper.getStartAfterPadding();
        // Positive when the child's start lies past the container's start. For example, 700 -
        // 540 scrolls 160 forward.
        return childStart - containerStart;
    }
    
    
    public final View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            // True when the final adapter item is fully on screen, which stops snapping at the end
            // of the list.
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;
            // There is no snap target when findFirstVisibleItemPosition() is -1 or
            // findLastCompletelyVisibleItemPosition() equals the last index, getItemCount() - 1.
            if (firstVisible == -1 || isLastItem) {
                return null;
            }
            
            View child = layoutManager.findViewByPosition(firstVisible);
            // For example, with a getDecoratedMeasurement of 300, a getDecoratedEnd of 160 keeps the
            // first child and one of 100 moves on to firstVisible + 1.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    // This can be null when the next position has no laid-out view;
                    // findViewByPosition returns null in that case.
                    return layoutManager.findViewByPosition(firstVisible + 1);
                }
            }
        }
        
        // Reached only for a layout manager that is not a LinearLayoutManager, giving the parent's
        // centre-based choice.
        return super.findSnapView(layoutManager);
    }
}
