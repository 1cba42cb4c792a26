// Stand-in for Kongzue DialogV3 OnDismissListener.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
