/*
 * Base PopupWindow that inflates the subclass's layout, sizes itself to wrap its content, and can
 * be focused and dismissed by a touch outside it. The constructor then calls initView, initData
 * and initListeners, in that order. These hooks therefore run before the subclass's own
 * constructor body and field initializers, so they must not rely on either.
 */
package com.renmelio.ksgb.fastread.module.home.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePop<T> extends PopupWindow{

	protected Activity context;
	protected T data;

	public BasePop(Activity context, View anchorView,T data) {
		super();
		this.context = context;
		this.data=data;
		View view = LayoutInflater.from(context).inflate(getLayout(), null,false);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets outside touches dismiss the window on older Android
		// releases.
		setBackgroundDrawable(new ColorDrawable());
        //设置可以获取焦点，比如editext
		setFocusable(true);
		//设置可以触摸
        setTouchable(true);
        // 设置点击弹窗外隐藏菜单
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView(view);
        initData();
        initListeners();
	}
	
	protected abstract int getLayout();


	protected abstract void initView(View view);


	protected abstract void initData();

    /**
     * 初始化监听
     */
	protected abstract void initListeners();

}
