package com.renmelio.ksgb.fastread.app.receiver;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

/**
 * BlockCanary（主线程卡顿检测）的配置
 */
public class AppBlockCanaryContext extends BlockCanaryContext {

    /** 版本名，区分卡顿发生在哪个版本 */
    @Override
    public String provideQualifier() {
        return Utils.getVersionName(Xutils.getContext()) + "_" + Utils.getVersionCode(Xutils.getContext());
    }

    @Override
    public String provideUid() {
        return UserUtils.getUserId();
    }

    @Override
    public String provideNetworkType() {
        switch (NetUtils.getNetConnectType(Xutils.getContext())) {
            case NetUtils.TYPE_WIFI:
                return "wifi";
            case NetUtils.TYPE_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /** 主线程一次消息处理超过这个毫秒数算卡顿 */
    @Override
    public int provideBlockThreshold() {
        return 1000;
    }

    /** 卡顿日志目录 */
    @Override
    public String providePath() {
        return "/blockcanary/";
    }
}
