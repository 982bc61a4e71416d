/*
 * View contract for the message list: the generic loading, content and error callbacks over a list
 * of MessageBean, plus loadComplete for when no earlier page remains.
 */
package com.renmelio.ksgb.fastread.module.message.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import java.util.List;

public interface MessageView extends IGenrialMvpView<List<MessageBean>> {

    void loadComplete();
}
