package com.renmelio.ksgb.fastread.module.personal;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmelio.ksgb.fastread.R;

/**
 * 验证码输入框：一排 4 个单字符数字框，输入后自动跳到下一格，删空后退回上一格；
 * 4 格都填满时把整串验证码交给 Listener.onComplete。
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int BOX_COUNT = 4;
    /** The boxes' ids, by which the withdraw dialog finds them (input1..input4). */
    private static final int[] BOX_IDS = {R.id.input1, R.id.input2, R.id.input3, R.id.input4};

    private EditText[] mBoxes = new EditText[BOX_COUNT];
    private Listener mListener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < BOX_COUNT; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setId(BOX_IDS[i]);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            mBoxes[i] = box;

            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        if (index < BOX_COUNT - 1) {
                            mBoxes[index + 1].requestFocus();
                        }
                        checkComplete();
                    }
                }
            });
            // 空格子里按删除键时回到上一格并清掉它
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mBoxes[index].getText().length() == 0 && index > 0) {
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    private void checkComplete() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : mBoxes) {
            if (box.getText().length() == 0) {
                return;
            }
            sb.append(box.getText());
        }
        if (mListener != null) {
            mListener.onComplete(sb.toString());
        }
    }
}
