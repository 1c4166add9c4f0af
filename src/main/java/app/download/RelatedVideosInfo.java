/*
 * Turns the related streams of an extractor StreamInfo into the app's YVideoBean list.
 * relatedVideos wraps the stream's links in a ListLinkHandler and puts a copy of the related items
 * into a RelatedVideosInfo. It then maps each item's url, thumbnail, uploader, name and duration
 * onto a new bean. Any exception during the run yields null rather than a partial list.
 */
package app.download;

import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class RelatedVideosInfo extends ListInfo<InfoItem> {
    /**
     * Passes the service id, link handler and name straight to ListInfo.
     */
    public RelatedVideosInfo(int serviceId, ListLinkHandler linkHandler, String name) {
        super(serviceId, linkHandler, name);
    }
    
    /**
     * The stream's related videos
     */
    public static ArrayList<YVideoBean> relatedVideos(StreamInfo info) {
        try {
            // No content filters and no sort filter are given, so the handler carries only the
            // stream's own urls and id.
            ListLinkHandler linkHandler = new ListLinkHandler(
                    info.getOriginalUrl(),
                    info.getUrl(),
                    info.getId(),
                    Collections.emptyList(),
                    null);
            
            ListInfo<InfoItem> relatedInfo =
                    new RelatedVideosInfo(info.getServiceId(), linkHandler, info.getName());
            
            // This is a copy, so later changes to the list do not reach the StreamInfo's own list.
            List videos = new ArrayList<>(info.getRelatedStreams());
            
            relatedInfo.setRelatedItems(videos);
            
            ArrayList<YVideoBean> newItems = new ArrayList<>();
            
            for (InfoItem item : (List<InfoItem>) videos) {
                // Every item is cast to StreamInfoItem. An item of another type throws, and the whole call
                // then returns null.
                StreamInfoItem extractorVideo = (StreamInfoItem) item;
                
                YVideoBean videoBean = new YVideoBean();
                videoBean.yurl = item.getUrl();
                videoBean.cover = item.getThumbnailUrl();
                
                videoBean.uploaderName = extractorVideo.getUploaderName();
                // The id is the url's hashCode as text, so the same url always gives the same id.
                // Two different urls can rarely share one.
                videoBean.id = String.valueOf(item.getUrl().hashCode());
                videoBean.name = extractorVideo.getName();
                // The 1000L forces long arithmetic, so a large getDuration() cannot overflow int. For
                // example, 215 becomes 215000.
                videoBean.duration = extractorVideo.getDuration() * 1000L;
                
                newItems.add(videoBean);
            }
            // An empty related list gives an empty, non-null result.
            return newItems;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
