// Stand-in for UnionPay's UPPayAssistEx (vendor payment SDK). startPay opens the SDK's pay screen
// (uppay.PayActivity) for the order's transaction number, as the SDK does; with no UnionPay wallet
// or bank card here the payment is cancelled there, so no order is ever paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    /** The request code with which the SDK's pay screen answers the calling activity. */
    static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) return PLUGIN_NOT_FOUND;
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class)
                .putExtra("tn", orderInfo).putExtra("mode", mode), REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
