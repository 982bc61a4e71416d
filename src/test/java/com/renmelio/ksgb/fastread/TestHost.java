package com.renmelio.ksgb.fastread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests do as the host and the user would: run the main looper while the app works, allow, register. */
public final class TestHost {

    private TestHost() {
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("timed out waiting for the app", condition.getAsBoolean());
    }

    /** Runs the main looper with its clock moving on (the app's delayed posts), until the condition holds. */
    public static void runUntil(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The next screen the app started, resolved against the manifest as the system would. */
    public static Intent nextStarted(Application app) {
        Intent[] next = {null};
        runUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0].setComponent(next[0].resolveActivity(app.getPackageManager()));
    }

    /** The user allows the phone permission and the app registers this device, as the splash does; returns the user id. */
    public static String registerDevice(Application app, String deviceId) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        UserUtils.saveUserId(""); // UserUtils keeps the preferences of the first test in this JVM
        BindHelper.regiserByDeviceId();
        waitFor(UserUtils::isLogin);
        return UserUtils.getUserId();
    }

    /**
     * Butterknife takes no click until a post of its last click runs; the looper of an earlier test may have
     * been cleared before that post ran.
     */
    public static void takeClicksAgain() throws ReflectiveOperationException {
        Field clicksTaken = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksTaken.setAccessible(true);
        clicksTaken.set(null, true);
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text shown under root, in the views' order. */
    public static List<String> texts(View root) {
        return texts(root, View.NO_ID);
    }

    /** The shown texts of the views with this id under root (any id for View.NO_ID), in order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if ((id == View.NO_ID || v.getId() == id) && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The main screen's Intent as the app's main route builds it. */
    public static Intent mainRoute(Application app) {
        JumpConfig.startMainActivity(app);
        Intent main = nextStarted(app);
        // passing over a pop-up that an earlier screen starts late (the sign-in prompt)
        while (main.getComponent() == null || !AppMainActivity.class.getName().equals(main.getComponent().getClassName())) main = nextStarted(app);
        return main;
    }

    public static final String WECHAT_PAY_SCREEN = "com.tencent.mm.PayScreen";

    /** The WeChat app is installed, signed as WeChat's own and naming its pay screen, so the WeChat SDK talks to it. */
    public static void installWeChat(Application app) throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT_PAY_SCREEN);
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * The WeChat app answers the SendAuth request the app sent it: the user agrees (WeChat's one-time code) or
     * refuses (code null), and WeChat hands SendAuth.Resp to the app's WXEntryActivity through the SDK's channel.
     * Returns that WXEntryActivity, created.
     */
    public static ActivityController<WXEntryActivity> weChatAnswersAuth(Application app, String code) {
        Intent[] sent = {null};
        runUntil(() -> sent[0] != null || (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(sent[0].getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        weChatAnswers(app, resp, null);
        return Robolectric.buildActivity(WXEntryActivity.class, nextStarted(app)).setup();
    }

    /** WeChat hands its answer to the app's entry screen (null: the SDK's default one) through the SDK's channel. */
    public static void weChatAnswers(Application app, BaseResp resp, String entryClass) {
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = entryClass;
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer));
    }

    /**
     * Installs the Alipay app as the Alipay SDK looks for it: its package at the version the SDK asks for, signed by
     * a certificate that carries the public key the SDK checks, opening alipays: links, and with its IAlixPay service,
     * which the SDK binds and hands the auth request. The user agrees there, and Alipay answers with its one-time
     * auth code for that Alipay user.
     */
    public static void installAlipay(Application app, String authCode, String alipayUserId) throws ReflectiveOperationException {
        Object known = Class.forName("com.alipay.sdk.m.j.a").getField("b").get(null); // the SDK's entry for Alipay
        String pkg = (String) known.getClass().getField("a").get(known);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = pkg;
        alipay.versionCode = known.getClass().getField("b").getInt(known);
        BigInteger key = new BigInteger((String) known.getClass().getField("c").get(known), 16);
        alipay.signatures = new Signature[]{new Signature(certificate(key))};
        shadowOf(app.getPackageManager()).installPackage(alipay);
        ComponentName links = new ComponentName(pkg, pkg + ".Links");
        IntentFilter alipays = new IntentFilter(Intent.ACTION_VIEW);
        alipays.addCategory(Intent.CATEGORY_DEFAULT);
        alipays.addDataScheme("alipays");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(links);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(links, alipays);
        IAlixPay.Stub service = new IAlixPay.Stub() {
            @Override
            public String Pay(String request) {
                boolean auth = request.contains("auth_type=AUTHACCOUNT");
                return auth ? "resultStatus={9000};memo={};result={success=true&result_code=200&auth_code=" + authCode
                        + "&alipay_open_id=" + alipayUserId + "&user_id=" + alipayUserId + "}" : "resultStatus={4000};memo={};result={}";
            }

            @Override
            public String pay02(String request, Map extras) {
                return Pay(request);
            }

            @Override
            public String test() {
                return null;
            }

            @Override
            public void registerCallback(IRemoteServiceCallback callback) {
            }

            @Override
            public void unregisterCallback(IRemoteServiceCallback callback) {
            }

            @Override
            public String prePay(String request) {
                return null;
            }

            @Override
            public void deployFastConnect() {
            }

            @Override
            public boolean manager(String request) {
                return false;
            }

            @Override
            public int getVersion() {
                return 3;
            }

            @Override
            public void r03(String a, String b, Map extras) {
            }

            @Override
            public void registerCallback03(IRemoteServiceCallback callback, String a, Map extras) {
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(pkg + ".IAlixPay").setPackage(pkg),
                new ComponentName(pkg, pkg + ".IAlixPay"), service);
    }

    /** A DER X.509 certificate that holds this RSA public key (the signature itself is not checked by the SDK). */
    private static byte[] certificate(BigInteger modulus) {
        byte[] sha256Rsa = der(0x30, new byte[]{6, 9, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 13, 1, 1, 11, 5, 0});
        byte[] rsa = der(0x30, new byte[]{6, 9, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 13, 1, 1, 1, 5, 0});
        byte[] name = der(0x30, der(0x31, der(0x30, new byte[]{6, 3, 0x55, 4, 3}, der(0x0c, "Alipay".getBytes()))));
        byte[] validity = der(0x30, der(0x17, "200101000000Z".getBytes()), der(0x17, "400101000000Z".getBytes()));
        byte[] key = der(0x30, der(2, modulus.toByteArray()), der(2, BigInteger.valueOf(65537).toByteArray()));
        byte[] tbs = der(0x30, der(2, new byte[]{1}), sha256Rsa, name, validity, name, der(0x30, rsa, der(3, new byte[]{0}, key)));
        return der(0x30, tbs, sha256Rsa, der(3, new byte[]{0, 0}));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) body.write(part, 0, part.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = body.size();
        if (n >= 256) out.write(new byte[]{(byte) 0x82, (byte) (n >> 8), (byte) n}, 0, 3);
        else if (n >= 128) out.write(new byte[]{(byte) 0x81, (byte) n}, 0, 2);
        else out.write(n);
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
    }
}
