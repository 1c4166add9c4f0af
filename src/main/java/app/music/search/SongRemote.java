package app.music.search;

import app.ConfigStrings;
import app.download.AppUtils;

import c.c.a_2;
import c.c.c.a_2.j_2;
import c.c.c.b_2;

import com.lzx.starrysky.SongInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongRemote {
    public static String searchUrl = ConfigStrings.get("");
    public static String detailUrl = ConfigStrings.get("");
    public static String appId = ConfigStrings.get("");
    public static String baseUrl = ConfigStrings.get("");

    public static String requestField(String url){
        try{
            j_2 builder = a_2.b(url);
            builder.z(SongRemote.class.getName());
            b_2 response = builder.r().p();
            if(response.e()){
                JSONObject object = (JSONObject) response.d();
                return object.getString(ConfigStrings.get(""));
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return "";
    }

    public static String fetchPlayUrl(String songId) throws Throwable{
        j_2 builder = a_2.b(detailUrl);
        builder.z(SongRemote.class.getName());
        builder.q(ConfigStrings.get(""), appId);
        builder.q(ConfigStrings.get(""), songId);
        b_2 response = builder.r().o();
        if(response.e()){
            JSONArray array = (JSONArray) response.d();
            if(array != null && array.length() > 0){
                JSONObject songObject = array.getJSONObject(0);
                if(songObject.has(ConfigStrings.get("")) && songObject.optJSONObject(ConfigStrings.get("")) != null){
                    JSONObject first = songObject.getJSONObject(ConfigStrings.get(""));
                    if (first.has(ConfigStrings.get("")) && first.optJSONArray(ConfigStrings.get("")) != null) {
                        String songUrl = first.getJSONArray(ConfigStrings.get("")).getJSONObject(0).getString(ConfigStrings.get(""));
                        songUrl += ConfigStrings.get("")+ appId;
                        return requestField(songUrl);
                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<SongInfo> getPlaylistSongs(String playlistId, int pageIndex){
        try{
            j_2 builder = a_2.b(baseUrl + ConfigStrings.get("") + playlistId);
            builder.z(SongRemote.class.getName());
            builder.x(AppUtils.getHttpClient());
            builder.q(ConfigStrings.get(""), appId);
            builder.q(ConfigStrings.get(""), String.valueOf(pageIndex));
            b_2 response = builder.r().p();
            if(response.e()){
                ArrayList<SongInfo> songs = new ArrayList<>();
                JSONArray items = ((JSONObject) response.d()).getJSONArray(ConfigStrings.get(""));
                int i = 0;
                while (i < items.length()){
                    JSONObject info =  items.getJSONObject(i).getJSONObject(ConfigStrings.get(""));
                    SongInfo song = new SongInfo();
                    song.D(String.valueOf(info.getLong(ConfigStrings.get(""))));
                    song.E(info.getString(ConfigStrings.get("")));
                    song.I(ConfigStrings.get(""));
                    if(info.has(ConfigStrings.get("")) && info.opt(ConfigStrings.get("")) != null){
                        song.C(info.getString(ConfigStrings.get("")));
                    }
                    if(info.has(ConfigStrings.get("")) && info.optJSONObject(ConfigStrings.get("")) != null){
                        song.w(info.getJSONObject(ConfigStrings.get("")).getString(ConfigStrings.get("")));
                    }
                    song.z(ConfigStrings.get("") + appId + ConfigStrings.get("") +song.n());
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

    public static ArrayList<SongInfo> searchSongs(String keyword){
        try{
            j_2 builder = a_2.b(searchUrl);
            builder.z(SongRemote.class.getName());
            builder.x(AppUtils.getHttpClient());
            builder.q(ConfigStrings.get(""), appId);
            builder.q(ConfigStrings.get(""), keyword);
            b_2 response = builder.r().p();
            if(response.e()){
                ArrayList<SongInfo> songs = new ArrayList<>();
                JSONArray items = ((JSONObject) response.d()).getJSONArray(ConfigStrings.get(""));
                int i = 0;
                while (i < items.length()){
                    JSONObject info =  items.getJSONObject(i);
                    SongInfo song = new SongInfo();
                    song.D(String.valueOf(info.getLong(ConfigStrings.get(""))));
                    song.E(info.getString(ConfigStrings.get("")));
                    song.I(ConfigStrings.get(""));
                    if(info.has(ConfigStrings.get("")) && info.opt(ConfigStrings.get("")) != null){
                        song.C(info.getString(ConfigStrings.get("")));
                    }
                    if(info.has(ConfigStrings.get("")) && info.optJSONObject(ConfigStrings.get("")) != null){
                        song.w(info.getJSONObject(ConfigStrings.get("")).getString(ConfigStrings.get("")));
                    }
                    song.z(ConfigStrings.get("") + appId + ConfigStrings.get("") +song.n());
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
