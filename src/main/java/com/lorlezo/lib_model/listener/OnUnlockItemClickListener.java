package com.lorlezo.lib_model.listener;

import com.lorlezo.lib_model.bean.app.UnlockBean;

/**
 * Clicks on a chapter or sheet row: onUnlock for a locked row (with its unlock terms), onItemClick
 * for an open one. Both do nothing unless overridden.
 */
public interface OnUnlockItemClickListener {
    default void onUnlock(int position, UnlockBean item) {
    }

    default void onItemClick(int position, Object item) {
    }
}
