/*
 * Sends error reports to the log host and fetches the switch that controls reporting.
 * httpLogSwitch writes the server's switch and timeout into SettingManager. Both report methods
 * return early unless the network is available and that stored switch is on. Reports go either as
 * a Retrofit POST body or as an OkHttp GET with the fields in the query string.
 */
package com.renmelio.ksgb.fastread.module.errorlog.utils;

import android.util.Log;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.ErrorLogRequest;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.errorlog.bean.ErrorLogBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ErrorLogUtil {

  /**
   * Created on the first httpLogReport and reused by later calls.
   */
  static ErrorLogService sErrorLogService;
  /**
   * Created with default settings on the first httpLogReportByOkHttp and reused.
   */
  static OkHttpClient sOkHttpClient;

  public static void httpLogReport(ErrorLogRequest errorLogRequest) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
      return;
    }

    if (!SettingManager.getInstance().isHttpLogSwitch()) {
      return;
    }

    if (sErrorLogService == null) {
      sErrorLogService = ErrorLogRetrofit.getInstance().createService(ErrorLogService.class);
    }
    // subscribeOn moves the request to the io scheduler and observeOn delivers results on the main
    // thread; their order in the chain does not change this.
    sErrorLogService.errorLogRequest(errorLogRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new BaseObserver<ErrorLogBean>() {
          @Override
          public void onResponse(
              BaseResult<ErrorLogBean> baseResult,
              ErrorLogBean data, Disposable disposable) {
            // Only logs; the response data is ignored.
            Log.d("http", "success");
          }

          @Override
          public void onError(Throwable e) {
            if (e == null) {
              return;
            }
            // String.valueOf prints a null message as "null" instead of throwing.
            Log.d("http", String.valueOf(e.getMessage()));
          }
        });
  }

  /**
   * 用 okhttp3 直接发送错误日志，参数拼接在 url 上
   */
  public static void httpLogReportByOkHttp(ErrorLogRequest errorLogRequest) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
      return;
    }

    if (!SettingManager.getInstance().isHttpLogSwitch()) {
      return;
    }

    // Flattens the request by turning it into JSON and reading that JSON back as a string map for
    // the query.
    Map<String,String> paramsMap = JsonUtils.jsonStrToMap(JsonUtils.bean2Json(errorLogRequest));

    if (sOkHttpClient == null) {
      sOkHttpClient = new OkHttpClient();
    }

    // Uses the same report path as the Retrofit call, built here straight from the log_host
    // string; Request.Builder defaults to GET.
    String url = Xutils.getContext().getString(com.renmelio.ksgb.fastread.R.string.log_host) + "yd/exceptionlog/report";
    url = Utils.linkUrl(url,paramsMap);
    Request request =
        new Request.Builder()
            .url(url)
            .build();
    // enqueue returns at once and runs the callbacks on OkHttp's worker threads, not on the main
    // thread.
    sOkHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (e == null) {
          return;
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Closing the response releases its connection; the body is never read.
        response.close();
        Log.d("http", "success");
      }
    });
  }

  // 请求在线错误日志开关
  public static void httpLogSwitch() {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
      return;
    }

    ErrorLogRetrofit.getInstance().createService(ErrorLogService.class)
            .errorLogSwitch()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<ResponseBody>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(ResponseBody responseBody) {
                // Expects {result:{status:{code,msg},data:{switch,timeout}}}. A missing object,
                // code, msg or timeout throws JSONException before either setting is written, so
                // the stored values stay as they were.
                try {
                  String s=responseBody.string();
                  JSONObject data = new JSONObject(s);
                  JSONObject result = data.getJSONObject("result");
                  JSONObject status = result.getJSONObject("status");
                  status.getInt("code");
                  status.getString("msg");
                  JSONObject type = result.getJSONObject("data");
                  // optInt gives 0 when switch is absent, which turns reporting off; for example,
                  // switch 1 and timeout 30 store true and 30.
                  int aSwitch = type.optInt("switch");
                  int timeout = type.getInt("timeout");
                  SettingManager.getInstance().setHttpLogSwitch(aSwitch == 1);
                  SettingManager.getInstance().setHttpTimeoutUpload(timeout);

                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onComplete() {
              }
            });
  }
}
