package app.download;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.e.k_2;
import b.t.e.m;

public class CenterSnapHelper extends k_2 {
    
    public m verticalHelper;
    public m horizontalHelper;
    
    @Override
    public void b(RecyclerView recyclerView) throws IllegalStateException {
        super.b(recyclerView);
    }
    
    
    @Override
    public int[] c(RecyclerView.LayoutManager layoutManager, View targetView) {
        // out[0] is the x offset and out[1] the y offset. An axis the layout cannot scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.l()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        
        if (layoutManager.m()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }
    
    @Override
    public View h(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return findCenterView(layoutManager, layoutManager.l() ?
                    getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager));
        }
        
        // Layout managers other than LinearLayoutManager use the parent's behavior.
        return super.h(layoutManager);
    }
    
    private m getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            // Built from the first layout manager passed in and reused afterwards.
            horizontalHelper = m.a(layoutManager);
        }
        return horizontalHelper;
    }
    
    private m getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = m.c(layoutManager);
        }
        return verticalHelper;
    }
    
    public final int distanceToCenter(View targetView, m helper) {
        final int childCenter = helper.g(targetView);
        final int containerCenter = helper.m();
        // Positive when the child's center lies past the container's center. For example, 700 -
        // 540 scrolls 160 forward.
        return childCenter - containerCenter;
    }
    
    
    public final View findCenterView(RecyclerView.LayoutManager layoutManager, m helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild = linearLayoutManager.a2();
            boolean isLastItem = linearLayoutManager.b2()
                    == layoutManager.Z() - 1;
            // There is no snap target when a2() is -1 or b2() equals the last index, Z() - 1.
            if (firstChild == -1 || isLastItem) {
                return null;
            }
            
            View child = layoutManager.D(firstChild);
            // For example, with e = 300, d = 160 keeps the first child and d = 100 moves on to
            // firstChild + 1.
            if (helper.d(child) >= helper.e(child) / 2 && helper.d(child) > 0) {
                return child;
            } else {
                if (linearLayoutManager.b2()
                        == layoutManager.Z() - 1) {
                    return null;
                } else {
                    return layoutManager.D(firstChild + 1);
                }
            }
        }
        
        return super.h(layoutManager);
    }
}
