/*
 * Loads feedback entries into a list screen: onActivityCreated issues the first request with
 * default PageRequestParams, getContentAysnc fetches a page through
 * PersonCenterService.feedbackList, and each response's whole BaseResult goes to the base class's
 * showContent. The adapter from provideAdapter is built over the same mList.
 */
package com.renmelio.ksgb.fastread.module.personal.fragment

import android.os.Bundle

import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.module.personal.activity.MyFeedbackAdapter
import com.renmelio.ksgb.fastread.module.personal.bean.FeedbackBean
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.disposables.Disposable

class FeedbackListFragment : BaseListFragment<FeedbackBean>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getContentAysnc(PageRequestParams())
    }

    protected override fun provideAdapter(): MyFeedbackAdapter {
        // activity!! requires the fragment to be attached to an activity when the adapter is
        // created.
        return MyFeedbackAdapter(activity!!, mList)
    }

    override    fun getContentAysnc(params: PageRequestParams?) {
        // The request is composed with the base class's asyncRequest transformer before
        // subscribing, and this method does not keep the resulting subscription.
        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java)
                .feedbackList(params)
                .compose(asyncRequest<BaseResult<List<FeedbackBean>>>())
                .subscribe(object : BaseObserver<List<FeedbackBean>>() {
                    override fun onResponse(tBaseResult: BaseResult<List<FeedbackBean>>?, t: List<FeedbackBean>?, disposable: Disposable?) {
                        showContent(tBaseResult)
                    }

                })
    }
}
