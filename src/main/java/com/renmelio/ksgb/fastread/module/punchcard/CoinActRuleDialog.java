/*
 * Shows the activity rules in a full-screen, transparent dialog with four text rows and a close
 * icon. The constructor inflates the layout, finds the views and wires the close icon, so
 * setRuleData can be called right after construction. setData puts each rule string into its row
 * and then replaces it with a copy whose leading characters are bold.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;

public class CoinActRuleDialog extends Dialog {

    private ImageView ivClose;
    private TextView rule1Content, rule2Content, rule3Content, rule4Content;
    private SignAcRuleData ruleData;


    public CoinActRuleDialog(@NonNull Context context) {
        this(context, R.style.dialog_style);
    }

    public CoinActRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * The views exist from the constructor onward, so text is applied at once whether or not the
     * dialog is showing yet.
     */
    public void setRuleData(SignAcRuleData data){
        ruleData = data;
        setData();
    }

    private void init() {
        setContentView(R.layout.dialog_coin_act_rule);

        initView();
        initListeners();
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void initListeners() {
        // The close icon is the only dismiss control wired here.
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        rule1Content = findViewById(R.id.rule1_content);
        rule2Content = findViewById(R.id.rule2_content);
        rule3Content = findViewById(R.id.rule3_content);
        rule4Content = findViewById(R.id.rule4_content);

    }

    private void setData() {
        // Without rule data the rows keep whatever the layout defines.
        if(ruleData == null){
            return;
        }
        rule1Content.setText(ruleData.free_vip_ruler1);
        rule2Content.setText(ruleData.free_vip_ruler2);
        rule3Content.setText(ruleData.free_vip_ruler3);
        rule4Content.setText(ruleData.free_vip_ruler4);

        // The text is read back from each TextView, so a null rule string becomes an empty string
        // here. Rules one to three bold characters 0 to 7, and rule four bolds 0 to 9.
        SpannableString rule1 = SpannableStringUtil.getSpannableStyleString(rule1Content.getText().toString() ,0,7, Typeface.BOLD);
        SpannableString rule2 = SpannableStringUtil.getSpannableStyleString(rule2Content.getText().toString() ,0,7, Typeface.BOLD);
        SpannableString rule3 = SpannableStringUtil.getSpannableStyleString(rule3Content.getText().toString() ,0,7, Typeface.BOLD);
        SpannableString rule4 = SpannableStringUtil.getSpannableStyleString(rule4Content.getText().toString() ,0,9, Typeface.BOLD);

        rule1Content.setText(rule1);
        rule2Content.setText(rule2);
        rule3Content.setText(rule3);
        rule4Content.setText(rule4);
    }

}
