/*
 * Supplies ViewPager pages for a list of image URLs, one zoomable PhotoView per page, loaded
 * through Glide and dimmed to half opacity in night mode. Tapping any page finishes the owning
 * PhotoViewActivity. Because getItemPosition always reports POSITION_NONE, every data change makes
 * the pager rebuild its pages through instantiateItem and destroyItem.
 */
package com.lorlezo.lib_model.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lorlezo.lib_model.activity.PhotoViewActivity;
import com.lorlezo.lib_model.util.NightModeUtil;

import java.util.List;

public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = "MyImageAdapter";

    private List<String> imageUrls;

    private PhotoViewActivity activity;

    public MyImageAdapter(List<String> viewList, PhotoViewActivity activity) {
        imageUrls = viewList;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imageUrls.get(position);
        final PhotoView imageView = new PhotoView(activity);
        // Glide loading and attaching to the container happen only while the URL is present and
        // the activity is not finishing.
        if( url != null && !activity.isFinishing()){
            // Any URL containing "gif" anywhere, not just as an extension, is decoded as an
            // animated GIF; others load as a static bitmap.
            if(url.contains("gif")){
                Glide.with(activity).asGif().load(url).into(imageView);
                if(NightModeUtil.isNightMode()){
                    imageView.setAlpha(0.5F);
                }else{
                    imageView.setAlpha(1.0F);
                }
                container.addView(imageView);
            }else{
                Glide.with(activity).asBitmap().load(url).into(imageView);
                if(NightModeUtil.isNightMode()){
                    imageView.setAlpha(0.5F);
                }else{
                    imageView.setAlpha(1.0F);
                }
                container.addView(imageView);
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // 让ViewPager重载
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return view == object;
    }

}
