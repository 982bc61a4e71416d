/*
 * Stand-in for the app's backend API server (the real one can't be had). It is not part of the app:
 * a small in-process HTTP server (JDK com.sun.net.httpserver, JSON with fastjson) for the tests and
 * the start class. It serves the app's API paths at "/", the second novel source under "yw/", the
 * error-log host under "log/", the pv/uv host under "stats/", the app's web pages as "page/<name>.html" (404 for others)
 * and solid-colour placeholder images as "img/<name>.png". Books, categories and ads come from the
 * data file stubserver/data.json on the class path; users, shelves, recent reads, coins, chapter
 * purchases, sign-in days, searched keywords and phone logins (codes sent, access tokens, passwords) are kept in memory.
 * Every answer is computed from the request and that state. Parts of the API live in Area files beside
 * this one, each with its own data file and per-user state.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    public static final int DEFAULT_PORT = 18321;

    /** Status codes the client looks at. */
    public static final int BOOK_OFFLINE = 21021;      // reader: book offline page; detail: error page
    public static final int NEED_BUY = 91000;          // reader: pay wall, auto-buy setting kept
    public static final int NOT_ENOUGH_COINS = 70100;  // reader: pay wall, auto-buy switched off
    public static final int NEED_PASSWORD = 55555;     // phone login: the account has no password yet
    public static final int WRONG_CODE = 20001;        // phone code or its access token not valid
    public static final int WRONG_PASSWORD = 20002;    // password login: no such phone or another password
    public static final int BAD_CHECK_CODE = 20003;    // sign-in: check_code or task_sign not valid

    /** One reader of the app, created by device registration. */
    static class User {
        String id, deviceId, regTime;
        int coins;
        final LinkedHashMap<String, String> shelf = new LinkedHashMap<>();          // book_id -> source, oldest first
        final LinkedHashMap<String, JSONObject> recent = new LinkedHashMap<>();     // book_id -> last chapter read
        final Set<String> bought = new LinkedHashSet<>();                           // content ids, in the order bought
        final List<LocalDate> signDays = new ArrayList<>();
        final List<String> searches = new ArrayList<>();                            // keywords searched, oldest first
        int launches;
        String phone, password, token, loginTime;   // set by phone login
        String nickname, sex = "1", headimgurl = "", master;  // profile (MeArea edits it), and who invited this user
        JSONObject ad = obj("ad_status", 0, "ad_start_time", 0, "ad_end_time", 0); // ad-free period (PayArea)
        final Map<String, JSONObject> loginBinds = new LinkedHashMap<>();          // "qq_bind_info" etc., kept by AccountArea
        int rmb, beans;                                                              // wallet (fen) and beans, kept by MoneyArea
        final Set<Integer> withdrawBinds = new HashSet<>();                          // withdraw accounts bound (1 WeChat, 2 Alipay), by MoneyArea
    }

    /** Paths answered for a user (the switch in route). */
    static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("app/userstart/add", "app/zhijian310/task/task_read_coin",
            "app/zhijian/task/task_sign_in", "app/zhijian/task/do_sign_in", "app/zjuser/baseinfo", "app/zjbook/details",
            "app/zhijian310/zjchapter/lists", "app/zhijian310/zjchapter/content", "app/zjchapter/content", "app/chapterbatchbuy/batch_buy",
            "app/zhijian310/bookcase/listsv1", "app/zhijian310/bookcase/liststopv1", "app/bookcase/addv1", "app/bookcase/delv1",
            "app/userread/listsv1", "app/userread/delv1", "app/zjbook/search", "app/userreadaction/add",
            "app/zhijian310/zjappbook/shuchengyejingpin", "app/zhijian310/zjappbook/shuchengyenanpin",
            "app/zhijian310/zjappbook/shuchengyenvpin", "app/zhijian310/zjappbook/huoqudanbenshujibypage",
            "app/zhijian310/zjappbook/cainixihuan", "app/zjappbook/huoquLunbotu",
            "app/zhijian310/paihangbang/zjpaihangbang", "app/zhijian310/paihangbang/ywpaihangbang",
            "app/zjchapter/contentinfo", "app/zjchapter/adduserread", "app/chapterdiscount/applists",
            "app/zjappbook/huoquremenbiaoqianbypage", "app/usersearch/add"));

    /**
     * One part of the API in a file of its own: answers its paths for the asking user (null when the request
     * names none), and returns null for a path that is not its own. Its per-user state lives in the area.
     */
    interface Area {
        JSONObject route(Req r, User u);

        /** Answers a request that is not JSON (an object store's PUT or GET) itself, or returns false. */
        default boolean serve(HttpExchange ex, Req r) throws IOException {
            return false;
        }
    }

    /** The parts of the API beside the paths in route, asked in this order. */
    final List<Area> areas = new ArrayList<>();

    final int port;
    HttpServer server;
    final JSONObject config;
    final JSONArray books;
    final JSONObject data;
    final Map<String, JSONObject> chapterById = new HashMap<>();   // content_id -> chapter
    final Map<String, JSONObject> bookOfChapter = new HashMap<>(); // content_id -> book
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> deviceUsers = new HashMap<>();
    int nextUserId = 100001;
    final Map<String, String> phoneUsers = new HashMap<>();  // phone -> user id
    final Map<String, String> phoneTokens = new HashMap<>(); // access token from checkphone -> phone
    final Random random = new Random();
    final Map<String, String> phoneCodes = new HashMap<>();  // phone -> last code sent, used once
    /** What the log and stats hosts received, for tests to look at. */
    public final List<Map<String, String>> errorLogs = new ArrayList<>();
    public final Map<String, Integer> stats = new LinkedHashMap<>();

    public StubServer(int port) {
        this.port = port;
        data = load("data.json");
        config = data.getJSONObject("config");
        books = data.getJSONArray("books");
        for (int b = 0; b < books.size(); b++) {
            JSONObject book = books.getJSONObject(b);
            JSONArray chapters = book.getJSONArray("chapters");
            for (int i = 0; i < chapters.size(); i++) {
                JSONObject ch = chapters.getJSONObject(i);
                String cid = book.getString("book_id") + String.format("%03d", i + 1);
                ch.put("order", String.valueOf(i + 1));
                ch.put("content_id", cid);
                chapterById.put(cid, ch);
                bookOfChapter.put(cid, book);
            }
        }
        // the parts of the API in files of their own (Area), one line each
        areas.add(new MeArea(this));
        areas.add(new PayArea(this));
        areas.add(new MessageArea(this));
        areas.add(new BookCityArea(this));
        areas.add(new AccountArea(this));
        areas.add(new MoneyArea(this));
        areas.add(new ReaderArea(this));
        areas.add(new ShelfArea(this));
    }

    /** A data file of the stand-in, stubserver/<name> on the class path. */
    static JSONObject load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver/" + name + " not readable", e);
        }
    }

    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on " + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        HttpServer running;
        synchronized (this) { // not held while stopping: a request still in handle() waits for this lock
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(port).start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    /** A user's state, for tests to look at (and, for coins, to set up). */
    public synchronized List<String> shelfOf(String userId) {
        return new ArrayList<>(users.get(userId).shelf.keySet());
    }

    public synchronized List<String> recentOf(String userId) {
        return new ArrayList<>(users.get(userId).recent.keySet());
    }

    public synchronized Set<String> boughtOf(String userId) {
        return new HashSet<>(users.get(userId).bought);
    }

    public synchronized List<String> searchesOf(String userId) {
        return new ArrayList<>(users.get(userId).searches);
    }

    public synchronized void addToShelf(String userId, String bookId) {
        users.get(userId).shelf.put(bookId, "0");
    }

    public synchronized int coinsOf(String userId) {
        return users.get(userId).coins;
    }

    public synchronized void setCoins(String userId, int coins) {
        users.get(userId).coins = coins;
    }

    /** The part of the API of this type, for tests to act as its operator or look at what it holds. */
    public <T> T area(Class<T> type) {
        for (Area a : areas) if (type.isInstance(a)) return type.cast(a);
        return null;
    }

    /** Sets one of the server's switches or settings (data.json "config"), as its operator would. */
    public synchronized void setConfig(String key, Object value) {
        config.put(key, value);
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: path without host prefix, flat parameters, novel source and base URL. */
    static class Req {
        String path, source = "0", base;
        final Map<String, String> p = new HashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.p);
            }
            for (Area a : areas) if (a.serve(ex, r)) return;
            if (r.path.startsWith("page/")) {
                String html = page(r);
                send(ex, html.contains("<title>404 ") ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (r.path.startsWith("apk/") && config.getJSONObject("app_version") != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk(config.getJSONObject("app_version")));
            } else if (config.getJSONArray("down_paths") != null && config.getJSONArray("down_paths").contains(r.path)) {
                send(ex, 503, "text/plain", "down for maintenance".getBytes(StandardCharsets.UTF_8));
            } else if (r.path.startsWith("img/")) {
                send(ex, 200, "image/png", png(r.path));
            } else {
                if (r.path.startsWith("yw/")) {
                    r.source = "1";
                    r.path = r.path.substring(3);
                }
                JSONObject res;
                synchronized (this) {
                    res = route(r);
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", err(-500, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            into.putIfAbsent(k, v); // the first (the request's own) value wins
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- envelope

    static JSONObject envelope(int code, String msg, Object data, int num, int curPage, int totalNum, int totalPage) {
        JSONObject result = obj("status", obj("code", code, "msg", msg), "data", data, "num", num, "cur_page", curPage,
                "total_num", String.valueOf(totalNum), "total_page", totalPage, "unlock", 0, "is_activity", 0);
        return obj("result", result);
    }

    static JSONObject ok(Object data) {
        return envelope(0, "", data, 0, 1, 0, 1);
    }

    static JSONObject err(int code, String msg) {
        return envelope(code, msg, null, 0, 1, 0, 1);
    }

    /** A page of a list: page and num from the request (1 and 20 by default). */
    static JSONObject paged(Req r, List<?> all) {
        int num = r.num("num", 0) > 0 ? r.num("num", 0) : 20; // the shelf sends num=0
        int page = Math.max(1, r.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * num);
        List<?> part = new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
        int totalPage = Math.max(1, (all.size() + num - 1) / num);
        return envelope(0, "", part, part.size(), page, all.size(), totalPage);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    // ---------------------------------------------------------------- routes

    JSONObject route(Req r) {
        if (r.path.startsWith("log/")) return logHost(r);
        if (r.path.startsWith("stats/") || r.path.equals("yd/pvuv/apponepagepv")) return statsHost(r);
        switch (r.path) {
            case "yd/user/app":
                return ok(userBean(register(r.get("device_id"))));
            case "yd/user/one": {
                User x = withUser(r);
                return x == null ? err(10001, "no user") : ok(userBean(x));
            }
            case "app/task/isopen":
                return ok(obj("is_open", config.getIntValue("make_money_open"), "is_guoqing", config.getIntValue("is_guoqing")));
            case "app/zhijian310/switchcraft/config/":
                return ok(obj("app_id", r.get("app_id"), "read_book_gift_coin", config.getIntValue("read_book_gift_coin"),
                        "free_vip_0_30", config.getIntValue("free_vip_0_30")));
            case "yd/app/istestappversion":
                return ok(obj("is_test_channel", config.getIntValue("is_test_channel")));
            case "app/customerqq/customer":
                return ok(obj("qq", config.getString("customer_qq")));
            case "app/guidepage/lists":
                return ok(jumps(r, data.getJSONArray("splash")));
            case "app/location/page":
                return ok(obj("title", "", "img_url", "", "url", config.getString("reader_jump")));
            case "app/version/check": { // the newest version the operator put up (config "app_version"), else the one asking
                JSONObject v = config.getJSONObject("app_version");
                if (v == null || v.getIntValue("upgrade_number") <= r.num("version_code", 0))
                    return ok(obj("upgrade_desc", "", "upgrade_download_url", "", "upgrade_number", String.valueOf(r.num("version_code", 0)),
                            "upgrade_version", r.get("version_name"), "realese_md5", ""));
                return ok(obj("upgrade_desc", v.getString("upgrade_desc"), "upgrade_download_url", r.base + "apk/" + v.getString("upgrade_version") + ".apk",
                        "upgrade_number", v.getString("upgrade_number"), "upgrade_version", v.getString("upgrade_version"), "realese_md5", ""));
            }
            case "app/phone/sendmsg": {
                if (!r.get("phone").matches("[0-9]{11}")) return err(WRONG_CODE, "手机号格式不正确");
                phoneCodes.put(r.get("phone"), String.format("%04d", random.nextInt(10000))); // the app's code fields take 4 digits
                return ok("");
            }
            case "app/userv1/checkphone": {
                String phone = r.get("phone");
                if (r.get("code").isEmpty() || !r.get("code").equals(phoneCodes.get(phone))) return err(WRONG_CODE, "验证码错误");
                phoneCodes.remove(phone);
                String token = UUID.randomUUID().toString().replace("-", "");
                phoneTokens.put(token, phone);
                return ok(obj("access_token", token));
            }
            case "app/userv1/bind": {
                JSONObject res = bindLogin(r);
                if (res != null) return res;
                break; // binds and third-party logins: AccountArea
            }
        }
        if (!USER_PATHS.contains(r.path)) {
            User asking = withUser(r);
            for (Area a : areas) {
                JSONObject res = a.route(r, asking);
                if (res != null) return res;
            }
            return err(-1, "unknown path");
        }
        User u = withUser(r);
        if (u == null) return err(10001, "no user, register the device first");
        switch (r.path) {
            case "app/userstart/add":
                return ok(String.valueOf(++u.launches));
            case "app/zhijian310/task/task_read_coin": {
                JSONObject c = (JSONObject) config.getJSONObject("read_coin").clone();
                c.put("user_id", u.id);
                c.put("app_id", r.get("app_id"));
                return ok(c);
            }
            case "app/zhijian/task/task_sign_in":
                return ok(signState(u));
            case "app/zhijian/task/do_sign_in":
                if (!r.get("task_sign").equals(signState(u).getString("task_sign"))
                        || !r.get("check_code").equals(md5(u.id + r.get("task_sign") + r.get("req_time"))))
                    return err(BAD_CHECK_CODE, "签到校验失败");
                return doSignIn(u);
            case "app/zjuser/baseinfo":
                return ok(baseInfo(r, u));
            case "app/zjbook/details":
                return details(r, u);
            case "app/zhijian310/zjchapter/lists":
                return chapterList(r, u);
            case "app/zhijian310/zjchapter/content":
            case "app/zjchapter/content":
                return chapterContent(r, u);
            case "app/chapterbatchbuy/batch_buy": {
                JSONObject option = discount(r.get("chapter_discount_id"));
                if (option == null) return buy(u, r.get("content_ids"), 10);
                List<JSONObject> range = unpaidFrom(u, bookOfChapter.get(r.get("content_ids")), r.num("start_order", 1), option);
                List<String> ids = new ArrayList<>();
                for (JSONObject ch : range) ids.add(ch.getString("content_id"));
                return buy(u, ids.isEmpty() ? r.get("content_ids") : String.join(",", ids), option.getIntValue("discount"));
            }
            case "app/chapterdiscount/applists": { // the batch options from start_order on, priced for this user
                JSONObject b = book(r.get("book_id"), r.source);
                if (b == null) return err(BOOK_OFFLINE, "书籍不存在或已下架");
                List<JSONObject> options = new ArrayList<>();
                JSONArray defs = config.getJSONArray("chapter_discounts");
                for (int i = 0; i < defs.size(); i++) {
                    JSONObject o = (JSONObject) defs.getJSONObject(i).clone();
                    int before = 0;
                    for (JSONObject ch : unpaidFrom(u, b, r.num("start_order", 1), o)) before += ch.getIntValue("price");
                    o.put("app_id", r.get("app_id"));
                    o.put("before_coin", before);
                    o.put("coin", before * o.getIntValue("discount") / 10);
                    options.add(o);
                }
                return ok(obj("account_info", obj("account_balance", u.coins, "beans_balance", "0", "rmb_balance", "0.00"),
                        "config_lists", options));
            }
            case "app/zhijian310/bookcase/listsv1": {
                List<JSONObject> list = new ArrayList<>();
                for (Map.Entry<String, String> e : u.shelf.entrySet()) list.add(0, shelfBook(r, u, book(e.getKey(), e.getValue())));
                return paged(r, list);
            }
            case "app/zhijian310/bookcase/liststopv1":
                return ok(shelfTop(r, u));
            case "app/bookcase/addv1": {
                String source = r.p.containsKey("book_source") ? r.get("book_source") : r.source;
                JSONObject b = book(r.get("book_id"), source);
                if (b == null) return err(BOOK_OFFLINE, "书籍不存在或已下架");
                u.shelf.remove(b.getString("book_id"));
                u.shelf.put(b.getString("book_id"), b.getString("book_source"));
                return ok(shelfBook(r, u, b));
            }
            case "app/bookcase/delv1": {
                String ids = r.p.containsKey("book_ids") ? r.get("book_ids") : r.get("book_id");
                List<String> removed = new ArrayList<>();
                for (String id : ids.split(",")) if (u.shelf.remove(id.trim()) != null) removed.add(id.trim());
                return ok(obj("book_ids", removed));
            }
            case "app/userread/listsv1": {
                List<JSONObject> list = new ArrayList<>(u.recent.values());
                Collections.reverse(list);
                return paged(r, list);
            }
            case "app/userread/delv1": {
                List<String> removed = new ArrayList<>();
                for (String id : r.get("book_ids").split(",")) if (u.recent.remove(id.trim()) != null) removed.add(id.trim());
                return ok(removed);
            }
            case "app/zjbook/search": {
                String kw = r.get("title_or_name").trim();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject b : books(r.source))
                    if (!kw.isEmpty() && (b.getString("title").contains(kw) || b.getString("author_name").contains(kw)))
                        list.add(bookInfo(r, u, b));
                return paged(r, list);
            }
            case "app/userreadaction/add":
                return ok("");
            case "app/usersearch/add":
                if (!r.get("keyword").trim().isEmpty()) u.searches.add(r.get("keyword").trim());
                return ok(String.valueOf(u.searches.size()));
            case "app/zjappbook/huoquremenbiaoqianbypage": { // hot labels: the most popular titles
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject b : popular(r.source, "")) list.add(bookInfo(r, u, b));
                return ok(Collections.singletonList(obj("type", r.get("type_name"), "name", "", "sub_name", "", "list", list)));
            }
            case "app/zjchapter/adduserread": {
                JSONObject ch = chapterById.get(r.get("content_id"));
                if (ch == null) return err(BOOK_OFFLINE, "章节不存在");
                readTo(r, u, bookOfChapter.get(r.get("content_id")), ch);
                return ok("");
            }
            case "app/zjchapter/contentinfo": { // a chapter by book and order, with its neighbours
                JSONObject b = book(r.get("book_id"), r.source);
                int i = r.num("order", 0) - 1;
                if (b == null || i < 0 || i >= b.getJSONArray("chapters").size()) return err(BOOK_OFFLINE, "章节不存在");
                JSONArray chs = b.getJSONArray("chapters");
                JSONObject ch = chs.getJSONObject(i);
                JSONObject prev = i > 0 ? chs.getJSONObject(i - 1) : null;
                JSONObject next = i + 1 < chs.size() ? chs.getJSONObject(i + 1) : null;
                return ok(obj("order", ch.getString("order"), "title", ch.getString("title"), "content_id", ch.getString("content_id"),
                        "book_id", b.getString("book_id"), "book_title", b.getString("title"), "chapter_count", String.valueOf(chs.size()),
                        "is_vip", ch.getIntValue("price") > 0,
                        "last_content_id", prev == null ? "" : prev.getString("content_id"), "last_order", prev == null ? "" : prev.getString("order"),
                        "next_content_id", next == null ? "" : next.getString("content_id"), "next_order", next == null ? "" : next.getString("order")));
            }
            case "app/zhijian310/zjappbook/shuchengyejingpin":
            case "app/zhijian310/zjappbook/shuchengyenanpin":
            case "app/zhijian310/zjappbook/shuchengyenvpin": {
                JSONArray defs = data.getJSONObject("sections").getJSONArray(r.path.substring(r.path.lastIndexOf('/') + 1));
                List<JSONObject> sections = new ArrayList<>();
                for (int i = 0; i < defs.size(); i++) sections.add(section(r, u, defs.getJSONObject(i), 0));
                return paged(r, sections);
            }
            case "app/zhijian310/zjappbook/huoqudanbenshujibypage": { // "change a batch" of one section
                for (Object defs : data.getJSONObject("sections").values())
                    for (Object def : (JSONArray) defs)
                        if (((JSONObject) def).getString("type").equals(r.get("type_name")))
                            return ok(Collections.singletonList(section(r, u, (JSONObject) def, r.num("page", 1) - 1)));
                return err(-1, "unknown type_name");
            }
            case "app/zhijian310/zjappbook/cainixihuan": { // "you may like": books of the channel's site (featured: 3, all) not on the shelf yet
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject b : popular(r.source, r.get("site").matches("[12]") ? r.get("site") : "")) if (!u.shelf.containsKey(b.getString("book_id"))) list.add(bookInfo(r, u, b));
                return paged(r, list);
            }
            case "app/zjappbook/huoquLunbotu":
                return ok(Collections.singletonList(obj("type", r.get("type_name"), "name", "", "sub_name", "", "list", bannerItems(r))));
            case "app/zhijian310/paihangbang/zjpaihangbang":
            case "app/zhijian310/paihangbang/ywpaihangbang": { // the site's books (site 0: all), highest value of order_by first
                String asked = r.get("order_by").trim();
                String key = "click".equals(asked) ? "renqi_value" : "collect".equals(asked) ? "collect_user_num" : asked; // the older lists' keys
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject b : books(r.path.endsWith("ywpaihangbang") ? "1" : r.source))
                    if (r.get("site").isEmpty() || "0".equals(r.get("site")) || r.get("site").equals(b.getString("site"))) list.add(bookInfo(r, u, b));
                if ("wanben".equals(asked)) list.removeIf(b -> !"1".equals(b.getString("writing_process"))); // finished books only
                list.sort((a, b) -> b.getIntValue(key) - a.getIntValue(key));
                return paged(r, list);
            }
        }
        return err(-1, "unknown path");
    }

    JSONObject logHost(Req r) {
        String path = r.path.substring("log/".length());
        if (path.equals("yd/exceptionlog/logswitch"))
            return ok(obj("switch", config.getIntValue("log_switch"), "timeout", config.getIntValue("log_timeout")));
        if (path.equals("yd/exceptionlog/report")) {
            errorLogs.add(new HashMap<>(r.p));
            return ok(String.valueOf(errorLogs.size()));
        }
        return err(-1, "unknown path");
    }

    /** pv/uv host (and the pv/uv path on the API host): counts each path (plus its page type, if any). */
    JSONObject statsHost(Req r) {
        String key = r.path.replaceFirst("^stats/", "");
        String type = r.p.containsKey("pv_uv_page_type") ? r.get("pv_uv_page_type") : r.get("data_field_name");
        if (!type.isEmpty()) key += "#" + type;
        int count = stats.merge(key, 1, Integer::sum);
        // the punch-card report reads an object (ResponseSuccessBean), the pv/uv calls a string
        return ok(key.startsWith("daka/") ? obj("count", count) : String.valueOf(count));
    }

    // ---------------------------------------------------------------- users

    User register(String deviceId) {
        String id = deviceUsers.get(deviceId);
        if (id != null) return users.get(id);
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.deviceId = deviceId;
        u.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        u.coins = config.getIntValue("new_user_coins");
        users.put(u.id, u);
        if (deviceId != null && !deviceId.isEmpty()) deviceUsers.put(deviceId, u.id);
        return u;
    }

    /** The asking user: by user_id, else by a registered device (an unknown device is registered). */
    User withUser(Req r) {
        User u = users.get(r.get("user_id"));
        if (u != null) return u;
        return r.get("device_id").isEmpty() ? null : register(r.get("device_id"));
    }

    /** Phone login (oper_type=login, type=mobile): by password, or by the access token of a checked code; null for the other binds (AccountArea). */
    JSONObject bindLogin(Req r) {
        if (!"login".equals(r.get("oper_type")) || !"mobile".equals(r.get("type"))) return null;
        String phone = r.get("openid");
        User u = users.get(phoneUsers.get(phone));
        if ("password".equals(r.get("login_type"))) {
            if (u == null || u.password == null || !u.password.equals(r.get("password"))) return err(WRONG_PASSWORD, "账号或密码错误");
        } else {
            if (!phone.equals(phoneTokens.get(r.get("access_token")))) return err(WRONG_CODE, "验证码已失效");
            if (r.get("password").isEmpty() && (u == null || u.password == null)) return err(NEED_PASSWORD, "请设置登录密码");
            if (u == null) { // a new phone: it becomes the asking device's account, unless that one has a phone already
                User asking = withUser(r);
                u = asking != null && asking.phone == null ? asking : register("");
                u.phone = phone;
                phoneUsers.put(phone, u.id);
            }
            if (!r.get("password").isEmpty()) u.password = r.get("password");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(obj("user_id", u.id, "source", "mobile", "bind_time", u.loginTime, "user_token", u.token, "coin", "0"));
    }

    /** An account that logged in by this phone before and set this password; its user id. */
    public synchronized String addPhoneAccount(String phone, String password) {
        User u = register("");
        u.phone = phone;
        u.password = password;
        phoneUsers.put(phone, u.id);
        return u.id;
    }

    /** The code last sent to this phone and not used yet (what the SMS tells the user), or null. */
    public synchronized String sentCode(String phone) {
        return phoneCodes.get(phone);
    }

    /** The user who holds this phone, or null. */
    public synchronized String phoneUserId(String phone) {
        return phoneUsers.get(phone);
    }

    /** Coins of a user, or -1 for an unknown one. */
    public synchronized int coins(String userId) {
        User u = users.get(userId);
        return u == null ? -1 : u.coins;
    }

    JSONObject userBean(User u) {
        return obj("user_id", u.id, "device_id", u.deviceId, "nickname", nickname(u), "sex", u.sex, "source", "device",
                "account_balance", String.valueOf(u.coins), "total_consume_coin", "0", "reg_time", u.regTime, "is_pay", "0",
                "is_delete", "0", "headimgurl", u.headimgurl, "ad", u.ad);
    }

    static String nickname(User u) {
        return u.nickname == null ? "读者" + u.id : u.nickname;
    }

    JSONObject baseInfo(Req r, User u) {
        JSONObject d = obj("nickname", nickname(u), "user_id", u.id, "headimgurl", u.headimgurl, "sex", u.sex, "reg_time", u.regTime,
                "phone", u.phone == null ? "" : u.phone, "bind_phone_rmb", "0", "is_password", u.password == null ? "0" : "1",
                "weixin_extract_bind", u.withdrawBinds.contains(1) ? 1 : 0, "alipay_extract_bind", u.withdrawBinds.contains(2) ? 1 : 0, "ad", u.ad);
        if (!"0".equals(r.get("get_account_info")))
            d.put("account_info", obj("account_balance", String.valueOf(u.coins), "beans_balance", String.valueOf(u.beans), "rmb_balance", String.valueOf(u.rmb), "unlock", 0));
        if ("1".equals(r.get("get_master_info")))
            d.put("master_info", u.master == null ? obj("nickname", "", "headimgurl", "", "sex", "", "reg_time", "")
                    : obj("nickname", nickname(users.get(u.master)), "headimgurl", users.get(u.master).headimgurl,
                    "sex", users.get(u.master).sex, "reg_time", users.get(u.master).regTime));
        if ("1".equals(r.get("get_login_bind_info")))
            d.put("login_bind_info", u.phone == null ? new JSONObject(new LinkedHashMap<>(u.loginBinds))
                    : obj("mobile_bind_info", obj("open_id", u.phone, "source", "mobile", "bind_time", u.loginTime)).fluentPutAll(u.loginBinds));
        return d;
    }

    JSONObject signState(User u) {
        LocalDate today = LocalDate.now();
        LocalDate last = u.signDays.isEmpty() ? null : u.signDays.get(u.signDays.size() - 1);
        boolean doneToday = today.equals(last);
        // consecutive days up to today (or yesterday, when today is still open); a gap starts over
        int streak = 0;
        if (last != null && (doneToday || last.equals(today.minusDays(1)))) {
            for (int i = u.signDays.size() - 1; i >= 0 && u.signDays.get(i).equals(last.minusDays(streak)); i--) streak++;
        }
        JSONObject task = config.getJSONObject("sign_task");
        List<String> coins = new ArrayList<>();
        for (Object c : config.getJSONArray("sign_coins")) coins.add(String.valueOf(c));
        int shown = streak == 0 ? 0 : (streak - 1) % 7 + 1; // 1..7 in the current week
        return obj("day", String.valueOf(shown), "task_desc", task.getString("task_desc"), "task_gold_numbers", coins,
                "task_id", task.getString("task_id"), "task_sign", u.id + "-" + today, "task_status", doneToday ? "1" : "0",
                "task_title", task.getString("task_title"), "task_type", task.getString("task_type"),
                "today_is_complated", doneToday ? "1" : "0");
    }

    JSONObject doSignIn(User u) {
        JSONObject state = signState(u);
        if ("1".equals(state.getString("today_is_complated"))) return err(50012, "今天已经签到过了");
        int day = Integer.parseInt(state.getString("day")) % 7; // today's index in the week
        int coins = config.getJSONArray("sign_coins").getIntValue(day);
        u.signDays.add(LocalDate.now());
        u.coins += coins;
        return ok(String.valueOf(coins));
    }

    // ---------------------------------------------------------------- books

    List<JSONObject> books(String source) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < books.size(); i++)
            if (books.getJSONObject(i).getString("book_source").equals(source)) list.add(books.getJSONObject(i));
        return list;
    }

    JSONObject book(String id, String source) {
        for (JSONObject b : books(source)) if (b.getString("book_id").equals(id)) return b;
        return null;
    }

    JSONObject category(String id) {
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.size(); i++) if (cats.getJSONObject(i).getString("category_id").equals(id)) return cats.getJSONObject(i);
        return obj("category_id", id, "name", "");
    }

    static int words(JSONObject ch) {
        return ch.getString("content").replaceAll("\\s", "").length();
    }

    boolean paid(User u, JSONObject ch) {
        return ch.getIntValue("price") == 0 || u.bought.contains(ch.getString("content_id"));
    }

    JSONObject bookInfo(Req r, User u, JSONObject b) {
        JSONArray chs = b.getJSONArray("chapters");
        JSONObject last = chs.getJSONObject(chs.size() - 1);
        int wc = 0;
        for (int i = 0; i < chs.size(); i++) wc += words(chs.getJSONObject(i));
        JSONObject cat = category(b.getString("category_id"));
        String id = b.getString("book_id");
        return obj("id", id, "book_id", id, "title", b.getString("title"), "book_title", b.getString("title"),
                "author_id", b.getString("author_id"), "author_name", b.getString("author_name"), "book_intro", b.getString("intro"),
                "cover_url", r.base + "img/cover_" + id + ".png", "img_url", r.base + "img/cover_" + id + ".png",
                "category", cat.getString("name"), "type_name", cat.getString("name"),
                "category_info", obj("category_1", cat, "category_2", cat), "category_id_1", cat, "category_id_2", cat,
                "site", b.getString("site"),
                "writing_process", b.getString("writing_process"), "is_online", "1", "chapter_count", String.valueOf(chs.size()),
                "word_count", String.valueOf(wc), "book_source", b.getString("book_source"),
                "last_chapter_id", last.getString("content_id"), "last_chapter_title", last.getString("title"),
                "last_chapter_time", u.regTime, "join_bookcase", u.shelf.containsKey(id) ? "1" : "0",
                "collect_user_num", String.valueOf(shelfCount(id)), "read_user_num", String.valueOf(readCount(id)),
                "renqi_value", String.valueOf(shelfCount(id) + readCount(id)), "consume_coin_num", String.valueOf(coinsSpent(id)));
    }

    int shelfCount(String bookId) {
        int n = 0;
        for (User x : users.values()) if (x.shelf.containsKey(bookId)) n++;
        return n;
    }

    int coinsSpent(String bookId) {
        int n = 0;
        for (User x : users.values())
            for (String cid : x.bought) if (bookOfChapter.get(cid).getString("book_id").equals(bookId)) n += chapterById.get(cid).getIntValue("price");
        return n;
    }

    int readCount(String bookId) {
        int n = 0;
        for (User x : users.values()) if (x.recent.containsKey(bookId)) n++;
        return n;
    }

    /** A shelf entry: the book plus where this user stopped reading it. */
    JSONObject shelfBook(Req r, User u, JSONObject b) {
        JSONObject info = bookInfo(r, u, b);
        JSONObject read = u.recent.get(b.getString("book_id"));
        info.put("c_order", read == null ? "1" : read.getString("c_order"));
        info.put("content_id", read == null ? b.getJSONArray("chapters").getJSONObject(0).getString("content_id") : read.getString("content_id"));
        return info;
    }

    JSONObject shelfTop(Req r, User u) {
        List<JSONObject> recent = new ArrayList<>(u.recent.values());
        Collections.reverse(recent);
        List<JSONObject> good = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            JSONObject b = books.getJSONObject(i);
            if (!u.shelf.containsKey(b.getString("book_id")))
                good.add(obj("book_id", b.getString("book_id"), "site", b.getString("site"), "book_title", b.getString("title"),
                        "book_source", b.getString("book_source"), "cover_url", r.base + "img/cover_" + b.getString("book_id") + ".png"));
        }
        return obj("zuijin_yuedu", recent.subList(0, Math.min(3, recent.size())), "bianji_haoshu", good, "haoli_xiangsong", bannerItems(r));
    }

    List<JSONObject> jumps(Req r, JSONArray ads) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            JSONObject a = ads.getJSONObject(i);
            list.add(obj("title", a.getString("title"), "img_url", r.base + a.getString("img"), "url", a.getString("url")));
        }
        return list;
    }

    /** The source's books of a site ("" = all), most shelved and read first (data order on ties). */
    List<JSONObject> popular(String source, String site) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : books(source)) if (site.isEmpty() || site.equals(b.getString("site"))) list.add(b);
        list.sort((a, b) -> (shelfCount(b.getString("book_id")) + readCount(b.getString("book_id")))
                - (shelfCount(a.getString("book_id")) + readCount(a.getString("book_id"))));
        return list;
    }

    /** A book-city section as SelectedBean: its books (of its writing_process, if it names one), newest or most popular first, rotated by shift (a swap asks for the next page: the next rotation). */
    JSONObject section(Req r, User u, JSONObject def, int shift) {
        List<JSONObject> picked;
        if ("new".equals(def.getString("order"))) { // the data file lists books oldest first
            picked = new ArrayList<>(books(r.source));
            picked.removeIf(b -> !def.getString("site").isEmpty() && !def.getString("site").equals(b.getString("site")));
            Collections.reverse(picked);
        } else {
            picked = popular(r.source, def.getString("site"));
        }
        if (def.containsKey("writing_process")) picked.removeIf(b -> !def.getString("writing_process").equals(b.getString("writing_process")));
        if (!picked.isEmpty()) Collections.rotate(picked, -(shift % picked.size()));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : picked) list.add(bookInfo(r, u, b));
        return obj("type", def.getString("type"), "name", def.getString("name"), "sub_name", def.getString("sub_name"),
                "page_info", obj("num", String.valueOf(list.size()), "cur_page", String.valueOf(shift + 1), "total_page", Math.max(1, list.size())), "list", list);
    }

    List<JSONObject> bannerItems(Req r) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray banners = data.getJSONArray("banners");
        for (int i = 0; i < banners.size(); i++) {
            JSONObject a = banners.getJSONObject(i);
            list.add(obj("id", String.valueOf(i + 1), "title", a.getString("title"), "url", a.getString("url"),
                    "jump_url", a.getString("url"), "link_type", "1", "img_url", r.base + a.getString("img"), "is_close", 0));
        }
        return list;
    }

    JSONObject details(Req r, User u) {
        JSONObject b = book(r.get("book_id"), r.source);
        if (b == null) return err(BOOK_OFFLINE, "书籍不存在或已下架");
        JSONArray chs = b.getJSONArray("chapters");
        List<JSONObject> like = new ArrayList<>();
        for (JSONObject o : books(r.source)) if (o != b) like.add(bookInfo(r, u, o));
        return ok(obj("book_info", bookInfo(r, u, b), "cp_info", cpInfo(b),
                "last_chapter_info", chapterBean(u, b, chs.getJSONObject(chs.size() - 1), false),
                "like_book", like, "like_shudan", new ArrayList<>()));
    }

    static JSONObject cpInfo(JSONObject b) {
        return obj("book_title", b.getString("title"), "author", b.getString("author_name"), "shelves_time", "",
                "origin_company", "", "target_company", "", "read_text", "", "detail_text", b.getString("intro"));
    }

    static JSONObject neighbour(JSONObject ch) {
        return ch == null ? null : obj("order", ch.getString("order"), "title", ch.getString("title"),
                "content_id", ch.getString("content_id"), "price", ch.getIntValue("price"), "words_count", String.valueOf(words(ch)));
    }

    /** A chapter as the client's ChapterBean; the text only when asked for and paid. */
    JSONObject chapterBean(User u, JSONObject b, JSONObject ch, boolean withText) {
        boolean paid = paid(u, ch);
        JSONArray chs = b.getJSONArray("chapters");
        int idx = ch.getIntValue("order") - 1;
        String text = ch.getString("content");
        JSONObject c = obj("book_id", b.getString("book_id"), "book_title", b.getString("title"), "order", ch.getString("order"),
                "title", ch.getString("title"), "content_id", ch.getString("content_id"),
                "price", paid ? 0 : ch.getIntValue("price"), "org_price", ch.getIntValue("price"), "discount", 1,
                "is_chapter_free", ch.getIntValue("price") == 0 ? "1" : "0", "is_buy", paid ? 1 : 0, "is_user_payed", paid ? 1 : 0,
                "is_can_cache", paid ? 1 : 0, "words_count", String.valueOf(words(ch)), "createtime", u.regTime,
                "all_book_price", 0, "all_book_disprice", 0);
        if (withText) {
            // an unpaid chapter carries only its opening lines, shown under the pay wall
            c.put("content", paid ? text : text.substring(0, text.indexOf('\n') < 0 ? Math.min(40, text.length()) : text.indexOf('\n')));
            c.put("book_info", obj("book_id", b.getString("book_id"), "book_title", b.getString("title"),
                    "author_id", b.getString("author_id"), "author_name", b.getString("author_name"),
                    "chapter_count", String.valueOf(chs.size()), "join_bookcase", u.shelf.containsKey(b.getString("book_id")) ? "1" : "0",
                    "chargetype", "1", "is_online", 1, "is_delete", "0"));
            c.put("last_chapter", neighbour(idx > 0 ? chs.getJSONObject(idx - 1) : null));
            c.put("next_chapter", neighbour(idx + 1 < chs.size() ? chs.getJSONObject(idx + 1) : null));
            c.put("cp_info", cpInfo(b));
        }
        ReaderArea.sellWhole(this, u, b, c);
        return c;
    }

    JSONObject chapterList(Req r, User u) {
        JSONObject b = book(r.get("book_id"), r.source);
        if (b == null) return err(BOOK_OFFLINE, "书籍不存在或已下架");
        JSONArray chs = b.getJSONArray("chapters");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < chs.size(); i++) list.add(chapterBean(u, b, chs.getJSONObject(i), false));
        if (r.get("order_by").trim().endsWith("desc")) Collections.reverse(list);
        return paged(r, list);
    }

    JSONObject chapterContent(Req r, User u) {
        String cid = r.get("content_id");
        JSONObject named = book(r.get("book_id"), r.source);
        if (cid.isEmpty() && named != null) { // no chapter named: where this user stopped in the book, else its first chapter
            JSONObject read = u.recent.get(named.getString("book_id"));
            cid = read != null ? read.getString("content_id") : named.getJSONArray("chapters").getJSONObject(0).getString("content_id");
        }
        JSONObject ch = chapterById.get(cid);
        JSONObject b = bookOfChapter.get(cid);
        if (ch == null || !b.getString("book_source").equals(r.source)) return err(BOOK_OFFLINE, "章节不存在或已下架");
        int code = 0;
        String msg = "";
        if (!paid(u, ch)) {
            int price = ch.getIntValue("price");
            if (!"1".equals(r.get("auto_buy"))) {
                code = NEED_BUY;
                msg = "本章需要购买";
            } else if (u.coins < price) {
                code = NOT_ENOUGH_COINS;
                msg = "金币不足";
            } else { // auto-buy with enough coins
                u.coins -= price;
                u.bought.add(cid);
            }
        }
        if (code == 0 && !"1".equals(r.get("is_cache"))) readTo(r, u, b, ch);
        return envelope(code, msg, chapterBean(u, b, ch, true), 0, 1, 0, 1);
    }

    /** Remembers the chapter as the user's place in the book (recent reads, newest last). */
    void readTo(Req r, User u, JSONObject b, JSONObject ch) {
        JSONArray chs = b.getJSONArray("chapters");
        JSONObject last = chs.getJSONObject(chs.size() - 1);
        String id = b.getString("book_id");
        u.recent.remove(id);
        u.recent.put(id, obj("book_id", id, "title", ch.getString("title"), "content_id", ch.getString("content_id"),
                "book_title", b.getString("title"), "user_id", u.id, "book_source", b.getString("book_source"),
                "read_time", String.valueOf(System.currentTimeMillis() / 1000), "last_chapter_id", last.getString("content_id"),
                "last_chapter_title", last.getString("title"), "last_chapter_time", u.regTime,
                "chapter_count", String.valueOf(chs.size()), "c_order", ch.getString("order"),
                "cover_url", r.base + "img/cover_" + id + ".png", "source", "1", "is_online", "1",
                "author_name", b.getString("author_name"), "book_intro", b.getString("intro"),
                "writing_process", b.getString("writing_process")));
    }

    JSONObject discount(String id) {
        JSONArray defs = config.getJSONArray("chapter_discounts");
        for (int i = 0; i < defs.size(); i++) if (defs.getJSONObject(i).getString("id").equals(id)) return defs.getJSONObject(i);
        return null;
    }

    /** The unpaid chapters among the option's chapter_count chapters of the book from order on. */
    List<JSONObject> unpaidFrom(User u, JSONObject b, int order, JSONObject option) {
        List<JSONObject> list = new ArrayList<>();
        if (b == null) return list;
        JSONArray chs = b.getJSONArray("chapters");
        for (int i = Math.max(1, order) - 1; i < Math.min(chs.size(), order - 1 + option.getIntValue("chapter_count")); i++)
            if (!paid(u, chs.getJSONObject(i))) list.add(chs.getJSONObject(i));
        return list;
    }

    /** Buys the listed chapters (comma separated content ids) from the user's coins at discount/10, all or none. */
    JSONObject buy(User u, String contentIds, int discount) {
        List<JSONObject> toBuy = new ArrayList<>();
        int total = 0;
        for (String cid : contentIds.split(",")) {
            JSONObject ch = chapterById.get(cid.trim());
            if (ch == null) return err(BOOK_OFFLINE, "章节不存在");
            if (!paid(u, ch)) {
                toBuy.add(ch);
                total += ch.getIntValue("price");
            }
        }
        total = total * discount / 10;
        if (total > u.coins) return err(NOT_ENOUGH_COINS, "金币不足");
        u.coins -= total;
        for (JSONObject ch : toBuy) u.bought.add(ch.getString("content_id"));
        return ok(String.valueOf(total));
    }

    // ---------------------------------------------------------------- pages and images

    String page(Req r) {
        String name = r.path.substring("page/".length()).replaceFirst("\\.html$", "");
        JSONObject pg = data.getJSONObject("pages").getJSONObject(name);
        String title = pg == null ? "404 Not Found" : pg.getString("title");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        if (pg != null) sb.append("<p>").append(esc(pg.getString("body"))).append("</p>");
        for (int i = 0; i < books.size(); i++) {
            JSONObject b = books.getJSONObject(i);
            if (b.getString("book_id").equals(r.get("book_id")))
                sb.append("<h2>").append(esc(b.getString("title"))).append("</h2><p>").append(esc(b.getString("intro"))).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The new version's package as the download serves it: an archive that names the version. */
    static byte[] apk(JSONObject version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.getString("upgrade_number") + " " + version.getString("upgrade_version")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A small solid-colour PNG; the colour is taken from the name so different images differ. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.8f);
        int[] px = new int[90 * 120];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, 90, 120, px, 0, 90);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
