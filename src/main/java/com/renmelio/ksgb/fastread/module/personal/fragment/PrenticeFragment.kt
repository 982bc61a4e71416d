/*
 * Lists the user's apprentices as UserBean rows: onActivityCreated requests the first page with
 * default PageRequestParams, getContentAysnc fetches pages through
 * PersonCenterService.getPrenticesList, and each response's BaseResult is passed to showContent in
 * the base class.
 */
package com.renmelio.ksgb.fastread.module.personal.fragment

import android.os.Bundle

import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.module.personal.adapter.MyPrenticesAdapter
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.disposables.Disposable

class PrenticeFragment : BaseListFragment<UserBean>() {


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getContentAysnc(PageRequestParams())
    }

    protected override fun provideAdapter(): MyPrenticesAdapter {
       // Built over the base class's mList with activity!!, so the fragment must be attached when
       // the adapter is requested.
       val  adapter = MyPrenticesAdapter(activity!!, mList)
        // The no-more-data description is replaced with an empty string, unlike
        // FeedbackListFragment, which leaves the adapter's default in place.
        adapter.setNoMoreDataDesc("")
        return adapter
    }

    override    fun getContentAysnc(params: PageRequestParams?) {
        RetrofitHelper.getInstance()
                .createService(PersonCenterService::class.java)
                .getPrenticesList(params)
                .compose(asyncRequest<BaseResult<List<UserBean>>>())
                .subscribe(object : BaseObserver<List<UserBean>>() {
                    override fun onResponse(tBaseResult: BaseResult<List<UserBean>>?, t: List<UserBean>?, disposable: Disposable?) {
                        showContent(tBaseResult)

                    }
                })

    }
}
