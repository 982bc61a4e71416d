/*
 * Body for uploading read time, built on BaseRequestParams.
 */
package com.renmelio.ksgb.fastread.module.makemoney.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class UploadReadTimeReq extends BaseRequestParams {
    /**
     * Defaults to 10 until uploadReadTime overwrites it.
     */
    public int minute = 10;
}
