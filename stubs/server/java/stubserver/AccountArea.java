/*
 * Stand-in for the account part of the app's backend (binding QQ, WeChat, Weibo, Alipay and phones to a user,
 * third-party login, the bind-phone reward, the coins claimed after login) and for the two sign-in services'
 * web APIs the app asks itself: WeChat's sns API under "wx/" and Weibo's users API under "weibo/". What a
 * sign-in service hands out (WeChat's one-time codes and tokens, QQ's and Weibo's tokens, Alipay's auth codes)
 * is issued by signIn, for the tests that play those apps; the binds check them. Amounts: stubserver/account.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.err;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

public class AccountArea implements StubServer.Area {

    public static final int COINS_GONE = 23003;      // login coins already claimed
    public static final int PHONE_TAKEN = 81007;     // the phone belongs to another user
    public static final int ACCOUNT_TAKEN = 81008;   // the third-party account belongs to another user

    private final StubServer s;
    private final JSONObject amounts = StubServer.load("account.json");
    private final Map<String, String> grants = new HashMap<>();     // "<kind>:<code or token>" -> openid
    private final Map<String, String> thirdUsers = new HashMap<>(); // "<type>:<openid>" -> user id
    private final Set<String> coinsClaimed = new HashSet<>();       // user ids
    private final Set<String> phoneRewarded = new HashSet<>();      // user ids

    AccountArea(StubServer s) {
        this.s = s;
    }

    /** The area of a running stand-in. */
    public static AccountArea of(StubServer s) {
        for (StubServer.Area a : s.areas) if (a instanceof AccountArea) return (AccountArea) a;
        return null;
    }

    /**
     * The user with this openid signs in at a sign-in service: what it hands the app, WeChat ("weixin") a
     * one-time code, QQ and Weibo an access token, Alipay ("zhifubao") a one-time auth code.
     */
    public String signIn(String type, String openid) {
        String given = UUID.randomUUID().toString().replace("-", "");
        synchronized (s) {
            grants.put(("weixin".equals(type) ? "weixin-code" : type) + ":" + given, openid);
        }
        return given;
    }

    /** The user this QQ, WeChat, Weibo or Alipay account logs in as, or null. */
    public String userOf(String type, String openid) {
        synchronized (s) {
            return thirdUsers.get(type + ":" + openid);
        }
    }

    @Override
    public JSONObject route(StubServer.Req r, StubServer.User u) {
        switch (r.path) {
            case "wx/sns/oauth2/access_token": {
                String openid = grants.remove("weixin-code:" + r.get("code"));
                if (openid == null) return obj("errcode", 40029, "errmsg", "invalid code");
                String token = UUID.randomUUID().toString().replace("-", "");
                grants.put("weixin:" + token, openid);
                return obj("access_token", token, "expires_in", 7200, "refresh_token", token, "openid", openid,
                        "scope", "snsapi_userinfo", "unionid", "u" + openid);
            }
            case "wx/sns/userinfo":
                if (!r.get("openid").equals(grants.get("weixin:" + r.get("access_token"))))
                    return obj("errcode", 40001, "errmsg", "invalid credential");
                return obj("openid", r.get("openid"), "nickname", "微信用户" + r.get("openid"), "sex", 1,
                        "headimgurl", r.base + "img/head_" + r.get("openid") + ".png", "unionid", "u" + r.get("openid"));
            case "weibo/2/users/show.json":
                if (!r.get("uid").equals(grants.get("weibo:" + r.get("access_token"))))
                    return obj("error", "invalid_access_token", "error_code", 21332);
                return obj("idstr", r.get("uid"), "screen_name", "微博用户" + r.get("uid"), "name", "微博用户" + r.get("uid"),
                        "profile_image_url", r.base + "img/head_" + r.get("uid") + ".png");
            case "app/userv1/bind":
                return "mobile".equals(r.get("type")) ? bindPhone(r, u) : bindThird(r, u);
            case "app/userv1/receivecoin": {
                if (u == null || u.token == null) return err(10001, "请先登录");
                if (!coinsClaimed.add(u.id)) return err(COINS_GONE, "金币已领取过了");
                u.coins += amounts.getIntValue("login_coins");
                return ok(amounts.getString("login_coins"));
            }
            case "app/zjuser/bindphone": {
                if (u == null) return err(10001, "no user");
                String phone = r.get("phone");
                if (r.get("code").isEmpty() || !r.get("code").equals(s.phoneCodes.get(phone))) return err(StubServer.WRONG_CODE, "验证码错误");
                String holder = s.phoneUsers.get(phone);
                if (holder != null && !holder.equals(u.id)) return err(PHONE_TAKEN, "手机号已注册");
                s.phoneCodes.remove(phone);
                setPhone(u, phone);
                int rmb = phoneRewarded.add(u.id) ? amounts.getIntValue("bind_phone_rmb") : 0;
                if (rmb > 0) s.area(MoneyArea.class).credited(u.id, rmb, "绑定手机奖励"); // into the wallet, once per user
                return ok(obj("user_name", phone, "nickname", "读者" + u.id, "phone", phone, "rmb", rmb, "user_id", u.id));
            }
        }
        return null;
    }

    /**
     * oper_type=bind, type=mobile: the access token proves the phone checked by code, either the new phone itself
     * (bind from quick login) or the user's bound phone, and then the new phone's code comes along (change phone).
     */
    private JSONObject bindPhone(StubServer.Req r, StubServer.User u) {
        if (u == null) return err(10001, "no user");
        String phone = r.get("openid");
        String checked = s.phoneTokens.get(r.get("access_token"));
        boolean changes = checked != null && checked.equals(u.phone) && !r.get("code").isEmpty()
                && r.get("code").equals(s.phoneCodes.get(phone));
        if (!phone.matches("[0-9]{11}") || !(phone.equals(checked) || changes)) return err(StubServer.WRONG_CODE, "验证码错误");
        String holder = s.phoneUsers.get(phone);
        if (holder != null && !holder.equals(u.id)) return err(PHONE_TAKEN, "该手机号已绑定其他账号");
        s.phoneTokens.remove(r.get("access_token"));
        s.phoneCodes.remove(phone);
        setPhone(u, phone);
        if (!r.get("password").isEmpty()) u.password = r.get("password");
        return answer(u, "mobile", false);
    }

    /** Login or bind by QQ, WeChat, Weibo (openid and the service's access token) or Alipay (its auth code). */
    private JSONObject bindThird(StubServer.Req r, StubServer.User u) {
        String type = r.get("type");
        String openid = "zhifubao".equals(type) ? grants.remove("zhifubao:" + r.get("openid")) : r.get("openid");
        if (openid == null || !"zhifubao".equals(type) && !openid.equals(grants.get(type + ":" + r.get("access_token"))))
            return err(StubServer.WRONG_CODE, "授权已失效，请重新授权");
        String holder = thirdUsers.get(type + ":" + openid);
        boolean login = "login".equals(r.get("oper_type"));
        StubServer.User x;
        if (!login) {
            if (u == null) return err(10001, "no user");
            if (holder != null && !holder.equals(u.id)) return err(ACCOUNT_TAKEN, "该账号已绑定其他用户");
            x = u;
        } else if (holder != null) {
            x = s.users.get(holder);
        } else { // a new account: it becomes the asking device's, unless that one has one of this kind already
            x = u != null && !u.loginBinds.containsKey(type + "_bind_info") ? u : s.register("");
        }
        thirdUsers.put(type + ":" + openid, x.id);
        x.loginBinds.put(type + "_bind_info", obj("open_id", openid, "source", type, "bind_time", String.valueOf(System.currentTimeMillis() / 1000)));
        return answer(x, type, login);
    }

    private void setPhone(StubServer.User u, String phone) {
        if (u.phone != null) s.phoneUsers.remove(u.phone);
        u.phone = phone;
        s.phoneUsers.put(phone, u.id);
    }

    /** The account now logged in or bound; a login tells the coins it can still claim. */
    private JSONObject answer(StubServer.User x, String type, boolean login) {
        if (login || x.token == null) x.token = UUID.randomUUID().toString().replace("-", "");
        x.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        String coin = login && !coinsClaimed.contains(x.id) ? amounts.getString("login_coins") : "0";
        return ok(obj("user_id", x.id, "source", type, "bind_time", x.loginTime, "user_token", x.token, "coin", coin));
    }
}
