/*
 * Receives WeChat payment callbacks and republishes them as a PayActionEvent on EventBus. onCreate
 * and onNewIntent pass the intent to the SDK, which calls onResp. A response of type 5 posts the
 * success flag, error code and error text, then finishes the activity. A null response, or one of
 * any other type, is dropped and the activity stays open.
 */
package com.renmelio.ksgb.fastread.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI mIWXAPI;

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	mIWXAPI = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override 
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Updating the stored intent keeps getIntent current when this instance is reused.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		PayActionEvent event = new PayActionEvent();
		// 只处理支付结果
		if(resp == null || resp.getType() != 5){
			return;
		}

		// Example: errCode 0 gives isSuccess true, and any other code, negative ones included,
		// gives false. The raw code and errStr are still passed along in the event.
		if(resp.errCode == 0){
			event.isSuccess = true;
		} else {
			event.isSuccess = false;
		}
		event.errCode = resp.errCode;
		event.errDesc = resp.errStr;

		EventBus.getDefault().post(event);
		finish();
	}
}
