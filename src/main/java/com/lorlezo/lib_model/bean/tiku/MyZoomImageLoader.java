/*
 * Loads images for a zoomable preview through Glide, implementing the preview library's
 * IZoomMediaLoader callbacks. displayImage first derives a larger-image address from the path.
 * loadImage then tries that address, falls back to the original path and finally to a bundled
 * default drawable, and tells the MySimpleTarget how the first attempt went. displayGifImage sends
 * its path through the same chain unchanged, and onStop and clearMemory pass through to Glide's
 * request lifecycle and memory cache.
 */
package com.lorlezo.lib_model.bean.tiku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorlezo.lib_model.R;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.lang.ref.WeakReference;

public class MyZoomImageLoader implements IZoomMediaLoader {


    @Override
    public void displayImage(final Fragment context, final String path, final ImageView imageView, final MySimpleTarget simpleTarget) {
        WeakReference<Fragment>  fragmentWeakReference=new WeakReference<>(context);
        String bigPath = "";
        // 大图地址：在扩展名前加 "_b"
        if(StringUtils.isTrimEmpty(path)||path.contains("_b")||path.contains("_B")||path.lastIndexOf(".")<0){
            bigPath=path;
        }else{
            bigPath= path.substring(0,path.lastIndexOf("."))+"_b"+path.substring(path.lastIndexOf("."),path.length());
        }

        loadImage(context, bigPath,path, imageView, simpleTarget);
    }

    @Override
    public void displayGifImage(Fragment context, String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        LogUtils.d("devlog",this,"MyZoomImageLoader.displayGifImage","path",path);
        // The same path is both the first and the fallback address, so a failure retries it once
        // before the default drawable is shown.
        loadImage(context,path, path, imageView, simpleTarget);
    }

    @Override
    public void onStop(Fragment context) {
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(Context c) {
        Glide.get(c).clearMemory();
    }

    /**
     * The listener sits only on the bigPath request. simpleTarget is therefore told of success
     * when bigPath loads, and of failure when bigPath fails, even if path or the default image
     * then fills the view. Both callbacks return false, leaving Glide to set the image or start
     * the error chain itself.
     */
    private void loadImage(final Fragment context, String bigPath, final String path, final ImageView imageView, final MySimpleTarget simpleTarget) {
        LogUtils.d("devlog",this,"MyZoomImageLoader.loadImage","path",path);
        WeakReference<Fragment>  weakReference=new WeakReference<>(context);
        Glide.with(context)
                .asDrawable()
                .load(bigPath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Failure is passed on only while the fragment is still reachable through
                        // the weak reference.
                        Fragment fragment=weakReference.get();
                        if(fragment!=null){
                            simpleTarget.onLoadFailed(null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .error(Glide.with(context)
                        .asDrawable()
                        .load(path)
                        .error(Glide.with(context)
                                .asDrawable()
                                .load(R.drawable.ico_default_img)))
                .into(imageView);
    }
}
