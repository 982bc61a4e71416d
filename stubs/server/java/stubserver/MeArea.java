/*
 * Stand-in for the Me tab's part of the app's backend (not part of the app): profile edits (app/user/edit), the
 * helpers (徒弟) a user invited, the FAQ and its helpful votes, users' feedback with the operator's replies, and
 * the object store the app uploads feedback images to with the Aliyun OSS SDK: an STS token at oss/token (the
 * app's R.string.ossupload_token_url, signed with the app secret), objects PUT with that token and GET at /<key>,
 * as the SDK addresses a bucket's own domain (an endpoint that is neither an OSS host nor an IP address). The FAQ
 * and the secret come from stubserver/me.json; profiles live on the server's users, the rest here, in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class MeArea implements StubServer.Area {

    /** The paths answered for the asking user. */
    static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("app/user/edit", "app/userdisciple/lists",
            "app/question/click", "yd/suggest/add", "yd/suggest/lists"));

    final StubServer s;
    final JSONObject data = StubServer.load("me.json");
    final Map<String, byte[]> objects = new LinkedHashMap<>();         // object key -> content
    final Map<String, String> stsTokens = new HashMap<>();             // security token -> its access key id
    final List<JSONObject> feedback = new ArrayList<>();               // every user's, oldest first
    final Map<String, Map<String, String>> votes = new HashMap<>();    // question id -> user id -> help_status
    final Map<String, Integer> shared = new HashMap<>();               // helper's user id -> rmb (fen) shared with the master

    MeArea(StubServer s) {
        this.s = s;
    }

    @Override
    public JSONObject route(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "oss/token":
                return stsToken(r);
            case "app/question/lists": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject q : questions())
                    if (q.getString("category_id").equals(r.get("category_id")))
                        list.add(StubServer.obj("id", q.getString("id"), "app_id", r.get("app_id"), "category_id", q.getString("category_id"),
                                "question", q.getString("question"), "reply", q.getString("reply"),
                                "img_url", q.getString("img").isEmpty() ? "" : r.base + q.getString("img"), "sort", q.getString("id")));
                return StubServer.ok(list);
            }
        }
        if (!USER_PATHS.contains(r.path)) return null;
        if (u == null) return StubServer.err(10001, "no user, register the device first");
        switch (r.path) {
            case "app/user/edit":
                if (r.p.containsKey("nickname")) {
                    if (r.get("nickname").trim().isEmpty()) return StubServer.err(30001, "昵称不能为空");
                    u.nickname = r.get("nickname").trim();
                }
                if (r.p.containsKey("sex")) u.sex = r.get("sex");
                if (r.p.containsKey("headimgurl")) { // the picture itself, as base64; kept in the object store
                    String key = "avatar/" + u.id + ".jpg";
                    objects.put(key, Base64.getDecoder().decode(r.get("headimgurl")));
                    u.headimgurl = r.base + key;
                }
                return StubServer.ok("");
            case "app/userdisciple/lists": {
                List<JSONObject> list = new ArrayList<>();
                for (StubServer.User x : s.users.values())
                    if (u.id.equals(x.master))
                        list.add(StubServer.obj("user_id", x.id, "nickname", StubServer.nickname(x), "nick_name", StubServer.nickname(x), "sex", x.sex, "headimgurl", x.headimgurl,
                                "total_rmb", String.valueOf(shared.getOrDefault(x.id, 0)), "reg_time", x.regTime, "reg_time_u", seconds(x.regTime)));
                Collections.reverse(list); // newest first
                return StubServer.paged(r, list);
            }
            case "app/question/click": {
                if (question(r.get("id")) == null) return StubServer.err(-1, "no such question");
                if (!r.get("help_status").matches("[01]")) return StubServer.err(-1, "help_status is 1 or 0");
                votes.computeIfAbsent(r.get("id"), k -> new HashMap<>()).put(u.id, r.get("help_status"));
                return StubServer.ok(String.valueOf(Collections.frequency(votes.get(r.get("id")).values(), "1")));
            }
            case "yd/suggest/add": {
                if (r.get("content").trim().isEmpty()) return StubServer.err(30002, "反馈内容不能为空");
                List<String> images = new ArrayList<>();
                for (int i = 1; r.p.containsKey("image" + i); i++) images.add(r.get("image" + i));
                JSONObject f = StubServer.obj("id", String.valueOf(feedback.size() + 1), "user_id", u.id, "content", r.get("content"),
                        "contact", r.get("contact"), "phone_type", r.get("phone_type"), "app_version", r.get("app_version"),
                        "createtime", now(), "images", images, "reply", null);
                feedback.add(f);
                return StubServer.ok(f.getString("id"));
            }
            case "yd/suggest/lists": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject f : feedback) if (f.getString("user_id").equals(u.id)) list.add(0, feedbackBean(r, f));
                return StubServer.paged(r, list);
            }
        }
        return null;
    }

    /** An upload to the object store (a PUT signed with an STS token), or a GET of an object it holds; else not this area's. */
    @Override
    public boolean serve(HttpExchange ex, StubServer.Req r) throws IOException {
        synchronized (s) {
            if (!"PUT".equals(ex.getRequestMethod()) && !objects.containsKey(r.path)) return false;
            if ("PUT".equals(ex.getRequestMethod())) {
                String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (token == null || auth == null || !auth.startsWith("OSS " + stsTokens.get(token) + ":")) {
                    StubServer.send(ex, 403, "application/xml", ossError("InvalidAccessKeyId", "no valid STS token"));
                    return true;
                }
                byte[] body = StubServer.readAll(ex.getRequestBody());
                objects.put(r.path, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
                ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
                StubServer.send(ex, 200, "application/xml", new byte[0]);
            } else {
                StubServer.send(ex, 200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", objects.get(r.path));
            }
        }
        return true;
    }

    /** STS credentials for a request signed as the app signs it: app_token = md5(device_id#req_time#app secret). */
    JSONObject stsToken(StubServer.Req r) {
        String expected = StubServer.md5(r.get("device_id") + "#" + r.get("req_time") + "#" + data.getString("app_secret"));
        if (!expected.equals(r.get("app_token")))
            return StubServer.obj("StatusCode", 403, "ErrorCode", "InvalidAppToken", "ErrorMessage", "app_token does not match");
        String akId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString().replace("-", "");
        stsTokens.put(token, akId);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return StubServer.obj("StatusCode", 200, "AccessKeyId", akId, "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "SecurityToken", token, "Expiration", iso.format(new Date(System.currentTimeMillis() + data.getIntValue("sts_minutes") * 60_000L)));
    }

    /** One feedback as the app's FeedbackBean: its images as URLs of the object store, the operator's reply if any. */
    JSONObject feedbackBean(StubServer.Req r, JSONObject f) {
        List<JSONObject> images = new ArrayList<>();
        for (Object key : f.getJSONArray("images"))
            images.add(StubServer.obj("image", key.toString().startsWith("http") ? key : r.base + key));
        JSONObject bean = (JSONObject) f.clone();
        bean.remove("images");
        bean.remove("reply");
        bean.put("image", images.isEmpty() ? "" : images.get(0).getString("image"));
        bean.put("image_info", images);
        bean.put("suggest_reply", f.get("reply"));
        return bean;
    }

    List<JSONObject> questions() {
        List<JSONObject> list = new ArrayList<>();
        JSONArray qs = data.getJSONArray("questions");
        for (int i = 0; i < qs.size(); i++) list.add(qs.getJSONObject(i));
        return list;
    }

    JSONObject question(String id) {
        for (JSONObject q : questions()) if (q.getString("id").equals(id)) return q;
        return null;
    }

    // ---------------------------------------------------------------- the operator's side, for tests

    /** A new user who registered with this user's invitation and has shared rmbFen with them; its user id. */
    public String addHelper(String masterId, int rmbFen) {
        synchronized (s) {
            StubServer.User x = s.register("");
            x.master = masterId;
            shared.put(x.id, rmbFen);
            return x.id;
        }
    }

    /** The operator answers a feedback. */
    public void reply(String feedbackId, String content) {
        synchronized (s) {
            for (JSONObject f : feedback)
                if (f.getString("id").equals(feedbackId))
                    f.put("reply", StubServer.obj("id", feedbackId, "content", content, "suggest_id", feedbackId, "createtime", now()));
        }
    }

    /** The feedback a user sent, oldest first: content, contact and images (the object keys sent) among others. */
    public List<JSONObject> feedbackOf(String userId) {
        synchronized (s) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : feedback) if (f.getString("user_id").equals(userId)) list.add((JSONObject) f.clone());
            return list;
        }
    }

    /** The object stored under this key, or null. */
    public byte[] object(String key) {
        synchronized (s) {
            return objects.get(key);
        }
    }

    /** A user's vote on a question: "1" helpful, "0" not, null none. */
    public String vote(String questionId, String userId) {
        synchronized (s) {
            return votes.getOrDefault(questionId, Collections.emptyMap()).get(userId);
        }
    }

    /** A user's profile as the server keeps it: nickname, sex and the avatar's URL. */
    public List<String> profile(String userId) {
        synchronized (s) {
            StubServer.User u = s.users.get(userId);
            return Arrays.asList(StubServer.nickname(u), u.sex, u.headimgurl);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String seconds(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] ossError(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all ones in and out), for the SDK's integrity check. */
    static long crc64(byte[] b) {
        long crc = -1L;
        for (byte x : b) {
            crc ^= x & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }
}
