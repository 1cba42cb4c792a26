/*
 * Holds only the vod_id string used when cancelling a video collection.
 */
package com.lorlezo.lib_model.bean.course

data class CancelCollectVideoBean (

        var vod_id :String
)
