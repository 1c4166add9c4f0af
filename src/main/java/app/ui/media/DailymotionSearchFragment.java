/*
 * Runs the Dailymotion search tab on top of BaseSearchFragment. fetchPage asks the Dailymotion
 * repository for one numbered page of the current query. bindItem fills a result row with the
 * cover, duration, title and uploader, a player launch on tap and a menu button.
 */
package app.ui.media;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.recycler.holder.ItemViewHolder;

import app.download.AppUtils;
import app.download.DailymotionRepository;

import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Dailymotion search tab.
 */
public class DailymotionSearchFragment extends BaseSearchFragment<DMVideoBean> {

    /**
     * Static, so every instance of this fragment shares one value. hasNextPage reports it, and the
     * base class's startLoader uses it to choose between a first-page load and a load-more.
     */
    public static volatile boolean hasMorePages;

    public int pageNumber = 1;

    @Override
    public void resetPaging() {
        pageNumber = 1;
        hasMorePages = false;
    }

    @Override
    public boolean hasNextPage() {
        return hasMorePages;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_dailymotion_item;
    }

    @Override
    public Pair<Boolean, ArrayList<DMVideoBean>> fetchPage() {
        try {
            // Read before the increment below. The first call of a search returns (true, videos)
            // to replace the list and moves pageNumber from 1 to 2; the next call returns (false,
            // videos) to append.
            boolean isFirstPage = pageNumber == 1;
            ArrayList<DMVideoBean> videos = DailymotionRepository.getInstance()
                    .searchVideos(query, pageNumber);
            // A null or empty page, or a thrown error, leaves pageNumber unchanged and returns
            // null, so the same page number is asked for again.
            if (videos != null && videos.size() > 0) {
                pageNumber++;
                return new Pair<>(isFirstPage, videos);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public void bindItem(List<DMVideoBean> dataList, ItemViewHolder holder, DMVideoBean video, int position) {
        holder.getView(R.id.video_image_more).setVisibility(View.GONE);
        AppUtils.loadImageInto(video.cover, (ImageView) holder.getView(R.id.video_cover));
        TextView timeView = holder.getView(R.id.time);
        timeView.setVisibility(View.VISIBLE);
        // The long literal makes the product a long, so large durations can't overflow int.
        timeView.setText(AppUtils.formatTime(video.duration * 1000L));
        ((TextView) holder.getView(R.id.music_name)).setText(video.name);
        ((TextView) holder.getView(R.id.singer_name)).setText(video.uploaderName);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivity.launchDmVideo(video, 0L);
            }
        });
        holder.getView(R.id.menu).setVisibility(View.VISIBLE);
        holder.getView(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showVideoMenu(activity, v, video);
            }
        });
    }
}
