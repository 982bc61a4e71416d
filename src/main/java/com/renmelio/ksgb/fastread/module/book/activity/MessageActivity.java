/*
 * A titled page that shows a new MessageFragment under the tag "message"; actionStart opens it
 * from any Context.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.home.fragment.MessageFragment;

public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        showFragment(new MessageFragment(),"message");
    }

    /**
     * Adds no extras or flags; the caller's Context starts the activity.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }
}
