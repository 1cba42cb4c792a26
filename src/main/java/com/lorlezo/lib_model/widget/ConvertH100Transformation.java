/*
 * A Glide bitmap transformation that rescales every image to a height of 100 dp, with the width
 * set to keep the source aspect ratio. The requested output size is ignored. Equality, hash and
 * cache key are the same for every instance, so Glide treats all instances as one transformation
 * when caching.
 */
package com.lorlezo.lib_model.widget;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class ConvertH100Transformation extends BitmapTransformation {

    private static final String ID = "com.bumptech.glide.transformations.ConvertH100Transformation";
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result;
        int h=SizeUtils.dp2px(100);
        // Width keeps the aspect ratio with truncating integer math. For example, a 400×300 source
        // at density 3 gives h = 300 and width = 400*300/300 = 400.
        int des = toTransform.getWidth() * h / toTransform.getHeight();
        result = Bitmap.createScaledBitmap(toTransform, des, h, true);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            messageDigest.update(ID.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConvertH100Transformation;
    }

    @Override
    public int hashCode() {
        // A fixed hash keeps hashCode consistent with equals, since all instances compare equal.
        return -1395465181;
    }
}
