package app.media.playlist;

import android.text.TextUtils;

import java.util.Random;

import org.json.JSONObject;

import app.ConfigStrings;
import app.download.AppUtils;
import c.c.a_2;
import c.c.c.a_2.k_2;
import c.c.c.b_2;

/**
 * HTTP-запросы к API и парсинг JSON-ответов.
 */
public class ApiRequests {

    public static final String baseUrl = ConfigStrings.get("");
    public static final String pathPrefix = ConfigStrings.get("");
    public static final String secondaryUrl = ConfigStrings.get("");
    public static final String marker = ConfigStrings.get("");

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

    public static final Random random = new Random();

    /**
     * Цепочка запросов: первый возвращает токен и идентификаторы,
     * второй (и при необходимости третий, с запасным идентификатором) — итоговую строку.
     *
     * @return пустая строка, если результат не получен
     */
    public static String fetchStreamUrl(String id) throws Throwable {
        String useragent = randomUserAgent();

        k_2 httpRequest = a_2.c(baseUrl);
        httpRequest.v(AppUtils.getHttpClient());
        httpRequest.s(ConfigStrings.get(""), pathPrefix + id);
        httpRequest.s(ConfigStrings.get(""), ConfigStrings.get(""));
        httpRequest.t(ConfigStrings.get(""), useragent);
        httpRequest.t(ConfigStrings.get(""), ConfigStrings.get(""));
        httpRequest.t(ConfigStrings.get(""), ConfigStrings.get(""));
        httpRequest.t(ConfigStrings.get(""), ConfigStrings.get(""));

        b_2 response = httpRequest.u().q();
        if (response.e()) {
            JSONObject jsonObject = new JSONObject((String) response.d());
            String token = jsonObject.getString(ConfigStrings.get(""));
            String objectId = jsonObject.getJSONObject(ConfigStrings.get("")).getJSONObject(ConfigStrings.get("")).getJSONObject(jsonObject.getJSONObject(ConfigStrings.get("")).getJSONObject(ConfigStrings.get("")).names().getString(0)).getString(ConfigStrings.get(""));
            // запасной идентификатор может отсутствовать -> при ошибке остаётся пустая строка
            String fallbackId = "";
            try {
                fallbackId = jsonObject.getJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")) != null
                        ? jsonObject.getJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")) != null
                        ? jsonObject.getJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")).optJSONObject(ConfigStrings.get("")).getString(ConfigStrings.get(""))
                        : ""
                        : "";
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Второй запрос (secondaryUrl)
            k_2 httpRequest2 = a_2.c(secondaryUrl);
            httpRequest2.v(AppUtils.getHttpClient());
            httpRequest2.s(ConfigStrings.get(""), objectId);
            httpRequest2.s(ConfigStrings.get(""), token);
            httpRequest2.t(ConfigStrings.get(""), useragent);
            httpRequest2.t(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest2.t(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest2.t(ConfigStrings.get(""), ConfigStrings.get(""));
            b_2 response2 = httpRequest2.u().q();
            if (response2.e()) {
                JSONObject jsonObject2 = new JSONObject((String) response2.d());
                String url = "";
                if (jsonObject2.has(ConfigStrings.get(""))) {
                    url = jsonObject2.getString(ConfigStrings.get(""));
                } else {
                    // если нет — повторяем запрос с запасным идентификатором (если он есть)
                    if (!TextUtils.isEmpty(fallbackId)) {
                        k_2 httpRequest3 = a_2.c(secondaryUrl);
                        httpRequest3.v(AppUtils.getHttpClient());
                        httpRequest3.s(ConfigStrings.get(""), fallbackId);
                        httpRequest3.s(ConfigStrings.get(""), token);
                        httpRequest3.t(ConfigStrings.get(""), useragent);
                        httpRequest3.t(ConfigStrings.get(""), ConfigStrings.get(""));
                        httpRequest3.t(ConfigStrings.get(""), ConfigStrings.get(""));
                        httpRequest3.t(ConfigStrings.get(""), ConfigStrings.get(""));
                        b_2 response3 = httpRequest3.u().q();
                        if (response3.e()) {
                            JSONObject jsonObject3 = new JSONObject((String) response3.d());
                            if (jsonObject3.has(ConfigStrings.get(""))) {
                                url = jsonObject3.getString(ConfigStrings.get(""));
                            }
                        }
                    }
                }
                return url;
            }
        }
        return "";
    }

    public static String randomUserAgent() {
        try {
            return userAgents[random.nextInt(userAgents.length)];
        } catch (Throwable e) {
            e.printStackTrace();
            return userAgents[0];
        }
    }

    public static String stripPrefix(String url) {
        String strippedUrl = url;
        try {
            // часть строки после маркера; без маркера строка не меняется
            int i = strippedUrl.indexOf(marker);
            if (i >= 0) {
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
        String useragent;
        try {
            useragent = randomUserAgent();
            k_2 httpRequest = a_2.c(baseUrl);
            httpRequest.s(ConfigStrings.get(""), pathPrefix + id);
            httpRequest.v(AppUtils.getHttpClient());
            httpRequest.s(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest.t(ConfigStrings.get(""), useragent);
            httpRequest.t(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest.t(ConfigStrings.get(""), ConfigStrings.get(""));
            httpRequest.t(ConfigStrings.get(""), ConfigStrings.get(""));
            b_2 response = httpRequest.u().q();
            if (response.e()) {
                JSONObject object = new JSONObject((String) response.d()).getJSONObject(ConfigStrings.get(""));
                String fallbackId = "";
                JSONObject inner = object.optJSONObject(ConfigStrings.get(""));
                if (inner != null) {
                    JSONObject innerData = inner.optJSONObject(ConfigStrings.get(""));
                    if (innerData != null) {
                        fallbackId = innerData.getString(ConfigStrings.get(""));
                    }
                }

                if (!TextUtils.isEmpty(fallbackId)) {
                    k_2 httpRequest2 = a_2.c(secondaryUrl);
                    httpRequest2.v(AppUtils.getHttpClient());
                    httpRequest2.s(ConfigStrings.get(""), fallbackId);
                    httpRequest2.s(ConfigStrings.get(""), id);
                    httpRequest2.t(ConfigStrings.get(""), useragent);
                    httpRequest2.t(ConfigStrings.get(""), ConfigStrings.get(""));
                    httpRequest2.t(ConfigStrings.get(""), ConfigStrings.get(""));
                    httpRequest2.t(ConfigStrings.get(""), ConfigStrings.get(""));
                    b_2 response2 = httpRequest2.u().q();
                    if (response2.e()) {
                        JSONObject object2 = new JSONObject((String) response2.d());
                        return object2.getString(ConfigStrings.get(""));
                    }
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }
}
