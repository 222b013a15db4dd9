// Stand-in for the sites that the app reaches and that can't be reached here: YouTube's watch pages,
// player script and streams, the MP3 conversion API, and Vimeo's player config and files. One JDK
// HTTP server on 127.0.0.1 serves them from videos.json, with bytes that it makes for each file.
// up() also readies the Robolectric host for the app: see there.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.MimeTypeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StandInSites {

    private static final String PLAYER_PATH = "/s/player/base.js";

    /** The player's signature function: swap the first and fourth, reverse, drop the first two. */
    private static final String PLAYER_SCRIPT =
            "var Xq={Rv:function(a){a.reverse()},Sp:function(a,b){a.splice(0,b)},"
            + "Sw:function(a,b){var c=a[0];a[0]=a[b%a.length];a[b%a.length]=c}};\n"
            + "var Wt=function(a){a=a.split(\"\");Xq.Sw(a,3);Xq.Rv(a,52);Xq.Sp(a,2);return a.join(\"\")};\n"
            + "var yt={decipher:function(d){return Wt(d.s)}};\n";

    /**
     * One visitor cookie serves the whole JVM run, and the player script is refused with 403
     * unless the request carries it, a check that YouTube's player script does not make.
     */
    private static final String VISITOR_COOKIE = "VISITOR_INFO1_LIVE=" + UUID.randomUUID();

    private static JSONObject videos;
    private static String site;

    /**
     * Starts the sites once per JVM and points the app's site settings (JVM properties) at them.
     * For the host: Robolectric's MimeTypeMap starts empty, so it gets the MP4 type that a device
     * knows, and Retrofit is shown Android so that it calls back on the main thread, as it does on
     * a device (it tells by java.vm.name, which only Android's runtime sets to Dalvik). AsyncTasks
     * run at once on the calling thread, so that an idle main looper has their results.
     */
    public static synchronized String up() throws Exception {
        if (System.getProperty("vdf.youtube.site") == null) {
            try (InputStream in = StandInSites.class.getResourceAsStream("videos.json")) {
                videos = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInSites::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            site = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("vdf.youtube.site", site);
            System.setProperty("vdf.vimeo.site", site);
            System.setProperty("vdf.api.url", site + "/");
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StandInSites.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        return System.getProperty("vdf.youtube.site");
    }

    /** The bytes of a YouTube stream, more for a higher itag. */
    public static byte[] streamBytes(String videoId, int itag) {
        // These are made-up bytes, not video data, though they are served as video/mp4.
        return bytes(videoId + "-" + itag, itag * 4096);
    }

    /** The bytes of a Vimeo file, more for a higher quality. */
    public static byte[] vimeoBytes(String videoId, String quality) {
        return bytes(videoId + "-" + quality, Integer.parseInt(quality.replaceAll("\\D", "")) * 256);
    }

    private static byte[] bytes(String name, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++)
            bytes[i] = (byte) (name.hashCode() + i * 31);
        return bytes;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/watch")) {
                watchPage(exchange, query.get("v"));
            } else if (path.equals(PLAYER_PATH)) {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (cookie != null && cookie.contains(VISITOR_COOKIE))
                    send(exchange, 200, "text/javascript", PLAYER_SCRIPT);
                else
                    send(exchange, 403, "text/plain", "no visitor cookie");
            } else if (path.equals("/videoplayback")) {
                streamFile(exchange, query);
            } else if (path.equals("/fetch/")) {
                conversion(exchange, query.get("video"));
            } else if (path.matches("/video/\\w+/config")) {
                vimeoConfig(exchange, path.split("/")[2]);
            } else if (path.matches("/youtubeinmp3/files/\\w+\\.mp3")) {
                mp3File(exchange, path.substring(20, path.length() - 4));
            } else if (path.matches("/files/\\w+-\\w+\\.mp4")) {
                String[] name = path.substring(7, path.length() - 4).split("-");
                send(exchange, find("vimeo", name[0]) == null ? 404 : 200, "video/mp4", vimeoBytes(name[0], name[1]));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** A held video's page carries ytplayer.config and sets the visitor cookie; an unknown one has no config. */
    private static void watchPage(HttpExchange exchange, String videoId) throws Exception {
        JSONObject video = find("youtube", videoId);
        if (video == null) {
            send(exchange, 200, "text/html", "<html><title>Video unavailable</title></html>");
            return;
        }
        StringBuilder streamMap = new StringBuilder();
        JSONArray streams = video.getJSONArray("streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            int itag = stream.getInt("itag");
            String url = site + "/videoplayback?v=" + videoId + "&itag=" + itag;
            StringBuilder entry = new StringBuilder("itag=" + itag + "&quality=" + stream.getString("quality"));
            if (stream.has("type"))
                entry.append("&type=").append(encode(stream.getString("type")));
            if (stream.optBoolean("scrambled"))
                entry.append("&s=").append(scramble(signature(videoId, itag)));
            else
                url += "&signature=" + signature(videoId, itag);
            if (stream.optBoolean("url", true))
                entry.append("&url=").append(encode(url));
            streamMap.append(streamMap.length() == 0 ? "" : ",").append(entry);
        }
        JSONObject config = new JSONObject()
                .put("assets", new JSONObject().put("js", PLAYER_PATH))
                .put("args", new JSONObject().put("url_encoded_fmt_stream_map", streamMap));
        String page = "<html><head><title>" + video.getString("title") + " - YouTube</title></head><body>"
                + "<script>var ytplayer = ytplayer || {};ytplayer.config = " + config + ";</script></body></html>";
        exchange.getResponseHeaders().add("Set-Cookie", VISITOR_COOKIE + "; Path=/");
        send(exchange, 200, "text/html", page);
    }

    /** A stream's bytes, only for its right signature. */
    private static void streamFile(HttpExchange exchange, Map<String, String> query) throws Exception {
        String videoId = query.get("v");
        int itag = Integer.parseInt(query.get("itag"));
        if (find("youtube", videoId) == null || !signature(videoId, itag).equals(query.get("signature")))
            send(exchange, 403, "text/plain", "bad signature");
        else
            send(exchange, 200, "video/mp4", streamBytes(videoId, itag));
    }

    /** JSON for clients that ask for it: title, length and a link to the video's mp3, for a video held with one. */
    private static void conversion(HttpExchange exchange, String videoUrl) throws Exception {
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        if (accept == null || !accept.contains("application/json")) {
            send(exchange, 406, "text/plain", "JSON only");
            return;
        }
        Matcher id = Pattern.compile("v=(\\w+)").matcher(videoUrl == null ? "" : videoUrl);
        JSONObject video = id.find() ? convertible(id.group(1)) : null;
        if (video == null) {
            send(exchange, 404, "application/json", "{\"error\":\"no such video\"}");
            return;
        }
        // The length is always "0:03", whatever the video, unlike the real converter, which
        // reports each video's own length.
        JSONObject response = new JSONObject()
                .put("title", video.getString("title"))
                .put("length", "0:03")
                .put("link", site + "/youtubeinmp3/files/" + id.group(1) + ".mp3");
        send(exchange, 200, "application/json", response.toString());
    }

    /** A held video's mp3, answered as the converter's downloads are: an attachment named after its title. */
    private static void mp3File(HttpExchange exchange, String videoId) throws Exception {
        JSONObject video = convertible(videoId);
        if (video == null) {
            send(exchange, 404, "text/plain", "no such video");
            return;
        }
        exchange.getResponseHeaders().set("Content-Disposition",
                "attachment; filename=\"" + video.getString("title") + ".mp3\"");
        // The mp3 is always 40000 made-up bytes, not audio.
        send(exchange, 200, "audio/mpeg", bytes(videoId + ".mp3", 40000));
    }

    private static void vimeoConfig(HttpExchange exchange, String videoId) throws Exception {
        JSONObject video = find("vimeo", videoId);
        if (video == null) {
            send(exchange, 404, "application/json", "{}");
            return;
        }
        JSONArray progressive = new JSONArray();
        JSONArray files = video.getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            // Only request.files.progressive is filled in, each file keeping its fields from
            // videos.json plus a url on this server; Vimeo's real config carries much more, such
            // as HLS and DASH entries.
            progressive.put(new JSONObject(file.toString())
                    .put("url", site + "/files/" + videoId + "-" + file.getString("quality") + ".mp4"));
        }
        JSONObject config = new JSONObject().put("request",
                new JSONObject().put("files", new JSONObject().put("progressive", progressive)));
        send(exchange, 200, "application/json", config.toString());
    }

    private static JSONObject find(String kind, String videoId) throws Exception {
        JSONArray list = videos.getJSONArray(kind);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(videoId))
                return list.getJSONObject(i);
        }
        return null;
    }

    /** A YouTube video that the conversion API holds, or null. */
    private static JSONObject convertible(String videoId) throws Exception {
        JSONObject video = find("youtube", videoId);
        return video != null && video.optBoolean("mp3", true) ? video : null;
    }

    private static String signature(String videoId, int itag) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest((videoId + ":" + itag).getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** The inverse of the player's signature function. */
    private static String scramble(String signature) {
        char[] s = new StringBuilder("ZZ" + signature).reverse().toString().toCharArray();
        char first = s[0];
        s[0] = s[3];
        s[3] = first;
        return new String(s);
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    private static Map<String, String> query(String rawQuery) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
