/*
 * Hosts the account screen: a ViewPager of three fragments (charge, charge history, consumption
 * history) driven by a SlidingTabLayout, plus an AccountPresenter that reports third-party binding
 * status. onCreate calls init, which reads the extras written by actionStart, stores the book id
 * under charge_book_id and registers with EventBus. onDestroy undoes this by unregistering,
 * detaching the presenter, blanking charge_book_id and resetting the pay focus marker set in
 * onCreate. A PayActionEvent closes the screen when it was opened from another page.
 */
package com.renmelio.ksgb.fastread.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.login.fragment.ChargeHistoryFragment;
import com.renmelio.ksgb.fastread.module.login.fragment.ConsumeHistoryFragment;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.activity.ChargeFragment;
import com.renmelio.ksgb.fastread.module.personal.bean.ThirdBindInfo;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountActivity extends BaseActivity implements IGenrialMvpView<BaseResult<ThirdBindInfo>> {

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    /**
     * Built in a field initializer with the lifeCyclerSubject inherited from BaseActivity;
     * detached in onDestroy.
     */
    AccountPresenter mPresenter = new AccountPresenter(lifeCyclerSubject);
    /**
     * When true, a payment event finishes this activity.
     */
    boolean fromOtherPage;
    String mBookId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_layout);
        ButterKnife.bind(this);

        init();
        // Runs after init, so this title replaces the one init sets.
        setTitle("金币充值");
        // Marks charging as the active pay context; onDestroy sets it back to none.
        SettingManager.getInstance().savePayFocusActivity("corn_pay");
    }

    private void init() {
        setTitle("账户");
        // Paints the inherited title bar divider opaque white.
        mTitlebarDivider.setBackgroundColor(0xffffffff);

        mPresenter.setThirdBindView(this);

        fromOtherPage = getIntent().getBooleanExtra("fromOtherPage", false);
        mBookId = getIntent().getStringExtra("bookId");
        // A non-empty book id is kept in preferences while this screen exists; otherwise the field
        // becomes an empty string, so ChargeFragment never receives null.
        if (!TextUtils.isEmpty(mBookId)) {
            StorageUtils.setPreference(this, "config", "charge_book_id", mBookId);
        }
        else {
            mBookId = "";
        }

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ChargeFragment.newInstance(1, mBookId));
        fragments.add(new ChargeHistoryFragment());
        fragments.add(new ConsumeHistoryFragment());

        // Titles pair with the fragments by position, so both lists must keep the same order and
        // length.
        String[] mTitles = {"充值", "充值记录", "消费记录"};

        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        mTabLayout.setViewPager(mPager, mTitles);

        // Registered after the pager is set up; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Priority 99 lets this subscriber receive a BindEvent before lower-priority subscribers on
     * the bus.
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        int code = event.code;
    }

    /**
     * Delivered on the main thread; only screens opened with fromOtherPage true close themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayEvent(PayActionEvent event) {
        if (fromOtherPage) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        // Clears the book id and pay focus stored during creation, so they are set only while this
        // screen exists.
        StorageUtils.setPreference(this, "config", "charge_book_id", "");
        SettingManager.getInstance().savePayFocusActivity("none");
    }

    /**
     * Short form for other pages: fromOtherPage is true, so a payment event will close the screen.
     */
    public static void actionStart(Context context, String bookId) {
        actionStart(context, true, bookId);
    }

    public static void actionStart(Context context, boolean fromOtherPage, String bookId) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        intent.putExtra("fromOtherPage", fromOtherPage);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    public void showContent(BaseResult<ThirdBindInfo> data) {
        // Binding flags arrive as integers and only 1 counts as bound, so an is_qq_bind of 0 or 2
        // both store false.
        if (BaseResult.isNotNull(data)) {
            ThirdBindInfo result = data.result.data;
            if (result == null) {
                return;
            }

            Boolean is_wx_bind;
            Boolean is_qq_bind;
            Boolean is_sina_bind;
            is_wx_bind = result.is_weixin_bind == 1;
            is_qq_bind = result.is_qq_bind == 1;
            is_sina_bind = result.is_weibo_bind == 1;

            // Each flag is written to the config preferences, overwriting any earlier value.
            StorageUtils.setPreference(this, "config", "wx_login", is_wx_bind);
            StorageUtils.setPreference(this, "config", "qq_login", is_qq_bind);
            StorageUtils.setPreference(this, "config", "sina_login", is_sina_bind);

            boolean hasBindThird = StorageUtils.getPreference(this, "config", "wx_login", Boolean.FALSE)
                    || StorageUtils.getPreference(this, "config", "qq_login", Boolean.FALSE)
                    || StorageUtils.getPreference(this, "config", "sina_login", Boolean.FALSE);
        }
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs the analytics session and page start here with the end calls in onPause, using the
        // class simple name as the page key.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
