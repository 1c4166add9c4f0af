package app.download;

import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import common.task.MainThread;
import app.ui.media.DailymotionSearchFragment;

public class DailymotionRepository {

    /**
     * The single instance is created eagerly, and getInstance always returns this same object.
     */
    public static final DailymotionRepository instance = new DailymotionRepository();

    //Returns the instance of the dailymotion repo
    public static DailymotionRepository getInstance() {
        return instance;
    }

    //Cancels the network requests tagged with this class name
    public void cancelRequests() {
        // Every request here passes this same simple-name string to builder.z, so renaming the
        // class changes both together.
        c.c.a_2.a(DailymotionRepository.class.getSimpleName());
    }

    //Gets list of related videos
    public void loadRelated(String videoId, LoadCallback<ArrayList<DMVideoBean>> callback) {
        this.cancelRequests();
        // String.replace throws NullPointerException on a null videoId before any request is
        // built.
        c.c.c.a_2.j_2 builder = c.c.a_2.b((System.getProperty("dailymotion.api", "https://api.dailymotion.com") + "/video/{id}/related").replace("{id}", videoId));
        // These five fields are the keys the parsers read with getLong and getString. Dropping one
        // makes every item throw, and the whole list is abandoned.
        builder.q("fields", "duration,id,thumbnail_480_url,title,description");
        builder.q("limit", "40");
        builder.q("page", "1");
        builder.y(c.c.c.e_2.HIGH);
        builder.z(DailymotionRepository.class.getSimpleName());
        builder.r().u(new RelatedCallback(this, callback));
    }

    //Load the content for the "what to watch" list
    public void loadWhatToWatch(LoadCallback<ArrayList<DMVideoBean>> callback) {
        this.cancelRequests();
        c.c.c.a_2.j_2 builder = c.c.a_2.b(System.getProperty("dailymotion.api", "https://api.dailymotion.com") + "/videos");
        builder.q("fields", "duration,id,thumbnail_480_url,title,description");
        builder.q("list", "what-to-watch");
        builder.q("sort", "visited");
        builder.q("limit", "90");
        // With 1-based pages of 90, page 2 covers entries 91 to 180 of the what-to-watch list.
        builder.q("page", "2");
        builder.y(c.c.c.e_2.HIGH);
        builder.z(DailymotionRepository.class.getSimpleName());
        builder.r().u(new WhatToWatchCallback(this, callback));
    }

