/*
 * Forwards to another screen and then closes itself. onCreate schedules startActivity on the main
 * thread, 200 ms later if NaviChangeUtils reports a navigation change and at once otherwise. An
 * incoming data URI whose path matches one of two string resources is routed to the sign-in or
 * gold-coin activity, reusing the incoming intent. Without a URI, the intent that actionStart
 * packed under the "result" extra is launched only if it resolves to an activity in this app's own
 * package.
 */
package com.renmelio.ksgb.fastread.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.home.activity.CollarGoldCoinActivity;
import com.renmelio.ksgb.fastread.module.signin.activity.SignCollarGoldCoinActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class TempActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //底部导航刚改变时延迟 200ms 再切换页面
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                startActivity();
            }
        }, NaviChangeUtils.isNavChanged() ? 200L : 0L, TimeUnit.MILLISECONDS);
    }

    public void startActivity() {
        Intent intent = getIntent();
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A URI path matching neither resource sets intent to null, so nothing is launched,
            // but the activity still finishes.
            if (TextUtils.equals(getString(R.string.sign_in_page), uri.getPath()))
                intent.setClass(this, SignCollarGoldCoinActivity.class);
            else if (TextUtils.equals(getString(R.string.collar_gold_coin), uri.getPath()))
                intent.setClass(this, CollarGoldCoinActivity.class);
            else intent = null;
        } else {
            Intent data = getIntent().getParcelableExtra("result");
            if (data != null && isOwnComponent(data)) {
                // Clearing the four URI-grant flags means relaunching the forwarded intent from
                // here passes no URI permissions on to its target.
                data.setFlags(data.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                intent = data;
            } else {
                intent = null;
            }
        }
        if (intent != null) {
            startActivity(intent);
            // Passing 0 for both animations keeps the hop through this activity from showing a
            // transition.
            overridePendingTransition(0, 0);
            // The flag is reset only when a launch happens, so a later trip through here starts
            // without the 200 ms delay.
            NaviChangeUtils.setNavChanged(false);
        }
        finish();
    }

    private boolean isOwnComponent(Intent target) {
        // resolveActivity returns null when no activity handles the intent, which makes this check
        // false.
        ComponentName component = target.resolveActivity(getPackageManager());
        return component != null && TextUtils.equals(getPackageName(), component.getPackageName());
    }

    public static void actionStart(Context context, Intent intent) {
        Intent data = new Intent(context, TempActivity.class);
        data.putExtra("result",intent);
        context.startActivity(data);
    }
}
