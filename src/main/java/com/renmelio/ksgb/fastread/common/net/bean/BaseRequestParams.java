/*
 * Builds the common authentication and context parameters sent with API requests, and toJsonStr
 * serializes the whole object to JSON. The constructor fills every field from device, user,
 * settings and app resources, so an instance holds a snapshot taken when it was built. The token
 * ties together the device id, the request time and the app secret.
 */
package com.renmelio.ksgb.fastread.common.net.bean;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.MD5Util;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.Random;

public class BaseRequestParams {
    public String __flush_cache;//是否刷新缓存：1是，0否
    public int api_version = 3;
    public String device_id;//设备号
    public String req_time;//请求时间戳，毫秒
    public String app_key;
    public String app_token;
    public String user_id;
    public String app_id;
    public String version;
    public String version_name;
    public String site;
    public String registration_id;//'实时记录用户的电子设备产生的极光推送id';
    public String channel_id;//渠道号
    public int is_free_version;

    public BaseRequestParams() {
        device_id = UserUtils.getDeviceId();
        // A millisecond timestamp with a four-digit random suffix appended as text. nextInt(8999)
        // yields 0..8998, so the suffix is 1000..9998 and always adds exactly four digits.
        req_time = "" + System.currentTimeMillis() + (new Random().nextInt(8999) + 1000);
        app_key = Xutils.getContext().getResources().getString(R.string.app_key);
        // MD5 over device_id, req_time and the app secret, joined by '#'. It is computed once
        // here, so reassigning device_id or req_time afterwards leaves app_token built from the
        // old values.
        app_token = MD5Util.md5(device_id + "#" + req_time + "#" + Xutils.getContext().getResources().getString(R.string.app_secret));
        // Sent as the string "1" or "0", depending on the clear-cache setting at construction
        // time.
        __flush_cache = SettingManager.getInstance().isClearCache() ? "1" : "0";
        user_id = UserUtils.getUserId();
        app_id = Xutils.getContext().getString(R.string.app_id);
        version = Xutils.getContext().getString(R.string.version);
        site = SettingManager.getInstance().getSelectSex();
        registration_id = UserUtils.getJpushRegistrationId();
        channel_id = UserUtils.getChannelId();
        is_free_version = SettingManager.getInstance().isFreeVersion();
        version_name = Utils.getVersionName(Xutils.getContext());

    }

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }
}
