/*
 * Shows a paged list of withdrawal records that WithdrawRecordPresenter fetches and that
 * WalletAntiCashAdapter renders from the shared items list. onCreate builds the list, attaches the
 * presenter and asks for the first page. Pull-to-refresh sets mParams.page back to 1, while
 * load-more requests whatever page mParams holds at that moment. The presenter answers through
 * showContent or showError, which replace or append items, stop the refresh indicator and switch
 * the empty layout. mParams.page ties requests to results: showContent advances it after each full
 * page.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper
import com.renmelio.ksgb.fastread.common.view.EmptyLayout
import com.renmelio.ksgb.fastread.module.personal.adapter.WalletAntiCashAdapter
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawRecordBean
import com.renmelio.ksgb.fastread.module.punchcard.presenter.WithdrawRecordPresenter

import kotlinx.android.synthetic.main.activity_my_wallet_cash_out.*

class MyWalletCashOutActivity : BaseActivity(), IGenrialMvpView<List<WithdrawRecordBean>> {
    var mAdapter: WalletAntiCashAdapter? = null
    val items: MutableList<WithdrawRecordBean> = mutableListOf()
    var mParams: PageRequestParams? = PageRequestParams()
    var mPresenter: WithdrawRecordPresenter? = null

    override fun showContent(t: List<WithdrawRecordBean>?) {
        // Page 1 means a first load or a refresh, so the no-more-data flag is reset and the old
        // records are dropped before the new ones are added.
        if (mParams!!.page == 1) {
            mAdapter!!.setIsNoMoreData(false)
            // This test is true for both a null list and an empty one.
            if (t?.isEmpty() != false) {
                empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
                empty_layout.setEmptyMessage("您还没有现金明细", R.mipmap.wallet_no_anti)
            }
            items.clear()
        }
        items.addAll(t.orEmpty())
        // The empty layout is hidden as soon as any record is held, whether it came from this page
        // or an earlier one.
        if (empty_layout != null && !items.isEmpty()) {
            empty_layout.hide()
        }
        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, mAdapter)
        // A page shorter than 20 items is the last one
        if (t.orEmpty().size < 20) {
            mAdapter!!.noMoreData()
        } else {
            // The page is advanced only after a full page, so the next load-more asks for the
            // following page; for example, 20 records on page 1 move mParams to page 2.
            mParams!!.page = mParams!!.page + 1
        }
        mAdapter!!.notifyDataSetChanged()
    }

    companion object {
        fun actionStart(activity: Activity) {
            val intent = Intent(activity, MyWalletCashOutActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun showError(errCode: Int, errDesc: String?) {
        // A failed request with no records on screen shows the same empty message as an empty record list.
        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, mAdapter)
        if (items.isEmpty()) {
            empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
            empty_layout.setEmptyMessage("您还没有现金明细", R.mipmap.wallet_no_anti)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet_cash_out)
        setTitle("提现记录")
        initView()
        // The presenter is built with the activity's lifeCyclerSubject and attached before the
        // first request is made.
        mPresenter = WithdrawRecordPresenter(lifeCyclerSubject)
        mPresenter!!.attachView(this)
        // This replaces the instance made when the field was initialised, so the first request
        // starts from a fresh PageRequestParams.
        mParams = PageRequestParams()
        mPresenter!!.getWithdrawRecords(mParams)

    }
    private fun initView() {
        recycler_view.setLayoutManager(LinearLayoutManager(activity))
        mAdapter = WalletAntiCashAdapter(activity, items)
        recycler_view.setAdapter(mAdapter)
        recycler_view.findViewById<View>(R.id.empty_layout) as EmptyLayout?
        swipe_refresh.setEnableRefresh(true)
        SwipeRefreshHelper.init(swipe_refresh, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes showContent clear the list instead of appending to it.
                mParams!!.page = 1
                mPresenter!!.getWithdrawRecords(mParams)
            }
        })
        mAdapter!!.setRequestDataListener(object : OnRequestDataListener {
            override fun onLoadMore() {
                // Load-more reuses mParams, whose page showContent has already moved past the last
                // full page.
                mPresenter!!.getWithdrawRecords(mParams)

            }
        })
    }
}
