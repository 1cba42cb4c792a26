/*
 * Handles requests the WeChat client sends to this app. A type-4 request opens the splash screen
 * and closes this screen, and every other request goes to the share SDK's base handling.
 */
package com.lorlezo.kqzhiyeyishi.wxapi;

import android.content.Intent;

import com.lorlezo.lorlezo.activity.SplashActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 实现微信客户端对开发者应用的请求响应
 */
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onReq(BaseReq baseReq) {
        // 4: 由微信发起的展示消息请求，直接打开启动页
        if (baseReq.getType() == 4) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            // Closing this relay screen leaves only the splash screen in the task.
            finish();
        } else {
            super.onReq(baseReq);
        }
    }
}
