// Stands in for the remote services the app names: the Dailymotion-like video API, the search
// suggestion endpoint, the stream extractor's pages and the media files. Everything it answers
// comes from stubs/standin/data.json and the files in stubs/standin/media/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static String base;
    private static JsonObject data;
    private static File dir;

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM (on 127.0.0.1, a free port), points the app's settings at it
     * and returns its base URL.
     */
    public static synchronized String start() throws IOException {
        if (base == null) {
            dir = new File(System.getProperty("user.dir"), "stubs/standin");
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stand-in-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", StandInServer::handle);
            // Started from a daemon thread, the server's own dispatcher thread is a daemon too and
            // never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        }
        System.setProperty("dailymotion.api", base + "/dailymotion");
        System.setProperty("suggest.url", base + "/complete/search?client=firefox&hl=fr");
        System.setProperty("extractor.base", base + "/extractor");
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path[0].equals("media") && path.length == 2) {
                sendFile(exchange, path[1]);
            } else if (path[0].equals("complete")) {
                // The suggestions are the data's fixed strings that contain every word of q, in
                // data order; client and hl are ignored here, while the real endpoint's answer
                // format depends on client and its wording on hl.
                sendJson(exchange, 200, suggestions(query.getOrDefault("q", "")));
            } else if (path[0].equals("dailymotion") && path.length == 2 && path[1].equals("videos")) {
                sendJson(exchange, 200, dailymotionVideos(query));
            } else if (path[0].equals("dailymotion") && path.length == 4 && path[3].equals("related")) {
                JsonObject video = find(data.getAsJsonObject("dailymotion").getAsJsonArray("videos"), path[2]);
                if (video == null) {
                    sendJson(exchange, 404, error("no such video: " + path[2]));
                } else {
                    List<JsonObject> related = new ArrayList<>();
                    for (JsonElement id : video.getAsJsonArray("related")) {
                        related.add(dailymotionVideo(id.getAsString(), query.get("fields")));
                    }
                    sendJson(exchange, 200, dailymotionPage(related, query));
                }
            } else if (path[0].equals("extractor") && path.length == 3 && path[2].equals("search")) {
                sendJson(exchange, 200, extractorSearch(path[1], query.getOrDefault("q", ""),
                        Integer.parseInt(query.getOrDefault("page", "1"))));
            } else if (path[0].equals("extractor") && path.length == 4 && path[2].equals("streams")) {
                JsonObject stream = find(streams(path[1]), path[3]);
                sendJson(exchange, stream == null ? 404 : 200,
                        stream == null ? error("no such stream: " + path[3]) : streamInfo(path[1], stream));
            } else {
                sendJson(exchange, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, error(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** The Firefox suggestion format: [query, [suggestion, ...]]. */
    private static JsonArray suggestions(String q) {
        JsonArray list = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("suggestions")) {
            if (matches(q, s.getAsString())) {
                list.add(s);
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(q);
        answer.add(list);
        return answer;
    }

    private static JsonObject dailymotionVideos(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("dailymotion").getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            String search = query.get("search");
            // Search is only a case-insensitive check that every word occurs in the title plus the
            // description, with no ranking; a blank search keeps every video, because splitting it
            // leaves one empty word, which every text contains.
            if (search == null || matches(search, video.get("title").getAsString() + " " + video.get("description").getAsString())) {
                list.add(video);
            }
        }
        // Only sort=visited reorders the list, with the most visits first; any other sort value
        // the video API accepts, such as recent or relevance, leaves the data order unchanged.
        if ("visited".equals(query.get("sort"))) {
            list.sort((a, b) -> Long.compare(b.get("visits").getAsLong(), a.get("visits").getAsLong()));
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject video : list) {
            shown.add(dailymotionVideo(video.get("id").getAsString(), query.get("fields")));
        }
        return dailymotionPage(shown, query);
    }

    /** One video with only the asked fields, as the video API answers. */
    private static JsonObject dailymotionVideo(String id, String fields) {
        JsonObject video = find(data.getAsJsonObject("dailymotion").getAsJsonArray("videos"), id).deepCopy();
        video.addProperty("thumbnail_480_url", media(data.get("thumbnail").getAsString()));
        JsonObject shown = new JsonObject();
        for (String field : (fields != null ? fields : "id,title").split(",")) {
            if (video.has(field)) {
                shown.add(field, video.get(field));
            }
        }
        return shown;
    }

    /** Pages a list by limit (capped at the data's max_limit) and page, 1-based, with has_more. */
    private static JsonObject dailymotionPage(List<JsonObject> all, Map<String, String> query) {
        int limit = Math.min(Integer.parseInt(query.getOrDefault("limit", "10")),
                data.getAsJsonObject("dailymotion").get("max_limit").getAsInt());
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("limit", limit);
        answer.addProperty("has_more", all.size() > page * limit);
        answer.add("list", list);
        return answer;
    }

    private static JsonObject extractorSearch(String service, String q, int page) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : streams(service)) {
            JsonObject stream = e.getAsJsonObject();
            if (matches(q, stream.get("name").getAsString() + " " + stream.get("uploader").getAsString())) {
                found.add(stream);
            }
        }
        int size = data.getAsJsonObject("extractor").get("page_size").getAsInt();
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(item(service, found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        if (found.size() > page * size) {
            answer.addProperty("next", base + "/extractor/" + service + "/search?q="
                    + URLEncoder.encode(q, "UTF-8") + "&page=" + (page + 1));
        }
        return answer;
    }

    private static JsonObject streamInfo(String service, JsonObject stream) {
        JsonObject info = item(service, stream);
        info.add("id", stream.get("id"));
        info.add("audio", streamList(stream.getAsJsonArray("audio"), "bitrate"));
        info.add("video", streamList(stream.getAsJsonArray("video"), "resolution"));
        JsonArray related = new JsonArray();
        for (JsonElement id : stream.getAsJsonArray("related")) {
            related.add(item(service, find(streams(service), id.getAsString())));
        }
        info.add("related", related);
        return info;
    }

    /** Entries of the form "file:FORMAT:quality". */
    private static JsonArray streamList(JsonArray entries, String qualityName) {
        JsonArray list = new JsonArray();
        for (JsonElement e : entries) {
            String[] parts = e.getAsString().split(":");
            JsonObject stream = new JsonObject();
            stream.addProperty("url", media(parts[0]));
            stream.addProperty("format", parts[1]);
            stream.addProperty(qualityName, parts[2]);
            list.add(stream);
        }
        return list;
    }

    private static JsonObject item(String service, JsonObject stream) {
        JsonObject item = new JsonObject();
        item.addProperty("url", base + "/extractor/" + service + "/streams/" + stream.get("id").getAsString());
        item.add("name", stream.get("name"));
        item.add("uploader", stream.get("uploader"));
        item.add("duration", stream.get("duration"));
        item.addProperty("thumbnail", media(data.get("thumbnail").getAsString()));
        return item;
    }

    private static JsonArray streams(String service) {
        JsonArray list = data.getAsJsonObject("extractor").getAsJsonObject("services").getAsJsonArray(service);
        if (list == null) {
            throw new IllegalArgumentException("no such service: " + service);
        }
        return list;
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every word of the query appears in the text, ignoring case. */
    private static boolean matches(String query, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String media(String name) {
        return base + "/media/" + name;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, code, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A media file, with single byte ranges ("bytes=from-[to]") so that downloads can resume. */
    private static void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(dir, "media"), name);
        if (name.startsWith(".") || !file.isFile()) {
            sendJson(exchange, 404, error("no such file: " + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".m4a") ? "audio/mp4"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        // A request with several ranges gets the whole file with 200 rather than a multipart
        // answer, as HTTP lets a server ignore Range; only a single range gets 206 or 416.
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = ends[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(ends[1])) : Integer.parseInt(ends[0]);
            int to = ends[0].isEmpty() || ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
            if (from >= bytes.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(exchange, 416, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(bytes, from, part, 0, part.length);
            send(exchange, 206, part);
        } else {
            send(exchange, 200, bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
