// Stand-in for Umeng share's WXCallbackActivity: the screen WeChat calls back into. No share or
// sign-in is ever started here, so a request or response only closes it.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override public void onReq(BaseReq req) { finish(); }

    @Override public void onResp(BaseResp resp) { finish(); }
}
