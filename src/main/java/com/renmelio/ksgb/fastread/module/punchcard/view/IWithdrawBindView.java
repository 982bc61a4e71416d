package com.renmelio.ksgb.fastread.module.punchcard.view;

import com.renmelio.ksgb.fastread.module.personal.bean.MyWalletData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawApplyResultBean;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawBindInfoBean;

import java.util.List;

/**
 * 钱包提现：提现账号绑定信息、绑定结果、提现申请结果和钱包详情。
 */
public interface IWithdrawBindView {

    void showContent(List<WithdrawBindInfoBean> bindInfos);

    void showError(int errCode, String errDesc);

    void bindWeixinSuccess();

    void bindAlipaySuccess();

    void getApplyWithdrawSuccess(WithdrawApplyResultBean result);

    void applyWithdrawFail(int errCode, String errDesc);

    void myWalletDetail(MyWalletData data);
}
