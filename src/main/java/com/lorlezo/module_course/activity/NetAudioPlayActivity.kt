package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.NetAudioPlayFragment

/**
 * This activity hosts NetAudioPlayFragment, the audio lesson player.
 */
class NetAudioPlayActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // The fragment reads its parameters from this activity's intent.
        return NetAudioPlayFragment()
    }

    // The fragment draws its own title and back, so the default bar is hidden.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
}
