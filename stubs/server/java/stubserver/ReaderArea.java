/*
 * Stand-in for the backend's reader and book paths beyond the chapters (part of the StubServer stand-in,
 * not of the app): whole-book and chosen-chapter purchases, the reading-coin task, reading time and the
 * beans it earns, the 0-yuan card (free VIP) state, the end-of-book recommendation, chapter lists for offline
 * download and book comments. Its settings come from stubserver/reader.json; each user's read coins, read
 * minutes, beans, card and comments are kept here in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.err;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

public class ReaderArea implements StubServer.Area {

    /** Code of the reading-coin task once today's max_times are used up. */
    public static final int READ_COIN_LIMIT = 200012;

    private final StubServer s;
    private final JSONObject settings = StubServer.load("reader.json");
    private final Map<String, List<LocalDate>> readCoinDays = new HashMap<>(); // user -> a day per coin task done
    private final Map<String, int[]> readTime = new HashMap<>();                // user -> {minutes read (MoneyArea keeps them), minutes paid in beans, beans}
    private final List<JSONObject> comments = new ArrayList<>();

    ReaderArea(StubServer s) {
        this.s = s;
    }

    @Override
    public JSONObject route(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "app/zhijian310/task/do_read_coin":
            case "app/task/autoReceive":
            case "app/chapterbatchbuy/batch_book":
            case "app/chapterbatchbuy/batch_chapter":
            case "app/zhijian/book/reading_page_recommend":
            case "app/zjchapter/content_ids":
            case "yd/comment/add":
                return u == null ? err(10001, "no user, register the device first") : forUser(r, u);
        }
        return null;
    }

    private JSONObject forUser(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "app/zhijian310/task/do_read_coin": { // the pages of read_coin.prepage were read: its coins, max_times a day
                if (!r.get("check_code").equals(StubServer.md5(u.id + "read_book_content" + r.get("req_time"))))
                    return err(StubServer.BAD_CHECK_CODE, "校验失败");
                JSONObject task = s.config.getJSONObject("read_coin");
                List<LocalDate> days = readCoinDays.computeIfAbsent(u.id, k -> new ArrayList<>());
                days.removeIf(d -> !d.equals(LocalDate.now()));
                if (days.size() >= task.getIntValue("max_times")) return err(READ_COIN_LIMIT, "已达今天领取上限");
                days.add(LocalDate.now());
                u.coins += task.getIntValue("coin");
                return ok(String.valueOf(task.getIntValue("coin")));
            }
            case "app/task/autoReceive": { // beans for each whole read_minutes read and not paid yet
                JSONObject rule = settings.getJSONObject("read_time_beans");
                int[] t = readTime(u.id);
                int periods = (t[0] - t[1]) / rule.getIntValue("minutes");
                int beans = periods * rule.getIntValue("beans");
                t[1] += periods * rule.getIntValue("minutes");
                t[2] += beans;
                return ok(obj("beans", String.valueOf(beans), "receive_type", "1", "task_name", rule.getString("task_name")));
            }
            case "app/chapterbatchbuy/batch_book": { // the book's unpaid chapters at its whole-book discount
                JSONObject b = s.book(r.get("book_id"), r.source);
                Integer discount = wholeBookDiscount(s, r.get("book_id"));
                if (b == null || discount == null) return err(StubServer.BOOK_OFFLINE, "本书不支持整本购买");
                List<String> ids = new ArrayList<>();
                JSONArray chs = b.getJSONArray("chapters");
                for (int i = 0; i < chs.size(); i++) ids.add(chs.getJSONObject(i).getString("content_id"));
                return s.buy(u, String.join(",", ids), discount);
            }
            case "app/chapterbatchbuy/batch_chapter": // the chapters the user chose, at full price
                if (r.get("content_ids").trim().isEmpty()) return err(-1, "请选择章节");
                return s.buy(u, r.get("content_ids"), 10);
            case "app/zhijian/book/reading_page_recommend": { // the most read book the user has not shelved, not this one
                for (JSONObject b : s.popular(r.p.containsKey("book_source") ? r.get("book_source") : r.source, ""))
                    if (!b.getString("book_id").equals(r.get("book_id")) && !u.shelf.containsKey(b.getString("book_id")))
                        return ok(s.bookInfo(r, u, b));
                return err(-1, "没有可推荐的书");
            }
            case "app/zjchapter/content_ids": { // num chapters of the book from order on, for offline reading
                JSONObject b = s.book(r.get("book_id"), r.source);
                if (b == null) return err(StubServer.BOOK_OFFLINE, "书籍不存在或已下架");
                JSONArray chs = b.getJSONArray("chapters");
                List<JSONObject> list = new ArrayList<>();
                int num = r.num("num", 20) > 0 ? r.num("num", 20) : 20;
                for (int i = Math.max(1, r.num("order", 1)) - 1; i < chs.size() && list.size() < num; i++)
                    list.add(s.chapterBean(u, b, chs.getJSONObject(i), false));
                return ok(list);
            }
            default: { // yd/comment/add
                JSONObject b = s.book(r.get("book_id"), r.source);
                String text = r.get("comment_content").trim();
                if (b == null) return err(StubServer.BOOK_OFFLINE, "书籍不存在或已下架");
                if (text.isEmpty()) return err(-1, "评论内容不能为空");
                comments.add(obj("id", String.valueOf(comments.size() + 1), "user_name", "读者" + u.id, "user_id", u.id,
                        "book_id", b.getString("book_id"), "book_title", b.getString("title"), "comment_content", text,
                        "comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "comment_like_num", "0",
                        "parent_id", r.get("parent_id")));
                return ok(String.valueOf(comments.size()));
            }
        }
    }

    /** The discount (tenths) of a book sold whole (config "whole_books": book_id -> tenths), or null. */
    static Integer wholeBookDiscount(StubServer s, String bookId) {
        JSONObject whole = s.config.getJSONObject("whole_books");
        return whole == null ? null : whole.getInteger(bookId);
    }

    /**
     * A chapter of a book sold whole: the whole book's price and discounted price, chargetype "2", and whether
     * the user has paid for any chapter of it.
     */
    static void sellWhole(StubServer s, StubServer.User u, JSONObject b, JSONObject chapter) {
        Integer discount = wholeBookDiscount(s, b.getString("book_id"));
        if (discount == null) return;
        JSONArray chs = b.getJSONArray("chapters");
        int all = 0, bought = 0;
        for (int i = 0; i < chs.size(); i++) {
            all += chs.getJSONObject(i).getIntValue("price");
            if (u.bought.contains(chs.getJSONObject(i).getString("content_id"))) bought++;
        }
        chapter.put("all_book_price", all);
        chapter.put("all_book_disprice", all * discount / 10);
        chapter.put("discount", discount / 10.0);
        chapter.put("is_user_payed", bought > 0 ? 1 : 0);
        if (chapter.containsKey("book_info")) chapter.getJSONObject("book_info").put("chargetype", "2");
    }

    /** Minutes read, and beans received, by the user. */
    public int[] readTimeOf(String userId) {
        synchronized (s) {
            int[] t = readTime(userId);
            return new int[]{t[0], t[2]};
        }
    }

    int[] readTime(String userId) {
        int[] t = readTime.computeIfAbsent(userId, k -> new int[3]);
        t[0] = s.area(MoneyArea.class).minutesRead(userId);
        return t;
    }

    public List<JSONObject> commentsOn(String bookId) {
        synchronized (s) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : comments) if (c.getString("book_id").equals(bookId)) list.add(c);
            return list;
        }
    }
}
