package com.renmelio.ksgb.fastread.module.reader;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;

import org.json.JSONObject;

/**
 * Reader base: the subclass layout fills the whole window (no shared titlebar), so a full-screen
 * page can be drawn. onCreate runs the steps in this order: getContentId, bind views, initData,
 * bindPresenter + attachView, setUpToolbar (only when the layout has R.id.toolbar), initWidget,
 * initClick, processLogic. The presenter is detached in onDestroy.
 */
public abstract class BaseMVPActivity<T extends ReadContract.Presenter> extends AppCompatActivity {

    public static final String EXTRA_SRC = "book_source";

    protected T mPresenter;

    protected String mNovelSource;

    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty extra becomes "0". initData may read the source again.
        mNovelSource = getIntent().getStringExtra(EXTRA_SRC);
        if (TextUtils.isEmpty(mNovelSource)) {
            mNovelSource = "0";
        }
        setContentView(getContentId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
        // Bound after initData, so the presenter is built with the source read from the intent.
        mPresenter = bindPresenter();
        mPresenter.attachView((ReadContract.View) this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setUpToolbar(toolbar);
        }
        initWidget();
        initClick();
        processLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Layout of the page.
     */
    protected abstract int getContentId();

    protected abstract T bindPresenter();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setUpToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    /**
     * Runs last in onCreate. Does nothing here.
     */
    protected void processLogic() {
    }

    /**
     * The intent data must be a JSON string. Bad JSON, or a missing "n_extras" object, is caught
     * and logged, and parseVipJpush is then skipped.
     */
    protected void parseVipJpushChannel() {
        try {
            Uri data = getIntent().getData();
            if (data != null) {
                JSONObject obj = new JSONObject(data.toString());
                String msgId = obj.optString("msg_id");
                //上报用户点击通知
                if (!TextUtils.isEmpty(msgId))
                    JPushInterface.reportNotificationOpened(this, msgId, (byte) 2);
                JSONObject optJSONObject = obj.optJSONObject("n_extras");
                NotifyBean bean = JsonUtils.json2BeanByFastJson(optJSONObject.optString("notify"), NotifyBean.class);
                parseVipJpush(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void parseVipJpush(NotifyBean bean) {
    }

    /**
     * msg is used only when the dialog is first created.
     */
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, msg);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
