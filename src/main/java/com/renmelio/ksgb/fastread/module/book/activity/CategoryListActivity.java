package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.book.fragment.CategoryFragment;

/**
 * 分类: hosts CategoryFragment, which takes no arguments.
 */
public class CategoryListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分类");
        showFragment(CategoryFragment.newInstance(), "category");
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, CategoryListActivity.class));
    }
}
