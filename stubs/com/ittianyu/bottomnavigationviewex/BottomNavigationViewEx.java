// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex) on Material's
// BottomNavigationView: the enable* toggles, selecting an item by position, and pairing with a
// ViewPager (an item tap selects its page, a page change selects its item).
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Off gives the selected and the other labels one size, so nothing scales. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        int inactive = com.google.android.material.R.style.TextAppearance_MaterialComponents_Caption;
        setItemTextAppearanceInactive(inactive);
        setItemTextAppearanceActive(enable
                ? com.google.android.material.R.style.TextAppearance_MaterialComponents_Body2
                : inactive);
        return this;
    }

    /** Whether the selected item moves sideways. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** Off shows every label, on only the selected one. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Selects the item at this position. */
    public BottomNavigationViewEx setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                for (int i = 0; i < getMenu().size(); i++) {
                    if (getMenu().getItem(i) == item) {
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                }
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size()
                        && getSelectedItemId() != getMenu().getItem(position).getItemId()) {
                    setCurrentItem(position);
                }
            }
        });
        if (viewPager.getCurrentItem() < getMenu().size()) {
            setCurrentItem(viewPager.getCurrentItem());
        }
    }
}
