/*
 * A stand-in for the app's backend: the /satsang/api and /video_api services that APIInterface
 * calls, and the media hosts whose files the app loads. Written from how the app calls them.
 * Items come from data.json and live in memory: lists page, sort and filter them, the count calls
 * raise the stored counts, and the token, feedback and upload calls keep what they get. Any other
 * GET path is answered by its extension with a small image, sound or video, so the media hosts can
 * be routed here too.
 */
package satnamserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SatnamServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;
    /** The kinds that search, help and popular go through, in the order they are listed. */
    private static final String[] KINDS = {"satsangDetail", "photo", "video", "youtube", "suvichar"};
    /** Values an item gets when data.json leaves the key out; satsangs get the second set too. */
    private static final String[] DEFAULTS = {"likes", "0", "view", "0", "share", "0", "download", "0", "status", "1"};
    private static final String[] SATSANG_DEFAULTS = {"other", "", "duration", "", "isLandscap", "false"};
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    /** Media files by extension; each kind gets one placeholder, whatever the path. */
    private static final Map<String, String> MEDIA_TYPES = new LinkedHashMap<>();

    static {
        for (String image : new String[]{"png", "jpg", "jpeg", "gif", "webp"}) {
            MEDIA_TYPES.put(image, "image/png");
        }
        for (String audio : new String[]{"mp3", "wav", "m4a", "aac"}) {
            MEDIA_TYPES.put(audio, "audio/wav");
        }
        for (String video : new String[]{"mp4", "3gp"}) {
            MEDIA_TYPES.put(video, "video/mp4");
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> deviceTokens = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private byte[] image;
    private byte[] sound;

    private SatnamServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 picks a free one). data.json is read from the
     * system property satnam.server.data if set, else from stubs/satnamserver/data.json under the
     * working directory, else from the class path.
     */
    public static SatnamServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SatnamServer satnamServer = new SatnamServer(http, loadData());
        http.createContext("/", satnamServer);
        http.start();
        return satnamServer;
    }

    public static void main(String[] args) throws Exception {
        SatnamServer satnamServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Satnam backend stand-in at " + satnamServer.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> getDeviceTokens() {
        return new ArrayList<>(deviceTokens);
    }

    /** Parts of each feedback/add and video feedback call, in the order they came. */
    public synchronized List<Map<String, String>> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Parts of each video upload; a file part holds "file name (size bytes)". */
    public synchronized List<Map<String, String>> getUploads() {
        return new ArrayList<>(uploads);
    }

    /** A copy of the stored item of a kind (photo, video, satsangDetail, ...), or null. */
    public synchronized JsonObject getItem(String kind, String id) {
        JsonObject item = find(kind, id);
        return item == null ? null : item.deepCopy();
    }

    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("satnam.server.data", "stubs/satnamserver/data.json");
        InputStream in = new File(path).isFile() ? new FileInputStream(path)
                : SatnamServer.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IOException("data.json not found at " + new File(path).getAbsolutePath());
        }
        JsonObject data;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        String media = data.get("media").getAsString();
        for (Map.Entry<String, JsonElement> kind : data.entrySet()) {
            if (!kind.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement element : kind.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                fill(item, DEFAULTS);
                if (kind.getKey().equals("satsangDetail")) {
                    fill(item, SATSANG_DEFAULTS);
                }
                // "~/" stands for the media base named at the top of data.json.
                for (String key : new ArrayList<>(item.keySet())) {
                    if (str(item, key).startsWith("~/")) {
                        item.addProperty(key, media + str(item, key).substring(2));
                    }
                }
            }
        }
        return data;
    }

    private static void fill(JsonObject item, String[] defaults) {
        for (int i = 0; i < defaults.length; i += 2) {
            if (!item.has(defaults[i])) {
                item.addProperty(defaults[i], defaults[i + 1]);
            }
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject reply = reply(path.toLowerCase(Locale.ROOT).replaceAll("/+$", ""), parts(exchange));
            String mediaType = MEDIA_TYPES.get(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (reply != null) {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (exchange.getRequestMethod().equals("GET") && mediaType != null) {
                send(exchange, 200, mediaType, media(mediaType));
            } else {
                send(exchange, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject reply(String route, Map<String, String> parts) {
        switch (route) {
            case "/satsang/api/v1/photo":
                return list("photo", parts);
            case "/satsang/api/v1/video":
                return list("video", parts);
            case "/satsang/api/v1/suvichar":
                return list("suvichar", parts);
            case "/satsang/api/v1/youtube":
                return list("youtube", parts);
            case "/satsang/api/v1/latestnews":
                return list("latestnews", parts);
            case "/satsang/api/v1/satsangdetail":
                return list("satsangDetail", parts);
            case "/satsang/api/v1/search":
                return page(search(parts.get("search"), parts.get("search_type")), parts.get("page"));
            case "/satsang/api/v1/search/helps":
                return help(parts);
            case "/satsang/api/v1/commons/dashboard":
                return dashboard();
            case "/satsang/api/v1/commons/popular":
                return popular(parts.get("popular"));
            case "/satsang/api/v1/commons/related":
                return related(parts.get("id"), parts.get("type"));
            case "/satsang/api/v1/satsangdetail/recentsatsang":
                return recentSatsang(parts.get("id"), parts.get("satsang_type"));
            case "/satsang/api/v1/commons/likes":
            case "/satsang/api/v1/commons/view":
            case "/satsang/api/v1/commons/share":
            case "/satsang/api/v1/commons/download":
                return count(parts.get("type"), parts.get("id"), route.substring(route.lastIndexOf('/') + 1));
            case "/satsang/api/v1/user/customertoken":
                deviceTokens.add(parts.get("device_token"));
                return envelope("Token saved", new JsonArray(), 0);
            case "/satsang/api/v1/feedback/add":
            case "/video_api/v1/feedback":
                feedbacks.add(parts);
                return envelope("Thank you for your feedback", null, -1);
            case "/video_api/v1/video/add":
                uploads.add(parts);
                return envelope("Video uploaded", null, -1);
            default:
                return null;
        }
    }

    /** Active items of a kind, filtered by the parts that name a field, sorted, one page. */
    private JsonObject list(String kind, Map<String, String> parts) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : items(kind)) {
            if (matches(item, parts, "status") && matches(item, parts, "satsang_type") && matches(item, parts, "category_id")) {
                items.add(item);
            }
        }
        // "popular" names the count to rank by, most first; else order_key (default id) in order.
        String popular = parts.get("popular");
        if (!isEmpty(popular)) {
            sort(items, popular, false);
        } else {
            sort(items, isEmpty(parts.get("order_key")) ? "id" : parts.get("order_key"), "asc".equalsIgnoreCase(parts.get("order")));
        }
        return page(items, parts.get("page"));
    }

    /** Page numbers start at 0; total_page is the number of pages. */
    private JsonObject page(List<JsonObject> items, String page) {
        int from = toInt(page) * PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + PAGE_SIZE; i++) {
            data.add(items.get(i));
        }
        return envelope(data.size() == 0 ? "No data found" : "Success", data, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** Active items whose text fields hold the words, as search rows typed by their kind. */
    private List<JsonObject> search(String words, String kind) {
        List<JsonObject> found = new ArrayList<>();
        String lower = words == null ? "" : words.trim().toLowerCase(Locale.ROOT);
        for (String each : KINDS) {
            if (!isEmpty(kind) && !kind.equalsIgnoreCase(each)) {
                continue;
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : items(each)) {
                // A suvichar of type 2 is an image address, not text.
                String suvichar = str(item, "type").equals("2") ? "" : str(item, "suvichar");
                String text = (str(item, "name") + " " + str(item, "search_keyword") + " " + suvichar + " "
                        + str(item, "place") + " " + str(item, "place1") + " " + str(item, "satsang_type")).toLowerCase(Locale.ROOT);
                if (str(item, "status").equals("1") && text.contains(lower)) {
                    items.add(searchRow(each, item));
                }
            }
            sort(items, "id", false);
            found.addAll(items);
        }
        return found;
    }

    private JsonObject searchRow(String kind, JsonObject item) {
        JsonObject row = item.deepCopy();
        row.addProperty("types", kind);
        if (item.has("suvichar")) {
            row.addProperty("name", str(item, "suvichar"));
        }
        return row;
    }

    /** The ten most viewed search rows: of every kind without parts, else of the matches. */
    private JsonObject help(Map<String, String> parts) {
        List<JsonObject> rows = search(parts.get("search"), parts.get("search_type"));
        sort(rows, "view", false);
        return envelope("Success", array(rows, 10), 1);
    }

    private JsonObject dashboard() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("message", "Success");
        reply.add("slider", array(active("slider"), Integer.MAX_VALUE));
        List<JsonObject> news = active("latestnews");
        sort(news, "id", false);
        if (!news.isEmpty()) {
            reply.add("latestnews", news.get(0));
        }
        reply.add("splash", data.get("splash"));
        return reply;
    }

    /** A page of the most counted active items of each kind, by the count named (view by default). */
    private JsonObject popular(String key) {
        JsonObject popular = new JsonObject();
        for (String kind : KINDS) {
            List<JsonObject> items = active(kind);
            sort(items, isCount(key) ? key : "view", false);
            popular.add(kind, array(items, PAGE_SIZE));
        }
        JsonObject reply = envelope("Success", null, 1);
        reply.add("data", popular);
        return reply;
    }

    /** Other active items of the kind, those of the same category first, newest first. */
    private JsonObject related(String id, final String kind) {
        final JsonObject item = find(kind, id);
        if (item == null) {
            return failure("No such " + kind);
        }
        List<JsonObject> others = active(kind);
        others.remove(item);
        sort(others, "id", false);
        Collections.sort(others, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Boolean.compare(!sameCategory(item, a), !sameCategory(item, b));
            }
        });
        return envelope("Success", array(others, PAGE_SIZE), 1);
    }

    private static boolean sameCategory(JsonObject a, JsonObject b) {
        return !str(a, "category_id").isEmpty() && str(a, "category_id").equals(str(b, "category_id"));
    }

    /**
     * Other active satsangs of the same satsang type, newest first. The app sends either a
     * satsang type or the kind name "satsangDetail" here; the latter means the item's own type.
     */
    private JsonObject recentSatsang(String id, String type) {
        JsonObject item = find("satsangDetail", id);
        if (item == null) {
            return failure("No such satsang");
        }
        String satsangType = isEmpty(type) || type.equals("satsangDetail") ? str(item, "satsang_type") : type;
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject other : active("satsangDetail")) {
            if (other != item && str(other, "satsang_type").equals(satsangType)) {
                others.add(other);
            }
        }
        sort(others, "id", false);
        return envelope("Success", array(others, PAGE_SIZE), 1);
    }

    /** Raises the stored count (likes, view, share or download) of one item by one. */
    private JsonObject count(String kind, String id, String key) {
        JsonObject item = find(kind, id);
        if (item == null) {
            return failure("No such " + kind);
        }
        item.addProperty(key, String.valueOf(toInt(str(item, key)) + 1));
        JsonObject reply = envelope("Success", null, -1);
        reply.add("data", item);
        return reply;
    }

    private List<JsonObject> items(String kind) {
        List<JsonObject> items = new ArrayList<>();
        if (kind != null && data.has(kind) && data.get(kind).isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray(kind)) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    private List<JsonObject> active(String kind) {
        List<JsonObject> active = new ArrayList<>();
        for (JsonObject item : items(kind)) {
            if (str(item, "status").equals("1")) {
                active.add(item);
            }
        }
        return active;
    }

    private JsonObject find(String kind, String id) {
        for (JsonObject item : items(kind)) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject item, Map<String, String> parts, String key) {
        return isEmpty(parts.get(key)) || parts.get(key).equals(str(item, key));
    }

    /** Sorts by one field: as numbers when both values are numbers, else as text. */
    private static void sort(List<JsonObject> items, final String key, final boolean ascending) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = str(a, key);
                String y = str(b, key);
                int order = x.matches("-?\\d+") && y.matches("-?\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
                return ascending ? order : -order;
            }
        });
    }

    private static JsonArray array(List<JsonObject> items, int max) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < items.size() && i < max; i++) {
            array.add(items.get(i));
        }
        return array;
    }

    /** The reply envelope; total_page is left out when negative and data when null. */
    private static JsonObject envelope(String message, JsonArray data, int totalPage) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("message", message);
        if (totalPage >= 0) {
            reply.addProperty("total_page", totalPage);
        }
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("message", message);
        return reply;
    }

    private static boolean isCount(String key) {
        return "likes".equals(key) || "view".equals(key) || "share".equals(key) || "download".equals(key);
    }

    private static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Reads the multipart/form-data parts of a request by name (a repeated name keeps its last
     * value). A file part is kept as "file name (size bytes)". Other bodies give no parts.
     */
    private static Map<String, String> parts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so the text can be cut and turned back into bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher fileName = FILE_NAME.matcher(headers);
            parts.put(name.group(1), fileName.find() ? fileName.group(1) + " (" + value.length() + " bytes)"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The placeholder file of a media type: an image, a sound or a video. */
    private byte[] media(String type) throws IOException {
        if (type.startsWith("image")) {
            if (image == null) {
                BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 96; y++) {
                    for (int x = 0; x < 96; x++) {
                        picture.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? 0xFFA040 : 0xFFE0B0);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(picture, "png", png);
                image = png.toByteArray();
            }
            return image;
        }
        if (type.startsWith("audio")) {
            if (sound == null) {
                sound = wav();
            }
            return sound;
        }
        // The start of an MP4 file (its "ftyp" box); the app's video player is a stand-in.
        return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    }

    /** One second of a 440 Hz tone: 8 kHz, 8-bit mono WAV. */
    private static byte[] wav() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }
}
