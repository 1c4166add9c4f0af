/*
 * Hosts a two-page tab strip: the pager gets an adapter built on the child fragment manager, and
 * the tab layout mirrors the pager's pages and titles. The first page is chosen once, when the
 * adapter is built: TrendingFragment if FeatureFlags.hasAccess() is true, otherwise
 * DailymotionTrendingFragment. The second page is always CategoryFragment.
 */
package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.base.ui.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

import java.util.ArrayList;

public class MainTabFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, and the
        // behavior flag keeps the setUserVisibleHint callbacks firing as pages change.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // This must follow setAdapter, because the tabs are built from the adapter's page count
        // and page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled once in the constructor, and its size sets the page count.
         */
        public ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * Indexed by position in getPageTitle, so it must hold one title per entry in fragments,
         * in the same order.
         */
        public String[] tabTitles = new String[]{
                App.appContext.getString(R.string.key_trending),
                App.appContext.getString(R.string.key_category)
        };

        public TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
            if (app.media.playlist.FeatureFlags.hasAccess())
                fragments.add(new TrendingFragment());
            else
                fragments.add(new DailymotionTrendingFragment());
            fragments.add(new CategoryFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance made in the constructor, and the pager asks for it only when it
            // has no fragment cached at that position.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
