package app.media.playlist;

import i.e.a.a.x.f_2;

public interface VideoUrlResolver {

    void load(String url, ResultCallback callback);

    void stop();

    interface ResultCallback {
        void onResult(f_2 result);
    }
}
