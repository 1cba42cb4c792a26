package com.lorlezo.lib_model.help

import android.app.Activity
import androidx.fragment.app.Fragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.SelectionCreator
import com.zhihu.matisse.engine.impl.GlideEngine

/**
 * Opens the album to pick up to maxSelectCount images (an avatar when isAvatar); the picked paths
 * come back to onActivityResult with request code 1202.
 */
private fun SelectionCreator.pick(maxSelectCount: Int, isAvatar: Boolean) =
    countable(true)
        .maxSelectable(maxSelectCount)
        .imageEngine(GlideEngine())
        .showSingleMediaType(true)
        .isSelectAvatar(isAvatar)
        .forResult(1202)

class SelectPhotosAction(private val activity: Activity, private val maxSelectCount: Int, private val isAvatar: Boolean) : () -> Unit {
    override fun invoke() = Matisse.from(activity).choose(MimeType.ofImage(), false).pick(maxSelectCount, isAvatar)
}

class SelectPhotosFragmentAction(private val fragment: Fragment, private val maxSelectCount: Int, private val isAvatar: Boolean) : () -> Unit {
    override fun invoke() = Matisse.from(fragment).choose(MimeType.ofImage(), false).pick(maxSelectCount, isAvatar)
}
