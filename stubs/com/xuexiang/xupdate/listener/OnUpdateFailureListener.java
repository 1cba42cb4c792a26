// Stand-in for XUpdate's OnUpdateFailureListener: an update check or download ended without
// updating (no newer version included); onDismiss: the update prompt was closed.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);

    default void onDismiss() { }
}
