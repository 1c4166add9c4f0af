/*
 * Calls a JSON music web API through the Fast Android Networking library and turns its replies
 * into SongInfo entries. Endpoint URLs, the app id and every JSON key come from ConfigStrings.
 * searchSongs and getPlaylistSongs map arrays of song objects into SongInfo entries with a built
 * download URL. fetchPlayUrl resolves one song in two requests, the second through requestField.
 * Every request runs synchronously and blocks the calling thread.
 */
package app.music.search;

import app.ConfigStrings;
import app.download.AppUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest.GetRequestBuilder;
import com.androidnetworking.common.ANResponse;

import com.lzx.starrysky.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongRemote {
    /**
     * These endpoint settings are public and not final, so they can be replaced before requests
     * are built.
     */
    public static String searchUrl = ConfigStrings.get("");
    public static String detailUrl = ConfigStrings.get("");
    public static String appId = ConfigStrings.get("");
    public static String baseUrl = ConfigStrings.get("");

    /**
     * Synchronous GET of url that expects a JSON object. Returns the string under one configured
     * key, or an empty string on a non-success response, a missing key or any other throwable.
     */
    public static String requestField(String url){
        try{
            GetRequestBuilder builder = AndroidNetworking.get(url);
            // Tagging every request with the class name groups them, so the library can cancel
            // them together by tag.
            builder.setTag(SongRemote.class.getName());
            ANResponse response = builder.build().executeForJSONObject();
            if(response.isSuccess()){
                JSONObject object = (JSONObject) response.getResult();
                return object.getString(ConfigStrings.get(""));
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return "";
    }

    /**
     * The detail call returns an array. Its first song object holds a nested object, and the first
     * entry of that object's nested array carries a URL string. That URL, plus configured text and
     * the app id, is then fetched through requestField for the final value. Returns null when the
     * response fails or an expected container is absent, while network and JSON exceptions
     * propagate.
     */
    public static String fetchPlayUrl(String songId) throws Throwable{
        // Uses the library's default HTTP client, unlike the list calls, which pass
        // AppUtils.getHttpClient().
        GetRequestBuilder builder = AndroidNetworking.get(detailUrl);
        builder.setTag(SongRemote.class.getName());
        builder.addQueryParameter(ConfigStrings.get(""), appId);
        builder.addQueryParameter(ConfigStrings.get(""), songId);
        ANResponse response = builder.build().executeForJSONArray();
        if(response.isSuccess()){
            JSONArray array = (JSONArray) response.getResult();
            if(array != null && array.length() > 0){
                JSONObject songObject = array.getJSONObject(0);
                if(songObject.has(ConfigStrings.get("")) && songObject.optJSONObject(ConfigStrings.get("")) != null){
                    JSONObject first = songObject.getJSONObject(ConfigStrings.get(""));
                    // Only presence and non-null are checked, so an empty nested array still
                    // reaches getJSONObject(0), which throws a JSONException to the caller.
                    if (first.has(ConfigStrings.get("")) && first.optJSONArray(ConfigStrings.get("")) != null) {
                        String songUrl = first.getJSONArray(ConfigStrings.get("")).getJSONObject(0).getString(ConfigStrings.get(""));
                        // The configured text and app id are joined onto the URL as raw strings.
                        songUrl += ConfigStrings.get("")+ appId;
                        return requestField(songUrl);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads one playlist page from baseUrl, a configured path segment and playlistId, with the app
     * id and pageIndex as query parameters. Returns an empty list for an empty page. It returns
     * null on a failed response or any parse error, so one malformed item discards the whole page.
     */
    public static ArrayList<SongInfo> getPlaylistSongs(String playlistId, int pageIndex){
        try{
            GetRequestBuilder builder = AndroidNetworking.get(baseUrl + ConfigStrings.get("") + playlistId);
            builder.setTag(SongRemote.class.getName());
            builder.setOkHttpClient(AppUtils.getHttpClient());
            builder.addQueryParameter(ConfigStrings.get(""), appId);
            builder.addQueryParameter(ConfigStrings.get(""), String.valueOf(pageIndex));
            ANResponse response = builder.build().executeForJSONObject();
            if(response.isSuccess()){
                ArrayList<SongInfo> songs = new ArrayList<>();
                JSONArray items = ((JSONObject) response.getResult()).getJSONArray(ConfigStrings.get(""));
                int i = 0;
                while (i < items.length()){
                    // Each array element wraps its song object under a configured key.
                    JSONObject info =  items.getJSONObject(i).getJSONObject(ConfigStrings.get(""));
                    SongInfo song = new SongInfo();
                    // The id is read as a JSON number and stored as decimal text, so 12345 becomes
                    // "12345". A non-numeric id throws and ends the page.
                    song.setSongId(String.valueOf(info.getLong(ConfigStrings.get(""))));
                    song.setSongName(info.getString(ConfigStrings.get("")));
                    song.setType(ConfigStrings.get(""));
                    // Cover and artist are optional. The has check plus the non-null opt check
                    // skips both absent fields and JSON null, and the artist name comes from a
                    // nested object.
                    if(info.has(ConfigStrings.get("")) && info.opt(ConfigStrings.get("")) != null){
                        song.setSongCover(info.getString(ConfigStrings.get("")));
                    }
                    if(info.has(ConfigStrings.get("")) && info.optJSONObject(ConfigStrings.get("")) != null){
                        song.setArtist(info.getJSONObject(ConfigStrings.get("")).getString(ConfigStrings.get("")));
                    }
                    // The download URL is built from a configured prefix, the app id, a configured
                    // middle part and the song id, so setSongId must run first.
                    song.setDownloadUrl(ConfigStrings.get("") + appId + ConfigStrings.get("") +song.getSongId());
                    songs.add(song);
                    i++;
                }
                return  songs;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keyword search on searchUrl with no paging parameter, mapped the same way as
     * getPlaylistSongs. An empty result array gives an empty list, and a failed response or any
     * parse error gives null.
     */
    public static ArrayList<SongInfo> searchSongs(String keyword){
        try{
            GetRequestBuilder builder = AndroidNetworking.get(searchUrl);
            builder.setTag(SongRemote.class.getName());
            builder.setOkHttpClient(AppUtils.getHttpClient());
            builder.addQueryParameter(ConfigStrings.get(""), appId);
            builder.addQueryParameter(ConfigStrings.get(""), keyword);
            ANResponse response = builder.build().executeForJSONObject();
            if(response.isSuccess()){
                ArrayList<SongInfo> songs = new ArrayList<>();
                JSONArray items = ((JSONObject) response.getResult()).getJSONArray(ConfigStrings.get(""));
                int i = 0;
                while (i < items.length()){
                    // Elements here are the song objects themselves, with no wrapper key.
                    JSONObject info =  items.getJSONObject(i);
                    SongInfo song = new SongInfo();
                    song.setSongId(String.valueOf(info.getLong(ConfigStrings.get(""))));
                    song.setSongName(info.getString(ConfigStrings.get("")));
                    song.setType(ConfigStrings.get(""));
                    if(info.has(ConfigStrings.get("")) && info.opt(ConfigStrings.get("")) != null){
                        song.setSongCover(info.getString(ConfigStrings.get("")));
                    }
                    if(info.has(ConfigStrings.get("")) && info.optJSONObject(ConfigStrings.get("")) != null){
                        song.setArtist(info.getJSONObject(ConfigStrings.get("")).getString(ConfigStrings.get("")));
                    }
                    song.setDownloadUrl(ConfigStrings.get("") + appId + ConfigStrings.get("") +song.getSongId());
                    songs.add(song);
                    i++;
                }
                return  songs;
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
            }
        return null;
    }
}
