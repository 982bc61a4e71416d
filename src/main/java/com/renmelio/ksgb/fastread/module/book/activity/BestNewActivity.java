package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.book.fragment.BestNewFragment;

/**
 * 佳品新作: hosts BestNewFragment. The source travels in the intent under "book_source", which
 * BaseActivity reads into mNovelSource and the fragment receives as its argument.
 */
public class BestNewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("佳品新作");
        showFragment(BestNewFragment.newInstance(mNovelSource), "best_new");
    }

    public static void actionStart(Context context, String novelSource) {
        Intent intent = new Intent(context, BestNewActivity.class);
        intent.putExtra(EXTRA_SRC, novelSource);
        context.startActivity(intent);
    }
}
