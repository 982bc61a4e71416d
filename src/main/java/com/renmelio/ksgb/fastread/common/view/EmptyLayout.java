package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;

/**
 * 空布局：盖在内容上方，显示加载中、网络异常、无数据三种状态。
 * Status values used by callers: 1 loading, 2 load failed / no network (tap to retry),
 * 3 no data (tap to retry), 4 content shown (same as hide()). It starts hidden.
 */
public class EmptyLayout extends FrameLayout {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NET = 2;
    public static final int STATUS_NO_DATA = 3;
    public static final int STATUS_HIDE = 4;

    private int mEmptyStatus = STATUS_HIDE;
    private OnRetryListener mOnRetryListener;

    private ProgressBar mLoading;
    private ImageView mEmptyImg;
    private TextView mEmptyText;

    private String mNoDataTip = "暂无数据";
    private int mNoDataImg;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_layout, this, true);
        mLoading = findViewById(R.id.empty_loading);
        mEmptyImg = findViewById(R.id.empty_img);
        mEmptyText = findViewById(R.id.empty_text);
        // Taps never reach the content underneath; only the failed and no-data states retry.
        setClickable(true);
        setOnClickListener(v -> {
            if ((mEmptyStatus == STATUS_NO_NET || mEmptyStatus == STATUS_NO_DATA) && mOnRetryListener != null) {
                mOnRetryListener.onRetry();
            }
        });
        switchEmptyView();
    }

    public void setEmptyStatus(int emptyStatus) {
        mEmptyStatus = emptyStatus;
        switchEmptyView();
    }

    public void hide() {
        setEmptyStatus(STATUS_HIDE);
    }

    /**
     * Text and image shown in the no-data state (3). imgRes 0 shows no image.
     */
    public void setNoDataTip(String tip, int imgRes) {
        mNoDataTip = tip;
        mNoDataImg = imgRes;
        if (mEmptyStatus == STATUS_NO_DATA) {
            switchEmptyView();
        }
    }

    /**
     * Same as setNoDataTip.
     */
    public void setEmptyMessage(String message, int imgRes) {
        setNoDataTip(message, imgRes);
    }

    public void setRetryListener(OnRetryListener retryListener) {
        mOnRetryListener = retryListener;
    }

    private void switchEmptyView() {
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                setVisibility(VISIBLE);
                mLoading.setVisibility(VISIBLE);
                mEmptyImg.setVisibility(GONE);
                mEmptyText.setVisibility(View.VISIBLE);
                mEmptyText.setText("加载中...");
                break;
            case STATUS_NO_NET:
                setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                mEmptyImg.setVisibility(GONE);
                mEmptyText.setVisibility(View.VISIBLE);
                mEmptyText.setText("网络异常，点击重试");
                break;
            case STATUS_NO_DATA:
                setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                if (mNoDataImg != 0) {
                    mEmptyImg.setVisibility(VISIBLE);
                    mEmptyImg.setImageResource(mNoDataImg);
                } else {
                    mEmptyImg.setVisibility(GONE);
                }
                mEmptyText.setVisibility(View.VISIBLE);
                mEmptyText.setText(mNoDataTip);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 点击重试
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