    //Searches a user specified keyword within the api; returns null on failure
    public ArrayList<DMVideoBean> searchVideos(String query, int page) {
        // This method returns its result directly rather than through a LoadCallback, and it does
        // not call cancelRequests first.
        c.c.c.a_2.j_2 builder = c.c.a_2.b(System.getProperty("dailymotion.api", "https://api.dailymotion.com") + "/videos");
        builder.q("fields", "duration,id,thumbnail_480_url,title,description");
        builder.q("limit", "40");
        builder.q("search", query);
        builder.q("page", String.valueOf(page));
        builder.y(c.c.c.e_2.HIGH);
        builder.z(DailymotionRepository.class.getSimpleName());
        c.c.c.b_2 response = builder.r().p();
        // A failed response, or any missing or mistyped key in any item, gives null rather than a
        // partial list. An empty "list" gives an empty ArrayList.
        if (response.e()) {
            try {
                JSONObject json = (JSONObject) response.d();
                // This static flag is set before the items are parsed, so it still changes when
                // the parse later fails.
                DailymotionSearchFragment.hasMorePages = json.getBoolean("has_more");
                JSONArray videoList = json.getJSONArray("list");
                ArrayList dmVideoList = new ArrayList();
                for (int i = 0; i < videoList.length(); i++) {
                    DMVideoBean video = new DMVideoBean();
                    JSONObject dmVideo = videoList.getJSONObject(i);
                    video.duration = dmVideo.getLong("duration");
                    video.id = dmVideo.getString("id");
                    video.cover = dmVideo.getString("thumbnail_480_url");
                    video.name = dmVideo.getString("title");
                    video.uploaderName = dmVideo.getString("description");
                    dmVideoList.add(video);
                }
                return dmVideoList;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    //Interface callback for loading "what to watch" func
    public static class WhatToWatchCallback implements c.c.g.g_2 {
        final LoadCallback listener;

        //Listener inititalziation
        WhatToWatchCallback(DailymotionRepository repository, LoadCallback listener) {
            this.listener = listener;
        }

        //On failure, reports error code 3 to the listener
        @Override
        public void a(c.c.e.a_2 error) {
            // The listener is called only inside the posted runnables, never directly from a or b.
            // The error object is not passed on.
            MainThread.post(new NotifyWhatToWatchErrorRunnable(this));
        }

        //Response method for event callback
        @Override
        public void b(JSONObject response) {
            MainThread.post(new ParseWhatToWatchRunnable(this, response));
        }

        //Parse "what to watch" response data from Dailymotion
        public static class ParseWhatToWatchRunnable implements Runnable {
            private final WhatToWatchCallback callback;
            private final JSONObject json;

            ParseWhatToWatchRunnable(WhatToWatchCallback whatToWatchCallback, JSONObject response) {
                this.callback = whatToWatchCallback;
                this.json = response;
            }

            @Override
            public void run() {
                try {
                    JSONArray array = this.json.getJSONArray("list");
                    ArrayList dailymotions = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        DMVideoBean bean = new DMVideoBean();
                        JSONObject object = array.getJSONObject(i);
                        bean.duration = object.getLong("duration");
                        bean.id = object.getString("id");
                        bean.cover = object.getString("thumbnail_480_url");
                        bean.name = object.getString("title");
                        bean.uploaderName = object.getString("description");
                        dailymotions.add(bean);
                    }
                    // An empty list is reported as failure code 2, never as onLoaded with no
                    // items.
                    if (dailymotions.size() > 0) {
                        this.callback.listener.onLoaded(dailymotions);
                    } else {
                        this.callback.listener.onFailed(2);
                    }
                } catch (Throwable throwable) {
                    // A parse error is reported like a failed request.
                    throwable.printStackTrace();
                    this.callback.listener.onFailed(3);
                }
            }
        }

        //If callback error, notify that callback error
        public static class NotifyWhatToWatchErrorRunnable implements Runnable {
            private final WhatToWatchCallback callback;

            NotifyWhatToWatchErrorRunnable(WhatToWatchCallback whatToWatchCallback) {
                this.callback = whatToWatchCallback;
            }

            @Override
            public void run() {
                // Code 3 marks a request failure, which keeps it distinct from code 2 for an empty
                // result.
                this.callback.listener.onFailed(3);
            }
        }
    }

    //Interface callback for loading related videos
    public static class RelatedCallback implements c.c.g.g_2 {
        final LoadCallback listener;

        //Stores the listener that receives the related videos
        RelatedCallback(DailymotionRepository repository, LoadCallback listener) {
            this.listener = listener;
        }

        //Failure Event
        @Override
        public void a(c.c.e.a_2 error) {
            MainThread.post(new NotifyRelatedErrorRunnable(this));
        }

        //Response event
        @Override
        public void b(JSONObject response) {
            MainThread.post(new ParseRelatedRunnable(this, response));
        }

        //Parse related video response data from Dailymotion
        class ParseRelatedRunnable implements Runnable {
            private final RelatedCallback callback;
            private final JSONObject json;

            ParseRelatedRunnable(RelatedCallback related, JSONObject response) {
                this.callback = related;
                this.json = response;
            }

            @Override
            public void run() {
                try {
                    // This parse and its failure codes match ParseWhatToWatchRunnable, so change
                    // both together.
                    JSONArray array = this.json.getJSONArray("list");
                    ArrayList videos = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        DMVideoBean dailymotionVideo = new DMVideoBean();
                        JSONObject dmObject = array.getJSONObject(i);
                        dailymotionVideo.duration = dmObject.getLong("duration");
                        dailymotionVideo.id = dmObject.getString("id");
                        dailymotionVideo.cover = dmObject.getString("thumbnail_480_url");
                        dailymotionVideo.name = dmObject.getString("title");
                        dailymotionVideo.uploaderName = dmObject.getString("description");
                        videos.add(dailymotionVideo);
                    }
                    if (videos.size() > 0) {
                        this.callback.listener.onLoaded(videos);
                    } else {
                        this.callback.listener.onFailed(2);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    this.callback.listener.onFailed(3);
                }
            }
        }

        //Notify related callback error
        class NotifyRelatedErrorRunnable implements Runnable {
            private final RelatedCallback callback;

            NotifyRelatedErrorRunnable(RelatedCallback related) {
                this.callback = related;
            }

            @Override
            public void run() {
                this.callback.listener.onFailed(3);
            }
        }
    }
}
