/*
 * Shows a confirm dialog with a fixed layout of title, content and sure/cancel buttons, bound in
 * the constructor so setters work right after construction. The static show overloads skip a null
 * or finishing activity, hide an empty title, optionally hide the cancel side, then show and
 * return the dialog. With a callback set, dismissing is left to that callback.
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

public class CustomDialog extends Dialog {
    @BindView(com.mbg.library.R.id.title) TextView mTitle;
    @BindView(R.id.content) TextView mContent;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.cancel) Button mCancel;
    @BindView(R.id.vertical_divider) View mVerticalDivider;
    @BindView(R.id.sure) Button mSure;

    public CustomDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }

    /**
     * Binding must happen here, before any setter, because the setters write straight into the
     * bound view fields.
     */
    private void init(){
        setContentView(R.layout.dialog_comm_layout);
        ButterKnife.bind(this);
    }

    public void setTitle(CharSequence text){
        mTitle.setText(text);
    }

    public void setContent(CharSequence text){
        mContent.setText(text);
    }

    public void goneTitle(){
        DisplayUtils.gone(mTitle);
    }

    public void invisibleTitle(){
        DisplayUtils.invisible(mTitle);
    }

    /**
     * The vertical divider goes with the cancel button so only the sure button remains in the row.
     */
    public void showOnlySure(){
        DisplayUtils.gone(mCancel);
        DisplayUtils.gone(mVerticalDivider);
    }

    public CustomDialog setSureBtnText(CharSequence text){
        mSure.setText(text);
        return this;
    }
    public CustomDialog setCancelBtnText(CharSequence text){
        mCancel.setText(text);
        return this;
    }

    Callback mCallback;
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    /**
     * With a callback neither branch dismisses, so onSure and onCancel must dismiss the passed
     * dialog themselves; without one, either button just dismisses.
     */
    @OnClick({R.id.cancel, R.id.sure})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.cancel:
                if(mCallback != null){
                    mCallback.onCancel(this);
                }else{
                    dismiss();
                }
                break;
            case R.id.sure:
                if(mCallback != null){
                    mCallback.onSure(this);
                }else{
                    dismiss();
                }
                break;
        }
    }

    /**
     * Returns null when the activity is null or finishing, so callers must handle that; e.g. title
     * "" with onlySure true gives only content and a sure button.
     */
    public static CustomDialog show(Activity activity, CharSequence title, CharSequence content, Callback callback, boolean onlySure){
        if(activity == null || activity.isFinishing()){
            return null;
        }
        CustomDialog customDialog = new CustomDialog(activity);
        if(TextUtils.isEmpty(title)){
            customDialog.goneTitle();
        }else{
            customDialog.setTitle(title);
        }
        customDialog.setContent(content);
        customDialog.setCallback(callback);
        if(onlySure){
            customDialog.showOnlySure();
        }
        customDialog.show();
        return customDialog;
    }

    /**
     * Button texts change only when non-empty, so null for cancelInfo keeps the layout's cancel
     * label.
     */
    public static CustomDialog show(Activity activity, CharSequence title, CharSequence content, Callback callback, boolean onlySure, CharSequence cancelInfo, CharSequence sureInfo){
        if(activity == null || activity.isFinishing()){
            return null;
        }
        CustomDialog customDialog = new CustomDialog(activity);
        if(!TextUtils.isEmpty(cancelInfo)){
            customDialog.setCancelBtnText(cancelInfo);
        }
        if(!TextUtils.isEmpty(sureInfo)){
            customDialog.setSureBtnText(sureInfo);
        }

        if(TextUtils.isEmpty(title)){
            customDialog.goneTitle();
        }else{
            customDialog.setTitle(title);
        }
        customDialog.setContent(content);
        customDialog.setCallback(callback);
        if(onlySure){
            customDialog.showOnlySure();
        }
        customDialog.show();
        return customDialog;
    }

    public static CustomDialog show(Activity activity, CharSequence title, CharSequence content, boolean onlySure){
        return CustomDialog.show(activity, title, content, null, onlySure);
    }

    /**
     * Null title routes to goneTitle, and null callback means each button simply dismisses.
     */
    public static CustomDialog show(Activity activity, CharSequence content, boolean onlySure){
        return CustomDialog.show(activity, null, content, null, onlySure);
    }

    public static CustomDialog show(Activity activity, CharSequence content, Callback callback, boolean onlySure){
        return CustomDialog.show(activity, null, content, callback, onlySure);
    }


    /**
     * Lets callers restyle or change the content text after the dialog is shown.
     */
    public TextView getContentTextView(){
        return mContent;
    }

    /**
     * Both methods receive the dialog so the implementation can dismiss it.
     */
    public interface Callback {
        void onSure(Dialog dialog);
        void onCancel(Dialog dialog);
    }
}
