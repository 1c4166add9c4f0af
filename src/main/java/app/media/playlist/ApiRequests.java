/*
 * Resolves an id into a final address string through chained synchronous HTTP POST calls made with
 * AndroidNetworking over the client from AppUtils.getHttpClient(). A first call to baseUrl sends
 * pathPrefix joined with the id and returns JSON with a token, a primary identifier and sometimes
 * a fallback identifier. These feed a call to secondaryUrl, and fetchStreamUrl repeats that call
 * with the fallback identifier when the reply lacks the wanted key. Every request in one lookup
 * carries the same user-agent drawn by randomUserAgent from the shared userAgents array, and
 * executeForString blocks the calling thread until each response arrives.
 */
package app.media.playlist;

import android.text.TextUtils;

import java.util.Random;

import org.json.JSONObject;

import app.ConfigStrings;
import app.download.AppUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest.PostRequestBuilder;
import com.androidnetworking.common.ANResponse;

/**
 * HTTP-запросы к API и парсинг JSON-ответов.
 */
public class ApiRequests {

    /**
     * Endpoint of the first request in both fetchStreamUrl and lookupUrlOrNull; like every
     * constant here it is read once from ConfigStrings when the class loads.
     */
    public static final String baseUrl = ConfigStrings.get("");
    /**
     * Prepended to the caller's id to form a body parameter of the first request.
     */
    public static final String pathPrefix = ConfigStrings.get("");
    /**
     * Endpoint of the follow-up requests that turn an identifier plus a token or id into the final
     * string.
     */
    public static final String secondaryUrl = ConfigStrings.get("");
    /**
     * Searched for by stripPrefix, which keeps the text starting three characters after the
     * marker's first occurrence.
     */
    public static final String marker = ConfigStrings.get("");

    /**
     * Pool of eight user-agent values; one is drawn per lookup, so all requests of that lookup
     * send the same header.
     */
    public static final String[] userAgents = new String[]{
            ConfigStrings.get(""),
            ConfigStrings.get(""),
            ConfigStrings.get(""),
            ConfigStrings.get(""),
            ConfigStrings.get(""),
            ConfigStrings.get(""),
            ConfigStrings.get(""),
            ConfigStrings.get(""),
    };

    /**
     * Shared by every call to randomUserAgent; java.util.Random is thread-safe, so concurrent
     * lookups can draw from it.
     */
    public static final Random random = new Random();

