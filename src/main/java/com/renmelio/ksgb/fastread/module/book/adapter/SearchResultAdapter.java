/*
 * Binds search results to book cards that have an "add to shelf" button, and a tap on a card opens
 * book details. Each add tap creates a new BookPresenter and hands it lifeCyclerSubject. Whenever
 * any row's view detaches from the window, the subject emits SwipeBackActivity.ACTION_DESTORY.
 * Every bind passes the keyword stored by setKeyWord to AdSearchVagueListLayout.handleKeyWord.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.book.view.AdSearchVagueListLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<BookInfo> {


    /**
     * A PublishSubject delivers only to current subscribers. It fires on every row detach, such as
     * a row scrolling off screen, not only when the screen closes.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    private String mKeyWord;
    BookPresenter mPresenter;

    /**
     * Rows read the keyword only while binding. Rows already bound keep the old keyword until they
     * are rebound.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public SearchResultAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, final int position) {
        holder.setText(R.id.book_title, item.book_title)
                .setText(R.id.book_desc, item.book_intro)
                .setText(R.id.author, item.author_name)
                .setText(R.id.book_label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
        GlideImageLoader.load(item.cover_url, holder.getView(R.id.cover));
        SuperTextView tv = (SuperTextView) holder.getView(R.id.book_status);
        BookUtils.setStatusBg(tv, item);
        holder.setVisible(R.id.bottom_container, true);
        holder.setOnClickListener(R.id.add_btn, view -> {
            MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.Search_results_page));
            // A fresh presenter is built on every tap and only the latest is kept in mPresenter.
            // Each one shares the same lifecycle subject.
            mPresenter = new BookPresenter(item.book_source, lifeCyclerSubject);
            mPresenter.joinBookShelf(item.book_id, item.book_source);
        });
        holder.getConvertView().setOnClickListener(v -> {
            MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.Search_results_page));
            BookDetailActivity.actionStart(v.getContext(), item.book_id, item.book_source);
        });
        AdSearchVagueListLayout.handleKeyWord(mKeyWord, holder, item);
        TextView textView = (TextView) holder.getView(R.id.add_btn);
        // A join_bookcase of "0" enables the button as "加入书架". Any other value, including null,
        // disables it and shows "已加入书架".
        if ("0".equals(item.join_bookcase)) {
            textView.setEnabled(true);
            textView.setText("加入书架");
        } else {
            textView.setEnabled(false);
            textView.setText("已加入书架");
        }
        DisplayUtils.visible(textView);
    }
}
