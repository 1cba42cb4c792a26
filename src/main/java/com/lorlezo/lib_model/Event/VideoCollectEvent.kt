/*
 * Pairs a media id with its collected state; empty id, false.
 */
package com.lorlezo.lib_model.Event

data class VideoCollectEvent(var mediaId:String = "", var isCollect:Boolean = false) {

}
