// Stand-in for the UnionPay SDK's pay screen. It answers the caller as the SDK does, with
// "pay_result" in the result data: with no UnionPay wallet or bank card to pay with, the payment
// is cancelled ("cancel") at once; a missing transaction number fails ("fail").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        setResult(RESULT_OK, new Intent().putExtra("pay_result", tn == null || tn.isEmpty() ? "fail" : "cancel"));
        finish();
    }
}
