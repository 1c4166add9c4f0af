/*
 * Sends analytics events through MobclickAgent, one static method per event name. Every method
 * builds a fresh map of string attributes under that event's own keys and submits it with the
 * shared App.appContext, so that context must be set before any call. No state is kept between
 * calls.
 */
package app.download;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.welvabex.musicplayer.videoplayer.App;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

    /**
     * Reported under its own event name, separate from logDownload, which sends the same single
     * "title" attribute.
     */
    public static void logDownloadFinished(String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        MobclickAgent.onEventObject(App.appContext, "logDownloadFinished", map);
    }

    public static void logIpCancel(String op, String code) {
        Map<String, Object> map = new HashMap<>();
        // The StringBuilder(String) constructor throws NullPointerException on null, so op must be
        // non-null here, unlike the other methods' arguments.
        StringBuilder stringBuilder = new StringBuilder(op);
        String simCountry = AppUtils.getSimCountry(App.appContext);
        // The SIM and country suffixes are added together or not at all: with op "x", SIM country
        // "us" and country code "US" the name becomes "x_sim=us_county=US", while an empty SIM
        // country leaves it "x".
        if (!TextUtils.isEmpty(simCountry)) {
            stringBuilder.append("_sim=").append(simCountry);
            String country = AppUtils.getCountryCode(App.appContext);
            stringBuilder.append("_county=").append(country);
        }
        map.put("name", stringBuilder.toString());
        map.put("code", code);
        MobclickAgent.onEventObject(App.appContext, "IpCancle", map);
    }

    public static void logScore(String score) {
        Map<String, Object> map = new HashMap<>();
        map.put("score", score);
        MobclickAgent.onEventObject(App.appContext, "FBSendScore", map);
    }

    public static void logAll(String allop) {
        Map<String, Object> map = new HashMap<>();
        map.put("allop", allop);
        MobclickAgent.onEventObject(App.appContext, "logAll", map);
    }

    public static void logUserBuy(String from) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        MobclickAgent.onEventObject(App.appContext, "logUserBuy", map);
    }

    public static void logCommon(String commoop) {
        Map<String, Object> map = new HashMap<>();
        map.put("commoop", commoop);
        MobclickAgent.onEventObject(App.appContext, "logCommon", map);
    }

    public static void logDownload(String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        MobclickAgent.onEventObject(App.appContext, "logDownload", map);
    }

    public static void logNoCt(String noCT) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", noCT);
        MobclickAgent.onEventObject(App.appContext, "logNOCT", map);
    }

    public static void logReferrer(String referrer) {
        Map<String, Object> map = new HashMap<>();
        map.put("referrer", referrer);
        MobclickAgent.onEventObject(App.appContext, "sendReferrer", map);
    }

    public static void logSecond(String seop) {
        Map<String, Object> map = new HashMap<>();
        map.put("seop", seop);
        MobclickAgent.onEventObject(App.appContext, "logSecond", map);
    }


    /**
     * The arguments are stored under "simcode" and "phoncode", while "country" comes separately
     * from AppUtils and "phone" holds the device model from Build.MODEL.
     */
    public static void logUserInfo(String country, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("simcode", country);
        map.put("phoncode", code);
        String countryCode = AppUtils.getCountryCode(App.appContext);
        map.put("phone", Build.MODEL);
        map.put("country", countryCode);
        MobclickAgent.onEventObject(App.appContext, "logUserInfo", map);
    }
}
