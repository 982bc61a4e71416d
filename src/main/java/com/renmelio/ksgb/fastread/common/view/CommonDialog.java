/*
 * Builds a full-width dialog from a caller-chosen layout through chained setters, then applies all
 * settings in onCreate when the dialog is first shown. Title and button texts are replaced only by
 * non-empty names, and each button calls the optional callback before dismissing. An optional
 * radio group is preselected and read back through getIsSwitchBookCity. Setters must run before
 * show, because onCreate reads the fields once.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.CommonDialogCallback;

public class CommonDialog extends Dialog {

	private Context mContext;
	private CommonDialogCallback mCallback;
	private String mTitleName;
	private String mButton1Name;
	private String mButton2Name;
	private String mCancle = "取消";
	private int mResId;
	/**
	 * Passed to setCancelable and false by default, so unless set the back key does not cancel the
	 * dialog.
	 */
	private boolean mIsCancelable;
	private boolean mIsBackCancelable;// 点击空白处是否能取消Dialog 默认不能取消
	private int mGravity = Gravity.CENTER;

	public CommonDialog(Context context) {
		super(context, R.style.dialog_style);
		this.mContext = context;
	}

	public static CommonDialog builder(Context ctx) {
		return new CommonDialog(ctx);
	}

	public CommonDialog setCallback(CommonDialogCallback callback) {
		this.mCallback = callback;
		return this;
	}

	public CommonDialog setGravity(int gravity) {
		this.mGravity = gravity;
		return this;
	}

	/**
	 * The layout must hold the title, cancel and sure views, since onCreate uses those lookups
	 * without null checks.
	 */
	public CommonDialog setResId(int resId) {
		this.mResId = resId;
		return this;
	}

	public CommonDialog setTitleName(String titleName) {
		this.mTitleName = titleName;
		return this;
	}

	public CommonDialog setButton1Name(String button1Name) {
		this.mButton1Name = button1Name;
		return this;
	}

	public CommonDialog setButton2Name(String button2Name) {
		this.mButton2Name = button2Name;
		return this;
	}

	public CommonDialog setIsCancelable(boolean isCancelable) {
		this.mIsCancelable = isCancelable;
		return this;
	}

	public CommonDialog setIsBackCancelable(boolean IsBackCancelable) {
		this.mIsBackCancelable = IsBackCancelable;
		return this;
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mResId);
		setCancelable(mIsCancelable);
		setCanceledOnTouchOutside(mIsBackCancelable);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(mGravity);
		//动画效果
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// MATCH_PARENT stretches the dialog across the screen while its height wraps the layout.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		TextView txt_title = findViewById(com.mbg.library.R.id.title);
		Button btn_cancel = findViewById(R.id.cancel);
		Button btn_sure = findViewById(R.id.sure);

		// A null or empty name keeps the layout's own text; e.g. with mButton1Name unset the
		// cancel button keeps its layout label.
		txt_title.setText(TextUtils.isEmpty(mTitleName) ? txt_title.getText() : mTitleName);
		btn_cancel.setText(TextUtils.isEmpty(mButton1Name) ? btn_cancel.getText() : mButton1Name);
		btn_sure.setText(TextUtils.isEmpty(mButton2Name) ? btn_sure.getText() : mButton2Name);
		// The callback runs before dismiss, and dismissal happens whether or not a callback was
		// set.
		btn_cancel.setOnClickListener(view -> {
			if (mCallback != null) {
				mCallback.onCancleListener(CommonDialog.this);
			}
			dismiss();
		});
		btn_sure.setOnClickListener(view -> {
			if (mCallback != null) {
				mCallback.onSureListener(CommonDialog.this);
			}
			dismiss();
		});
		initRadioGroup();
	}

	public void initRadioGroup(){
		RadioGroup radioGroup = findViewById(R.id.gridView);
		if(radioGroup != null){
			radioGroup.check(R.id.radin_one);
		}
	}

	/**
	 * True only when the group exists and radin_one is checked; a layout without the group yields
	 * false.
	 */
	public boolean getIsSwitchBookCity(){
		RadioGroup radioGroup = findViewById(R.id.gridView);
		if(radioGroup != null && radioGroup.getCheckedRadioButtonId() == R.id.radin_one){
			return true;
		}else{
			return false;
		}
	}

}
