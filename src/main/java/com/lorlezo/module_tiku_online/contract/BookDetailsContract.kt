/*
 * Pairs a book details presenter with its view. The presenter loads details by book, app id and
 * app type and fetches playback settings. The view shows the cover, name, texts, unlock state and
 * video.
 */
package com.lorlezo.module_tiku_online.contract

import com.aliyun.player.source.VidSts
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface BookDetailsContract {
    interface Presenter : IPresenter<View> {
        fun getBookDetails(bookId: String, appId: String, appType: String)//获取书籍详情
        fun getVidSts()//获取播放设置
    }

    interface View : IBaseView {
        fun showBookImage(imgUrl: String?)
        fun showBookName(name: String?)
        fun showUnlockLayout()
        fun showAlreadyUnlockLayout()
        fun showChildTitle(title: String?)
        fun showChildDes(des: String?)
        fun showVideoImage(imgUrl: String?)
        fun showBookDes(des: String?)
        fun hideVideoLayout()
        /**
         * Receives the VidSts source for the Aliyun player.
         */
        fun setVidSts(vidSts: VidSts)
    }
}
