/*
 * Callbacks for a reply composer: picking an album image, taking a photo, and sending the reply.
 */
package com.lorlezo.lib_model.listener

interface ReplyCommentSendListener{

    /**
     * 相册选择器
     */
    fun albumSelected()

    /**
     * 拍照选择器
     */
    fun takePhotoSelected()

    /**
     * 获取发送消息的内容
     */
    fun replyComment(content: String,img_url: String?)
}
