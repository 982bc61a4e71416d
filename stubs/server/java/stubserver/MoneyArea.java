/*
 * Part of the backend stand-in (see StubServer): the coin and money API. It answers the weekly bean
 * sign-in with make-up days (app/signin), the legacy sign-in (yd/appsignin, on the daily sign-in days the
 * core keeps), the new-user gift, the 0-yuan 30-day free-read card (free_vip: description, rules, daily
 * check-in, join state), the RMB wallet with its cash-back details, withdraw accounts, withdraw
 * applications with the SMS check, the bonus pool that exchanges beans for money, and the make-money
 * reading tasks with invitation and notices. Its settings come from stubserver/money.json; each user's
 * beans, wallet, accounts, check-ins, gift and tasks are kept here in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class MoneyArea implements StubServer.Area {

    public static final int NOT_JOINED = 10403;      // free-read card: not joined (or run out)
    public static final int ALREADY_SIGNED = 29998;  // weekly sign-in: that day is signed already
    public static final int LEGACY_ALREADY = 21021;  // legacy sign-in: signed today already
    public static final int REFUSED = 30001;         // a money request the user's state does not allow

    static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** One user's money: fen, beans, accounts and records. */
    static class Acct {
        int extracted;                                              // fen withdrawn in total
        final List<JSONObject> cashBack = new ArrayList<>();        // wallet details, newest first
        final Map<Integer, JSONObject> accounts = new TreeMap<>();  // withdraw accounts by type (1 WeChat, 2 Alipay)
        final List<JSONObject> withdrawals = new ArrayList<>();     // newest first
        final Set<LocalDate> beanDays = new TreeSet<>();            // weekly sign-in days
        final Set<LocalDate> madeUp = new HashSet<>();              // of them, signed on a later day
        int giftTimes;
        long giftLast;                                              // epoch seconds of the last gift
        LocalDate cardJoined;                                       // free-read card
        final Set<LocalDate> cardDays = new TreeSet<>();            // its check-ins
        final Map<LocalDate, Integer> minutes = new HashMap<>();    // minutes read per day
        final Set<String> received = new HashSet<>();               // tasks received, "<period>#<receive_type>"
    }

    final StubServer server;
    final JSONObject conf = StubServer.load("money.json");
    final Map<String, Acct> accts = new HashMap<>();
    int poolResidue = conf.getJSONObject("bonus_pool").getIntValue("total_amount");

    MoneyArea(StubServer server) {
        this.server = server;
    }

    /** The money area of a running stand-in, for tests to set up what the user did before. */
    public static MoneyArea of(StubServer server) {
        for (StubServer.Area a : server.areas) if (a instanceof MoneyArea) return (MoneyArea) a;
        throw new IllegalStateException("no money area");
    }

    Acct acct(StubServer.User u) {
        return accts.computeIfAbsent(u.id, k -> new Acct());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    static long epoch(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    @Override
    public JSONObject route(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "app/signin/info": case "app/signin/addV1":
            case "yd/appsignin/todaysignin": case "yd/appsignin/signin":
            case "app/user/giftbag": case "app/user/giftbag/receive":
            case "app/zhijian310/free_vip/activity_descriptions": case "app/zhijian310/free_vip/ruler_descriptions":
            case "app/zhijian310/free_vip/sign_info": case "app/zhijian310/free_vip/is_joined": case "app/zhijian310/free_vip/is_expired":
            case "app/zhijian310/mine/wallet": case "app/extract/bindinfo": case "app/extract/zjapply":
            case "app/extract/weixinbind": case "app/extract/alipaybindv1": case "app/extract/alipayBindV1":
            case "app/extract/alipayauth": case "app/extract/applists": case "app/extract/check": case "app/extract/apply":
            case "app/bonuspools/one": case "app/bonuspools/exchange":
            case "app/task/day": case "app/task/week": case "app/task/receive": case "app/task/readtime":
            case "app/user/invitationcode": case "app/userdisciple/notify": // the helpers list is MeArea's
                if (u == null) return StubServer.err(10001, "no user, register the device first");
                return answer(r, u, acct(u));
            default:
                return null;
        }
    }

    JSONObject answer(StubServer.Req r, StubServer.User u, Acct a) {
        LocalDate today = LocalDate.now();
        switch (r.path) {
            // ------------------------------------------------ weekly bean sign-in
            case "app/signin/info":
                return StubServer.ok(weekState(u, a, today));
            case "app/signin/addV1": {
                int week = r.num("week", 0);
                LocalDate day = today.with(DayOfWeek.MONDAY).plusDays(week - 1);
                if (week < 1 || week > 7 || day.isAfter(today)) return StubServer.err(REFUSED, "不能在今天之后签到");
                if (a.beanDays.contains(day)) return StubServer.err(ALREADY_SIGNED, "已经签到过了");
                if (day.isBefore(today) && madeUp(a, today) >= conf.getJSONObject("sign").getIntValue("max_supplement_num"))
                    return StubServer.err(REFUSED, "补签次数已用完");
                int beans = conf.getJSONObject("sign").getJSONArray("week_beans").getIntValue(week - 1);
                a.beanDays.add(day);
                if (day.isBefore(today)) a.madeUp.add(day);
                u.beans += beans;
                return StubServer.ok(StubServer.obj("num", streak(a.beanDays, today), "beans", beans, "all_beans", weekBeans(a, today)));
            }
            // ------------------------------------------------ legacy sign-in, on the daily sign-in days
            case "yd/appsignin/todaysignin": {
                JSONObject s = server.signState(u);
                int day = Integer.parseInt(s.getString("day"));
                boolean done = "1".equals(s.getString("today_is_complated"));
                return StubServer.ok(legacyDay(u, done ? day : day % 7 + 1, done, today.toString()));
            }
            case "yd/appsignin/signin": {
                JSONObject res = server.doSignIn(u);
                JSONObject status = res.getJSONObject("result").getJSONObject("status");
                if (status.getIntValue("code") != 0) return StubServer.err(LEGACY_ALREADY, status.getString("msg"));
                int coin = Integer.parseInt(res.getJSONObject("result").getString("data"));
                return StubServer.ok(StubServer.obj("coin", coin, "continue_day", Integer.parseInt(server.signState(u).getString("day"))));
            }
            // ------------------------------------------------ new-user gift
            case "app/user/giftbag":
                return StubServer.ok(gift(a, a.giftTimes));
            case "app/user/giftbag/receive": {
                JSONObject g = gift(a, a.giftTimes);
                if (g.getLongValue("receive_time") != 0) return StubServer.err(REFUSED, "还不能领取新手礼包");
                int fen = conf.getJSONObject("gift").getJSONArray("rmb").getIntValue(a.giftTimes);
                a.giftTimes++;
                a.giftLast = now();
                credit(u, a, fen, "新手礼包第" + a.giftTimes + "次");
                g = gift(a, a.giftTimes);
                g.put("times", conf.getJSONObject("gift").getJSONArray("rmb").size() - a.giftTimes); // times left
                return StubServer.ok(g);
            }
            // ------------------------------------------------ 0-yuan free-read card
            case "app/zhijian310/free_vip/activity_descriptions": {
                JSONObject c = conf.getJSONObject("card");
                long end = cardEnd(a);
                long left = Math.max(0, end - now());
                int joined = 0;
                for (Acct x : accts.values()) if (x.cardJoined != null) joined++;
                return StubServer.ok(StubServer.obj("begin_date", c.getString("begin_date"), "end_date", c.getString("end_date"),
                        "short_descriptions", c.getString(end > now() ? "joined_descriptions" : "short_descriptions"),
                        "activity_end_at", epoch(LocalDate.parse(c.getString("end_date")).plusDays(1)), "user_end_at", end,
                        "join_user_num", joined, "reamin_times", StubServer.obj("day", String.valueOf(left / 86400),
                                "hour", String.valueOf(left % 86400 / 3600), "minute", String.valueOf(left % 3600 / 60)),
                        "is_activity_expired", today.isAfter(LocalDate.parse(c.getString("end_date"))) ? 1 : 0,
                        "scroll_messages", c.getJSONArray("scroll_messages")));
            }
            case "app/zhijian310/free_vip/ruler_descriptions": {
                JSONArray rules = conf.getJSONObject("card").getJSONArray("rules");
                JSONObject o = new JSONObject(true);
                for (int i = 0; i < rules.size(); i++) o.put("free_vip_ruler" + (i + 1), rules.getString(i));
                return StubServer.ok(o);
            }
            case "app/zhijian310/free_vip/sign_info": {
                if (cardEnd(a) <= now()) return StubServer.err(NOT_JOINED, "您还没有参加0元免费看活动");
                boolean before = a.cardDays.contains(today);
                if (r.num("auto_sign", 0) == 1 && !before) checkIn(u, a, today);
                int days = conf.getJSONObject("card").getIntValue("days");
                List<JSONObject> records = new ArrayList<>();
                for (int i = 0; i < days; i++) {
                    LocalDate d = a.cardJoined.plusDays(i);
                    records.add(StubServer.obj("is_signed", a.cardDays.contains(d) ? 1 : 0, "sign_day_idx", i,
                            "sign_day", String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth())));
                }
                boolean signed = a.cardDays.contains(today);
                return StubServer.ok(StubServer.obj("user_id", Integer.parseInt(u.id), "app_id", r.num("app_id", 1),
                        "auto_sign", r.num("auto_sign", 0), "short_descriptions", conf.getJSONObject("card").getString("sign_hint"),
                        "today_signed", before ? 1 : 0, "unsigned_times", signed ? 0 : 1,
                        "today_idx", (int) ChronoUnit.DAYS.between(a.cardJoined, today), "end_date", a.cardJoined.plusDays(days - 1).toString(),
                        "sign_day_count", a.cardDays.size(), "join_date", a.cardJoined.toString(), "status", 1,
                        "sign_descriptions", signed ? "已累计打卡" + a.cardDays.size() + "天" : "还需打卡" + (days - a.cardDays.size()) + "天",
                        "sign_records", records));
            }
            case "app/zhijian310/free_vip/is_joined":
            case "app/zhijian310/free_vip/is_expired": {
                if (a.cardJoined == null) return StubServer.err(NOT_JOINED, "您还没有参加0元免费看活动");
                long end = cardEnd(a);
                return StubServer.ok(StubServer.obj("user_id", Integer.parseInt(u.id), "app_id", r.num("app_id", 1),
                        "join_at", epoch(a.cardJoined), "end_at", end, "is_expired", end <= now() ? 1 : 0));
            }
            // ------------------------------------------------ wallet and withdraw
            case "app/zhijian310/mine/wallet":
                return StubServer.ok(StubServer.obj("rmb_balance", String.valueOf(u.rmb), "rmb_extract", String.valueOf(a.extracted),
                        "cash_back_records", a.cashBack));
            case "app/extract/bindinfo":
                return StubServer.ok(new ArrayList<>(a.accounts.values()));
            case "app/extract/weixinbind":
                return bind(u, a, 1, r.get("openid"), r.get("nickname"));
            case "app/extract/alipaybindv1":
            case "app/extract/alipayBindV1":
                return bind(u, a, 2, r.get("app_auth_code"), "支付宝用户" + tail(r.get("app_auth_code")));
            case "app/extract/alipayauth":
                return StubServer.ok(StubServer.obj("target_id", u.id + "-" + now(), "sign", StubServer.md5(u.id + "#alipayauth")));
            case "app/extract/applists":
                return StubServer.paged(r, a.withdrawals);
            case "app/extract/check": {
                String refused = refuse(u, a, r.num("type", 0), r.num("rmb", 0));
                return refused == null ? StubServer.ok("") : StubServer.err(REFUSED, refused);
            }
            case "app/extract/apply": // the SMS code sent to the user's phone, used once
                if (u.phone == null || r.get("code").isEmpty() || !r.get("code").equals(server.phoneCodes.get(u.phone)))
                    return StubServer.err(StubServer.WRONG_CODE, "验证码错误");
                server.phoneCodes.remove(u.phone);
                // fall through
            case "app/extract/zjapply": {
                int type = r.num("type", 0), fen = r.num("rmb", 0);
                String refused = refuse(u, a, type, fen);
                if (refused != null) return StubServer.err(REFUSED, refused);
                u.rmb -= fen;
                a.extracted += fen;
                long t = now();
                a.withdrawals.add(0, StubServer.obj("app_id", r.num("app_id", 1), "user_id", u.id, "add_time", time(t), "type", type,
                        "type_title", type == 1 ? "微信" : "支付宝", "rmb", String.valueOf(fen), "status", 0,
                        "examine_time", "", "examine_time_unix", ""));
                return StubServer.ok(StubServer.obj("app_id", r.num("app_id", 1), "user_id", u.id, "add_time", time(t), "type", type,
                        "rmb", String.valueOf(fen), "status", 0));
            }
            // ------------------------------------------------ bonus pool
            case "app/bonuspools/one": {
                JSONObject p = conf.getJSONObject("bonus_pool");
                LocalDate start = LocalDate.parse(p.getString("start_date"));
                return StubServer.ok(StubServer.obj("bonus_id", "1", "app_id", r.get("app_id"), "number", "1", "number_name", p.getString("name"),
                        "start_time", start.toString(), "end_time", p.getString("end_date"),
                        "total_amount", p.getString("total_amount"), "residue_amount", String.valueOf(poolResidue),
                        "wait_seconds", Math.max(0, epoch(start) - now()),
                        "account_info", StubServer.obj("account_balance", String.valueOf(u.coins), "beans_balance", String.valueOf(u.beans),
                                "rmb_balance", String.valueOf(u.rmb), "unlock", unlocked(a, today) ? 1 : 0)));
            }
            case "app/bonuspools/exchange": {
                int beans = r.num("beans", 0);
                int fen = beans * conf.getJSONObject("bonus_pool").getIntValue("fen_per_bean");
                if (!unlocked(a, today)) return StubServer.err(REFUSED, "签到次数未满足条件");
                if (beans <= 0 || beans > u.beans) return StubServer.err(REFUSED, "金豆不足");
                if (fen > poolResidue) return StubServer.err(REFUSED, "分红池余额不足");
                u.beans -= beans;
                poolResidue -= fen;
                credit(u, a, fen, "金豆兑换" + beans);
                return StubServer.ok(StubServer.obj("beans", beans, "amount", fen));
            }
            // ------------------------------------------------ make-money tasks
            case "app/task/readtime":
                a.minutes.merge(today, Math.max(0, r.num("minute", 0)), Integer::sum);
                return StubServer.ok(String.valueOf(a.minutes.get(today)));
            case "app/task/day":
            case "app/task/week": {
                boolean day = r.path.endsWith("day");
                JSONObject o = StubServer.obj("user_id", u.id, "ymd", today.toString(), "bind_phone", u.phone == null ? 0 : 1);
                if (!day) o.put("sign_in_info", weekDays(a.beanDays, today).size());
                for (Object t : conf.getJSONObject("tasks").getJSONArray(day ? "day" : "week")) {
                    JSONObject task = (JSONObject) t;
                    int need = task.getIntValue("minutes");
                    String key = "receive_time_" + need;
                    Long at = receivedAt(a, today, key);
                    o.put("read_" + need, readMinutes(a, today, day));
                    o.put("read_time_" + need, readMinutes(a, today, day));
                    o.put("beans_" + need, task.getIntValue("beans"));
                    o.put(key, at == null ? 0 : at);
                }
                return StubServer.ok(o);
            }
            case "app/task/receive": {
                String key = r.get("receive_type");
                for (String period : new String[]{"day", "week"})
                    for (Object t : conf.getJSONObject("tasks").getJSONArray(period)) {
                        JSONObject task = (JSONObject) t;
                        if (!key.equals("receive_time_" + task.getIntValue("minutes"))) continue;
                        if (readMinutes(a, today, period.equals("day")) < task.getIntValue("minutes")) return StubServer.err(REFUSED, "阅读时长不够");
                        if (receivedAt(a, today, key) != null) return StubServer.err(50012, "已经领取过了");
                        a.received.add(periodOf(today, key) + "#" + now());
                        u.beans += task.getIntValue("beans");
                        return StubServer.ok(StubServer.obj("beans", task.getIntValue("beans"), "receive_type", key));
                    }
                return StubServer.err(REFUSED, "没有这个任务");
            }
            case "app/user/invitationcode": {
                String code = invitationCode(u);
                JSONObject s = conf.getJSONObject("share");
                return StubServer.ok(StubServer.obj("invitation_code", code, "share", StubServer.obj("platform", "", "title", s.getString("title"),
                        "title_url", r.base + "page/invite.html?code=" + code, "text", s.getString("text") + code,
                        "img_url", r.base + "img/share.png", "url", r.base + "page/invite.html?code=" + code, "comment", "", "site", "",
                        "site_url", r.base, "logo", r.base + "img/logo.png", "qrcode", qrcode(code),
                        "venue_name", "", "venue_description", "", "label", "")));
            }
            case "app/userdisciple/notify": { // the latest withdrawals of all users, names hidden
                List<String> list = new ArrayList<>();
                for (Map.Entry<String, Acct> e : accts.entrySet())
                    for (JSONObject w : e.getValue().withdrawals)
                        list.add("用户" + e.getKey().substring(0, 2) + "***成功提现" + String.format("%.2f", w.getIntValue("rmb") / 100f) + "元");
                return StubServer.ok(list);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ rules

    /** The weekly sign-in state: the seven days of this week, the streak and today's place. */
    JSONObject weekState(StubServer.User u, Acct a, LocalDate today) {
        JSONObject sign = conf.getJSONObject("sign");
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<JSONObject> lists = new ArrayList<>();
        int last = 0;
        for (int i = 0; i < 7; i++) {
            boolean signed = a.beanDays.contains(monday.plusDays(i));
            if (signed) last = i + 1;
            lists.add(StubServer.obj("week", i + 1, "week_str", WEEK_DAYS[i], "beans", sign.getJSONArray("week_beans").getIntValue(i),
                    "signin", signed ? 1 : 0));
        }
        int left = sign.getIntValue("max_supplement_num") - madeUp(a, today);
        boolean missed = false;
        for (int i = 0; i < today.getDayOfWeek().getValue() - 1; i++) missed |= !a.beanDays.contains(monday.plusDays(i));
        return StubServer.obj("lists", lists, "other", StubServer.obj("num", String.valueOf(streak(a.beanDays, today)), "week", last,
                "unlock", missed && left > 0 ? 1 : 0, "current_time", now(), "residue_amount", String.valueOf(poolResidue),
                "max_supplement_num", sign.getIntValue("max_supplement_num")));
    }

    /** Days of this week signed on a later day (made up). */
    static int madeUp(Acct a, LocalDate today) {
        int n = 0;
        for (LocalDate d : weekDays(a.beanDays, today)) if (a.madeUp.contains(d)) n++;
        return n;
    }

    static List<LocalDate> weekDays(Set<LocalDate> days, LocalDate today) {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate d : days) if (!d.isBefore(today.with(DayOfWeek.MONDAY)) && !d.isAfter(today)) list.add(d);
        return list;
    }

    int weekBeans(Acct a, LocalDate today) {
        int n = 0;
        for (LocalDate d : weekDays(a.beanDays, today))
            n += conf.getJSONObject("sign").getJSONArray("week_beans").getIntValue(d.getDayOfWeek().getValue() - 1);
        return n;
    }

    /** Consecutive days up to today (or yesterday while today is open). */
    static int streak(Set<LocalDate> days, LocalDate today) {
        LocalDate d = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d.minusDays(n))) n++;
        return n;
    }

    /** The bonus pool opens to users with unlock_days consecutive weekly sign-in days. */
    boolean unlocked(Acct a, LocalDate today) {
        return streak(a.beanDays, today) >= conf.getJSONObject("bonus_pool").getIntValue("unlock_days");
    }

    JSONObject legacyDay(StubServer.User u, int day, boolean signed, String date) {
        int coins = server.config.getJSONArray("sign_coins").getIntValue((day - 1) % 7);
        return StubServer.obj("coin", String.valueOf(u.coins), "continue_day", Integer.parseInt(server.signState(u).getString("day")),
                "day", day, "date", date, "is_sign_in", signed ? 1 : 0, "title", "第" + day + "天", "today_sign_in", signed ? 1 : 0,
                "user_id", u.id, "sign_in_coin", coins);
    }

    /** The gift after times receipts: -1 all received, 0 ready, else seconds to wait. */
    JSONObject gift(Acct a, int times) {
        JSONObject g = conf.getJSONObject("gift");
        JSONArray amounts = g.getJSONArray("rmb");
        int total = 0;
        for (int i = 0; i < times; i++) total += amounts.getIntValue(i);
        long wait = times == 0 ? 0 : Math.max(0, a.giftLast + g.getLongValue("interval_seconds") - now());
        return StubServer.obj("max_times", amounts.size(), "times", times, "next_time", g.getLongValue("interval_seconds"),
                "rmb", String.valueOf(total), "receive_time", times >= amounts.size() ? -1 : wait);
    }

    /** Epoch seconds at which the user's card runs out; 0 for none. */
    long cardEnd(Acct a) {
        return a.cardJoined == null ? 0 : epoch(a.cardJoined.plusDays(conf.getJSONObject("card").getIntValue("days")));
    }

    /** A check-in; the last of the card's days pays the fee back into the wallet. */
    void checkIn(StubServer.User u, Acct a, LocalDate today) {
        a.cardDays.add(today);
        JSONObject c = conf.getJSONObject("card");
        if (a.cardDays.size() == c.getIntValue("days")) credit(u, a, c.getIntValue("fee"), "0元免费看打卡满" + c.getIntValue("days") + "天返现");
    }

    /** Money into the wallet, with its line in the details. */
    void credit(StubServer.User u, Acct a, int fen, String what) {
        u.rmb += fen;
        a.cashBack.add(0, StubServer.obj("id", String.valueOf(a.cashBack.size() + 1), "rmb", String.valueOf(fen),
                "create_date", time(now()), "short_descriptions", what));
    }

    JSONObject bind(StubServer.User u, Acct a, int type, String authorization, String nickname) {
        if (authorization == null || authorization.isEmpty()) return StubServer.err(REFUSED, "授权失败");
        a.accounts.put(type, StubServer.obj("bind_id", u.id + "-" + type, "user_id", u.id, "type", type, "type_user_id", authorization,
                "authorization_id", authorization, "nickname", nickname, "add_time", time(now())));
        u.withdrawBinds.add(type);
        return StubServer.ok("");
    }

    /** Why a withdraw of fen to the type's account is refused, or null. */
    String refuse(StubServer.User u, Acct a, int type, int fen) {
        if (!a.accounts.containsKey(type)) return type == 1 ? "请先绑定微信提现账号" : "请先绑定支付宝提现账号";
        if (fen < conf.getIntValue("min_withdraw")) return "提现金额不能少于" + conf.getIntValue("min_withdraw") / 100 + "元";
        if (fen > u.rmb) return "余额不足";
        return null;
    }

    int readMinutes(Acct a, LocalDate today, boolean day) {
        if (day) return a.minutes.getOrDefault(today, 0);
        int n = 0;
        for (Map.Entry<LocalDate, Integer> e : a.minutes.entrySet())
            if (e.getKey().get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    && e.getKey().getYear() == today.getYear()) n += e.getValue();
        return n;
    }

    static String periodOf(LocalDate today, String key) {
        boolean daily = key.equals("receive_time_30") || key.equals("receive_time_90") || key.equals("receive_time_150");
        return (daily ? today.toString() : today.getYear() + "W" + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)) + "#" + key;
    }

    /** When the task was received in this period (epoch seconds), or null. */
    static Long receivedAt(Acct a, LocalDate today, String key) {
        String prefix = periodOf(today, key) + "#";
        for (String s : a.received) if (s.startsWith(prefix)) return Long.parseLong(s.substring(prefix.length()));
        return null;
    }

    static String tail(String s) {
        return s.substring(Math.max(0, s.length() - 4));
    }

    /** The invitation's picture as the app decodes it (base64); a placeholder image like the stand-in's others. */
    static String qrcode(String code) {
        try {
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(StubServer.png("img/qr_" + code + ".png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String invitationCode(StubServer.User u) {
        return Long.toString(Long.parseLong(u.id) * 7 + 1000, 36).toUpperCase();
    }

    // ------------------------------------------------------------------ what the user did before (tests)

    /** Minutes the user has read in all. */
    public synchronized int minutesRead(String userId) {
        int sum = 0;
        for (int m : acct(server.users.get(userId)).minutes.values()) sum += m;
        return sum;
    }

    /** The user joined the free-read card on that day (the payment is recorded elsewhere). */
    public synchronized void joinedCard(String userId, LocalDate day) {
        acct(server.users.get(userId)).cardJoined = day;
    }

    /** The user signed in weekly on each of the last n days, today included. */
    public synchronized void signedWeekly(String userId, int n) {
        for (int i = 0; i < n; i++) acct(server.users.get(userId)).beanDays.add(LocalDate.now().minusDays(i));
    }

    /** Money the user got back into the wallet earlier. */
    public synchronized void credited(String userId, int fen, String what) {
        StubServer.User u = server.users.get(userId);
        credit(u, acct(u), fen, what);
    }

    /** A withdraw account the user bound earlier. */
    public synchronized void bound(String userId, int type, String authorization, String nickname) {
        StubServer.User u = server.users.get(userId);
        bind(u, acct(u), type, authorization, nickname);
    }

    /** Minutes the user read today (the reader uploads them as it goes). */
    public synchronized void read(String userId, int minutes) {
        acct(server.users.get(userId)).minutes.merge(LocalDate.now(), minutes, Integer::sum);
    }

    /** A withdraw the user applied for earlier. */
    public synchronized void withdrew(String userId, int fen) {
        acct(server.users.get(userId)).withdrawals.add(0, StubServer.obj("user_id", userId, "add_time", time(now()), "type", 2,
                "type_title", "支付宝", "rmb", String.valueOf(fen), "status", 0, "examine_time", "", "examine_time_unix", ""));
    }

    public synchronized int rmbOf(String userId) {
        return server.users.get(userId).rmb;
    }

    public synchronized int beansOf(String userId) {
        return server.users.get(userId).beans;
    }

    public synchronized void setBeans(String userId, int beans) {
        server.users.get(userId).beans = beans;
    }
}
