/*
 * Lighter counterpart of BaseRequestParams. It carries device and app identity plus the signed
 * request time, without settings or push fields, and toJsonStr serializes all public fields.
 * user_id is not set by the constructor and stays null unless the caller assigns it.
 */
package com.renmelio.ksgb.fastread.common.net.bean;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.MD5Util;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.Random;

public class DeviceRequestParams {
    public String device_id;//设备号
    public String req_time;//请求时间戳，毫秒
    public String app_key;
    public String app_token;
    public String user_id;
    public String app_id;
    public String version;//版本号
    public String channel_id;//渠道号
    public String version_name;

    public DeviceRequestParams() {
        device_id = UserUtils.getDeviceId();
        // Same scheme as BaseRequestParams: milliseconds followed by a random suffix in
        // 1000..9998.
        req_time = "" + System.currentTimeMillis() + (new Random().nextInt(8999) + 1000);
        app_key = Xutils.getContext().getResources().getString(R.string.app_key);
        // The token is built once from the current device_id and req_time, so changing either
        // later leaves it stale.
        app_token = MD5Util.md5(device_id + "#" + req_time + "#" + Xutils.getContext().getResources().getString(R.string.app_secret));
        app_id = Xutils.getContext().getString(R.string.app_id);
        version = Xutils.getContext().getString(R.string.version);
        channel_id = UserUtils.getChannelId();
        version_name = Utils.getVersionName(Xutils.getContext());
    }

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }

}
