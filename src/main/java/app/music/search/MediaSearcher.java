/*
 * Searches two NewPipe extractor services and turns the results into player beans: service 1
 * results become SongInfo entries and service 0 results become YVideoBean entries. Each search
 * method keeps a page cursor. The first call runs a fresh search and stores the next page, and
 * later calls fetch the page after the stored cursor, so repeated calls move through the results.
 * The song cursor and both filter lists are static and shared by every caller, while the video
 * cursor belongs to each instance.
 */
package app.music.search;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import app.ConfigStrings;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.List;

public class MediaSearcher {
    /**
     * Config text that getBlockedKeys splits into entries and caches.
     */
    public static final String blockedKeyList = ConfigStrings.get("");
    // the decoded value is not used
    static {
        ConfigStrings.get("");
    }
    /**
     * Cache filled by getBlockedKeys; it is public and mutable, so assigning null forces a fresh
     * split on the next call.
     */
    public static String[] cachedKeys = null;

    /**
     * Next-page cursor for searchVideos, where null means the next call starts a new search.
     * Nothing here resets it, so a caller switching to a different keyword must set it to null
     * first, or the new query pages on from the old cursor.
     */
    public Page videoCursor;
    /**
     * Static, so one song paging position is shared by all callers and instances, with the same
     * null-means-fresh-search rule as videoCursor.
     */
    public static Page songCursor;
    /**
     * Content filters passed to the search query handler; each list holds a single configured
     * entry once filled.
     */
    public static final ArrayList<String> videoFilters = new ArrayList<>(1);
    public static final ArrayList<String> songFilters = new ArrayList<>(1);
    /**
     * Each construction clears the shared static video filter list and re-adds its one entry, so
     * the list stays at one item however many instances exist.
     */
    public MediaSearcher() {
        videoFilters.clear();
        videoFilters.add(ConfigStrings.get(""));
    }

    /**
     * Splits on the first call and returns the cached array afterwards. String.split yields at
     * least one element, so once the cache is set it is not recomputed. The separator is read as a
     * regular expression.
     */
    public static String[] getBlockedKeys(){
        if(cachedKeys == null || cachedKeys.length == 0){
            cachedKeys = blockedKeyList.split(ConfigStrings.get(""));
        }
        return cachedKeys;
    }

    /**
     * Loads full stream info for url on service 1 and returns the URL of its first audio stream,
     * or an empty string when none is listed. Extraction failures propagate to the caller.
     */
    public static String findFirstResultId(String url)
            throws Throwable
    {
        List<AudioStream> ret = StreamInfo.getInfo(NewPipe.getService(1), url).getAudioStreams();
        if(ret != null && ret.size() > 0)
            return ret.get(0).getUrl();
        else
            return "";
    }


    /**
     * Fetches one page of service 1 results for keyword and keeps only stream items, so a page of
     * other item kinds yields an empty list. Returns null if the request throws or no item list
     * comes back.
     */
    public static ArrayList<SongInfo> searchSongs(String keyword) {
        try {
            // Filled lazily on the first search, and the single entry is reused after that.
            if(songFilters.size() == 0){
                songFilters.add(ConfigStrings.get(""));
            }
            List<InfoItem> ret = null;
            if(songCursor == null){
                ListInfo rspInfo = SearchInfo.getInfo(NewPipe.getService(1), NewPipe.getService(1).getSearchQHFactory().fromQuery(keyword, songFilters, ""));
                songCursor = rspInfo.getNextPage();
                ret = rspInfo.getRelatedItems();
            }else{
                ListExtractor.InfoItemsPage<InfoItem> rspInfo = SearchInfo.getMoreItems(NewPipe.getService(1), NewPipe.getService(1).getSearchQHFactory().fromQuery(keyword, songFilters, ""), songCursor);
                songCursor = rspInfo.getNextPage();
                ret = rspInfo.getItems();
            }
            if(ret != null){
                ArrayList<SongInfo> list = new ArrayList<>();
                for(InfoItem item : ret) {
                    if(item instanceof StreamInfoItem) {
                        SongInfo songInfo = new SongInfo();
                        songInfo.setType(ConfigStrings.get(""));
                        // Song id and YUrl both hold the item URL, so the URL doubles as the
                        // song's identifier.
                        songInfo.setSongId(((StreamInfoItem)item).getUrl());
                        songInfo.setSongName(((StreamInfoItem)item).getName());
                        songInfo.setArtist( ((StreamInfoItem)item).getUploaderName());
                        songInfo.setSongCover(((StreamInfoItem)item).getThumbnailUrl());
                        songInfo.setYUrl(item.getUrl());
                        list.add(songInfo);
                    }
                }
                return list;
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return null;
    }

    /**
     * Video counterpart of searchSongs on service 0, with the cursor held per instance: a null
     * cursor runs a fresh search, otherwise the page after the cursor is fetched. Returns null
     * when the request throws or no item list comes back.
     */
    public ArrayList<YVideoBean> searchVideos(String keyword)
    {
        try {
            List<InfoItem> ret = null;
            if(videoCursor != null){
                ListExtractor.InfoItemsPage<InfoItem> rspInfo = SearchInfo.getMoreItems(NewPipe.getService(0), NewPipe.getService(0).getSearchQHFactory().fromQuery(keyword, videoFilters, ""), videoCursor);
                videoCursor = rspInfo.getNextPage();
                ret = rspInfo.getItems();
            }else{
                ListInfo rspInfo = SearchInfo.getInfo(NewPipe.getService(0), NewPipe.getService(0).getSearchQHFactory().fromQuery(keyword, videoFilters, ""));
                videoCursor = rspInfo.getNextPage();
                ret = rspInfo.getRelatedItems();
            }
            if(ret != null){
                ArrayList<YVideoBean> list = new ArrayList<>();
                for(InfoItem item : ret) {
                    YVideoBean videoItem = new YVideoBean();
                    // The id is the decimal text of the URL's String hashCode, so it can be
                    // negative and two different URLs can share an id.
                    videoItem.id = String.valueOf(item.getUrl().hashCode());
                    // The extractor reports seconds, so a duration of 215 becomes 215000
                    // milliseconds.
                    videoItem.duration = ((StreamInfoItem)item).getDuration() * 1000L;
                    videoItem.name = item.getName();
                    videoItem.uploaderName = ((StreamInfoItem) item).getUploaderName();
                    videoItem.cover = item.getThumbnailUrl();
                    videoItem.yurl = item.getUrl();
                    list.add(videoItem);
                }
                return list;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
