/*
 * Shows a purchase screen for a paid chapter over the reader. refreshByChapter fills the book and
 * chapter titles, preview text and price from a ChapterBean, while refreshUserInfo fetches the
 * balance asynchronously and switches the charge button between subscribing and recharging.
 * Touches in the left or right fifth move backward or forward through the PageLoader supplied by
 * setPageLoader, and the middle toggles the reader bar. While attached, it listens on EventBus for
 * auto-buy, payment, purchase and login events to keep the auto-buy toggle and balance current.
 * mBookId is set only by refreshByChapter, so per-book auto-buy lookups depend on it having run.
 */
package com.renmelio.ksgb.fastread.module.reader.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.login.activity.MyAccountActivity;
import com.renmelio.ksgb.fastread.module.login.event.LoginEvent;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.bean.UserData;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.reader.BookReaderActivity;
import com.renmelio.ksgb.fastread.module.reader.BuyChaptersDialog;
import com.renmelio.ksgb.fastread.module.reader.bean.AutoBuyEvent;
import com.renmelio.ksgb.fastread.module.reader.bean.BuyEvent;
import com.renmelio.ksgb.fastread.module.reader.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadTobePaiedLayout extends FrameLayout {
    private static final String TAG = "BookPageWidget";
    @BindView(R.id.book_title_v)
    TextView mBookTitle;
    @BindView(R.id.chapter_title_v)
    TextView mChapterTitle;
    @BindView(R.id.big_chapter_title_v)
    TextView mBigChapterTitle;
    @BindView(R.id.simple_chapter_content_v)
    TextView mSimpleChapterContent;
    @BindView(R.id.pay_price_v)
    TextView mChapterCoin;
    @BindView(R.id.balance_v)
    TextView mBalance;
    @BindView(R.id.cbAutoBuy_v)
    TextView mCbAutoBuy;
    @BindView(R.id.charge_v)
    SuperTextView mCharge;
    @BindView(R.id.patch_buy_v)
    SuperTextView mPatchBuy;
    @BindView(R.id.progreebar_battery)
    ProgressBar mProgreebarBattery;
    @BindView(R.id.time)
    TextView mTime;

    private int mViewWidth = 0; // 当前View的宽
    private int mViewHeight = 0; // 当前View的高


    /**
     * Touch-down point, compared with the scaled touch slop during ACTION_MOVE to set isMove.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    private boolean isMove = false;

    private int mBgColor = 0xFFFF0000;
    /**
     * When false, every event other than ACTION_DOWN is consumed without handling, and ACTION_DOWN
     * sets it back to true.
     */
    private boolean canTouch = true;
    private String mBookId;
    ChapterBean mChapterBean;
    private int mCurChapterIndex;
    private String mContentId;
    /**
     * Price of the shown chapter and the last fetched balance. Under auto-buy, touch navigation
     * skips a whole chapter only when the price is strictly below the balance.
     */
    private int mCurPrice;
    private int mBalanceCoin;
    /**
     * The value "1" hides the batch-buy button in refreshByChapter. The value is also forwarded to
     * the batch-buy dialog.
     */
    private String mSource = "0";
    /**
     * Selects a title limit of 10 characters instead of 18. Nothing in this class sets it to true.
     */
    private boolean mIsBang = false;
    /**
     * Deferred action stored by the login check in refreshUserInfo, then run and cleared by
     * onBindEvent.
     */
    private Runnable loginBackAction;
    protected LoadingDialog mLoadingDialog;

    /**
     * The dialog is built once, so msg only takes effect on the first call and later calls reshow
     * the same dialog. The cast requires the context to be an Activity.
     */
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            Activity activity = (Activity) getContext();
            if (activity != null && !activity.isFinishing()) {
                mLoadingDialog = new LoadingDialog(activity, msg);
            }
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public ReadTobePaiedLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadTobePaiedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReadTobePaiedLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor ends here. Views are inflated into this layout and bound before mCbAutoBuy
     * is touched. Screen size serves as the view size until onSizeChanged reports the real one.
     */
    private void init() {
        setWillNotDraw(true);
        mViewHeight = DisplayUtils.getScreenHeight(getContext());
        mViewWidth = DisplayUtils.getScreenWidth(getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.reader_to_be_paied_layout, this);
        ButterKnife.bind(this);
        mCbAutoBuy.setSelected(SettingManager.getInstance().isAutoBuy(mBookId) == 1);
        refreshBg();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The measured size replaces the screen size used for the touch zones.
        mViewWidth = w;
        mViewHeight = h;
        Log.d("reader","onSizeChanged");

    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super result is ignored, and this view returns true for every event, so the layout
        // consumes every touch it receives.
        super.onTouchEvent(event);
        if (!canTouch&event.getAction() != MotionEvent.ACTION_DOWN) return true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                canTouch = true;

                // The width is split into fifths. At width 1080, x up to 216 goes back, x from 217
                // to 863 toggles the reader bar, and x of 864 or more goes forward.
                if (x <= mViewWidth / 5) {
                    if (mPageLoader != null && mPageLoader.hasPrevChapter()) {
                        // With auto-buy on and the price below the balance, the whole chapter is
                        // skipped and the activity's start-read flag is cleared. Otherwise only a
                        // page is turned, including when the price is 30 and the balance is 30.
                        if (SettingManager.getInstance().isAutoBuy(mBookId) == 1){
                            if (mCurPrice < mBalanceCoin && mPageLoader.hasPrevChapter()) {
                                ((BookReaderActivity)getContext()).setStartRead(false);
                                mPageLoader.skipPreChapter();
                            } else {
                                mPageLoader.skipToPrePage();
                            }
                        }else {
                            mPageLoader.skipToPrePage();
                        }
                        // The layout is hidden only after a move, so with no previous chapter it
                        // stays up.
                        DisplayUtils.gone(this);
                    }
                } else if (x < mViewWidth * 4 / 5) {
                    if (getContext() instanceof BookReaderActivity) {
                        ((BookReaderActivity) getContext()).toggleReadBar(true);
                    }
                    return true;
                } else {
                    // Mirrors the left zone using the next chapter, again requiring the price to
                    // be below the balance for a chapter skip.
                    if (mPageLoader != null && mPageLoader.hasNextChapter()) {

                        if (SettingManager.getInstance().isAutoBuy(mBookId) == 1){
                            if (mCurPrice < mBalanceCoin) {
                                ((BookReaderActivity)getContext()).setStartRead(false);
                                mPageLoader.skipNextChapter();
                            } else {
                                mPageLoader.skipToNextPage();
                            }
                        }else {
                            mPageLoader.skipToNextPage();
                        }
                        DisplayUtils.gone(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Once movement passes the slop, isMove stays true until the next ACTION_DOWN.
                    isMove = Math.abs(mStartX - event.getX()) > slop || Math.abs(mStartY - event.getY()) > slop;
                }
                break;
        }

        return true;
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so events arrive only
        // while the view is attached.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAutoBuyEvent(AutoBuyEvent event) {
        // Guards against views already cleared by unbind.
        if (mCbAutoBuy != null) {
            mCbAutoBuy.setSelected(event.autoBuy == 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        // This view also subscribes to BuyEvent, so the post below triggers a second
        // refreshUserInfo through handleBuyEvent.
        refreshUserInfo();
        BuyEvent buyEvent = new BuyEvent(true);
        buyEvent.isStartFromChapter = true;
        EventBus.getDefault().post(buyEvent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyEvent(BuyEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(LoginEvent event) {
        // Runs the action saved before login once, then clears it so a later login event does not
        // repeat it.
        Runnable loginBackRunner = UserUtils.getLoginBackRunner(loginBackAction);
        if (loginBackRunner != null) {
            loginBackRunner.run();
        }
        loginBackAction = null;
        mCbAutoBuy.setSelected(SettingManager.getInstance().isAutoBuy(mBookId) == 1);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.cbAutoBuy_v, R.id.patch_buy_v,R.id.charge_v})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.patch_buy_v:
                Activity activity = (Activity) getContext();
                if (activity != null && !activity.isFinishing()) {
                    // The chapter index is passed as a string.
                    BuyChaptersDialog.Companion.show(activity, mBookId, mContentId, mCurChapterIndex + "", mSource);
                }
                break;
            case R.id.charge_v:
                // No action here: refreshUserInfo replaces this button's click listener once the
                // balance request answers.
                break;
            case R.id.cbAutoBuy_v:
                Activity activity1 = (Activity) getContext();
                if (activity1 != null && !activity1.isFinishing()) {
                    // Flips the toggle and stores 1 or 0 for this book. It then broadcasts the
                    // value so every attached layout, this one included, updates through
                    // handleAutoBuyEvent.
                    boolean isSelected = !mCbAutoBuy.isSelected();
                    mCbAutoBuy.setSelected(isSelected);
                    SettingManager.getInstance().setAutoBuy(isSelected?1:0, mBookId);
                    AutoBuyEvent autoBuyEvent = new AutoBuyEvent();
                    autoBuyEvent.autoBuy = isSelected?1:0;
                    EventBus.getDefault().post(autoBuyEvent);
                }
                break;
        }
    }
    /**
     * Level 0 leaves the battery bar unchanged. Any other level sets progress to 100 - level, so
     * level 80 shows 20, drawn with the night or day drawable. The clock text is always updated.
     */
    public void refresh(int level){

        if (level != 0) {
            mProgreebarBattery.setProgressDrawable(ContextCompat.getDrawable(getContext(), SettingManager.getInstance().isNight()
                    ? R.drawable.seekbar_battery_night_bg
                    : R.drawable.seekbar_battery_bg));
            mProgreebarBattery.setProgress(100 - level);

        }
        String time = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
        mTime.setText(time);
    }
    public void refreshByChapter(ChapterBean chapterBean, String source) {
        refreshByChapter(chapterBean,source,false);
    }

    /**
     * The balance request and mSource are set before the null check, so both happen even for a
     * null chapterBean.
     */
    public  void refreshByChapter(ChapterBean chapterBean, String source, boolean isFirstChapter) {
        //刷新余额
        refreshUserInfo();
        this.mSource = source;
        if (chapterBean == null) return;
        mBookId = chapterBean.book_id;
        mCbAutoBuy.setSelected(SettingManager.getInstance().isAutoBuy(mBookId) == 1);
        // order must parse as an integer, otherwise parseInt throws NumberFormatException.
        mCurChapterIndex = Integer.parseInt(chapterBean.order);
        mContentId = chapterBean.content_id;
        mChapterBean = chapterBean;
        int length = 18;

        String bookTitle = null;
        if (mChapterBean.book_info!=null){
            bookTitle = mChapterBean.book_info.book_title;
        }else {
            bookTitle = mChapterBean.book_title;
        }
        if (mIsBang) {
            length = 10;
        }else{
            length = 18;
        }
        // With limit 18, a book title over 16 characters is cut to 14 characters plus "...". A
        // 17-character title shows 14 characters, while a 16-character one is kept whole.
        if (!TextUtils.isEmpty(bookTitle) && bookTitle.length() > length - 2) {
            bookTitle = bookTitle.substring(0, length - 4) + "...";
        }
        bookTitle = "《" + bookTitle + "》";
        String title = mChapterBean.title;
        // Chapter titles over 18 characters become 16 characters plus "...", and a null title
        // becomes empty. The big title below gets the full text.
        if (!TextUtils.isEmpty(title) && title.length() > length) {
            title = title.substring(0, length -2) + "...";
        }
        if (title == null) title = "";
        mBookTitle.setText(bookTitle);
        mChapterTitle.setText(title);
        mBigChapterTitle.setText(mChapterBean.title);
        mSimpleChapterContent.setText(mChapterBean.content);
        mChapterCoin.setText("本章价格：" + mChapterBean.price + "金币");
        mCurPrice = mChapterBean.price;
        String time = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
        mTime.setText(time);
        //刷新PageLoader的当前
        if (mPageLoader!=null){
            mPageLoader.setCurChapterPos(mCurChapterIndex);
        }
        // Nothing here makes hidden views visible again, so a hide lasts across later calls on
        // this instance.
        if (TextUtils.equals(mSource, "1")) {
            DisplayUtils.gone(mPatchBuy);
        }
        // On the first chapter, the price, auto-buy toggle, charge and batch-buy views are hidden.
        if (isFirstChapter) {
            DisplayUtils.gone(mChapterCoin, mCbAutoBuy,mCharge, mPatchBuy);
        }
        refreshBg();
    }
    /**
     * Night mode uses a fixed color; otherwise the background comes from the page style's color
     * resource.
     */
    public void refreshBg(){
        if (SettingManager.getInstance().isNight()) {
            setBackgroundColor(getResources().getColor(R.color.nb_read_bg_night));
        } else {
            setBackgroundColor(getResources().getColor(SettingManager.getInstance().getPageStyle().getBgColor()));
        }
    }
    /**
     * Null until setPageLoader is called. Touch navigation and setCurChapterPos are skipped while
     * it is null.
     */
    PageLoader mPageLoader;
    public void setPageLoader(PageLoader pageLoader) {
        this.mPageLoader = pageLoader;
    }

    private void refreshUserInfo() {
        // The callback runs asynchronously. It rewrites the charge button's text and click
        // listener, the balance text and mBalanceCoin.
        UserUtils.getUserBaseInfo(new INetCommCallback<UserData>() {
            @Override
            public void onResponse(UserData response) {
                // On an early return, the charge button keeps whatever listener it already had.
                if (response == null || TextUtils.isEmpty(response.account_info.account_balance) || mCharge == null) return;
                boolean recharge = true;
                // Only a price above the balance takes the recharge path: price 30 with balance 30
                // shows "订阅".
                if (mChapterBean != null && mChapterBean.price > Integer.parseInt(response.account_info.account_balance)){
                    mCharge.setText("充值并订阅");
                }else{
                    mCharge.setText("订阅");
                    recharge = false;
                }
                clickEvent(recharge, response);
                mBalance.setText("我的余额：" + response.account_info.account_balance + "金币");
                // The parsed balance feeds the auto-buy comparison in onTouchEvent.
                mBalanceCoin = Integer.parseInt(response.account_info.account_balance);
            }

            @Override
            public void onError(int code, String msg) {
                // On error, the charge button takes the recharge path with no user data.
                clickEvent(true,null);
            }

            private void clickEvent(boolean recharge, UserData userData) {
                mCharge.setOnClickListener(view -> {
                    // Recharge goes through the login check, whose supplier stores the
                    // account-opening runnable in loginBackAction so onBindEvent can run it after
                    // login. Otherwise a BuyEvent is posted and the layout hides.
                    if (recharge) {
                        Runnable runnable = () -> MyAccountActivity.actionStart(getContext(),mBookId);
                        UserUtils.checkLogin(getContext(), () -> {
                            loginBackAction = runnable;
                            return loginBackAction;
                        }, runnable,userData);
                    } else {
                        BuyEvent buyEvent = new BuyEvent(true);
                        buyEvent.isStartFromChapter = true;
                        EventBus.getDefault().post(buyEvent);
                        DisplayUtils.gone(ReadTobePaiedLayout.this);
                    }
                });
            }
        });
    }
}
