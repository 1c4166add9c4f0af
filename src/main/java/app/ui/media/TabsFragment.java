package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

import me.yokeyword.fragmentation.SupportFragment;

import java.util.ArrayList;

/**
 * Two tabs, audio then video, each backed by its own list fragment.
 */
public class TabsFragment extends SupportFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, null);
    }

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabsFragment.TabsPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {

        public ArrayList<SupportFragment> fragments = new ArrayList<>();
        /**
         * titles must stay in the same order as fragments. A fragment with no title would throw
         * ArrayIndexOutOfBoundsException in getPageTitle().
         */
        public String[] titles = {App.appContext.getString(R.string.audio),
                App.appContext.getString(R.string.video)};

        public TabsPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
            // The fragments are created once with the adapter, so getItem() returns the same instance
            // for a position every time.
            fragments.add(new LocalSongsFragment());
            fragments.add(new RefreshListFragment());
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * This determines the title for each tab
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return titles[position];
        }
    }
}
