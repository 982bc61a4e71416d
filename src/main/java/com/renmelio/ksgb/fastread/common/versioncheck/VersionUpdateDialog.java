/*
 * Shows a version-update prompt whose text may carry one highlighted run marked with '#'
 * characters. The static show method checks the activity, builds the dialog, passes the text
 * through handleHighlight, attaches the callback and displays it. Every constructor inflates the
 * layout and binds views before any setter can run. Clicks on all three buttons arrive at one
 * handler, which either dismisses or hands the dialog to the callback.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.view.CustomDialog;

public class VersionUpdateDialog extends Dialog {
    @BindView(R.id.desc)
    TextView mDesc;
    /**
     * Optional; when null, the cancel and sure buttons simply dismiss the dialog.
     */
    CustomDialog.Callback mCallback;

    public VersionUpdateDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }

    public VersionUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected VersionUpdateDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The layout must be set before binding, because binding looks up the description view and
        // buttons inside it.
        setContentView(R.layout.dialog_version_update_layout);

        ButterKnife.bind(this);
    }

    public void setContent(CharSequence content) {
        mDesc.setText(content);
    }

    public void setCallback(CustomDialog.Callback callback) {
        mCallback = callback;
    }

    /**
     * Close always dismisses. Cancel and sure call the callback when one is set and leave
     * dismissing to it. Any other id does nothing.
     */
    @OnClick({R.id.close, R.id.cancel, R.id.sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.close) {
            if (id != R.id.cancel) {
                if (id == R.id.sure) {
                    if (mCallback != null) {
                        mCallback.onSure(this);
                    } else {
                        dismiss();
                    }
                }
            } else {
                if (mCallback != null) {
                    mCallback.onCancel(this);
                } else {
                    dismiss();
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * Returns null without creating anything when the activity is null or finishing, so callers
     * must check the result.
     */
    public static VersionUpdateDialog show(Activity activity, CharSequence content, CustomDialog.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        VersionUpdateDialog customDialog = new VersionUpdateDialog(activity);
        customDialog.setContent(handleHighlight(activity, content));
        customDialog.setCallback(callback);
        customDialog.show();
        return customDialog;
    }
    /**
     * Example: "New #fast# mode" gives start 4, end 9, highlight "fast", text "New fast mode" and
     * a span from 4 to 8. Empty content or a single '#' returns the input unchanged.
     */
    public static CharSequence handleHighlight(Context context, CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        String contentStr = content.toString();

        if (contentStr.contains("#")) {
            int start = contentStr.indexOf("#");
            int end = contentStr.lastIndexOf("#");

            if (start < end) {
                // Inner markers are dropped too: "a#b#c#d" yields highlight "bc" in text "abcd".
                String highlight = contentStr.substring(start + 1, end).replace("#", "");
                contentStr = contentStr.replace("#", "");
                // Removing markers shifts offsets, so the start is found again in the cleaned
                // text.
                start = contentStr.indexOf(highlight);

                SpannableString spanStr = new SpannableString(contentStr);
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#fa8865"));
                spanStr.setSpan(foregroundSpan, start, start + highlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // 17 dp converted to pixels for this context.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 17));
                spanStr.setSpan(sizeSpan, start, start + highlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                return spanStr;
            }
        }

        return content;
    }
}
