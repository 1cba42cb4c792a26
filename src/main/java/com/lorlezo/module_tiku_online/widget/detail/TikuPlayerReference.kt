/*
 * Bound mutable property reference to tiku_player on one ExplainLayout instance: get reads the
 * field from the receiver and set writes it, so code holding the reference can read or replace the
 * player.
 */
package com.lorlezo.module_tiku_online.widget.detail

import com.lorlezo.aliyunplayer.widget.VideoPlayer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class TikuPlayerReference(receiver: ExplainLayout) : MutablePropertyReference0(receiver) {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ExplainLayout::class.java)

    override fun get(): Any? = (receiver as ExplainLayout).tiku_player

    override val name: String get() = "tiku_player"

    override fun getSignature(): String = "getTiku_player()Lcom/lorlezo/aliyunplayer/widget/VideoPlayer;"

    /**
     * The cast throws for null or for any value that is not a VideoPlayer.
     */
    override fun set(value: Any?) {
        (receiver as ExplainLayout).tiku_player = value as VideoPlayer
    }
}
