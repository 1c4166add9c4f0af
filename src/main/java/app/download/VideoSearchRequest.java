package app.download;

import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import i.e.a.a.d_2;
import i.e.a.a.h_2;
import i.e.a.a.s.c_2;
import i.e.a.a.x.f_2;
import i.e.a.a.x.g_2;

public class VideoSearchRequest extends h_2<d_2> {
    public VideoSearchRequest(int serviceId, c_2 linkHandler, String name) {
        super(serviceId, linkHandler, name);
    }
    
    /**
     * The stream's related videos
     */
    public static ArrayList<YVideoBean> relatedVideos(f_2 info) {
        // Returns null on any failure, and an empty list when there are no results.
        try {
            c_2 linkHandler = new c_2(
                    info.e(),
                    info.g(),
                    info.c(),
                    Collections.emptyList(),
                    null);
            
            h_2<d_2> videoSearchRequest =
                    new VideoSearchRequest(info.f(), linkHandler, info.d());
            
            List videos = new ArrayList<>(info.q());
            
            videoSearchRequest.l(videos);
            
            ArrayList<YVideoBean> newItems = new ArrayList<>();
            
            for (d_2 item : (List<d_2>) videos) {
                // Every item is cast to g_2. An item of another type throws, and the whole search
                // then returns null.
                g_2 extractorVideo = (g_2) item;
                
                YVideoBean videoBean = new YVideoBean();
                videoBean.yurl = item.e();
                videoBean.cover = item.d();
                
                videoBean.uploaderName = extractorVideo.h();
                // The id is the hashCode of the same string stored in yurl, so two different
                // addresses can share an id.
                videoBean.id = String.valueOf(item.e().hashCode());
                videoBean.name = extractorVideo.b();
                // The 1000L forces long arithmetic, so a large g() cannot overflow int. For
                // example, 215 becomes 215000.
                videoBean.duration = extractorVideo.g() * 1000L;
                
                newItems.add(videoBean);
            }
            return newItems;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
