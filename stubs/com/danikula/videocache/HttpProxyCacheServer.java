// Stand-in for AndroidVideoCache's HttpProxyCacheServer (with its Builder): a small HTTP proxy on
// 127.0.0.1 that fetches the remote URL with HttpURLConnection, streams it to the player and keeps
// it in a file under the app cache dir (oldest files dropped past the size limit); a fully cached
// URL is handed out as a file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    final File cacheDir;
    final long maxSize;
    final ServerSocket serverSocket;
    final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    HttpProxyCacheServer(Builder builder) {
        cacheDir = new File(builder.context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
        maxSize = builder.maxSize;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the video cache proxy", e);
        }
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "VideoCacheRequest");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "VideoCacheServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The address the player should open for url: the cached file when it is complete, else this
     * proxy.
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        // AndroidVideoCache first pings its own proxy and hands back the original url if the proxy
        // does not answer; this stub always returns the proxy address.
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String name = String.format("%032x", new BigInteger(1, digest));
            return new File(cacheDir, extension == null || extension.isEmpty() ? name : name + "." + extension);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One request: "GET /<encoded url>" with an optional "Range: bytes=N-". Served from the cache
     * file when complete; a request from the start downloads into the cache (finishing even if
     * the player hangs up); other ranges are passed on to the origin.
     */
    void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            long offset = 0;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                Matcher matcher = RANGE.matcher(line);
                if (line.toLowerCase().startsWith("range:") && matcher.find()) {
                    offset = Long.parseLong(matcher.group(1));
                }
            }
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            OutputStream out = socket.getOutputStream();
            File file = cacheFile(url);
            if (file.exists()) {
                serveFile(file, offset, out);
            } else if (offset == 0 && downloading.add(url)) {
                try {
                    download(url, file, out);
                } finally {
                    downloading.remove(url);
                }
            } else {
                passThrough(url, offset, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        String status = offset > 0 ? "206 Partial Content" : "200 OK";
        String range = offset > 0 ? "Content-Range: bytes " + offset + "-" + (length - 1) + "/" + length + "\r\n" : "";
        writeHead(out, status, length - offset, range);
        RandomAccessFile input = new RandomAccessFile(file, "r");
        try {
            input.seek(offset);
            byte[] buffer = new byte[8192];
            for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            input.close();
        }
    }

    void download(String url, File file, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                writeHead(out, code + " " + connection.getResponseMessage(), 0, "");
                return;
            }
            long length = connection.getContentLengthLong();
            writeHead(out, "200 OK", length, "");
            File partial = new File(file.getPath() + ".download");
            InputStream input = connection.getInputStream();
            FileOutputStream fileOut = new FileOutputStream(partial);
            long total = 0;
            try {
                byte[] buffer = new byte[8192];
                for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                    fileOut.write(buffer, 0, read);
                    total += read;
                    if (out != null) {
                        try {
                            out.write(buffer, 0, read);
                        } catch (IOException playerGone) {
                            // AndroidVideoCache stops reading the source once no player is
                            // connected and keeps the partial file. This stub keeps downloading to
                            // the end.
                            out = null;
                        }
                    }
                }
            } finally {
                fileOut.close();
                input.close();
            }
            if (length < 0 || total == length) {
                partial.renameTo(file);
                trim();
            } else {
                // A short download is deleted here, whereas AndroidVideoCache keeps the partial
                // ".download" file and resumes from it later.
                partial.delete();
            }
        } finally {
            connection.disconnect();
        }
    }

    void passThrough(String url, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            String range = connection.getHeaderField("Content-Range");
            writeHead(out, code + " " + connection.getResponseMessage(), connection.getContentLengthLong(),
                    range == null ? "" : "Content-Range: " + range + "\r\n");
            if (code >= 400) {
                return;
            }
            InputStream input = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    static void writeHead(OutputStream out, String status, long length, String extra) throws IOException {
        // The real proxy also sends a Content-Type header taken from the source's mime type; this
        // stub's responses carry none.
        out.write(("HTTP/1.1 " + status + "\r\n"
                + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                + "Accept-Ranges: bytes\r\n" + extra + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * Drops the least recently used files until the cache fits its size.
     */
    synchronized void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (!f.getName().endsWith(".download")) {
                total -= f.length();
                f.delete();
            }
        }
    }

    public static class Builder {
        final Context context;
        long maxSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
