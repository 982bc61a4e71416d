/*
 * Holds the server hosts and page URLs the app uses: most are read from string resources through
 * the context returned by Xutils.getContext(), the rest are fixed literals. Every field is static
 * final and assigned when the class is first initialized, so that context must be available before
 * code first touches UrlConfig.
 */
package com.renmelio.ksgb.fastread.app.constants;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;

public class UrlConfig {


    /**
     * Resource-backed values are read once, so a later configuration change such as a new locale
     * does not refresh them.
     */
    public final static String APP_HOST = Xutils.getContext().getString(R.string.host);

    public final static String APP_ERROR_LOG_HOST = "https://log.novelapp.example/";

    // 统计接口
    public final static String APP_PVUV_STATICS_HOST = "https://stats.novelapp.example/";

    public final static String URL_SELECT = Xutils.getContext().getString(R.string.url_select);

    public final static String URL_BOOK_END = Xutils.getContext().getString(R.string.url_book_end);

    public final static String URL_BOOK_DETAIL = Xutils.getContext().getString(R.string.url_book_detail);


    /**
     * 充值
     */
    public final static String URL_CHARGE = Xutils.getContext().getString(R.string.url_charge);

    public final static String URL_CHARGE_CONFIRM_PURCHASE = Xutils.getContext().getString(R.string.url_charge_confirm_purchase);

    public final static String URL_CHARGE_PAY_H5 = Xutils.getContext().getString(R.string.url_charge_pay_h5);

    public final static String SINA_USER_INFO_HOST = "https://api.weibo.com/";

    public final static String WX_USER_INFO_HOST = "https://api.weixin.qq.com/";

}
