package com.renmelio.ksgb.fastread.module.punchcard.view;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignCradContentData;

/**
 * 打卡签到弹窗：签到记录、活动规则和签到结果。
 */
public interface ISignCardView extends IGenrialMvpView<Object> {

    void signResult();

    void setContent(SignCradContentData data);

    void setAcRule(SignAcRuleData data);
}
