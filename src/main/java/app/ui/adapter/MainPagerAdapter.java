package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.media.LibraryFragment;
import app.ui.media.MainTabFragment;
import app.ui.media.TabsFragment;
import app.ui.media.VideoListFragment;

import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

import java.util.ArrayList;

/**
 * The main screen's four pages, in the order of MainFragment's titles and bottom navigation: local
 * music, online, library, local videos. The pages are made once, so getItem hands back the same
 * fragment every time (MainFragment forwards activity results to them).
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public String[] titles;

    public ArrayList<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        titles = new String[]{App.appContext.getString(R.string.downloaded_music),
                App.appContext.getString(R.string.menu_no1), App.appContext.getString(R.string.playlist),
                App.appContext.getString(R.string.user_video)};
        fragments.add(new TabsFragment());
        fragments.add(new MainTabFragment());
        fragments.add(new LibraryFragment());
        fragments.add(new VideoListFragment());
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
}
