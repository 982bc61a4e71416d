package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.book.fragment.SelectedCategoryFragment;

/**
 * 精选分类: hosts SelectedCategoryFragment. The fragment draws its own back button and 男频/女频
 * tab bar below the status bar, so the shared titlebar and its placeholder are hidden.
 */
public class SelectedCategoryListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        showFragment(SelectedCategoryFragment.newInstance(), "selected_category");
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SelectedCategoryListActivity.class));
    }
}
