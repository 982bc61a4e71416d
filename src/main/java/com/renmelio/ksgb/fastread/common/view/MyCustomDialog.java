/*
 * Shows a confirm dialog with an optional title, an optional message, a sure button and an
 * optional cancel button. The constructor inflates the layout and binds the views, so the setters
 * work only after it. The static show overloads build the dialog, hide an empty title or content,
 * attach the callback, show the dialog and return it, or return null when the Activity is null or
 * finishing. Button clicks go to the Callback, which then owns dismissal, or they dismiss the
 * dialog when no callback is set.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;

public class MyCustomDialog extends Dialog {
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.divider)
    View mDivider;
    /**
     * Bound to the title id from com.mbg.library's R class, not this app's R.
     */
    @BindView(com.mbg.library.R.id.title)
    TextView mTitle;
    @BindView(R.id.sure)
    Button mSure;
    @BindView(R.id.vertical_divider)
    View mVerticalDivider;

    public MyCustomDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }

    private void init() {
        // The layout must be set before binding, since binding looks up each view under the
        // window's decor view and fails when one is absent.
        setContentView(R.layout.dialog_my_custom_layout);
        ButterKnife.bind(this);
    }

    /**
     * Overrides Dialog's window title so the text goes into the layout's own title view instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }

    public void goneTitle() {
        DisplayUtils.gone(mTitle);
    }

    public void goneContent() {
        DisplayUtils.gone(mContent);
    }

    public void invisibleTitle() {
        DisplayUtils.invisible(mTitle);
    }

    /**
     * Also hides the divider between the two buttons, so the sure button stands alone.
     */
    public void showOnlySure() {
        DisplayUtils.gone(mCancel);
        DisplayUtils.gone(mVerticalDivider);
    }

    public MyCustomDialog setSureBtnText(CharSequence text) {
        mSure.setText(text);
        return this;
    }

    public MyCustomDialog setCancelBtnText(CharSequence text) {
        mCancel.setText(text);
        return this;
    }

    Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * With a callback set, neither button dismisses the dialog itself; the callback receives the
     * dialog and decides whether to close it.
     */
    @OnClick({R.id.cancel, R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (mCallback != null) {
                    mCallback.onCancel(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.sure:
                if (mCallback != null) {
                    mCallback.onSure(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    public static MyCustomDialog show(Activity context, CharSequence title, CharSequence content, Callback callback,
                     boolean onlySure) {
        // For a null or finishing Activity no dialog is shown and null is returned, so callers
        // must handle a null result.
        if (context == null || context.isFinishing()) {
            return null;
        }
        MyCustomDialog dialog = new MyCustomDialog(context);
        // A null or empty title hides the view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            dialog.goneTitle();
        } else {
            dialog.setTitle(title);
        }

        if (TextUtils.isEmpty(content)) {
            dialog.goneContent();
        } else {
            dialog.setContent(content);
        }
        dialog.setCallback(callback);
        if (onlySure) {
            dialog.showOnlySure();
        }
        dialog.show();
        return dialog;
    }

    public static MyCustomDialog show(Activity context, CharSequence title, CharSequence content, Callback callback,
                     boolean onlySure, CharSequence cancelText, CharSequence sureText) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        MyCustomDialog dialog = new MyCustomDialog(context);
        // Empty button texts keep the labels from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelBtnText(cancelText);
        }
        if (!TextUtils.isEmpty(sureText)) {
            dialog.setSureBtnText(sureText);
        }

        if (TextUtils.isEmpty(title)) {
            dialog.goneTitle();
        } else {
            dialog.setTitle(title);
        }

        if (TextUtils.isEmpty(content)) {
            dialog.goneContent();
        } else {
            dialog.setContent(content);
        }
        dialog.setCallback(callback);
        if (onlySure) {
            dialog.showOnlySure();
        }
        dialog.show();
        return dialog;
    }

    /**
     * These convenience overloads pass null for the title or callback they omit; a null title
     * hides the title row, and a null callback makes either button just dismiss.
     */
    public static MyCustomDialog show(Activity context, CharSequence title, CharSequence content, boolean onlySure) {
        return show(context, title, content, null, onlySure);
    }

    public static MyCustomDialog show(Activity context, CharSequence content, Callback callback, boolean onlySure) {
        return show(context, null, content, callback, onlySure);
    }

    public static MyCustomDialog show(Activity context, CharSequence content, boolean onlySure) {
        return show(context, null, content, null, onlySure);
    }

    public TextView getContentTextView() {
        return mContent;
    }

    public interface Callback {
        void onCancel(Dialog dialog);

        void onSure(Dialog dialog);
    }
}
