/*
 * Carries a media id and a collect flag, both mutable with defaults.
 */
package com.lorlezo.lib_model.Event

data class AudioCollectEvent (
    var mediaId:String = "",
    var isCollect:Boolean = false
)
