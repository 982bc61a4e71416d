/*
 * Drives the book search screen: one text field switches among three panels, which are hot
 * searches with history, a suggestion list refreshed on each edit, and a result fragment, and each
 * submitted keyword goes to a CallBack registered from outside. Every text change passes through
 * handleInput, which picks the panel from whether the trimmed text is empty. Submissions come from
 * the keyboard search action, the search button or a tapped keyword, and each one shows the result
 * container and records history. The mClick flag links onItemClcik to handleInput, so that filling
 * the field in code does not reopen suggestions.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.fragment.SearchResultFragment;
import com.renmelio.ksgb.fastread.module.book.view.AdSearchHotAndHistoryLayout;
import com.renmelio.ksgb.fastread.module.book.view.AdSearchVagueListLayout;
import com.renmelio.ksgb.fastread.module.book.view.IHotSearchKeyCallback;
import com.renmelio.ksgb.fastread.module.book.view.IItemClickCallback;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends BaseActivity implements IItemClickCallback,
        IHotSearchKeyCallback{
    //标志用户点击搜索列表，而非输入
    boolean mClick;
    @BindView(R.id.edit_info)
    EditText mEditInfo;
    @BindView(R.id.del)
    ImageView mDel;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.search_container)
    RelativeLayout mSearchContainer;
    @BindView(R.id.hot_and_history_container)
    AdSearchHotAndHistoryLayout mHotAndHistoryContainer;
    @BindView(R.id.vague_list_container)
    AdSearchVagueListLayout mVagueListContainer;
    /**
     * Receiver of search and clear events, registered through setCallBack and null until then;
     * doSearch, handleInput and clearInput check it before calling.
     */
    CallBack mCallBack;

    /**
     * Reports the FrameLayout that holds the result fragment as this screen's content container.
     */
    @Override
    public int getContentId() {
        return R.id.fragment_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar(false);

        setContentView(R.layout.activity_search_layout);
        // Binding must follow setContentView so the annotated views exist; init below relies on
        // them.
        ButterKnife.bind(this);

        showFragment(SearchResultFragment.newInstance(), "search");
        init();
    }

    private void init(){
        // Pushes the search bar below the status bar: the search container's params get a top
        // margin equal to the status bar height and are then applied to mTitle; the cast assumes a
        // LinearLayout parent and otherwise throws ClassCastException.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchContainer.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);

        mEditInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the editor's default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonPresenter.getInstance().statistics(R.string.statistics_SearchSearch);
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        mEditInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, typed or set in code, so each setText elsewhere in this
                // class also reaches handleInput.
                handleInput();
            }
        });
        Utils.showSoftKeyboard(mEditInfo, 500);
        // Both panel layouts report taps to onItemClcik, and the hot-and-history layout also
        // reports its hot keyword to onHotSearchKey, which sets the hint.
        mHotAndHistoryContainer.setCallback(this);
        mHotAndHistoryContainer.setHotSearchCallback(this);
        mVagueListContainer.setCallback(this);
        mHotAndHistoryContainer.refresh();
        mEditInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("focus", "hasFocus" + hasFocus);
            }
        });


    }

    /**
     * Submits the field's text, falling back to the hint when the text is blank: text "  " with
     * hint "X" searches for "X", while blank text with an empty hint only shows a toast asking for
     * a book title; non-blank text is passed untrimmed.
     */
    private void doSearch(){
        String keyword = mEditInfo.getText().toString();
        if (TextUtils.isEmpty(keyword.trim())){
            if (TextUtils.isEmpty(mEditInfo.getHint())){
                ToastUtil.showMessage(SearchActivity.this,"请输入书名");
                return;
            } else {
                keyword = mEditInfo.getHint().toString();
            }

        }
        // Results are shown and both other panels hidden before the callback is notified, with a
        // null source tag.
        DisplayUtils.visible(mFragmentContainer);
        DisplayUtils.gone(mHotAndHistoryContainer, mVagueListContainer);
        Utils.hideSoftKeyboard(this);
        mEditInfo.clearFocus();
        if (null != mCallBack){
            mCallBack.doSearch(keyword, null);
        }
        mEditInfo.clearFocus();
        // History records the keyword actually searched, hint fallback included.
        mHotAndHistoryContainer.handleSearchHistory(keyword);
    }

    /**
     * A set mClick swallows exactly one call, the one fired by onItemClcik's setText, and is reset
     * here. Otherwise an empty trimmed text hides results, suggestions and the delete icon, shows
     * hot and history and tells the callback to clear; non-empty text shows the delete icon and
     * suggestions for that text.
     */
    private void handleInput(){
        if (mClick){
            mClick = false;
            return;
        }
        String mInput = mEditInfo.getText().toString().trim();
        if (TextUtils.isEmpty(mInput)){
            mVagueListContainer.refreshByKeyword(mInput);
            DisplayUtils.gone(mFragmentContainer, mDel, mVagueListContainer);
            DisplayUtils.visible(mHotAndHistoryContainer);
            if (null != mCallBack){
                mCallBack.clearInput();
            }
        } else {
            DisplayUtils.visible(mDel, mVagueListContainer);
            DisplayUtils.gone(mHotAndHistoryContainer,mFragmentContainer);
            mVagueListContainer.refreshByKeyword(mInput);
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * doSearch receives the keyword and a source tag, null for typed or hint searches and the
     * layout's own tag for tapped keywords; clearInput signals that the field became empty.
     */
    public interface CallBack {
        void doSearch(String keyword, String from);
        void clearInput();
    }

    /**
     * Starts the screen with a bare intent; it reads no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
    @OnClick({R.id.search, R.id.left_container, R.id.del})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search:
                // The search button does what the keyboard search action does, plus one extra
                // analytics event.
                MobclickAgent.onEvent(Xutils.getContext(),getResources().getString(R.string.Search_page));
                CommonPresenter.getInstance().statistics(R.string.statistics_SearchSearch);
                doSearch();
                break;
            case R.id.left_container:
                finish();
                break;
            case R.id.del:
                MobclickAgent.onEvent(Xutils.getContext(),getResources().getString(R.string.Search_page));
                Utils.hideSoftKeyboard(this);
                // The watcher runs handleInput synchronously during this setText, so the
                // visibility check below reads the state after that call.
                mEditInfo.setText("");
                if (mFragmentContainer.getVisibility() == View.VISIBLE){
                    clearInput();
                }
                DisplayUtils.gone(mFragmentContainer, mVagueListContainer,
                        mDel);
                DisplayUtils.visible(mHotAndHistoryContainer);
                break;
        }
    }


    /**
     * Searches a tapped hot, history or suggestion keyword without doSearch's blank check or hint
     * fallback, forwarding the source tag. mClick is set before setText so the watcher's
     * handleInput returns early; the cursor then moves to the end, e.g. index 5 for a
     * five-character keyword.
     */
    @Override
    public void onItemClcik(String keyword, String from) {
        MobclickAgent.onEvent(Xutils.getContext(),getResources().getString(R.string.Search_page));
        Utils.hideSoftKeyboard(this);
        DisplayUtils.visible(mFragmentContainer, mDel);
        DisplayUtils.gone(mHotAndHistoryContainer, mVagueListContainer);
        mClick = true;
        mEditInfo.setText(keyword);
        mEditInfo.setSelection(keyword.length());
        mHotAndHistoryContainer.handleSearchHistory(keyword);
        mCallBack.doSearch(keyword, from);
    }

    /**
     * Acts only when the trimmed text is empty: it returns to hot and history and notifies the
     * callback, otherwise it does nothing.
     */
    private void clearInput() {
        String mInput = mEditInfo.getText().toString().trim();
        if (TextUtils.isEmpty(mInput)) {
            DisplayUtils.gone(mFragmentContainer, mDel, mVagueListContainer);
            DisplayUtils.visible(mHotAndHistoryContainer);
            if (null != mCallBack) {
                mCallBack.clearInput();
            }
        }
    }

    /**
     * The hint set here is what doSearch searches when the field is blank. An empty keyword keeps
     * any existing hint and only sets a default prompt when no hint exists.
     */
    @Override
    public void onHotSearchKey(@NonNull String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            if (TextUtils.isEmpty(mEditInfo.getHint())) {
                mEditInfo.setHint("搜书搜作者");
            }
        } else {
            mEditInfo.setHint(keyWord);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by the simple class name and paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * Tells callers whether search results are currently on screen.
     */
    public boolean getFragmentContainerVisible(){
        return DisplayUtils.isVisible(mFragmentContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        Utils.hideSoftKeyboard(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Back with text in the field clears it and returns to hot and history instead of closing, and
     * the watcher also runs handleInput for the empty text. The length check is untrimmed, so a
     * field holding only spaces is cleared too; an empty field lets back behave normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && mEditInfo.getText().toString().length() > 0) {
            mEditInfo.setText("");
            mEditInfo.clearFocus();
            DisplayUtils.gone(mFragmentContainer, mVagueListContainer);
            DisplayUtils.visible(mHotAndHistoryContainer);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public so other code can reopen the keyboard on the search field.
     */
    public void showSoftKeyboard() {
        Utils.showSoftKeyboard(mEditInfo, 500);
    }


}
