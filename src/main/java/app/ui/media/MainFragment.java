/*
 * Builds the main screen: a toolbar, a bottom navigation bar linked to a ViewPager of pages, and a
 * count badge on the second navigation item. The page index is read from PlayerPrefs at start and
 * written back on each page change, so the title, the selected navigation item and the pager open
 * on the last page viewed. The fragment registers with EventBus in onViewCreated and unregisters
 * in onDestroyView. Download-count events are counted on a background thread and applied to the
 * badge on the main thread through updateBadge. Activity results delivered here are passed on to
 * each page.
 */
package app.ui.media;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.db.store.CachedMediaDao;
import app.download.AppUtils;
import app.download.PermissionUtils;
import app.download.PlayerPrefs;
import app.media.playlist.FeatureFlags;
import app.model2.DownloadCountChangedEvent;
import app.ui.adapter.MainPagerAdapter;
import app.recommend.RecommendManager;
import app.recommend.RecommendUtils;
import common.task.MainThread;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.rating.RatingActivity;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainFragment extends SupportFragment {

    public BottomNavigationViewEx bottomNav;
    public Toolbar toolbar;
    public MainPagerAdapter pagerAdapter;
    /**
     * Badge shown on the second navigation item; null while no badge is shown, and set back to
     * null when it is hidden.
     */
    public Badge badge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so the bus stops delivering events once
        // this fragment's views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the badge when none exists and a menu view is given, updates its number on later
     * calls, and hides and drops it on a count of zero or less. With no badge and a null view the
     * call does nothing. Example: onPageSelected passes (0, null), which hides an existing badge,
     * or returns at the null check if there is none.
     */
    public final void updateBadge(int count, View menuView) {
        try {
            if (badge != null) {
                if (count > 0) {
                    badge.setBadgeNumber(count);
                } else {
                    badge.hide(true);
                    badge = null;
                }
            } else {
                if (menuView == null) {
                    return;
                }
                QBadgeView badgeView = new QBadgeView(getContext());
                // bindTarget attaches the badge to the navigation item view so it is drawn over
                // that item.
                badgeView.bindTarget(menuView);
                badge = badgeView;
                badgeView.setBadgeTextSize(12.0F, true);
                badge.setBadgeGravity(Gravity.END | Gravity.TOP);
                badge.setBadgeBackgroundColor(ContextCompat.getColor(App.appContext, R.color.theme_primary));
                badge.setBadgeTextColor(ContextCompat.getColor(App.appContext, R.color.white));
                badge.setBadgeNumber(count);
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here means updateDownloadCount only receives events once bottomNav can be
        // looked up.
        EventBus.getDefault().register(this);
        toolbar = view.findViewById(R.id.toolbar);

        // When both checks pass, the second toolbar menu item gets a clickable icon and the rate
        // item is shown; otherwise both are hidden. getItem(1) relies on the order of items in the
        // toolbar's menu.
        if (FeatureFlags.hasAccess() && AppUtils.shouldShowAd()) {
            ImageView imageView = new ImageView(_mActivity);
            int iconId =  RecommendManager.getInstance().getIconId();
            imageView.setImageResource(iconId);
            if (iconId == R.drawable.ic_hand) {
                imageView.setColorFilter(ContextCompat.getColor(App.appContext, R.color.theme_primary));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendUtils.setLastTime(-1L);
                    RecommendManager.getInstance().showDialog(_mActivity);
                }
            });
            // Only an animated drawable needs start(); a static icon is left as it is.
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) imageView.getDrawable()).start();
            }

            toolbar.getMenu().getItem(1).setActionView(imageView);
            toolbar.getMenu().findItem(R.id.action_riview).setVisible(true);
         } else {
            toolbar.getMenu().getItem(1).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_riview).setVisible(false);
         }

        // The saved index uses the same title order as the listener below. A value outside 0 to 3 leaves
        // the layout's title in place.
        switch (PlayerPrefs.getMainFragment()) {
            case 0:
                toolbar.setTitle(R.string.downloaded_music);
                break;
            case 1:
                toolbar.setTitle(R.string.menu_no1);
                break;
            case 2:
                toolbar.setTitle(R.string.playlist);
                break;
            case 3:
                toolbar.setTitle(R.string.user_video);
                break;
        }

        // Each case handles its own menu item; the listener returns false in every case.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.action_share:
                        // Any failure building or starting the share chooser is caught and only
                        // printed, so the tap does nothing.
                        try {
                            final Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            // The shared text is a store page address built from this app's
                            // package name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.appContext.getPackageName());
                            Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.action_share));
                            startActivity(chooserIntent);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        break;

                    case R.id.action_search:
                        // Search is started through the activity's top fragment, as the category
                        // grid does for its song list.
                        MainFragment.this.getTopFragment().extraTransaction().start(new SearchFragment());
                        break;

                    case R.id.action_riview:
                        RatingActivity.rate(App.appContext);
                        break;
                }

                return false;
            }
        });

        bottomNav = view.findViewById(R.id.bottom_navigation);
        bottomNav.enableShiftingMode(false);
        bottomNav.enableItemShiftingMode(false);
        bottomNav.enableAnimation(false);
        // Uses the same saved index as the pager below, so the selected navigation item matches
        // the page that opens.
        bottomNav.setCurrentItem(PlayerPrefs.getMainFragment());

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Sets the title in the same index order as the saved-page switch, clears the badge
            // through updateBadge(0, null) when page 1 is chosen, and saves the position for the
            // next start.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        toolbar.setTitle(R.string.downloaded_music);
                        break;
                    case 1:
                        toolbar.setTitle(R.string.menu_no1);
                        updateBadge(0, null);
                        break;
                    case 2:
                        toolbar.setTitle(R.string.playlist);
                        break;
                    case 3:
                        toolbar.setTitle(R.string.user_video);
                        break;
                }
                PlayerPrefs.setMainFragment(position);
            }
        });
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the user-visible-hint callbacks on the page
        // fragments.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps each page alive once created, so
        // switching pages does not rebuild them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(PlayerPrefs.getMainFragment());
        bottomNav.setupWithViewPager(viewPager);
        // Storage permission is requested with request code 101 each time this view is created.
        PermissionUtils.requestStoragePermission(_mActivity, 101);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to each fragment the adapter returns, so pages see results delivered
        // to this fragment.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The count is read off the main thread through MainThread.runAsync; only a positive count is
     * posted back, so a count of zero leaves any current badge as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadCount(final DownloadCountChangedEvent event) {
        MainThread.runAsync(new Runnable() {
            @Override
            public void run() {
                final int count = CachedMediaDao.countNew();
                if (count > 0) {
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (bottomNav != null) {
                                    // Child 0 of the navigation view is its menu view; child 1 of
                                    // that is the second item, where the badge is attached.
                                    ViewGroup menu = (ViewGroup) bottomNav.getChildAt(0);
                                    View menuView = menu.getChildAt(1);
                                    updateBadge(count, menuView);
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
