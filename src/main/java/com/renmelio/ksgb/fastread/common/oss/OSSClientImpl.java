/*
 * Builds one process-wide OSS client that fetches STS credentials from a signed server URL.
 * initOSS is synchronized, so concurrent first calls create the client only once. Later calls
 * return the stored client and ignore the context and endpoint they pass.
 */
package com.renmelio.ksgb.fastread.common.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.MD5Util;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.Random;

public class OSSClientImpl {

    // OSS的上传和下载client
    private static OSS mOss;

    /**
     * @param context
     * @param endpoit
     * @return
     */
    public synchronized static OSS initOSS(Context context, String endpoit) {
        if (mOss == null) {
            String deviceId = UserUtils.getDeviceId();
            // The request time is the current millis followed by a four-digit random number from
            // 1000 to 9998; for example, 1234567890123 and 4321 give "12345678901234321".
            String reqTime = System.currentTimeMillis() + "" + (new Random().nextInt(8999) + 1000);
            // The app_token in the credential URL is the MD5 of deviceId, reqTime and the app
            // secret joined by '#', sent alongside device_id, req_time and app_id in plain form.
            String appId = Xutils.getContext().getString(R.string.app_id);

            // 通过服务端接口获取STS凭证
            OSSAuthCredentialsProvider credentialProvider =
                    new OSSAuthCredentialsProvider(context.getResources().getString(R.string.ossupload_token_url) +"&app_token=" + MD5Util.md5(deviceId + "#" + reqTime + "#" + Xutils.getContext().getResources().getString(R.string.app_secret)) +
                            "&device_id=" + deviceId + "&req_time=" + reqTime + "&app_id=" + appId);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            mOss = new OSSClient(context, endpoit, credentialProvider, conf);
        }
        // Logging is switched on at every call, not only when the client is first built.
        OSSLog.enableLog();
        return mOss;
    }
}
