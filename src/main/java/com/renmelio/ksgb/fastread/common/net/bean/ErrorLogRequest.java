/*
 * Error report payload. The constructor stamps the creation time, app name, OS release and device
 * model, and the caller fills in the request details: URL, method, status, parameters, result and
 * level.
 */
package com.renmelio.ksgb.fastread.common.net.bean;

import android.os.Build;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLogRequest {
    /**
     * Allowed values for receive_way.
     */
    public static final int TYPE_GET = 1;//请求方式：1GET
    public static final int TYPE_POST = 2;//请求方式：2POST

    public String operating_system;//'操作系统',
    public String phone_type;//'手机型号',
    public int receive_way;//'请求方式：1GET，2POST',
    public String api_url;//请求api接口地址',
    public int api_status;//'接口返回状态',
    public String parameter;//'请求参数',
    public String api_result;//'接口返回结果',
    public String create_time;
    public String error_level;//'错误等级',
    public String project_name;//'开发的项目名称',

    public ErrorLogRequest() {
        // Formatted in the default locale and time zone. Month and day have no leading zeros,
        // while hour, minute and second always have two digits.
        create_time = new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date(System.currentTimeMillis()));
        project_name = Xutils.getContext().getString(R.string.app_name);
        operating_system = "Android " + Build.VERSION.RELEASE;
        phone_type = Build.MODEL;
    }
}
