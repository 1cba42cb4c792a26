/*
 * Singleton taking a list of RandFlowTag; its invoke body is empty, so calls do nothing.
 */
package com.lorlezo.module_tiku_online.fragment

import com.lorlezo.lib_model.bean.tiku.RandFlowTag

internal object TiKuOnlineRandomFragmentSetUpChapterFlowLambda : Function1<List<RandFlowTag>, Unit> {
  override fun invoke(it: List<RandFlowTag>) {
  }
}
