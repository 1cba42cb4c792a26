package com.lorlezo.module_find.fragment

import androidx.lifecycle.Observer
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import java.lang.ref.WeakReference

/**
 * Watches the home page's current tab: when the shop (position 3) comes to the front after the
 * user's banks changed, the shop tabs are loaded again.
 */
class HomeCurrentPositionObserver(private val viewModel: HomePageViewModel, fragment: ShopHomeFragment) : Observer<Int> {
    private val fragmentWeak = WeakReference(fragment)

    override fun onChanged(position: Int?) {
        if (position == 3 && viewModel.shopTabChange) {
            fragmentWeak.get()?.onFragmentFirstVisible()
        }
    }
}
