/*
 * Parcelable IThumbViewInfo for the preview library, holding an image url, optional on-screen
 * bounds and a video url. The public constructor sets only url, and bounds are attached afterwards
 * with setBounds. A Parcel round-trip restores all three fields.
 */
package com.lorlezo.lib_model.bean.tiku;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * A picture handed to the image preview: its url and the bounds of its thumbnail on screen.
 */
public class ImgViewBean implements IThumbViewInfo {
    private String url;
    private Rect mBounds;
    private String videoUrl;

    public ImgViewBean(String url) {
        this.url = url;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (url, bounds, videoUrl); changing
     * one order without the other corrupts the values.
     */
    protected ImgViewBean(Parcel in) {
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        videoUrl = in.readString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(mBounds, flags);
        dest.writeString(videoUrl);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild ImgViewBean instances from a Parcel.
     */
    public static final Creator<ImgViewBean> CREATOR = new Creator<ImgViewBean>() {
        @Override
        public ImgViewBean createFromParcel(Parcel source) {
            return new ImgViewBean(source);
        }

        @Override
        public ImgViewBean[] newArray(int size) {
            return new ImgViewBean[size];
        }
    };
}
