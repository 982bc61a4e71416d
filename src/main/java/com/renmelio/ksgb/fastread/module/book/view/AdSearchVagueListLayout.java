/*
 * Shows a vertical list of book titles that match a typed keyword, with the keyword coloured
 * inside each title. refreshByKeyword records the keyword, empties the list and starts a search
 * through a new BookCityPresenter. The reply fills the shared list only if the keyword is still
 * current and the host is ready; otherwise it is dropped or the layout hides itself. Tapping a row
 * passes that row's title and the keyword to the callback. Detaching from the window emits a
 * destroy value on the subject given to every presenter.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果模糊匹配列表
 */

public class AdSearchVagueListLayout extends LinearLayout {

    @BindView(R.id.vague_list) RecyclerView mVagueList;

    VagueListAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so refreshes change it in place and then notify
     * the adapter instead of replacing it.
     */
    List<BookInfo> mList = new ArrayList<>();
    IItemClickCallback mCallback;
    /**
     * Latest keyword requested; each reply compares the keyword it captured against this to spot
     * stale results.
     */
    private String mKeyWord;
    /**
     * Handed to each presenter created here; onDetachedFromWindow pushes the destroy action into
     * it.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    public AdSearchVagueListLayout(Context context) {
        super(context);
        init();
    }

    public AdSearchVagueListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSearchVagueListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCallback(IItemClickCallback callback) {
        mCallback = callback;
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.item_vague_list_layout, this);
        // Must run after the inflate call, because mVagueList only exists once the layout has been
        // inflated into this view.
        ButterKnife.bind(this);
        mAdapter = new VagueListAdapter(getContext(), mList);
        RecyclerViewHelper.initRecyclerViewV(getContext(), mVagueList, mAdapter);

        mAdapter.setOnItemClickListener((view, position) -> {
            // A click can arrive after a new refresh has cleared the list, so the position is
            // checked against the current size before indexing.
            if(mCallback != null && mList.size() != 0 && position < mList.size()){
                mCallback.onItemClcik(mList.get(position).book_title, mKeyWord);
            }
        });
    }

    public void refreshByKeyword(String keyWord) {
        mKeyWord = keyWord;
        setBackgroundColor(Color.WHITE);
        SearchRequestParams params = new SearchRequestParams();
        params.title_or_name = keyWord;
        // A fresh presenter is made on each call, but all of them share lifeCyclerSubject.
        BookCityPresenter presenter = new BookCityPresenter(lifeCyclerSubject);
        // Old results are cleared before the request so they are not shown while the new search is
        // pending.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        presenter.doSearch(params, new INetCommCallback<List<BookInfo>>() {
            @Override
            public void onResponse(List<BookInfo> response) {
                // Drops replies for an outdated keyword: if "ab" is searched and then "abc", a
                // late reply for "ab" sees mKeyWord "abc" and returns. When mKeyWord is empty this
                // passes, and the next check hides the layout.
                if(!TextUtils.isEmpty(mKeyWord) && !TextUtils.equals(keyWord, mKeyWord)){
                    return;
                }
                // An empty result, or a keyword cleared while the request was running, hides the
                // whole layout instead of showing an empty list.
                if(Utils.isEmptyList(response) || TextUtils.isEmpty(mKeyWord)){
                    DisplayUtils.gone(AdSearchVagueListLayout.this);
                    return;
                }
                // Results are shown only when the callback is a SearchActivity that is not
                // finishing and whose fragment container is hidden; otherwise the reply is ignored
                // and visibility stays as it was.
                if(mCallback instanceof SearchActivity && !((SearchActivity)mCallback).isFinishing() && !((SearchActivity)mCallback).getFragmentContainerVisible()){
                    DisplayUtils.visible(AdSearchVagueListLayout.this);
                    mList.clear();
                    mList.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(!TextUtils.isEmpty(mKeyWord) && !TextUtils.equals(keyWord, mKeyWord)){
                    return;
                }
                // Any failure for the current keyword hides the layout, using the same
                // stale-keyword check as onResponse.
                DisplayUtils.gone(AdSearchVagueListLayout.this);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sends SwipeBackActivity.ACTION_DESTORY to every presenter built with this subject once
        // the view leaves the window.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    class VagueListAdapter extends BaseQuickAdapter<BookInfo> {

        public VagueListAdapter(Context context, List<BookInfo> list) {
            super(context, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, BookInfo item, int position) {
            // The plain title is set first so a recycled row never keeps an earlier highlight;
            // handleKeyWord then replaces it only if the keyword matches.
            holder.setText(R.id.book_title, item.book_title);
            handleKeyWord(mKeyWord, holder, item);
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_vague_layout;
        }
    }

    /**
     * Colours only the first, case-sensitive match of the keyword in the title. For the title
     * "abcab" and keyword "ab", indexOf gives 0, so characters 0 to 2 are coloured. An empty
     * keyword or no match leaves the text set by the caller unchanged. The colour comes from the
     * application context, so this static method needs no view context.
     */
    public static void handleKeyWord(String keyWord, BaseViewHolder holder, BookInfo item) {
        if(TextUtils.isEmpty(keyWord)){
            return;
        }
        String bookTitle = item.book_title;
        int keywordIndex = bookTitle.indexOf(keyWord);
        if (keywordIndex == -1) {
            return;
        }
        TextView bookTitleTv = holder.getView(R.id.book_title);
        SpannableString spannableBookTitle = new SpannableString(bookTitle);
        int color = Xutils.getContext().getResources().getColor(R.color.vague_list_item_text_color);
        spannableBookTitle.setSpan(new ForegroundColorSpan(color), keywordIndex, keywordIndex + keyWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bookTitleTv.setText(spannableBookTitle);
    }
}
