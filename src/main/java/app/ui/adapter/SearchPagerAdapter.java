/*
 * Two search pages, video then music, each of which is asked to search whenever setQuery is given
 * a new query. Which video page is used depends on FeatureFlags.hasAccess() when the adapter is
 * built, and it does not change afterwards. Pages are created once and kept in fragments, so
 * getItem always returns the same instance.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;

import app.media.playlist.FeatureFlags;
import app.ui.media.BaseSearchFragment;
import app.ui.media.DailymotionSearchFragment;
import app.ui.media.LocalSongListFragment;
import app.ui.media.VideoFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

import java.util.ArrayList;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    public String[] titles;

    public ArrayList<Fragment> fragments = new ArrayList<>();

    public SearchPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        // Two titles for the two pages added below; the order of titles must match the order of
        // fragments.
        titles = new String[]{App.appContext.getString(R.string.video), App.appContext.getString(R.string.music)};

        // Checked only here; if access changes later, the page stays as it was built until a new
        // adapter is made.
        if (FeatureFlags.hasAccess())
            fragments.add(new VideoFragment());
        else
            fragments.add(new DailymotionSearchFragment());
        fragments.add(new LocalSongListFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void setQuery(String query) {

        try {

            // Every page is cast to BaseSearchFragment and searched in list order; a throw from
            // one page ends the loop, so later pages keep their previous results.
            for (Fragment fragment : fragments) {
                ((BaseSearchFragment) fragment).search(query);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
