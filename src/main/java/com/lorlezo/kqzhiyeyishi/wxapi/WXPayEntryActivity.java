/*
 * Receives WeChat Pay results and broadcasts them as PayEvent objects over EventBus. onCreate
 * builds the WeChat API object with the app key from Util and hands it the launching intent, and
 * onNewIntent does the same when an existing instance is reused. The SDK then calls onResp, which
 * posts the outcome and closes the screen.
 */
package com.lorlezo.kqzhiyeyishi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlezo.lib_model.Event.PayEvent;
import com.lorlezo.lib_model.util.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String wx_key = Util.INSTANCE.getAppKey(this, Util.APPKEYTYPE.WX_KEY);
        api = WXAPIFactory.createWXAPI(this, wx_key);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this delivery. api must already exist
        // from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled here; any other response type posts nothing and leaves
        // the screen open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = baseResp.errCode;
            // Codes map to PayEvent's second argument: 0 (success) gives 0, -2 (user cancel) gives
            // 2, and -1 (failure) gives 1. Any other code posts nothing, but the screen still
            // finishes.
            if (errCode == 0) {
                EventBus.getDefault().post(new PayEvent(0, 0, "支付成功"));
            } else if (errCode == -2) {
                EventBus.getDefault().post(new PayEvent(0, 2, "支付取消"));
            } else if (errCode == -1) {
                EventBus.getDefault().post(new PayEvent(0, 1, "支付失败"));
            }
            finish();
        }
    }
}
