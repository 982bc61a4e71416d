/*
 * Opens a subcategory book list. actionStart packs the title, two category ids, the site, the book
 * source and an optional analytics key into the intent. onCreate reads back every extra except
 * "book_source", builds a SubCategoryFragment with the inherited mNovelSource, and sets the title.
 * Analytics page tracking runs between onResume and onPause.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.module.book.fragment.SubCategoryFragment;
import com.umeng.analytics.MobclickAgent;

public class SubCategoryListActivity extends BaseActivity {

    /**
     * Intent keys shared by actionStart and onCreate; the analytics key and book source use
     * literal strings instead.
     */
    public static final String EXTRA_CATEGORY_ID_1 = "category_id_1";

    public static final String EXTRA_CATEGORY_ID_2 = "category_id_2";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_SITE = "site";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String category_id_1 = getIntent().getStringExtra(EXTRA_CATEGORY_ID_1);
        String category_id_2 = getIntent().getStringExtra(EXTRA_CATEGORY_ID_2);
        String site = getIntent().getStringExtra(EXTRA_SITE);
        // Null when actionStart got a pvuv key of 0, because the extra is then never put.
        String extra_pvuv_key = getIntent().getStringExtra("extra_pvuv_key");
        showFragment(SubCategoryFragment.newInstance(category_id_1, category_id_2,
                site, mNovelSource, extra_pvuv_key), "subcategory");
        setTitle(title);
    }

    public static void actionStart(Context context, String title, String category_id_1, String category_id_2, String site, String book_source) {
        // Overload without an analytics key; passing 0 makes the other overload skip that extra.
        actionStart(context, title, category_id_1, category_id_2, site, book_source, 0);
    }

    public static void actionStart(Context context, String title, String category_id_1, String category_id_2, String site, String book_source, @StringRes int pvuv_key) {
        Intent intent = new Intent(context, SubCategoryListActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID_1, category_id_1);
        intent.putExtra(EXTRA_CATEGORY_ID_2, category_id_2);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SITE, site);
        intent.putExtra("book_source", book_source);
        // The resource id is resolved to its string here, so the receiving screen gets text rather
        // than an id.
        if (pvuv_key != 0) {
            intent.putExtra("extra_pvuv_key", context.getString(pvuv_key));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by the simple class name and paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
