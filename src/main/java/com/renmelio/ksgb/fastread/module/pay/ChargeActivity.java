/*
 * Hosts the web charge page and reacts to payment results arriving over EventBus, registering in
 * onCreate and unregistering in onDestroy. handlePayActionEvent chooses between closing with a
 * PaySuccessEvent, showing a toast, or opening the retry dialog. The two starters put either a
 * type or a book id in the intent. The book id is saved to the config preferences under
 * charge_book_id, where the pay dialogs read it for the order, and it is blanked again on destroy.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PaySuccessEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeActivity extends CommonH5Activity {
    /**
     * Only this type makes a successful payment close the page; any other or a missing type just
     * shows a toast.
     */
    public static final String TYPE_PERSONAL = "1";
    public static final String TYPE_CLASS = "type_class";
    public static final String EXTRA_PARAM_BOOK_ID = "book_id";
    private String mType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void parseIntent() {
        if (getIntent() == null) return;
        super.parseIntent();
        // Re-read whenever the intent changes, so a launch without the type extra resets mType to
        // null.
        mType = getIntent().getStringExtra(TYPE_CLASS);
        StorageUtils.setPreference(this, "config", "charge_book_id", getIntent().getStringExtra(EXTRA_PARAM_BOOK_ID), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Launches use FLAG_ACTIVITY_SINGLE_TOP, so a repeat start can arrive here instead of
        // creating a new activity. setIntent must come before parseIntent so the fresh extras are
        // the ones read.
        setIntent(intent);
        parseIntent();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        // event posted from onDestroy, not a real pay result
        if (event.errCode == 8188889) {
            return;
        }
        if (event.isSuccess) {
            if (TYPE_PERSONAL.equals(mType)) {
                EventBus.getDefault().post(new PaySuccessEvent());
                finish();
            } else {
                ToastUtil.showMessage(R.string.ali_pay_result_success);
            }
        } else {
            // Failed or cancelled payments open the retry dialog, which repeats the last saved
            // order.
            PayErrorDialog.show(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This event is posted while the activity is still registered, so it reaches this
        // activity's own handler too; the errCode check there drops it.
        PayActionEvent event = new PayActionEvent();
        event.isSuccess = false;
        event.errCode = 8188889;
        EventBus.getDefault().post(event);
        // Clearing the saved book id keeps later orders from carrying this page's book.
        StorageUtils.setPreference(this, "config", "charge_book_id", "");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the page for a single book: the book id is saved for the order and no type is set.
     */
    public static void actionStartForSingle(Context mContext, String url, String title, String book_id) {
        Intent intent = new Intent(mContext, ChargeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("needinjectjs", true);
        intent.putExtra(EXTRA_PARAM_BOOK_ID, book_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Starts the page with a type but no book id extra, so parseIntent passes null as the saved
     * book id.
     */
    public static void actionStart(Context mContext, String url, String title, String type) {
        Intent intent = new Intent(mContext, ChargeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("needinjectjs", true);
        intent.putExtra(TYPE_CLASS, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking pairs onResume and onPageStart here with onPause and onPageEnd
        // below, keyed by the simple class name.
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
