package app.media.playlist;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.jsoup.nodes.Element;

import app.ConfigStrings;
import app.download.AnalyticsEvents;
import app.net.NetworkClient;
import app.net.http.HttpResponse;
import app.net.http.request.RequestBuilder;
import org.jsoup.Jsoup;

public class UpdateChecker {

    public static final String knownNames = ConfigStrings.get("");
    public static final String fallbackUrl = ConfigStrings.get("");
    public static final String primaryUrl = ConfigStrings.get("");
    public static final String urlTemplate = ConfigStrings.get("");
    public static final String listUrl = ConfigStrings.get("");

    public static void checkPrimary() {
        try {
            RequestBuilder requestBuilder = NetworkClient.newRequest(primaryUrl);
            requestBuilder.addHeader(ConfigStrings.get(""), ConfigStrings.get("") + Build.MODEL + ConfigStrings.get(""));
            HttpResponse resp = requestBuilder.send().toHttpResponse();
            if (resp.isSuccessful()) {
                String body = (String) resp.getBody();
                if (!TextUtils.isEmpty(body)) {
                    // the first response is substituted into the second request's URL
                    String listUrl = String.format(Locale.US, urlTemplate, body);
                    RequestBuilder requestBuilder2 = NetworkClient.newRequest(listUrl);
                    requestBuilder2.addHeader(ConfigStrings.get(""), ConfigStrings.get("") + Build.MODEL + ConfigStrings.get(""));
                    HttpResponse resp2 = requestBuilder2.send().toHttpResponse();
                    if (resp2.isSuccessful()) {
                        String body2 = (String) resp2.getBody();
                        String content = body2.replace(ConfigStrings.get(""), "").replace(ConfigStrings.get(""), "");
                        JSONObject jsInfo = new JSONObject(content);
                        String versionName = jsInfo.getString(ConfigStrings.get(""));
                        for (String name : knownNames.split(ConfigStrings.get(""))) {
                            if (versionName.equals(name)) {
                                FeatureFlags.disableAdFree();
                                FeatureFlags.disablePremium();

                                AnalyticsEvents.logIpCancel(name, versionName);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkListing() {
        try {
            RequestBuilder requestBuilder = NetworkClient.newRequest(listUrl);
            requestBuilder.addHeader(ConfigStrings.get(""), ConfigStrings.get("") + Build.MODEL + ConfigStrings.get(""));
            HttpResponse resp = requestBuilder.send().toHttpResponse();
            if (resp.isSuccessful()) {
                String body = (String) resp.getBody();

                JSONObject jsInfo = new JSONObject(body);
                String versionName = jsInfo.getString(ConfigStrings.get(""));
                for (String name : knownNames.split(ConfigStrings.get(""))) {
                    if (versionName.equals(name)) {
                        FeatureFlags.disableAdFree();
                        FeatureFlags.disablePremium();

                        AnalyticsEvents.logIpCancel(name, versionName);
                        break;
                    }
                }
            } else {
                checkFallback();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            checkFallback();
        }
    }

    public static void checkFallback() {
        try {
            RequestBuilder requestBuilder = NetworkClient.newRequest(fallbackUrl);
            requestBuilder.addHeader(ConfigStrings.get(""), ConfigStrings.get(""));
            requestBuilder.addHeader(ConfigStrings.get(""), ConfigStrings.get(""));
            requestBuilder.addHeader(ConfigStrings.get(""), ConfigStrings.get(""));
            HttpResponse resp = requestBuilder.send().toHttpResponse();
            if (resp.isSuccessful()) {
                String result = (String) resp.getBody();
                ArrayList<Element> exists = Jsoup.parse(result).select(ConfigStrings.get(""));
                for (int i = 0; i < exists.size(); i++) {
                    Element h = exists.get(i);
                    for (String name : knownNames.split(ConfigStrings.get(""))) {
                        String headlineName = h.text();
                        if (headlineName.equals(name)) {
                            FeatureFlags.disableAdFree();
                            FeatureFlags.disablePremium();
                            AnalyticsEvents.logIpCancel(name, headlineName);
                            // stop at the first match over all elements
                            return;
                        }
                    }
                }
            } else {
                checkPrimary();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            checkPrimary();
        }
    }
}
