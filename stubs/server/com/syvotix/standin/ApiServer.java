/*
 * Routes a recorded request by its path. Calls under /api/ must pass the token and sign checks,
 * then are picked by the last path segment; the lyrics, user and ashx endpoints are picked by an
 * Action or action field instead. Replies come from the JSON read once from api.json, which
 * registration and ended practices also extend in memory, along with in-memory login sessions, SMS
 * codes, trial applications and recordings. A QR login opens a session with GetTvQrCode and
 * confirms it with a user through /standin/scan. TVKYXShowLoginSuccessUserInfo then finds the
 * session by its AES-enciphered scene and removes it once it returns the user.
 */
package com.syvotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvotix.tv.custom.ParamsUtil;
import com.syvotix.tv.util.DesUtil;
import com.syvotix.tv.util.MD5;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's API server (api.tvapp.example, api.example, api.lessonhub.example, ...)
 * and its image and video hosts. It answers from its data file, stubs/data/api.json, in the
 * ErrorCode/Msg/Body envelope: the home's banners and categories with paging, albums, videos and
 * their subtitle lines, QR-code login sessions (a plain sign-in stand-in), trial applications.
 * Every form request must carry the sign that the app computes; a token that no user of the data
 * has gets ErrorCode -101.
 * <p>
 * Documented request, for what a phone does when it scans the login QR code and confirms:
 * {@code POST https://api.lessonhub.example/standin/scan} with form fields scene and UserID.
 */
public class ApiServer {
    private final Gson gson = new Gson();
    private final File dataDir;
    public final JsonObject data;
    /** login sessions: scene -> user id once a phone has confirmed, 0 before */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Set<Integer> trialApplications = new HashSet<>();
    /** SMS codes sent, by phone */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();
    /** uploaded recordings: "UID/QID/file" -> the file */
    public final Map<String, byte[]> recordings = new ConcurrentHashMap<>();
    /** lyrics practice sessions; the SPID is 1001 + the index */
    private final java.util.List<JsonObject> practices = new java.util.ArrayList<>();

    ApiServer(String dataDir) throws IOException {
        this.dataDir = new File(dataDir);
        data = gson.fromJson(new String(Files.readAllBytes(new File(dataDir, "api.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    MockResponse handle(RecordedRequest request) throws Exception {
        String path = request.getPath().split("\\?")[0];
        Map<String, String> params = params(request);
        if (path.startsWith("/api/")) {
            String token = request.getHeader("token");
            if (token != null && !token.isEmpty() && user("UserToken", token) == null) {
                return envelope(-101, "登录已失效", null);
            }
            String sign = params.remove("sign");
            params.remove("appid");
            if (!ParamsUtil.getSign(params).equals(sign)) {
                return envelope(1, "签名错误", null);
            }
            return api(path.substring(path.lastIndexOf('/') + 1).trim(), params, user("UserToken", token));
        }
        if (path.equals("/standin/scan")) {
            JsonObject user = user("UserID", params.get("UserID"));
            if (user == null || sessions.replace(params.get("scene"), user.get("UserID").getAsInt()) == null) {
                return envelope(1, "没有这个登录会话或用户", null);
            }
            return envelope(0, "已确认登录", null);
        }
        if (path.startsWith("/qr/")) {
            String scene = path.substring(4, path.length() - 4);
            if (!sessions.containsKey(scene)) {
                return new MockResponse().setResponseCode(404);
            }
            return png(Png.of(new QRCodeWriter().encode("https://www.lessonhub.example/SpeakingTV/index.html?scene=" + scene,
                    BarcodeFormat.QR_CODE, 240, 240), 1));
        }
        JsonObject images = data.getAsJsonObject("images");
        if (images.has(path)) {
            return png(Png.solid(64, 64, Integer.parseInt(images.get(path).getAsString().substring(1), 16)));
        }
        if (path.equals("/ECI/LYCT/LYCTAPI_Base.ashx")) {
            return lyrics(params);
        }
        if (path.equals("/ECI/waijiao/User_Base.ashx")) {
            return userApi(params);
        }
        if (path.equals("/standin/sms")) {
            JsonObject sms = new JsonObject();
            sms.addProperty("code", smsCodes.get(params.get("Phone")));
            return json(sms);
        }
        if (path.equals("/ECI/ashxapi/IES_Base.ashx") || path.equals("/ECI/kouyuxiu/ies_base.ashx")) {
            return ashx(params, request);
        }
        JsonObject files = data.getAsJsonObject("files");
        if (files.has(path)) {
            return file(new File(dataDir, files.get(path).getAsString()), request.getHeader("Range"));
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse api(String name, Map<String, String> params, JsonObject user) {
        switch (name) {
            case "GetTVIndex":
                return envelope(0, "", data.get("index"));
            case "WechatGetCategoryInfo":
                return category(data.getAsJsonArray("categories"), params, "分类不存在");
            case "GetCategoryInfo":
                return category(data.getAsJsonArray("albums"), params, "专辑不存在");
            case "WechatGetVideoInfo": {
                JsonObject video = video(params.get("QID"));
                if (video == null) return envelope(1, "视频不存在", null);
                JsonObject body = video.deepCopy();
                body.remove("lines");
                return envelope(0, "", body);
            }
            case "WechatGetCrsVoiceList": {
                JsonObject video = video(params.get("QID"));
                if (video == null) return envelope(1, "视频不存在", null);
                return envelope(0, "", video.get("lines"));
            }
            case "GetTvQrCode": {
                String scene = params.get("scene");
                if (scene == null || scene.isEmpty()) return envelope(1, "缺少scene", null);
                sessions.putIfAbsent(scene, 0);
                JsonObject body = new JsonObject();
                body.addProperty("Url", "/qr/" + scene + ".png");
                return envelope(0, "", body);
            }
            case "TVKYXShowLoginSuccessUserInfo": {
                for (Map.Entry<String, Integer> session : sessions.entrySet()) {
                    if (DesUtil.encipherAES2Base64(session.getKey()).equals(params.get("UniqueID"))) {
                        JsonObject confirmed = user("UserID", String.valueOf(session.getValue()));
                        if (confirmed == null) return envelope(1, "等待扫码确认", null);
                        sessions.remove(session.getKey());
                        return envelope(0, "", confirmed);
                    }
                }
                return envelope(1, "登录会话不存在", null);
            }
            case "TrialApplication": {
                if (user == null) return envelope(1, "请先登录", null);
                synchronized (trialApplications) {
                    if (!trialApplications.add(user.get("UserID").getAsInt())) {
                        return envelope(2, "您已经申请过试听课，请等待老师联系", null);
                    }
                }
                return envelope(0, "申请成功，老师会尽快与您联系", null);
            }
            default:
                return envelope(404, "没有这个接口: " + name, null);
        }
    }

    /**
     * The lyrics game's API (LYCT): a song, its blanks and questions by difficulty, practice
     * sessions, their results and the ranking of the stored results by score.
     */
    private MockResponse lyrics(Map<String, String> params) {
        String action = String.valueOf(params.get("Action"));
        JsonObject song = null;
        JsonObject practice = null;
        for (JsonElement e : data.getAsJsonObject("lyrics").getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject p = find(s.getAsJsonArray("practices"), "DID", String.valueOf(params.get("DID")));
            if (p != null) {
                practice = p;
                song = s;
            } else if (song == null && s.get("QID").getAsString().equals(params.get("QID"))) {
                song = s;
            }
        }
        switch (action) {
            case "LYCT_V1_BeginPractice": {
                if (song == null || practice == null) return old(1, "没有这首歌或难度", null);
                JsonObject session = new JsonObject();
                session.addProperty("DID", practice.get("DID").getAsString());
                session.addProperty("UID", params.getOrDefault("AppUID", "0"));
                int spid;
                synchronized (practices) {
                    practices.add(session);
                    spid = 1000 + practices.size();
                }
                JsonObject body = new JsonObject();
                body.addProperty("SPID", spid);
                return old(0, "", body);
            }
            case "LYCT_V1_GetVideoInfo": {
                if (song == null) return old(1, "没有这首歌", null);
                JsonObject body = song.deepCopy();
                body.remove("practices");
                return old(0, "", body);
            }
            case "LYCT_V1_GetPracticeInfo": {
                if (practice == null) return old(1, "没有这个难度", null);
                JsonObject body = practice.deepCopy();
                body.addProperty("QID", song.get("QID").getAsInt());
                body.addProperty("Video_Url", song.get("Video_Url").getAsString());
                body.addProperty("QuestionCount", practice.getAsJsonArray("SubList").size());
                return old(0, "", body);
            }
            case "LYCT_V1_EndPractice": {
                JsonObject session;
                synchronized (practices) {
                    int index = Integer.parseInt(params.getOrDefault("SPID", "0")) - 1001;
                    session = index >= 0 && index < practices.size() ? practices.get(index) : null;
                }
                if (session == null) return old(1, "没有这次练习", null);
                JsonObject user = user("UserID", params.get("APPUID"));
                JsonObject row = new JsonObject();
                row.addProperty("DID", session.get("DID").getAsString());
                row.addProperty("SPID", Integer.parseInt(params.get("SPID")));
                row.addProperty("UID", Integer.parseInt(params.getOrDefault("APPUID", "0")));
                row.addProperty("UserName", user == null ? "游客" : user.get("UserName").getAsString());
                row.addProperty("FaceImg", user == null ? "" : "https://api.lessonhub.example" + user.get("UserPic").getAsString());
                row.addProperty("Score", Integer.parseInt(params.getOrDefault("AllScore", "0")));
                row.addProperty("EndTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                data.getAsJsonObject("lyrics").getAsJsonArray("ranking").add(row);
                return old(0, "", null);
            }
            case "LYCT_V1_RankingList": {
                java.util.List<JsonObject> rows = new java.util.ArrayList<>();
                for (JsonElement e : data.getAsJsonObject("lyrics").getAsJsonArray("ranking").deepCopy()) {
                    if (e.getAsJsonObject().get("DID").getAsString().equals(params.get("DID"))) rows.add(e.getAsJsonObject());
                }
                rows.sort((a, b) -> b.get("Score").getAsInt() - a.get("Score").getAsInt());
                int size = Integer.parseInt(params.getOrDefault("pageSize", "100"));
                int from = Integer.parseInt(params.getOrDefault("pageIndex", "0")) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < rows.size() && i < from + size; i++) page.add(rows.get(i));
                JsonObject body = new JsonObject();
                body.add("RankList", page);
                return old(0, "", body);
            }
            default:
                return old(404, "没有这个Action: " + action, null);
        }
    }

    /**
     * The old API (ashx): a video and its sentences by id, and the upload of a practice's
     * recordings, which it keeps and scores by the sentences' scores.
     */
    private MockResponse ashx(Map<String, String> params, RecordedRequest request) {
        String action = String.valueOf(params.get("action"));
        JsonObject video = video(params.get("QID"));
        switch (action) {
            case "GetVideoInfo": {
                if (video == null) return old(1, "视频不存在", null);
                JsonObject body = video.deepCopy();
                body.remove("lines");
                return old(0, "", body);
            }
            case "GetCrsVoiceList":
                // a list: a video it does not know has no sentences
                return old(0, "", video == null ? new JsonArray() : video.get("lines"));
            case "SumbitMyVoice": {
                if (video == null) return old(1, "视频不存在", null);
                JsonArray voices = gson.fromJson(params.get("VoiceJson"), JsonArray.class);
                Map<String, byte[]> files = multipart(request);
                JsonArray stored = new JsonArray();
                double total = 0;
                for (JsonElement e : voices) {
                    String name = e.getAsJsonObject().get("UpfileName").getAsString();
                    if (!files.containsKey(name)) return old(2, "缺少录音 " + name, null);
                    recordings.put(params.get("UID") + "/" + params.get("QID") + "/" + name, files.get(name));
                    stored.add(name);
                    total += Double.parseDouble(e.getAsJsonObject().get("Score").getAsString());
                }
                total = voices.size() == 0 ? 0 : total / voices.size();
                JsonObject body = new JsonObject();
                body.addProperty("TotalScore", total);
                body.addProperty("ResultFlag", total >= 60 ? 1 : 0);
                body.addProperty("ResultDescription", total >= 80 ? "发音很棒，继续保持！" : total >= 60 ? "不错，再多练几遍会更好" : "继续加油，多听多练");
                body.add("VoiceList", stored);
                return old(0, "", body);
            }
            default:
                return old(404, "没有这个action: " + action, null);
        }
    }

    /**
     * The user API (waijiao): whether a phone is registered, the SMS code (a plain stand-in of the
     * SMS gateway: the code goes to the log and to GET /standin/sms?Phone=...) and registration
     * with that code.
     */
    private MockResponse userApi(Map<String, String> params) {
        String action = String.valueOf(params.get("Action"));
        switch (action) {
            case "CheckPhone":
                return user("Phone", params.get("Phone")) == null ? old(0, "未注册", null) : old(1, "此手机号已注册", null);
            case "GetSMSCode": {
                if (!authorized(params.get("AuthTime"), params.get("Auth"))) return old(3, "认证失败", null);
                String code = String.format(java.util.Locale.US, "%06d", random.nextInt(1000000));
                smsCodes.put(params.get("Phone"), code);
                System.out.println("stand-in SMS to " + params.get("Phone") + ": " + code);
                JsonObject body = new JsonObject();
                body.addProperty("code", "0");
                body.addProperty("msg", "发送成功");
                return old(0, "", body);
            }
            case "SyvotixUserCommonRegester":
                for (Map.Entry<String, String> sms : smsCodes.entrySet()) {
                    String phone = sms.getKey();
                    if (!DesUtil.encipherPhone(phone).equals(params.get("Phone"))) continue;
                    if (!sms.getValue().equals(params.get("Code"))) return old(2, "验证码错误", null);
                    if (user("Phone", phone) != null) return old(1, "此手机号已注册", null);
                    JsonArray users = data.getAsJsonArray("users");
                    JsonObject user = new JsonObject();
                    user.addProperty("UserID", users.size() + 1);
                    user.addProperty("UserName", params.get("UserName"));
                    user.addProperty("UserPic", "/img/user1.png");
                    user.addProperty("isVip", false);
                    user.addProperty("UserToken", "token-" + phone);
                    user.addProperty("Phone", phone);
                    users.add(user);
                    smsCodes.remove(phone);
                    JsonObject body = new JsonObject();
                    body.addProperty("UID", user.get("UserID").getAsInt());
                    body.addProperty("Uc_Uid", 10000 + user.get("UserID").getAsInt());
                    body.addProperty("UserName", params.get("UserName"));
                    body.addProperty("UserPic", "/img/user1.png");
                    body.addProperty("Email", "");
                    body.addProperty("isVip", 0);
                    return old(0, "注册成功", body);
                }
                return old(2, "验证码错误", null);
            default:
                return old(404, "没有这个Action: " + action, null);
        }
    }

    /** the app's signed time (Beijing time in seconds) is within two minutes of now */
    private static boolean authorized(String authTime, String auth) {
        long now = System.currentTimeMillis() / 1000 + 28800;
        for (long t = now - 120; t <= now + 120; t++) {
            if (DesUtil.encipherTime(String.valueOf(t)).equals(authTime)) {
                return MD5.getMessageDigest(("VerifyType" + t).getBytes()).toUpperCase().equals(auth);
            }
        }
        return false;
    }

    /** the parts of a multipart/form-data body by file name */
    static Map<String, byte[]> multipart(RecordedRequest request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(request.getHeader("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        okio.ByteString body = request.getBody().clone().readByteString();
        okio.ByteString delimiter = okio.ByteString.encodeUtf8("--" + type.substring(b + 9));
        okio.ByteString headerEnd = okio.ByteString.encodeUtf8("\r\n\r\n");
        int at = body.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.size() + 2;
            int next = body.indexOf(delimiter, start);
            if (next < 0) break;
            int headers = body.indexOf(headerEnd, start);
            String head = body.substring(start, headers).utf8();
            int f = head.indexOf("filename=\"");
            if (f >= 0) {
                String name = head.substring(f + 10, head.indexOf('"', f + 10));
                parts.put(name, body.substring(headers + 4, next - 2).toByteArray());
            }
            at = next;
        }
        return parts;
    }

    /** the old API's envelope: code, msg, data and the server's time in seconds */
    MockResponse old(int code, String msg, JsonElement body) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", body);
        json.addProperty("ServerTime", System.currentTimeMillis() / 1000);
        return json(json);
    }

    /** one category or album with the page [start, start + pageSize) of its videos */
    private MockResponse category(JsonArray list, Map<String, String> params, String missing) {
        JsonObject cat = find(list, "CatID", params.get("CatID"));
        if (cat == null) {
            return envelope(1, missing, null);
        }
        JsonObject body = cat.deepCopy();
        JsonArray ids = (JsonArray) body.remove("videos");
        int start = Integer.parseInt(params.getOrDefault("start", "0"));
        int size = Integer.parseInt(params.getOrDefault("pageSize", "20"));
        JsonArray videos = new JsonArray();
        for (int i = start; i < ids.size() && i < start + size; i++) {
            JsonObject video = video(ids.get(i).getAsString()).deepCopy();
            video.remove("lines");
            videos.add(video);
        }
        body.add("VideoList", videos);
        return envelope(0, "", body);
    }

    public JsonObject video(String id) {
        return find(data.getAsJsonArray("videos"), "VideoID", id);
    }

    public JsonObject user(String key, String value) {
        return value == null ? null : find(data.getAsJsonArray("users"), key, value);
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    MockResponse envelope(int errorCode, String msg, JsonElement body) {
        JsonObject json = new JsonObject();
        json.addProperty("ErrorCode", errorCode);
        json.addProperty("Msg", msg);
        json.add("Body", body);
        return json(json);
    }

    MockResponse json(JsonElement json) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(json));
    }

    static MockResponse png(byte[] png) {
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
    }

    /** a file, or the part of it that a "Range: bytes=a-b" header asks for */
    static MockResponse file(File file, String range) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String name = file.getName();
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".wav") ? "audio/wav" : "text/plain; charset=utf-8";
        int start = 0;
        int end = bytes.length - 1;
        MockResponse response = new MockResponse().setHeader("Content-Type", type).setHeader("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            start = Integer.parseInt(se[0].trim());
            if (se.length > 1 && !se[1].trim().isEmpty()) end = Math.min(end, Integer.parseInt(se[1].trim()));
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        return response.setBody(new Buffer().write(bytes, start, Math.max(0, end - start + 1)));
    }

    /** the query's and the form body's fields */
    static Map<String, String> params(RecordedRequest request) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        String path = request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) parse(path.substring(q + 1), params);
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(request.getBody().clone().readUtf8(), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
