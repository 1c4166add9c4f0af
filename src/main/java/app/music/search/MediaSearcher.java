package app.music.search;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import app.ConfigStrings;

import i.e.a.a.d_2;
import i.e.a.a.g_2;
import i.e.a.a.h_2;
import i.e.a.a.k_2;
import i.e.a.a.l;
import i.e.a.a.v.c_2;
import i.e.a.a.x.a_2;
import i.e.a.a.x.f_2;

import java.util.ArrayList;
import java.util.List;

public class MediaSearcher {
    public static final String blockedKeyList = ConfigStrings.get("");
    // the decoded value is not used
    static {
        ConfigStrings.get("");
    }
    public static String[] cachedKeys = null;

    public l videoCursor;
    public static l songCursor;
    public static final ArrayList<String> videoFilters = new ArrayList<>(1);
    public static final ArrayList<String> songFilters = new ArrayList<>(1);
    public MediaSearcher() {
        videoFilters.clear();
        videoFilters.add(ConfigStrings.get(""));
    }

    public static String[] getBlockedKeys(){
        if(cachedKeys == null || cachedKeys.length == 0){
            cachedKeys = blockedKeyList.split(ConfigStrings.get(""));
        }
        return cachedKeys;
    }

    public static String findFirstResultId(String url)
            throws Throwable
    {
        List<a_2> ret = f_2.n(k_2.d(1), url).l();
        if(ret != null && ret.size() > 0)
            return ret.get(0).e();
        else
            return "";
    }


    public static ArrayList<SongInfo> searchSongs(String keyword) {
        try {
            if(songFilters.size() == 0){
                songFilters.add(ConfigStrings.get(""));
            }
            List<d_2> ret = null;
            if(songCursor == null){
                h_2 rspInfo = c_2.m(k_2.d(1), k_2.d(1).e().s(keyword, songFilters, ""));
                songCursor = rspInfo.i();
                ret = rspInfo.j();
            }else{
                g_2.a_2<d_2> rspInfo = c_2.o(k_2.d(1), k_2.d(1).e().s(keyword, songFilters, ""), songCursor);
                songCursor = rspInfo.d();
                ret = rspInfo.c();
            }
            if(ret != null){
                ArrayList<SongInfo> list = new ArrayList<>();
                for(d_2 item : ret) {
                    if(item instanceof i.e.a.a.x.g_2) {
                        SongInfo songInfo = new SongInfo();
                        songInfo.I(ConfigStrings.get(""));
                        songInfo.D(((i.e.a.a.x.g_2)item).e());
                        songInfo.E(((i.e.a.a.x.g_2)item).b());
                        songInfo.w( ((i.e.a.a.x.g_2)item).h());
                        songInfo.C(((i.e.a.a.x.g_2)item).d());
                        songInfo.J(item.e());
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

    public ArrayList<YVideoBean> searchVideos(String keyword)
    {
        try {
            List<d_2> ret = null;
            if(videoCursor != null){
                g_2.a_2<d_2> rspInfo = c_2.o(k_2.d(0), k_2.d(0).e().s(keyword, videoFilters, ""), videoCursor);
                videoCursor = rspInfo.d();
                ret = rspInfo.c();
            }else{
                h_2 rspInfo = c_2.m(k_2.d(0), k_2.d(0).e().s(keyword, videoFilters, ""));
                videoCursor = rspInfo.i();
                ret = rspInfo.j();
            }
            if(ret != null){
                ArrayList<YVideoBean> list = new ArrayList<>();
                for(d_2 item : ret) {
                    YVideoBean videoItem = new YVideoBean();
                    videoItem.id = String.valueOf(item.e().hashCode());
                    videoItem.duration = ((i.e.a.a.x.g_2)item).g() * 1000L;
                    videoItem.name = item.b();
                    videoItem.uploaderName = ((i.e.a.a.x.g_2) item).h();
                    videoItem.cover = item.d();
                    videoItem.yurl = item.e();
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
