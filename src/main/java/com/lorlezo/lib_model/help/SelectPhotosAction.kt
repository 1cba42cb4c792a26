/*
 * Two function objects open the same image-only picker, one from an Activity and one from a
 * Fragment. Each builds its selection with choose and hands it to the shared pick step, so every
 * picker gets the same limits and request codes. The results go to the host that started the
 * picker.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.Constants
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.SelectionCreator
import com.zhihu.matisse.engine.impl.GlideEngine

/**
 * Opens the album to pick up to maxSelectCount images; the picked paths come back to
 * onActivityResult with request code 1201 for an avatar (isAvatar), else 1202.
 */
private fun SelectionCreator.pick(maxSelectCount: Int, isAvatar: Boolean) =
    countable(true)
        .maxSelectable(maxSelectCount)
        .imageEngine(GlideEngine())
        .showSingleMediaType(true)
        .isSelectAvatar(isAvatar)
        .forResult(if (isAvatar) Constants.RequestCode.TAKE_AVATAR_PHOTOS else Constants.RequestCode.TAKE_PHOTOS)

/**
 * The action is a plain () -> Unit, so it can be passed anywhere a no-argument callback is
 * expected, and calling invoke opens the picker at once.
 */
class SelectPhotosAction(private val activity: Activity, private val maxSelectCount: Int, private val isAvatar: Boolean) : () -> Unit {
    override fun invoke() = Matisse.from(activity).choose(MimeType.ofImage(), false).pick(maxSelectCount, isAvatar)
}

/**
 * Results come to this fragment's onActivityResult instead of its activity's.
 */
class SelectPhotosFragmentAction(private val fragment: Fragment, private val maxSelectCount: Int, private val isAvatar: Boolean) : () -> Unit {
    override fun invoke() = Matisse.from(fragment).choose(MimeType.ofImage(), false).pick(maxSelectCount, isAvatar)
}
