package com.renmelio.ksgb.fastread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import butterknife.internal.DebouncingOnClickListener;

import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

import java.time.Duration;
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

    /** The main screen's Intent as the app's main route builds it. */
    public static Intent mainRoute(Application app) {
        JumpConfig.startMainActivity(app);
        Intent main = nextStarted(app);
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** The WeChat app is installed, signed as WeChat's own, so the WeChat SDK talks to it. */
    public static void installWeChat(Application app) throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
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
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        return Robolectric.buildActivity(WXEntryActivity.class, nextStarted(app)).setup();
    }
}
