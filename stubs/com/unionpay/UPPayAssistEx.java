// Stand-in for UnionPay's UPPayAssistEx (vendor payment plugin). The payment plugin is not
// present: startPay opens nothing, answers PLUGIN_NOT_FOUND, and no order is ever paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
