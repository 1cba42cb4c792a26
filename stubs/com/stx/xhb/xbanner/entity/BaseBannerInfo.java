// Stand-in for XBanner BaseBannerInfo: one banner item's image source and title.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();
    String getXBannerTitle();
}
