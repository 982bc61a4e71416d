/*
 * Shows a FindFragment titled "发现" inside R.id.activity_find_container; action starts the screen
 * from any Context.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.home.fragment.FindFragment;

public class FindActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        setTitle("发现");
        // replace, rather than add, swaps out a fragment restored after recreation instead of
        // stacking a second FindFragment on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_find_container,new FindFragment()).commit();
    }

    public static void action(Context context){
        context.startActivity(new Intent(context,FindActivity.class));
    }
}
