/*
 * A stand-in of the SDK's ad server, written for this project so that its code can run and be
 * tested without the real server. It is not the real server.
 *
 * It serves, on 127.0.0.1, every endpoint of api/ApiService and api/BehaviorApi (so both the API
 * host and the behaviour-report host), answering in the {code, msg, data} envelope from the JSON
 * data file beside this class (ad-server-data.json, read from the class path). The small files
 * the ads point at are served as GET /files/NAME from the files/ folder beside it; "{base}" in
 * the data is replaced with this server's own URL. files/demo-app.apk is a plain zip file named
 * .apk, not an installable package.
 *
 * Requests are form posts whose "data" field holds the payload as a JSON string ("" when empty);
 * /v1/ad/upload is multipart (parts "file" and "logId").
 */
package com.meltara.speech.adserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AdServer {

    public static final int CODE_OK = 200;
    public static final int CODE_NO_AD = 10001;
    public static final int CODE_BAD_MEDIA = 40001;
    public static final int CODE_REPEAT_READING = 8004;

    /**
     * Endpoints that only record what the SDK reports: they answer 200 and print one line.
     */
    private static final Set<String> REPORT_PATHS = new HashSet<>(Arrays.asList(
            "/v1/ad/notify-install-success",
            "/v1/ad/landing-success",
            "/v1/ad/notify-install-start",
            "/v1/ad/notify-download-end",
            "/v1/ad/notify-download-start",
            "/v1/ad/installed-report",
            "/v1/ad/unread-exit",
            "/v1/user/allow-mic-status",
            "/v1/ad/click-up",
            "/v1/device/error",
            "/v1/behavior/event-report"));

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject store;
    private final List<JsonObject> ads = new ArrayList<>();
    private final List<String[]> requests = new ArrayList<>();
    private final Set<String> knownUsers = new HashSet<>();
    private final Map<String, JsonObject> lastAdByToken = new HashMap<>();
    /**
     * Each reading that passed a voice check, as token + "|" + logId. A real server gives each
     * serving of an ad its own logId; the data's logIds are fixed per ad, so the token that fetched
     * the ad tells the servings apart.
     */
    private final Set<String> passedReadings = Collections.synchronizedSet(new HashSet<String>());

    private AdServer(HttpServer server, ExecutorService executor, JsonObject store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        // Each ad's detail is adDefaults overlaid with the ad's own fields.
        for (JsonElement element : store.getAsJsonArray("ads")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.add("resourceId", entry.get("resourceId"));
            ad.add("detail", merge(store.getAsJsonObject("adDefaults"), entry.getAsJsonObject("detail")));
            ad.add("overPage", entry.get("overPage"));
            ad.add("retryInstall", entry.get("retryInstall"));
            ad.add("pageConfig", entry.has("pageConfig") ? entry.get("pageConfig") : store.get("pageConfig"));
            ads.add(ad);
        }
    }

    /**
     * Starts the server on 127.0.0.1; port 0 picks any free port.
     */
    public static AdServer start(int port) throws IOException {
        JsonObject store = loadData();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ad-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        final AdServer adServer = new AdServer(server, executor, store);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                adServer.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        return adServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Every request received so far, in order, as {path, data}; data is the form's JSON string
     * ("" when empty or for a file GET).
     */
    public List<String[]> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AdServer adServer = start(port);
        System.out.println("Ad server stand-in listening at " + adServer.baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = AdServer.class.getResourceAsStream("ad-server-data.json");
        if (in == null) {
            throw new IOException("ad-server-data.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/files/")) {
                record(path, "");
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            String data;
            JsonObject reply;
            if (path.equals("/v1/ad/upload")) {
                data = uploadData(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                System.out.println("[ad-server] " + path + " " + data);
                reply = envelope(CODE_OK, "success", new JsonPrimitive(true));
            } else {
                data = formField(new String(body, StandardCharsets.UTF_8), "data");
                reply = answer(path, data, token(exchange));
            }
            record(path, data);
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                        GSON.toJson(envelope(404, "not found", null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = GSON.toJson(reply).replace("{base}", baseUrl());
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    GSON.toJson(envelope(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, String data, String token) {
        if (REPORT_PATHS.contains(path)) {
            System.out.println("[ad-server] " + path + " " + data);
            return envelope(CODE_OK, "success", null);
        }
        JsonObject req;
        try {
            req = data.isEmpty() ? new JsonObject() : new JsonParser().parse(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(400, "data is not a JSON object", null);
        }
        switch (path) {
            case "/v1/user/login":
                return login(req);
            case "/v1/ad/check-status":
                return checkStatus(req);
            case "/v1/ad/single":
                return adDetail(findAd("resourceId", str(req, "resourceId")), token);
            case "/v1/ad/single-ad":
                return adDetail(findAd("adId", str(req, "adId")), token);
            case "/v1/ad/over-page":
                return overPage(findAd("logId", str(req, "logId")));
            case "/v1/ad/voice-check":
                return voiceCheck(req, token);
            case "/v1/ad/qa-voice-check":
                return qaVoiceCheck(req, token);
            case "/v1/ad/page-config":
                return pageConfig(token);
            case "/v1/ad/install-again":
                return installAgain(token);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject req) {
        JsonObject media = store.getAsJsonObject("media");
        if (!signMatches(req)) {
            return envelope(CODE_BAD_MEDIA, "app id or secret wrong", null);
        }
        boolean isNewUser;
        synchronized (knownUsers) {
            isNewUser = knownUsers.add(str(req, "appId") + "|" + str(req, "uuid") + "|" + str(req, "mediaUserId"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", "tk-" + UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("isNewUser", isNewUser);
        result.addProperty("trackId", UUID.randomUUID().toString());
        result.add("resourceName", media.get("resourceName"));
        result.add("resourceLogo", media.get("resourceLogo"));
        return envelope(CODE_OK, "success", result);
    }

    private JsonObject checkStatus(JsonObject req) {
        if (!signMatches(req)) {
            return envelope(CODE_BAD_MEDIA, "app id or secret wrong", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("adIsExist", findAd("resourceId", str(req, "resourceId")) != null);
        return envelope(CODE_OK, "success", result);
    }

    private JsonObject adDetail(JsonObject ad, String token) {
        if (ad == null) {
            return envelope(CODE_NO_AD, "no ad", null);
        }
        synchronized (lastAdByToken) {
            lastAdByToken.put(token, ad);
        }
        return envelope(CODE_OK, "success", ad.get("detail"));
    }

    /**
     * The ad's over-page data, with its ids and app fields taken from the ad unless the data sets
     * them.
     */
    private JsonObject overPage(JsonObject ad) {
        if (ad == null) {
            return envelope(CODE_NO_AD, "no ad", null);
        }
        JsonObject detail = ad.getAsJsonObject("detail");
        JsonObject fromAd = new JsonObject();
        fromAd.add("adId", number(detail, "adId"));
        fromAd.add("logId", detail.get("logId"));
        fromAd.add("titleId", number(detail, "titleId"));
        fromAd.add("sloganId", number(detail, "sloganId"));
        fromAd.add("pageId", number(detail, "pageId"));
        fromAd.add("advertName", detail.get("adName"));
        fromAd.add("adContent", detail.get("adContent"));
        fromAd.add("iconUrl", detail.get("iconUrl"));
        fromAd.add("packageName", detail.get("packageName"));
        fromAd.add("downloadUrl", detail.get("downloadUrl"));
        JsonObject page = merge(merge(store.getAsJsonObject("overPageDefaults"), fromAd), ad.getAsJsonObject("overPage"));
        return envelope(CODE_OK, "success", page);
    }

    private JsonObject voiceCheck(JsonObject req, String token) {
        JsonObject ad = findAd("adId", str(req, "adId"));
        if (ad == null) {
            return envelope(CODE_NO_AD, "no ad", null);
        }
        JsonObject detail = ad.getAsJsonObject("detail");
        String reading = token + "|" + logId(req, detail);
        if (passedReadings.contains(reading)) {
            return envelope(CODE_REPEAT_READING, "请勿重复朗读", null);
        }
        boolean correct = sameText(str(req, "voiceContent"), str(detail, "adContent"));
        if (correct) {
            passedReadings.add(reading);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isVoiceCorrect", correct ? 1 : 0);
        result.add("audio", detail.get("audio"));
        result.addProperty("logId", logId(req, detail));
        return envelope(CODE_OK, "success", result);
    }

    private JsonObject qaVoiceCheck(JsonObject req, String token) {
        JsonObject ad = findAd("adId", str(req, "adId"));
        if (ad == null || !ad.getAsJsonObject("detail").has("advertQa")) {
            return envelope(CODE_NO_AD, "no ad", null);
        }
        JsonObject detail = ad.getAsJsonObject("detail");
        String reading = token + "|" + logId(req, detail);
        if (passedReadings.contains(reading)) {
            return envelope(CODE_REPEAT_READING, "请勿重复朗读", null);
        }
        JsonObject qa = detail.getAsJsonObject("advertQa");
        String voiceContent = str(req, "voiceContent");
        boolean correct = false;
        for (JsonElement element : qa.getAsJsonArray("answerList")) {
            JsonObject answer = element.getAsJsonObject();
            if (answer.get("isCorrect").getAsBoolean() && sameText(voiceContent, str(answer, "answer"))) {
                correct = true;
            }
        }
        if (correct) {
            passedReadings.add(reading);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isCorrect", correct);
        result.add("question", qa.get("question"));
        result.add("answerList", qa.get("answerList"));
        result.add("audio", detail.get("audio"));
        result.addProperty("logId", logId(req, detail));
        return envelope(CODE_OK, "success", result);
    }

    /**
     * The page config of the ad last served to this token (the data's pageConfig unless the ad's
     * entry sets its own); none loads for an ad whose entry sets it to null.
     */
    private JsonObject pageConfig(String token) {
        JsonObject ad;
        synchronized (lastAdByToken) {
            ad = lastAdByToken.get(token);
        }
        JsonElement pageConfig = ad == null ? store.get("pageConfig") : ad.get("pageConfig");
        if (pageConfig.isJsonNull()) {
            return envelope(404, "no page config", null);
        }
        return envelope(CODE_OK, "success", pageConfig);
    }

    /**
     * The retry-install data of the ad last served to this token; adId 0 and no package when none
     * was served, which the SDK ignores.
     */
    private JsonObject installAgain(String token) {
        JsonObject ad;
        synchronized (lastAdByToken) {
            ad = lastAdByToken.get(token);
        }
        JsonObject result = new JsonObject();
        if (ad == null) {
            result.addProperty("adId", 0);
            result.addProperty("packageName", "");
            return envelope(CODE_OK, "success", result);
        }
        JsonObject detail = ad.getAsJsonObject("detail");
        result.add("logId", number(detail, "logId"));
        result.add("adId", number(detail, "adId"));
        result.add("sponsorName", detail.get("adName"));
        result.add("sponsorLogo", detail.get("iconUrl"));
        result.add("packageName", detail.get("packageName"));
        result.add("titleId", number(detail, "titleId"));
        result.add("sloganId", number(detail, "sloganId"));
        result.add("pageId", number(detail, "pageId"));
        return envelope(CODE_OK, "success", merge(result, ad.getAsJsonObject("retryInstall")));
    }

    /**
     * The SDK signs with MD5 (lowercase hex) of appSecret + appId + deviceIdentity + mediaUserId
     * + oaid + platform, a null part written as "null"; recomputed here from the sent fields.
     */
    private boolean signMatches(JsonObject req) {
        JsonObject media = store.getAsJsonObject("media");
        if (!str(media, "appId").equals(str(req, "appId"))) {
            return false;
        }
        String text = str(media, "appSecret") + str(req, "appId") + str(req, "deviceIdentity")
                + str(req, "mediaUserId") + str(req, "oaid") + str(req, "platform");
        return md5(text).equals(str(req, "sign"));
    }

    private JsonObject findAd(String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject ad : ads) {
            JsonObject holder = key.equals("resourceId") ? ad : ad.getAsJsonObject("detail");
            if (value.equals(str(holder, key))) {
                return ad;
            }
        }
        return null;
    }

    private static String logId(JsonObject req, JsonObject detail) {
        String logId = str(req, "logId");
        return logId == null || logId.isEmpty() ? str(detail, "logId") : logId;
    }

    /**
     * Equal once spaces and punctuation (ASCII and CJK, including full-width forms) and symbols
     * are removed; an empty text never matches.
     */
    static boolean sameText(String said, String expected) {
        if (said == null || expected == null) {
            return false;
        }
        String a = said.replaceAll("[\\p{P}\\p{S}\\p{Z}\\s]", "");
        String b = expected.replaceAll("[\\p{P}\\p{S}\\p{Z}\\s]", "");
        return !b.isEmpty() && a.equals(b);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")
                ? AdServer.class.getResourceAsStream("files/" + name) : null;
        if (in == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        try {
            bytes = readAll(in);
        } finally {
            in.close();
        }
        // A download manager asks for a range ("bytes=0-0" first, to learn the whole length).
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches() && Integer.parseInt(range.group(1)) < bytes.length) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(exchange, 206, contentType(name), Arrays.copyOfRange(bytes, from, to + 1));
            return;
        }
        send(exchange, 200, contentType(name), bytes);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /**
     * Reads the multipart upload into {"logId": ..., "fileName": ..., "fileSize": ...}.
     */
    private static String uploadData(String contentType, byte[] body) {
        JsonObject data = new JsonObject();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return GSON.toJson(data);
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so the file part's length is its byte count.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(headers, "name");
            if ("file".equals(name)) {
                data.addProperty("fileName", headerParam(headers, "filename"));
                data.addProperty("fileSize", content.length());
            } else if (name != null) {
                data.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return GSON.toJson(data);
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String formField(String body, String key) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (name.equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String token(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return "";
        }
        return authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim();
    }

    private void record(String path, String data) {
        synchronized (requests) {
            requests.add(new String[]{path, data});
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return envelope;
    }

    /**
     * A new object with the base's members, then the overlay's members replacing same names.
     */
    private static JsonObject merge(JsonObject base, JsonObject overlay) {
        JsonObject merged = new JsonObject();
        if (base != null) {
            for (Map.Entry<String, JsonElement> entry : base.entrySet()) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        if (overlay != null) {
            for (Map.Entry<String, JsonElement> entry : overlay.entrySet()) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        return merged;
    }

    /**
     * A member as text, or null when it is missing or JSON null.
     */
    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * A numeric-text member (the SDK's ids are strings in the ad and ints elsewhere) as a number.
     */
    private static JsonElement number(JsonObject object, String key) {
        String value = str(object, key);
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(Long.parseLong(value));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of 0 would mean a chunked body; -1 sends none.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
