/*
 * Runs the apprentice invite tab: it shows the invitation code, a scrolling notice bar, a gift
 * explanation panel and a lazily built apprentice list, with the last two swapped inside one
 * FrameLayout. initData fires two presenter requests (invitation info and notice list) and then
 * getNums for the apprentice list. Pull-to-refresh and a successful BindEvent repeat all three;
 * unhiding the fragment repeats only the list request. Fetched apprentices are cached in
 * mApprenticeBeans and drawn only once mLinearContainer exists, so the list response and the first
 * opening of the panel can come in either order. A returned QR code is saved to a cache file that
 * Face2FaceActivity later reads.
 */
package com.renmelio.ksgb.fastread.module.makemoney.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.scrolllayout.ScrollTextView;
import com.renmelio.ksgb.fastread.module.home.view.LetterSpacingTextView;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.makemoney.bean.ApprenticeBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.InvitationBean;
import com.renmelio.ksgb.fastread.module.makemoney.presenter.MakeMoneyPresenter;
import com.renmelio.ksgb.fastread.module.makemoney.share.ShareBean;
import com.renmelio.ksgb.fastread.module.makemoney.share.ShareDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApprenticeFragment extends BaseFragment {
    /**
     * Appended after each notice so consecutive items stay apart in the single scrolling text.
     */
    private static final String LINE_BREAK = "               ";
    @BindView(R.id.invite_code)
    LetterSpacingTextView mInviteCode;
    @BindView(R.id.gift_indicator)
    ImageView mGiftIndicator;
    @BindView(R.id.apprentice_num)
    TextView mApprenticeNum;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.apprentice_indicator)
    ImageView mApprenticeIndicator;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.lamp_container)
    LinearLayout mLampContainer;
    Unbinder unbinder;
    @BindView(R.id.scroll_text)
    ScrollTextView mScrollText;
    /**
     * Gift explanation panel, inflated once in init and shown by default.
     */
    View mGiftExplainsLayout;
    /**
     * Apprentice panel; it is null until apprentice_explains is first clicked.
     */
    View mApprenticeLayout;
    /**
     * Row container inside mApprenticeLayout; while it is null, refreshApprentices does nothing.
     */
    LinearLayout mLinearContainer;
    MakeMoneyPresenter mPresenter;
    /**
     * Share data from the last invitation response; null until one arrives, and passed to
     * ShareDialog as is.
     */
    ShareBean mShareBean;
    /**
     * Last non-empty apprentice list fetched, kept so the panel can draw it when it is opened
     * later.
     */
    List<ApprenticeBean> mApprenticeBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apprentice_make_money_layout, null);
        // Binding must come before init, which adds to mContainer and hands mSwipeRefresh to the
        // refresh helper.
        unbinder = ButterKnife.bind(this, view);
        init();
        // A long press copies the current invite code text to the clipboard and shows a toast.
        view.findViewById(R.id.copy_invite_code).setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text",mInviteCode.getText().toString());
            clipboard.setPrimaryClip(clip);
            ToastUtil.showMessage("复制成功");
            return  false;
        });
        mInviteCode.setSpacing(5);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so the pair must stay tied to each view creation.
        EventBus.getDefault().register(this);
        return view;
    }

    private void init() {
        // The gift panel is added first, so it fills the container before the apprentice panel is
        // ever created.
        mGiftExplainsLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gifts_explain_layout, null);
        mContainer.addView(mGiftExplainsLayout);
        // Pull-to-refresh reruns the whole load, not just the list.
        SwipeRefreshHelper.init(mSwipeRefresh, ()->{
            initData();
        });
        // The presenter is created before the first initData, whose requests go through it.
        mPresenter = new MakeMoneyPresenter(lifeCyclerSubject);
        initData();
    }

    /**
     * Starts three separate requests; each callback updates only its own views, so they can finish
     * in any order.
     */
    private void initData() {
        if (mPresenter != null) {
            mPresenter.getInvitationInfo(new INetCommCallback<InvitationBean>() {
                @Override
                public void onResponse(InvitationBean response) {
                    // A null invitation response leaves the previous code and share data
                    // untouched.
                    if (response == null) {
                        return;
                    }
                    mInviteCode.setText(response.invitation_code);
                    mShareBean = response.share;
                    // The QR code is saved only when share data is present; otherwise any file
                    // left from an earlier save stays.
                    if (mShareBean != null) {
                        saveErcodeToSdcard(response.share.qrcode);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
            mPresenter.getNotifyList(new INetCommCallback<List<String>>() {
                @Override
                public void onResponse(List<String> response) {
                    // For a non-empty list, each item is followed by LINE_BREAK (for example [a,
                    // b] becomes a, LINE_BREAK, b, LINE_BREAK) and the bar is shown; an empty
                    // result or an error hides the bar.
                    if (!Utils.isEmptyList(response)) {
                        mLampContainer.setVisibility(View.VISIBLE);
                        String text = "";
                        for (String s : response) {
                            text = text + s +LINE_BREAK;
                        }
                        mScrollText.setText(text);
                    } else {
                        mLampContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    mLampContainer.setVisibility(View.GONE);
                }
            });
        }
        // The apprentice list is fetched on every initData call, alongside the two requests above.
        getNums();
    }

    private void getNums() {
        PageRequestParams params = new PageRequestParams();
        // Requests one page sized 1000, so the count shown is the number of rows in that single
        // page.
        params.num = 1000;
        mPresenter.getApprenticeList(params,new INetCommCallback<List<ApprenticeBean>>() {
            @Override
            public void onResponse(List<ApprenticeBean> response) {
                // The refresh spinner is stopped on both success and error, so a pull always ends.
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
                // An empty result returns early and leaves the previous count and cached list in
                // place.
                if (Utils.isEmptyList(response)){
                    return;
                }

                mApprenticeNum.setText("我的徒弟 ("+response.size()+")");
                mApprenticeBeans.clear();
                // The cache is replaced by the response list; refreshApprentices draws it only if
                // the panel already exists.
                mApprenticeBeans = response;
                refreshApprentices(mApprenticeBeans);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
            }
        });
    }

    private void refreshApprentices(List<ApprenticeBean> response) {
        if (Utils.isEmptyList(response)||mLinearContainer==null){
            return;
        }
        // Rows are rebuilt from scratch, so afterwards the child count equals the list size;
        // onViewClicked relies on this to skip needless redraws.
        mLinearContainer.removeAllViews();
        for (ApprenticeBean mApprenticeBean : response) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_apprentice_layout, null);
            TextView nickname = (TextView) view.findViewById(R.id.nickname);
            TextView money = (TextView)view. findViewById(R.id.money);
            TextView time = (TextView) view.findViewById(R.id.time);
            nickname.setText(mApprenticeBean.nick_name);
            // total_rmb is parsed and divided by 100 with integer division; for example "250"
            // gives 2 and shows "2元".
            money.setText(Integer.parseInt(mApprenticeBean.total_rmb)/100+"元");
            // reg_time_u is shown in year.month.day form.
            time.setText(Utils.timeStampToDate(mApprenticeBean.reg_time_u,"yyyy.MM.dd"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearContainer.addView(view,params);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the apprentice list each time the fragment becomes visible again after being
        // hidden.
        if (!hidden){
            getNums();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views and removes their click listeners; unregistering stops
        // onBindEvent from reaching a fragment that has no views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.share_view)
    public void onViewClicked() {
        // mShareBean may still be null if the invitation request has not returned yet.
        ShareDialog.show(getActivity(),mShareBean);
        // A repeat limit of -1 makes the marquee repeat indefinitely, and a TextView marquee also
        // needs focus, hence the two focus calls.
        mScrollText.setMarqueeRepeatLimit(-1);
        mScrollText.setFocusableInTouchMode(true);
        mScrollText.setFocusable(true);
    }
    @OnClick({R.id.gift_explains,R.id.apprentice_indicator,R.id.apprentice_explains})
    public void onViewClicked(View view) {
        // apprentice_indicator is also routed here but matches no case, so clicking it changes
        // nothing.
        switch (view.getId()) {
            case R.id.gift_explains:
                // Shows the gift panel and its indicator and hides the apprentice ones.
                DisplayUtils.visible(mGiftExplainsLayout, mGiftIndicator);
                DisplayUtils.gone(mApprenticeIndicator, mApprenticeLayout);
                break;

            case R.id.apprentice_explains:
                // On the first open, inflates the apprentice panel, adds it with 14dp side margins
                // and keeps a reference to its row container.
                if (mApprenticeLayout==null){
                    mApprenticeLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_apprentice_layout, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DisplayUtils.dip2px(mContext,14),0,DisplayUtils.dip2px(mContext,14),0);
                    mContainer.addView(mApprenticeLayout,params);
                    mLinearContainer = (LinearLayout) mApprenticeLayout.findViewById(R.id.container);
                }
                // Refetches only when the panel's visibility is GONE, as after switching back from
                // the gift panel.
                if (mApprenticeLayout.getVisibility() == View.GONE){
                    getNums();
                }

                DisplayUtils.gone(mGiftExplainsLayout, mGiftIndicator);
                DisplayUtils.visible(mApprenticeIndicator, mApprenticeLayout);
                // Redraws from the cache when the row count differs, for example when the list
                // arrived before the panel existed: 0 rows shown against 5 cached triggers a
                // redraw.
                if (mLinearContainer.getChildCount()!=mApprenticeBeans.size()){
                    refreshApprentices(mApprenticeBeans);
                }
                break;



        }
    }

    private void saveErcodeToSdcard(String qrcode) {
        // An empty string returns before the file is touched, so an earlier QR file stays.
        if (TextUtils.isEmpty(qrcode)){
            return;
        }
        // Same cache directory and file name that Face2FaceActivity reads from.
        File ecFile = Utils.getDiskCacheDir(getActivity(), "ercode");
if (!ecFile.exists()) {
    ecFile.mkdirs();
}
File file = new File(ecFile,"ercode");
if (!file.exists()) {
    try {
        file.createNewFile();
    } catch (IOException e) {
        e.printStackTrace();
    }
}
        // Decodes the base64 string and writes it over the file as a quality-100 JPEG;
        // try-with-resources closes the stream even if writing fails, and errors are only printed.
        Bitmap bitmap = Utils.base64ToBitmap(qrcode);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
        e.printStackTrace();
        }
        // The bitmap is needed only for the write, so it is recycled afterwards to free its
        // pixels.
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Delivered on the main thread; a successful bind reloads the code, the notices and the
     * apprentice list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent bindEvent) {
        if (bindEvent.isSuccess()) {
            initData();
        }
    }
}
