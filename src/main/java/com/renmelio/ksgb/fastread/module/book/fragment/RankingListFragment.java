/*
 * Shows one paged book ranking and opens a book's detail page when a row is tapped. newInstance
 * stores the ranking order, site and source in the arguments. onCreate copies order and site into
 * a BookListReqParams and asks BookCityPresenter for the first page. Later pages go through
 * getContentAysnc. A source of "0" uses getRankingList and any other value, null included, uses
 * getYwRankingList. The three listener callbacks change the shared request and fields, reset to
 * page 1 and reload. The same fields also pick which statistics event a tap records.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.StatisticsUtil;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.RankingCommonAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.home.IChangeNovelSourceListener;
import com.renmelio.ksgb.fastread.module.home.IChangeSexAndTypeListener;

/**
 * Desc: 排行榜
 */

public class RankingListFragment extends BaseListFragment<BookInfo> implements OnRecyclerViewItemClickListener ,
        IChangeSexListener,IChangeNovelSourceListener,IChangeSexAndTypeListener{

    /**
     * Created in onCreate and bound to lifeCyclerSubject; results come back to this fragment
     * through setBookView.
     */
    private BookCityPresenter mPresenter;

    /**
     * These order_by values are the cases statistics() switches on; any other type records no
     * event.
     */
    public static final String TYPE_RENQI_VALUE ="renqi_value";//人气值
    public static final String TYPE_COLLECT_USER_NUM ="collect_user_num";
    public static final String TYPE_READ_USER_NUM ="read_user_num";
    public static final String TYPE_CONSUME_COIN_NUM ="consume_coin_num";

    public static final String TYPE_RANKINGLIST_RENQI = "click";//人气榜
    public static final String TYPE_RANKINGLIST_COLLECT = "collect";//收藏榜
    public static final String TYPE_RANKINGLIST_FINISH = "wanben";//完结榜
    /**
     * Argument keys written by newInstance and read back in onCreate; the source uses the literal
     * "book_source" key, which must match on both sides.
     */
    public static final String EXTRA_RANKINGLIST_PARAMS = "ranklist_type";
    public static final String EXTRA_RANKINGLIST_SITE = "ranklist_site";
    /**
     * Site code, sent to the server as a string; the value 1 selects the "nan" statistics strings
     * and every other value selects the "nv" ones.
     */
    private int mSite;
    private String mType;
    /**
     * Starts as "0" but is replaced from the arguments in onCreate, so it becomes null if
     * "book_source" is absent, which routes requests to getYwRankingList.
     */
    private String mNovelSource = "0";

    public static RankingListFragment newInstance(String type, int site, String novelSource) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_RANKINGLIST_PARAMS, type);
        args.putInt(EXTRA_RANKINGLIST_SITE, site);
        args.putString("book_source",novelSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The params must exist before the arguments are cast into them below; every later request
        // reuses and mutates this one object.
        mRequestParams = new BookListReqParams();

        Bundle arguments = getArguments();
        // Without arguments, order_by and site keep the BookListReqParams defaults and mType stays
        // unset.
        if (arguments != null) {
            mType = arguments.getString(EXTRA_RANKINGLIST_PARAMS);
            // Falls back to site 1 when the argument is missing.
            mSite = arguments.getInt(EXTRA_RANKINGLIST_SITE,1);
            mNovelSource = arguments.getString("book_source");

            ((BookListReqParams) mRequestParams).order_by = mType;
            ((BookListReqParams) mRequestParams).site = "" + mSite;
        }

        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mPresenter.setBookView(this);

        // The first page is requested directly here, so the list starts loading before the view
        // exists; the source picks the endpoint in the same way as getContentAysnc.
        if (TextUtils.equals(mNovelSource,"0")){
            mPresenter.getRankingList((BookListReqParams) mRequestParams);
        }else {
            mPresenter.getYwRankingList((BookListReqParams) mRequestParams);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
    }

    @Override
    public void onItemClick(View view, int i) {
        // Adapter positions count header rows, so the header count is subtracted to index mList;
        // e.g. with one header, position 5 is mList[4]; positions past the data (such as a footer)
        // are ignored.
        if (i - mAdapter.getHeaderViewsCount() >= mList.size()) {
            return;
        }

        BookInfo bookInfo = mList.get(i - mAdapter.getHeaderViewsCount());
        // The book's own source is used when it has one; an empty value falls back to the
        // fragment's current source.
        BookDetailActivity.actionStart(getActivity(),bookInfo.book_id, TextUtils.isEmpty(bookInfo.book_source)?mNovelSource:bookInfo.book_source);
        statistics();
    }

    /**
     * Records one analytics event from three inputs: mType picks the ranking, the source ("0" or
     * "1") picks the string family, and mSite picks nan or nv; e.g. consume_coin_num, source "1",
     * site 2 records statistics_yuew_nv_changx. Other sources or types record nothing.
     */
    private void statistics() {
        switch (mType){
            // The popularity order records the *_wanbenbang / *_wanb string ids.
            case TYPE_RENQI_VALUE:
                if (TextUtils.equals(mNovelSource,"0")){
                StatisticsUtil.statistics(getContext(),mSite==1
                        ?R.string.statistics_zhijian_nan_wanbenbang
                        :R.string.statistics_zhijian_nv_wanb);
                }else if (TextUtils.equals(mNovelSource,"1")){
                    StatisticsUtil.statistics(getContext(),mSite==1
                            ?R.string.statistics_yuew_nan_wanbenbang
                            :R.string.statistics_yuew_nv_wanb);
                }
                break;
            case TYPE_CONSUME_COIN_NUM:
                if (TextUtils.equals(mNovelSource,"0")){
                    StatisticsUtil.statistics(getContext(),mSite==1
                            ?R.string.statistics_zhijian_nan_changxiao
                            :R.string.statistics_zhijian_nv_changx);
                }else if (TextUtils.equals(mNovelSource,"1")){
                    StatisticsUtil.statistics(getContext(),mSite==1
                            ?R.string.statistics_yuew_nan_changxiao
                            :R.string.statistics_yuew_nv_changx);
                }
                break;
            case TYPE_READ_USER_NUM:
                if (TextUtils.equals(mNovelSource,"0")){
                    StatisticsUtil.statistics(getContext(),mSite==1
                            ?R.string.statistics_zhijian_nan_rebang
                            :R.string.statistics_zhijian_nv_rebang);
                }else if (TextUtils.equals(mNovelSource,"1")){
                    StatisticsUtil.statistics(getContext(),mSite==1
                            ?R.string.statistics_yuew_nan_rebang
                            :R.string.statistics_yuew_nv_rebang);
                }
                break;
            case TYPE_COLLECT_USER_NUM:
                if (TextUtils.equals(mNovelSource,"0")){
                    StatisticsUtil.statistics(getContext(),mSite==1
                            ?R.string.statistics_zhijian_nan_shouchang
                            :R.string.statistics_zhijian_nv_shouchang);
                }else if (TextUtils.equals(mNovelSource,"1")){
                    StatisticsUtil.statistics(getContext(),mSite==1
                            ?R.string.statistics_yuew_nan_shouchang
                            :R.string.statistics_yuew_nv_shouchang);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected BaseQuickAdapter provideAdapter() {
        // The adapter gets mType as it is when the adapter is built.
        mAdapter = new RankingCommonAdapter(getActivity(), mList,mType);
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void getContentAysnc(PageRequestParams requestParams) {
        // Paging stops once the page number is past 3; the adapter is told there is no more data
        // instead of a request being sent.
        if (mRequestParams.page > 3) {
            mAdapter.noMoreData();
        } else {
            if (TextUtils.equals(mNovelSource,"0")){
                mPresenter.getRankingList((BookListReqParams) mRequestParams);
            }else {
                mPresenter.getYwRankingList((BookListReqParams) mRequestParams);
            }

        }
    }

    @Override
    public void onChangeSex(int sex) {
        // Page resets to 1 so the new site starts from the first page; mSite is kept in step so
        // later statistics use the new site.
        mRequestParams.page = 1;
        mRequestParams.site = "" + sex;
        mSite = sex;
        getContentAysnc(mRequestParams);
    }

    @Override
    public void onChangeNovelSource(String novelSource) {
        // Only the source changes; order_by and site stay as they were, and the next request takes
        // the endpoint for the new source.
        mRequestParams.page = 1;
        mNovelSource = novelSource;
        getContentAysnc(mRequestParams);
    }

    @Override
    public void onChangeSexAndType(int site, String type) {
        // Updates site and order in both the request and the fields, so the reload and later
        // statistics use the new pair.
        mRequestParams.page = 1;
        mRequestParams.site = "" + site;
        mSite = site;
        mType = type;
        ((BookListReqParams) mRequestParams).order_by = mType;
        getContentAysnc(mRequestParams);
    }
}
