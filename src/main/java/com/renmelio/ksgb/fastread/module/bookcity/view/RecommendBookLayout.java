/*
 * A vertical section that inflates layout_recommend_books and shows two two-column book grids: a
 * hot grid and a grid switched by three tabs. The type set at construction decides which slots of
 * datas feed them. Type 0 puts slots 0 to 2 under the tabs. Type 1 uses slot 0 for the hot grid
 * and slots 1 to 3 for the tabs. Type 2 hides the tabs and shows only the hot grid.
 * setDataForNewBooks must run before any tab click; each click marks its tab selected, swaps the
 * tab grid's items, and later decides which analytics event a book click sends.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.util.StatisticsUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.JingPinHotRecommendBooksAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.JingPinRecommendBooksAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

public class RecommendBookLayout extends LinearLayout {

    @BindView(R.id.ll_hot_recommend)
    LinearLayout llHotRecommend;
    @BindView(R.id.tv_hot_recommend)
    TextView tvHotRecommend;
    @BindView(R.id.rl_hot_recommend)
    RecyclerView rlHotRecommend;
    @BindView(R.id.tv_more_books)
    TextView mTvMoreBooks;
    @BindView(R.id.ll_recommend_types)
    LinearLayout llRecommendTypes;
    @BindView(R.id.tv_rec1)
    TextView tvRec1;
    @BindView(R.id.tv_rec2)
    TextView tvRec2;
    @BindView(R.id.tv_rec3)
    TextView tvRec3;
    @BindView(R.id.rl_books)
    RecyclerView rlBooks;
    /**
     * Adapter of the tab-switched grid; setData creates it, and updateItems only swaps its items.
     */
    private JingPinRecommendBooksAdapter adapter;
    private  List<SelectedBean> datas;
    /**
     * Layout variant, 0, 1 or 2. The XML constructor leaves it at 0.
     */
    private int type;
    Unbinder mUnbinder;
    private JingPinHotRecommendBooksAdapter hotAdapter;
    private Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    private String mNovelSource = "0";

    public RecommendBookLayout(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    public RecommendBookLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        View layoutBanner = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_books, this);
        // inflate was given this as the parent, so it returns this view, and binding fills the
        // @BindView fields and wires the tab clicks.
        mUnbinder = ButterKnife.bind(layoutBanner);
        // The first tab starts selected to match the list that setData shows first.
        tvRec1.setSelected(true);
        rlBooks.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rlHotRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @OnClick({R.id.tv_rec1, R.id.tv_rec2, R.id.tv_rec3})
    public void onViewClicked(View view) {
        int position = 0;
        // Selection is updated before the list, so statistics later reads the clicked tab.
        setRecommendTypeSelect(view);
        switch (view.getId()) {
            case R.id.tv_rec1:
                position = 0;
                updateItems(position);
                break;
            case R.id.tv_rec2:
                position = 1;
                updateItems(position);
                break;
            case R.id.tv_rec3:
                position = 2;
                updateItems(position);
                break;
        }
    }

    /**
     * Maps a tab to a slot of datas. Type 0 reads slot position; type 1 reads slot position + 1
     * because slot 0 feeds the hot grid. Example: type 1 with the third tab gives position 2 and
     * reads datas[3], only when datas has at least 4 entries. Type 2 changes nothing. datas and
     * adapter are null until setDataForNewBooks runs.
     */
    private void updateItems(int position) {
        if (type == 0) {
            if (datas.size() >= position + 1) {
                adapter.updateItems(datas.get(position).list);
            }
        } else if (type == 1) {
            if (datas.size() > position+1) {
                adapter.updateItems(datas.get(position+1).list);
            }
        }
    }

    private void setRecommendTypeSelect(View view) {
        tvRec1.setSelected(tvRec1 == view);
        tvRec2.setSelected(tvRec2 == view);
        tvRec3.setSelected(tvRec3 == view);
    }

    /**
     * datas must not be empty, since datas[0] is read before any check. Type 1 also needs at least
     * two entries. A null entry at the slot read stops the setup; the title is set only when
     * datas[0] is not null.
     */
    public void setDataForNewBooks(List<SelectedBean> datas) {
        this.datas = datas;
        if (datas.get(0) != null) {
            tvHotRecommend.setText(datas.get(0).name);
        }
        if (type == 0) {
            if (datas.get(0)==null) {
                return;
            }
            setData(type);
        } else if (type == 1) {
            if (datas.get(1) == null) {
                return;
            }
            setData(type);
            setDataForHotRecommendBooks();
        } else if (type == 2) {
            // Hides the tab row, the tab grid and the more link; setDataForHotRecommendBooks then
            // shows the more link again when datas is not empty.
            llRecommendTypes.setVisibility(GONE);
            rlBooks.setVisibility(GONE);
            mTvMoreBooks.setVisibility(GONE);
            setDataForHotRecommendBooks();
        }
    }

    /**
     * Fills the hot grid from datas[0] and reveals its views. The more link casts the context to
     * Activity, so this layout must be created with an Activity context. Item clicks read the book
     * from the list captured here, not from the adapter.
     */
    private void setDataForHotRecommendBooks() {
        if (datas.size()>=1) {
            llHotRecommend.setVisibility(VISIBLE);
            rlHotRecommend.setVisibility(VISIBLE);
            mTvMoreBooks.setVisibility(VISIBLE);
            SelectedBean selectedBean = datas.get(0);
	        rlHotRecommend.setAdapter(hotAdapter= new JingPinHotRecommendBooksAdapter(getContext(), selectedBean.list));
			mTvMoreBooks.setOnClickListener(view ->AppMainActivity.actionStart((Activity) getContext(),2,type,false));
			hotAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = selectedBean.list.get(position).book_id;
                    params.book_source = selectedBean.list.get(position).book_source;
                    JumpConfig.startReaderActivity(getContext(),params);
                    statisticsHotRecommendData();
                }
            });
        }
    }

    /**
     * The parameter shadows the field and holds the same value. Tab labels are set only when
     * enough slots exist (3 for type 0, 4 for type 1), but the first list is read from datas[type]
     * either way, so type 1 shows slot 1 under the first tab.
     */
    private void setData(int type) {
        if (type == 0) {
            if (datas.size() >= 3) {
                tvRec1.setText(datas.get(0).name);
                tvRec2.setText(datas.get(1).name);
                tvRec3.setText(datas.get(2).name);
            }
        } else if (type == 1) {
            if (datas.size() >= 4) {
                tvRec1.setText(datas.get(1).name);
                tvRec2.setText(datas.get(2).name);
                tvRec3.setText(datas.get(3).name);
            }
        }
        SelectedBean selectedBean = datas.get(type);
        rlBooks.setAdapter(this.adapter = new JingPinRecommendBooksAdapter(getContext(), selectedBean.list));
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter rather than a captured list, so clicks follow the items
                // swapped in by updateItems; the empty check ignores clicks when there is no data.
                if (!Utils.isEmptyList(adapter.getData())) {
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = ((BookInfo) adapter.getData().get(position)).book_id;
                    params.book_source    = ((BookInfo) adapter.getData().get(position)).book_source;
                    JumpConfig.startReaderActivity(getContext(),params);
                    statistics();
                }
            }
        });
    }
    /**
     * Type 0 sends no event here.
     */
    private void statisticsHotRecommendData() {
        if (type == 1) {
            StatisticsUtil.statistics(getContext(), R.string.statistics_nan_remen_tuijian);
        } else if (type == 2) {
            StatisticsUtil.statistics(getContext(), R.string.statistics_nv_remen_tuijian);
        }
    }
    /**
     * The event depends on the selected tab; type 2 sends nothing.
     */
    private void statistics() {
        if (type == 0) {
            if (tvRec1.isSelected()) {
                MobclickAgent.onEvent(getContext(), getContext().getString(R.string.statistics_new_book_biaosheng));
            }else if (tvRec2.isSelected()) {
                MobclickAgent.onEvent(getContext(), getContext().getString(R.string.statistics_wan_book_jingxuan));
            }else if (tvRec3.isSelected()) {
                MobclickAgent.onEvent(getContext(), getContext().getString(R.string.statistics_dasheng_lizuo));
            }
        } else if (type == 1) {
            if (tvRec1.isSelected()) {
                MobclickAgent.onEvent(getContext(), getContext().getString(R.string.statistics_nan_new_book_qianli));
            }else if (tvRec2.isSelected()) {
                MobclickAgent.onEvent(getContext(), getContext().getString(R.string.statistics_nan_wan_book_remenwb));
            }else if (tvRec3.isSelected()) {
                MobclickAgent.onEvent(getContext(), getContext().getString(R.string.statistics_nan_dasheng_dasjiaz));
            }
        }
    }
}
