/*
 * Tells the user a card has expired, in a full-screen transparent dialog with cancel and confirm
 * buttons bound through ButterKnife. Whichever button is pressed, the dialog dismisses and stores
 * in SettingManager that the expiry hint has been shown. The confirm button also opens
 * PunchCardActivity, passing "11".
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

public class CardExpiredDialog extends Dialog {

    public CardExpiredDialog(@NonNull Context context) {
        this(context, R.style.dialog_style);
    }

    public CardExpiredDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.cancel)
    Button cancle;
    @BindView(R.id.sure)
    Button sure;

    private void init() {
        setContentView(R.layout.dialog_card_expired);
        ButterKnife.bind(this);

        initView();
        initListeners();
        // The window fills the screen both ways and is transparent, so the layout controls the
        // visible dialog area and any dimmed backdrop.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void initListeners() {

    }

    private void initView() {
    }


    @OnClick({R.id.cancel, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancelling still records the hint as shown, so closing the dialog counts the same as
            // acting on it.
            case R.id.cancel:
                dismiss();
                SettingManager.getInstance().saveCardExpiredHinted(true);
                break;
            case R.id.sure:
                dismiss();
                // The activity is started from the dialog's context after dismiss, and then the
                // flag is saved.
                PunchCardActivity.actionStart(getContext(), "11");
                SettingManager.getInstance().saveCardExpiredHinted(true);
                break;
        }
    }

}
