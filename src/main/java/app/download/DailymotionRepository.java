/*
 * Fetches video lists from the Dailymotion API and turns each JSON item into a DMVideoBean. The
 * related and what-to-watch loads are asynchronous: each first cancels pending requests carrying
 * this class's tag, and its listener hears back on the main thread through MainThread.post with
 * either a non-empty list or an error code. Search is synchronous and returns the list directly,
 * also updating the shared DailymotionSearchFragment.hasMorePages flag. Every request's base
 * address can be replaced through the "dailymotion.api" system property.
 */
package app.download;

import com.welvabex.musicplayer.videoplayer.bean.DMVideoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import common.task.MainThread;
import app.ui.media.DailymotionSearchFragment;

public class DailymotionRepository {

    /**
     * Eagerly created shared instance; getInstance returns this same object.
     */
    public static final DailymotionRepository instance = new DailymotionRepository();

    //Returns the instance of the dailymotion repo
    public static DailymotionRepository getInstance() {
        return instance;
    }

    //Cancels the network requests tagged with this class name
    public void cancelRequests() {
        // Every request here passes this same simple-name string to builder.setTag, so renaming the
        // class changes both together.
        AndroidNetworking.cancel(DailymotionRepository.class.getSimpleName());
    }

    //Gets list of related videos
    public void loadRelated(String videoId, LoadCallback<ArrayList<DMVideoBean>> callback) {
        this.cancelRequests();
        // The video id is put into the {id} placeholder as given, with no URL encoding, and the
        // host defaults to the public API unless the "dailymotion.api" system property is set.
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get((System.getProperty("dailymotion.api", "https://api.dailymotion.com") + "/video/{id}/related").replace("{id}", videoId));
        // Every call asks for the same five fields, which are exactly the ones the parsers read
        // with getLong and getString; dropping one here makes each item's parse throw.
        builder.addQueryParameter("fields", "duration,id,thumbnail_480_url,title,description");
        // Only the first page of up to 40 related videos is requested; this list has no paging.
        builder.addQueryParameter("limit", "40");
        builder.addQueryParameter("page", "1");
        builder.setPriority(Priority.HIGH);
        builder.setTag(DailymotionRepository.class.getSimpleName());
        builder.build().getAsJSONObject(new RelatedCallback(this, callback));
    }

    //Load the content for the "what to watch" list
    public void loadWhatToWatch(LoadCallback<ArrayList<DMVideoBean>> callback) {
        // With one shared tag, starting this load also cancels a related load or a search that is
        // still in flight.
        this.cancelRequests();
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(System.getProperty("dailymotion.api", "https://api.dailymotion.com") + "/videos");
        builder.addQueryParameter("fields", "duration,id,thumbnail_480_url,title,description");
        builder.addQueryParameter("list", "what-to-watch");
        builder.addQueryParameter("sort", "visited");
        builder.addQueryParameter("limit", "90");
        // This list asks for the second page of 90 items rather than the first.
        builder.addQueryParameter("page", "2");
        builder.setPriority(Priority.HIGH);
        builder.setTag(DailymotionRepository.class.getSimpleName());
        builder.build().getAsJSONObject(new WhatToWatchCallback(this, callback));
    }

    //Searches a user specified keyword within the api; returns null on failure
    public ArrayList<DMVideoBean> searchVideos(String query, int page) {
        // Unlike the load methods, this does not cancel earlier requests, and executeForJSONObject
        // blocks the calling thread until the response arrives, so it must not be called on the
        // main thread.
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(System.getProperty("dailymotion.api", "https://api.dailymotion.com") + "/videos");
        builder.addQueryParameter("fields", "duration,id,thumbnail_480_url,title,description");
        builder.addQueryParameter("limit", "40");
        builder.addQueryParameter("search", query);
        builder.addQueryParameter("page", String.valueOf(page));
        builder.setPriority(Priority.HIGH);
        builder.setTag(DailymotionRepository.class.getSimpleName());
        ANResponse response = builder.build().executeForJSONObject();
        // A failed request and any JSON error both end in null, while an empty "list" array comes
        // back as an empty list rather than as a failure.
        if (response.isSuccess()) {
            try {
                JSONObject json = (JSONObject) response.getResult();
                // Set before the list is parsed, so the flag reflects this response even when a
                // later item fails and null is returned.
                DailymotionSearchFragment.hasMorePages = json.getBoolean("has_more");
                JSONArray videoList = json.getJSONArray("list");
                // Raw ArrayList returned as ArrayList<DMVideoBean>, holding one bean per JSON item
                // in response order.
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
    public static class WhatToWatchCallback implements JSONObjectRequestListener {
        /**
         * Called only from the runnables posted to the main thread.
         */
        final LoadCallback listener;

        //Listener inititalziation
        WhatToWatchCallback(DailymotionRepository repository, LoadCallback listener) {
            this.listener = listener;
        }

        //On failure, reports error code 3 to the listener
        @Override
        public void onError(ANError error) {
            // The listener is called only inside the posted runnables, never directly from onError or onResponse.
            // The error object is not passed on.
            MainThread.post(new NotifyWhatToWatchErrorRunnable(this));
        }

        //Response method for event callback
        @Override
        public void onResponse(JSONObject response) {
            // Parsing happens inside the posted runnable, so the JSON walk runs on the main thread
            // along with the listener call.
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
                        // An item missing any of the five fields throws, which discards the whole
                        // list instead of skipping that item.
                        JSONObject object = array.getJSONObject(i);
                        bean.duration = object.getLong("duration");
                        bean.id = object.getString("id");
                        bean.cover = object.getString("thumbnail_480_url");
                        bean.name = object.getString("title");
                        bean.uploaderName = object.getString("description");
                        dailymotions.add(bean);
                    }
                    // Code 2 means the response parsed but held no videos; code 3 covers a request
                    // error or a parse failure, so listeners can tell an empty list from a broken
                    // one.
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
                this.callback.listener.onFailed(3);
            }
        }
    }

    //Interface callback for loading related videos
    public static class RelatedCallback implements JSONObjectRequestListener {
        /**
         * Same flow and error codes as WhatToWatchCallback; only the request it is attached to
         * differs.
         */
        final LoadCallback listener;

        //Stores the listener that receives the related videos
        RelatedCallback(DailymotionRepository repository, LoadCallback listener) {
            this.listener = listener;
        }

        //Failure Event
        @Override
        public void onError(ANError error) {
            MainThread.post(new NotifyRelatedErrorRunnable(this));
        }

        //Response event
        @Override
        public void onResponse(JSONObject response) {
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
                    // Here too an empty list becomes failure code 2 instead of reaching onLoaded.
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
                // The ANError details are dropped, so listeners see only code 3 for a failed
                // request.
                this.callback.listener.onFailed(3);
            }
        }
    }
}
