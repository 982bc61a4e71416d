/*
 * Stand-in for the payment part of the app's backend API (not to be had): the recharge price tiles, the
 * ad-free price tiles and the first-pay offer (data file stubserver/pay.json), the Alipay and WeChat orders,
 * the Alipay result sync and WeChat's pay notice that credit a paid order, and each user's recharge and consumption
 * history. An order is made for a tile the server offers and stays unpaid until the payment's result is synced for it;
 * then its coins (or ad-free days) go to the user. The consumption history is what the user bought in the
 * reader (the core's per-user bought chapters).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.err;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;

class PayArea implements StubServer.Area {
    static final String ALIPAY = "6", WECHAT = "5";
    static final int BUSINESS_COIN = 0, BUSINESS_AD = 2, BUSINESS_FIRST_PAY = 3, BUSINESS_PUNCH_CARD = 4;
    static final int NO_SUCH_OFFER = 30001, NOT_PAID = 30002;

    final StubServer core;
    final JSONObject data = StubServer.load("pay.json");
    final Map<String, JSONObject> orders = new LinkedHashMap<>(); // order_no -> order, oldest first
    int nextOrder = 1;

    PayArea(StubServer core) {
        this.core = core;
    }

    @Override
    public JSONObject route(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "app/wechatpayconf/applists":
                return ok(data.getJSONArray("pay_configs"));
            case "yd/appfreepayconf/lists":
                return ok(data.getJSONArray("noad_configs"));
            case "wxpay/notify": // called by WeChat's pay platform, not by the app
                return wxNotify(r);
        }
        if (!r.path.startsWith("yd/pay/") && !r.path.equals("app/firstpayconf/applists") && !r.path.equals("app/zjconsume/listsv1"))
            return null;
        if (u == null) return err(10001, "no user, register the device first");
        switch (r.path) {
            case "app/firstpayconf/applists": // offered until the user's first paid order
                return ok(paidOrders(u).isEmpty() ? data.getJSONArray("first_pay") : new JSONArray());
            case "yd/pay/applists": {
                List<JSONObject> list = paidOrders(u);
                Collections.reverse(list);
                return paged(r, list);
            }
            case "app/zjconsume/listsv1":
                return paged(r, consumed(u));
            case "yd/pay/alipayapp":
            case "yd/pay/weixinapp": {
                JSONObject order = order(r, u);
                if (order == null) return err(NO_SUCH_OFFER, "没有这个充值档位");
                String no = order.getString("order_no");
                if (order.getString("pay_type").equals(ALIPAY)) return ok(obj("ali_pay", aliOrderString(order)));
                return ok(obj("appid", r.get("app_id"), "partnerid", "stub-partner", "prepayid", "wx" + no, "noncestr", no,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                        "sign", StubServer.md5("wx" + no + order.getString("total_fee"))));
            }
            case "yd/pay/alisync":
                return aliSync(r, u);
        }
        return err(-1, "unknown path");
    }

    /** A new unpaid order for the offer the request names, or null when the server offers no such one. */
    JSONObject order(StubServer.Req r, StubServer.User u) {
        int fee = r.num("total_fee", -1), coin = r.num("coin", 0), day = r.num("day", 0), business = r.num("business_type", 0);
        String payType = r.get("pay_type");
        if (!payType.equals(ALIPAY) && !payType.equals(WECHAT)) return null;
        boolean offered = false;
        if (business == BUSINESS_COIN || business == BUSINESS_FIRST_PAY) {
            JSONArray tiles = business == BUSINESS_COIN ? data.getJSONArray("pay_configs")
                    : paidOrders(u).isEmpty() ? data.getJSONArray("first_pay") : new JSONArray();
            for (int i = 0; i < tiles.size(); i++)
                offered |= tiles.getJSONObject(i).getIntValue("pay_fee") * 100 == fee && tiles.getJSONObject(i).getIntValue("coin") == coin;
        } else if (business == BUSINESS_AD) {
            JSONArray tiles = data.getJSONArray("noad_configs");
            for (int i = 0; i < tiles.size(); i++)
                offered |= tiles.getJSONObject(i).getIntValue("total_fee") == fee && tiles.getJSONObject(i).getIntValue("pay_day") == day && coin == 0;
        } else if (business == BUSINESS_PUNCH_CARD) {
            offered = fee == data.getIntValue("punch_card_fee") && coin == 0;
        }
        if (!offered) return null;
        String no = String.format("P%s%05d", u.id, nextOrder++);
        JSONObject order = obj("order_no", no, "user_id", u.id, "user_name", "读者" + u.id, "total_fee", fee, "coin", String.valueOf(coin),
                "day", day, "business_type", business, "pay_type", payType, "book_id", r.get("book_id"), "create_time", now(),
                "flag", "0", "finish_time", "");
        orders.put(no, order);
        return order;
    }

    /** The signed order string the Alipay SDK is handed (signed by the stand-in's own key: a digest). */
    static String aliOrderString(JSONObject order) {
        int fee = order.getIntValue("total_fee");
        String biz = obj("out_trade_no", order.getString("order_no"), "total_amount", String.format("%d.%02d", fee / 100, fee % 100),
                "subject", order.getIntValue("business_type") == BUSINESS_AD ? "免广告" + order.getString("day") + "天"
                        : order.getString("coin") + "金币", "product_code", "QUICK_MSECURITY_PAY").toJSONString();
        String unsigned = "app_id=stub&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2"
                + "&timestamp=" + enc(now()) + "&version=1.0";
        return unsigned + "&sign=" + StubServer.md5(unsigned);
    }

    /** The app hands on Alipay's answer: a paid (9000) answer for an unpaid order of this user credits it. */
    JSONObject aliSync(StubServer.Req r, StubServer.User u) {
        if (!"9000".equals(r.get("resultStatus"))) return err(NOT_PAID, "未支付");
        JSONObject res = JSON.parseObject(r.get("result"));
        JSONObject pay = res == null ? null : res.getJSONObject("alipay_trade_app_pay_response");
        JSONObject order = pay == null ? null : orders.get(pay.getString("out_trade_no"));
        if (order == null || !order.getString("user_id").equals(u.id)) return err(NO_SUCH_OFFER, "订单不存在");
        int fee = order.getIntValue("total_fee");
        if (!String.format("%d.%02d", fee / 100, fee % 100).equals(pay.getString("total_amount"))) return err(NOT_PAID, "金额不符");
        if ("0".equals(order.getString("flag"))) credit(u, order);
        return ok(obj("order_no", order.getString("order_no"), "flag", order.getString("flag")));
    }

    /** WeChat's pay platform reports a WeChat order paid (SUCCESS at the order's amount): it is credited once. */
    JSONObject wxNotify(StubServer.Req r) {
        JSONObject order = orders.get(r.get("out_trade_no"));
        if (order == null || !order.getString("pay_type").equals(WECHAT)) return err(NO_SUCH_OFFER, "订单不存在");
        if (!"SUCCESS".equals(r.get("result_code")) || r.num("total_fee", -1) != order.getIntValue("total_fee")) return err(NOT_PAID, "未支付");
        if ("0".equals(order.getString("flag"))) credit(core.users.get(order.getString("user_id")), order);
        return ok(obj("order_no", order.getString("order_no"), "flag", order.getString("flag")));
    }

    void credit(StubServer.User u, JSONObject order) {
        order.put("flag", "1");
        order.put("finish_time", now());
        u.coins += order.getIntValue("coin");
        if (order.getIntValue("business_type") == BUSINESS_AD) {
            long nowS = System.currentTimeMillis() / 1000;
            boolean on = u.ad.getIntValue("ad_status") == 1 && u.ad.getLongValue("ad_end_time") > nowS; // a running period is extended
            u.ad = obj("ad_status", 1, "ad_start_time", on ? u.ad.getLongValue("ad_start_time") : nowS,
                    "ad_end_time", (on ? u.ad.getLongValue("ad_end_time") : nowS) + order.getLongValue("day") * 86400);
        }
    }

    /** The user's paid orders as the recharge history shows them (amount in yuan), oldest first. */
    List<JSONObject> paidOrders(StubServer.User u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (!o.getString("user_id").equals(u.id) || !"1".equals(o.getString("flag"))) continue;
            JSONObject shown = (JSONObject) o.clone();
            int fee = o.getIntValue("total_fee");
            shown.put("total_fee", fee % 100 == 0 ? String.valueOf(fee / 100) : String.format("%d.%02d", fee / 100, fee % 100));
            shown.put("pay_type_info", o.getString("pay_type").equals(ALIPAY) ? "支付宝" : "微信");
            list.add(shown);
        }
        return list;
    }

    /** The chapters the user bought, newest first, at their price. */
    List<JSONObject> consumed(StubServer.User u) {
        List<JSONObject> list = new ArrayList<>();
        for (String cid : u.bought) {
            JSONObject ch = core.chapterById.get(cid), b = core.bookOfChapter.get(cid);
            list.add(0, obj("consume_type", "1", "consume_type_info", "章节购买", "consume_time", "", "book_id", b.getString("book_id"),
                    "user_id", u.id, "user_name", "读者" + u.id, "content_id", cid, "coin", ch.getString("price"), "flag", "1",
                    "chapter_title", ch.getString("title"), "book_title", b.getString("title")));
        }
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
