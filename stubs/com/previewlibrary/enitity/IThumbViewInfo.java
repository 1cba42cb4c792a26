// Stand-in for ZoomPreviewPicture's IThumbViewInfo: one picture to preview and the on-screen bounds of its thumbnail.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();
    Rect getBounds();
    String getVideoUrl();
}
