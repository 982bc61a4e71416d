/*
 * Rotates a list of BannerItem titles through the two TextViews of a TextSwitcher, with an
 * optional image beside each title loaded through GlideImageLoader. setData replaces the list only
 * when its Gson form changes and shows the next entry at once. For two or more entries it also
 * starts a Runnable that reposts itself on this view's queue and advances one entry every
 * delayTime ms. setMode builds 500 ms slide animations from the measured size, and setColor and
 * setGravityCenter restyle the views that makeView recorded.
 */
package com.renmelio.ksgb.fastread.module.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideBitmapLoadingListener;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义可滚动的TextSwitcher
 *
 */
@SuppressLint("WrongCall")
public class RollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final String TAG = RollTextView.class.getSimpleName();

    /**
     * Items being rotated; null until setData is first called, and shared by nextText, the rolling
     * Runnable and getIndex.
     */
    private List<BannerItem> textList;

    private Context context;

    private TextView mTextView;

    private int mTextColor;

    // 每条多久后开始滚动
    private long delayTime;

    // 默认滚动时间
    private long DEFAULT_TIME = 5000;

    private int DEFAUT_TEXT_SIZE;

    // 这里设置不同的滚动方式
    public final static int UP_DOWN = 0;
    public final static int DOWN_UP = 1;
    public final static int LEFT_RIGHT = 2;
    public final static int RIGHT_LEFT = 3;

    // 默认移动方式为从上往下
    private int DEFAULT_MODE = UP_DOWN;
    /**
     * Current direction, one of the four constants; any other value leaves the animations set
     * before unchanged.
     */
    private int MODE;
    /**
     * Measured size captured by setMode, in pixels, before density scaling.
     */
    private int height;
    private int width;

    // 文字当前下标
    private int index;

    /**
     * Never added to this view; it only serves as the target handed to GlideImageLoader, whose
     * listener receives the bitmap that nextText draws beside the text.
     */
    private ImageView mImageView;

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mTextColor = context.getResources().getColor(R.color.color_333333);
        // context and mTextColor are assigned first because setFactory immediately calls makeView
        // for both child views, and makeView reads them.
        setFactory(this);

        mImageView = new ImageView(getContext());
        mImageView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.px_272));
        // Runs after setFactory, so the children already exist when setMode measures the view.
        setMode(DEFAULT_MODE);
    }

    public RollTextView(Context context) {
        super(context);
        this.context = context;
        mTextColor = context.getResources().getColor(R.color.color_333333);
        setFactory(this);

        mImageView = new ImageView(getContext());
        mImageView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.px_272));
        setMode(DEFAULT_MODE);
    }

    /**
     * 设置多个轮播的文本
     */
    public void setData(List<BannerItem> text, long time) {
        // The list is replaced only when none is held yet or its Gson JSON differs from the new
        // one, so repeating the same content leaves the current rotation and timer untouched.
        // index is not reset: with index 5 and a new list of 3, the first entry shown is item 5 %
        // 3 = 2.
        if (Utils.isEmptyList(this.textList) || (!new Gson().toJson(this.textList).equals(new Gson().toJson(text)))) {
            this.textList = text;
            // Cancels any pending advance before showing the first new entry; with a single entry
            // the rotation stays stopped and the text never rolls.
            stopRollTask();
            nextText();

            if (textList.size() > 1) {
                // time is stored only for rolling lists; a value of 0 later becomes DEFAULT_TIME
                // in sendRollMessage.
                this.delayTime = time;
                startRollTask();
            }
        }
    }

    /**
     * 移动方向
     */
    public void setMode(int mode) {
        this.MODE = mode;
        // 这里手动调用onMeasure()是为了在onCreat()方法中,先设置方向之后再开始动画，否则控件长宽值为0
        onMeasure(0, 0);
        height = this.getMeasuredHeight();
        width = this.getMeasuredWidth();
        // The measured pixel sizes are scaled by screen density: at density 2 a height of 40 gives
        // 80, the distance the text slides.
        int h = dip2px(context, height);
        int w = dip2px(context, width);
        switch (MODE) {
            case UP_DOWN:
                // In UP_DOWN the incoming text starts h above and slides down into place while the
                // outgoing text slides down by h; DOWN_UP mirrors this, and the horizontal modes
                // do the same with w.
                setInAnimation(0, 0, -h, 0);
                setOutAnimation(0, 0, 0, h);
                break;
            case DOWN_UP:
                setInAnimation(0, 0, h, 0);
                setOutAnimation(0, 0, 0, -h);

                break;
            case LEFT_RIGHT:
                setInAnimation(-w, 0, 0, 0);
                setOutAnimation(0, w, 0, 0);
                break;
            case RIGHT_LEFT:
                setInAnimation(w, 0, 0, 0);
                setOutAnimation(0, -w, 0, 0);
                break;
            default:
                break;
        }
    }

    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10.3 * 2 + 0.5 = 21.1 becomes 21.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * The TextSwitcher calls this once per child when the factory is set. Each view made is
     * recorded in mTextViews so setColor and setGravityCenter can restyle it later.
     */
    @Override
    public View makeView() {
        mTextView = null;
        mTextView = new TextView(context);
        // 设置文字大小
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        // 设置文字内容过长时显示省略号
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // 设置只有一行
        mTextView.setSingleLine(true);
        mTextView.setTextColor(mTextColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 设置居中
        params.gravity = Gravity.CENTER_VERTICAL;
        mTextView.setLayoutParams(params);
        mTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_18));
        // mTextViews is already initialized here because field initializers run before the
        // constructor body calls setFactory.
        mTextViews.add(mTextView);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        return mTextView;
    }

    /**
     * 设置移动动画的方法
     */
    private void setInAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        TranslateAnimation inAnim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // fillAfter keeps the view at its end offset after the 500 ms slide.
        inAnim.setFillAfter(true);
        inAnim.setDuration(500);
        setInAnimation(inAnim);
    }

    /**
     * 设置移动动画的方法
     */
    private void setOutAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        TranslateAnimation outAnim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        outAnim.setFillAfter(true);
        outAnim.setDuration(500);
        setOutAnimation(outAnim);
    }

    /**
     * 切换到下一条文本
     */
    private void nextText() {
        if(textList == null || textList.size() == 0) return;
        // getNextView returns the hidden child, which receives the new content before showNext
        // animates it in.
        TextView nextView = (TextView) getNextView();
        // index only grows and the modulo wraps it, so with 3 items an index of 7 picks item 1.
        int i = index % textList.size();
        final BannerItem item = textList.get(i);
        // The item is stored as the tag so the image callback can tell whether the view still
        // shows it.
        nextView.setTag(item);
        // Clears the previous icon, so an entry whose image fails or arrives late shows text only.
        nextView.setCompoundDrawables(null, null, null, null);

        GlideImageLoader.load(textList.get(i).img_url, mImageView, new GlideBitmapLoadingListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The tag identity check drops a bitmap that arrives after this view has been
                // reused for a later item.
                if(bitmap != null && !bitmap.isRecycled() && nextView.getTag() == item){
                    Drawable iconDrawable = new BitmapDrawable(bitmap);
                    // Icons wider than the px_272 dimension are scaled to that width, keeping
                    // their aspect ratio: if it resolves to 272 px, a 544×100 image gets bounds of
                    // 272×50. Narrower icons keep their own size.
                    if (iconDrawable.getMinimumWidth() > getResources().getDimensionPixelSize(R.dimen.px_272)) {
                        iconDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_272), getResources().getDimensionPixelSize(R.dimen.px_272) * iconDrawable.getMinimumHeight() / iconDrawable.getIntrinsicWidth());
                    } else {
                        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                    }
                    nextView.setCompoundDrawables(iconDrawable, null, null, null);
                }

            }

            @Override
            public void onError() {

            }
        });
        nextView.setText(textList.get(i).title);
        // showNext swaps the children with the in and out animations, then index advances so
        // getIndex can refer to the entry on screen.
        showNext();
        index++;
    }

    /**
     * Both switcher children, filled by makeView.
     */
    private List<TextView> mTextViews = new ArrayList<>();

    /**
     * Reposts itself before advancing, so rolling continues every delayTime until stopRollTask
     * removes the pending post.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            // 轮播
            sendRollMessage();
            nextText();
        }

    }

    /**
     * Created once and reused, so removeCallbacks in stopRollTask matches the instance that was
     * posted.
     */
    private Runnable runnable;

    /**
     * 发送轮播消息
     */
    private void sendRollMessage() {
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        if (delayTime == 0) {
            delayTime = DEFAULT_TIME;
        }
        // Posted on this view's handler queue, so nextText later runs on the UI thread.
        postDelayed(runnable, delayTime);
    }

    /**
     * 开始轮播
     */
    private void startRollTask() {
        // Stopping first keeps only one post pending, so repeated starts cannot speed up the
        // rotation.
        stopRollTask();
        sendRollMessage();

    }

    /**
     * 停止轮播
     */
    public void stopRollTask() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * An unparsable color string is logged and the previous color is kept, while an empty or null
     * string restores the default color. The result is applied to both existing children and used
     * by any view makeView creates later.
     */
    public void setColor(String color) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(color)) {
            try {
                mTextColor = Color.parseColor(color);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "颜色有误...");
            }
        }
        else {
            mTextColor = context.getResources().getColor(R.color.color_333333);
        }
        if (mTextViews == null || mTextViews.isEmpty()) {
            return;
        }
        for (TextView textView : mTextViews) {
            textView.setTextColor(mTextColor);
        }

    }

    /**
     * 设置是否居中
     */
    public void setGravityCenter(boolean gravityCenter) {
        // Affects only children already created; with gravityCenter false the text starts at the
        // leading edge.
        if (mTextViews == null || mTextViews.isEmpty()) {
            return;
        }
        for (TextView textView : mTextViews) {
            if (gravityCenter) {
                textView.setGravity(Gravity.CENTER);
            }
            else {
                textView.setGravity(Gravity.START);
            }
        }
    }

    public BannerItem getIndex() {
        // index has already moved past the entry on screen, so (index - 1) modulo size selects it:
        // after three advances over 2 items, (3 - 1) % 2 = 0. Requires setData to have supplied a
        // non-empty list.
        return textList.get((index - 1) % textList.size());
    }
}
