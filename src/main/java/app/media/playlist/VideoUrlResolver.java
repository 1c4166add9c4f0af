package app.media.playlist;

public interface VideoUrlResolver {

    void load(String url, ResultCallback callback);

    void stop();

    interface ResultCallback {
        void onResult(i.e.a.a.x.f_2 result);
    }
}
