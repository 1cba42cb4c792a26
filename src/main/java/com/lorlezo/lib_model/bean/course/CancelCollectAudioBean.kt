/*
 * Holds only the mp3_id string used when cancelling an audio collection.
 */
package com.lorlezo.lib_model.bean.course

data class CancelCollectAudioBean(

        var mp3_id: String
)
