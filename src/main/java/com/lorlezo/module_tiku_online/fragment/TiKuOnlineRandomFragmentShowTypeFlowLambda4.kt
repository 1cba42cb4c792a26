/*
 * Singleton taking a list of RandFlowTag; its empty invoke ignores the list.
 */
package com.lorlezo.module_tiku_online.fragment

import com.lorlezo.lib_model.bean.tiku.RandFlowTag

internal object TiKuOnlineRandomFragmentShowTypeFlowLambda4 : Function1<List<RandFlowTag>, Unit> {
  override fun invoke(it: List<RandFlowTag>) {
  }
}