    /**
     * Цепочка запросов: первый возвращает токен и идентификаторы,
     * второй (и при необходимости третий, с запасным идентификатором) — итоговую строку.
     *
     * @return пустая строка, если результат не получен
     */
    public static String fetchStreamUrl(String id) throws Throwable {
        // Picked once so that the first, second and third requests all present the same
        // user-agent.
        String useragent = randomUserAgent();

        PostRequestBuilder httpRequest = AndroidNetworking.post(baseUrl);
        httpRequest.setOkHttpClient(AppUtils.getHttpClient());
        httpRequest.addBodyParameter(ConfigStrings.get(""), pathPrefix + id);
        httpRequest.addBodyParameter(ConfigStrings.get(""), ConfigStrings.get(""));
        httpRequest.addHeaders(ConfigStrings.get(""), useragent);
        httpRequest.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
        httpRequest.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
        httpRequest.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));

        // Blocks until the reply arrives; a non-success response skips all parsing and reaches the
        // empty-string return at the end.
        ANResponse response = httpRequest.build().executeForString();
        if (response.isSuccess()) {
            JSONObject jsonObject = new JSONObject((String) response.getResult());
            // A missing token key makes getString throw, and because the method declares Throwable
            // the exception reaches the caller instead of becoming an empty string.
            String token = jsonObject.getString(ConfigStrings.get(""));
            // The identifier sits under a child whose key is not fixed, so the first name from
            // names() of that container selects it; an empty container makes names() return null
            // and this chain throw.
            String objectId = jsonObject.getJSONObject(ConfigStrings.get("")).getJSONObject(ConfigStrings.get("")).getJSONObject(jsonObject.getJSONObject(ConfigStrings.get("")).getJSONObject(ConfigStrings.get("")).names().getString(0)).getString(ConfigStrings.get(""));
            // запасной идентификатор может отсутствовать -> при ошибке остаётся пустая строка
            String fallbackId = "";
            try {
                // Each optJSONObject level is checked before descending, so a missing branch
                // yields an empty string, while a present branch without the final key throws from
                // getString and is caught below.
                fallbackId = jsonObject.getJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")) != null
                        ? jsonObject.getJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")) != null
                        ? jsonObject.getJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")).getString(ConfigStrings.get(""))
                        : ""
                        : "";
            } catch (Throwable e) {
                // Logs only; fallbackId stays empty and the flow continues with the primary
                // identifier.
                e.printStackTrace();
            }

            // Второй запрос (secondaryUrl)
            PostRequestBuilder httpRequest2 = AndroidNetworking.post(secondaryUrl);
            httpRequest2.setOkHttpClient(AppUtils.getHttpClient());
            // The second request pairs the primary identifier with the token from the first
            // response.
            httpRequest2.addBodyParameter(ConfigStrings.get(""), objectId);
            httpRequest2.addBodyParameter(ConfigStrings.get(""), token);
            httpRequest2.addHeaders(ConfigStrings.get(""), useragent);
            httpRequest2.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest2.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest2.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
            ANResponse response2 = httpRequest2.build().executeForString();
            if (response2.isSuccess()) {
                JSONObject jsonObject2 = new JSONObject((String) response2.getResult());
                String url = "";
                // has() guards the read, so a reply without the key leads to the fallback attempt
                // instead of an exception.
                if (jsonObject2.has(ConfigStrings.get(""))) {
                    url = jsonObject2.getString(ConfigStrings.get(""));
                } else {
                    // если нет — повторяем запрос с запасным идентификатором (если он есть)
                    if (!TextUtils.isEmpty(fallbackId)) {
                        // Same request as the second except for the identifier; it runs at most
                        // once, and if it fails or still lacks the key, url stays empty.
                        PostRequestBuilder httpRequest3 = AndroidNetworking.post(secondaryUrl);
                        httpRequest3.setOkHttpClient(AppUtils.getHttpClient());
                        httpRequest3.addBodyParameter(ConfigStrings.get(""), fallbackId);
                        httpRequest3.addBodyParameter(ConfigStrings.get(""), token);
                        httpRequest3.addHeaders(ConfigStrings.get(""), useragent);
                        httpRequest3.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
                        httpRequest3.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
                        httpRequest3.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
                        ANResponse response3 = httpRequest3.build().executeForString();
                        if (response3.isSuccess()) {
                            JSONObject jsonObject3 = new JSONObject((String) response3.getResult());
                            if (jsonObject3.has(ConfigStrings.get(""))) {
                                url = jsonObject3.getString(ConfigStrings.get(""));
                            }
                        }
                    }
                }
                // Returns whatever was found, possibly empty; a failed second response falls
                // through to the final empty return instead.
                return url;
            }
        }
        return "";
    }

    public static String randomUserAgent() {
        try {
            // nextInt(n) yields 0 to n-1, so with the eight entries the index is always 0 to 7.
            return userAgents[random.nextInt(userAgents.length)];
        } catch (Throwable e) {
            e.printStackTrace();
            return userAgents[0];
        }
    }

    public static String stripPrefix(String url) {
        // A null url throws inside indexOf, is caught, and the null input is returned unchanged.
        String strippedUrl = url;
        try {
            // часть строки после маркера; без маркера строка не меняется
            int i = strippedUrl.indexOf(marker);
            if (i >= 0) {
                // Skips three characters from the marker's start: with the marker found at index
                // 10, the result starts at index 13.
                strippedUrl = strippedUrl.substring(i + 3);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return strippedUrl;
    }

    /**
     * @return null при ошибке или отсутствии результата
     */
    public static String lookupUrlOrNull(String id) {
        // Unlike fetchStreamUrl, this lookup never throws, ignores the token, and sends the
        // fallback identifier together with the caller's own id in the second request.
        String useragent;
        try {
            useragent = randomUserAgent();
            PostRequestBuilder httpRequest = AndroidNetworking.post(baseUrl);
            httpRequest.addBodyParameter(ConfigStrings.get(""), pathPrefix + id);
            httpRequest.setOkHttpClient(AppUtils.getHttpClient());
            httpRequest.addBodyParameter(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest.addHeaders(ConfigStrings.get(""), useragent);
            httpRequest.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
            ANResponse response = httpRequest.build().executeForString();
            if (response.isSuccess()) {
                // Only this nested object is kept; the token and primary identifier that
                // fetchStreamUrl reads are not used here.
                JSONObject object = new JSONObject((String) response.getResult()).getJSONObject(ConfigStrings.get(""));
                String fallbackId = "";
                JSONObject inner = object.optJSONObject(ConfigStrings.get(""));
                if (inner != null) {
                    JSONObject innerData = inner.optJSONObject(ConfigStrings.get(""));
                    if (innerData != null) {
                        // getString throws if the innermost object lacks the key, and the outer
                        // catch turns that into a null return.
                        fallbackId = innerData.getString(ConfigStrings.get(""));
                    }
                }

                // Without a fallback identifier no second request is made and the method returns
                // null.
                if (!TextUtils.isEmpty(fallbackId)) {
                    PostRequestBuilder httpRequest2 = AndroidNetworking.post(secondaryUrl);
                    httpRequest2.setOkHttpClient(AppUtils.getHttpClient());
                    httpRequest2.addBodyParameter(ConfigStrings.get(""), fallbackId);
                    httpRequest2.addBodyParameter(ConfigStrings.get(""), id);
                    httpRequest2.addHeaders(ConfigStrings.get(""), useragent);
                    httpRequest2.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
                    httpRequest2.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
                    httpRequest2.addHeaders(ConfigStrings.get(""), ConfigStrings.get(""));
                    ANResponse response2 = httpRequest2.build().executeForString();
                    if (response2.isSuccess()) {
                        JSONObject object2 = new JSONObject((String) response2.getResult());
                        // A reply without the key makes getString throw, which also ends in null
                        // rather than an empty string.
                        return object2.getString(ConfigStrings.get(""));
                    }
                }
            }
        } catch (Throwable e) {
            // Swallows every failure, network or JSON alike, leaving null as the result.
            e.getMessage();
        }
        return null;
    }
}
