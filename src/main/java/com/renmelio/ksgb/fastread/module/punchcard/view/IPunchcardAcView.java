package com.renmelio.ksgb.fastread.module.punchcard.view;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcDesData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignJoinState;

/**
 * 0元打卡活动页：活动介绍、活动规则和参与状态。
 */
public interface IPunchcardAcView extends IGenrialMvpView<Object> {

    void setContent(SignAcDesData data);

    void setAcRule(SignAcRuleData data);

    void setJoinState(SignJoinState state);
}
