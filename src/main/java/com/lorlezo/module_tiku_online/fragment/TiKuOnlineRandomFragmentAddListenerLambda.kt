/*
 * Handles a click on the RoundButton that assembles a random question set. It reads the selections
 * from the year, subject and type RandFlowLayouts into comma-joined strings stored on the
 * fragment, checks them, and asks the presenter to request questions when the device is online.
 * When btnLockBean is set and its is_unlock is not "1", it shows the unlock flow through
 * btnUnlockHelper instead, passing a callback that wraps this listener. Nothing happens unless
 * isInitSuccess returns true.
 */
package com.lorlezo.module_tiku_online.fragment

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.widget.RandFlowLayout
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R

internal class TiKuOnlineRandomFragmentAddListenerLambda(val fragment: TiKuOnlineRandomFragment) : Function1<RoundButton, Unit> {
  override fun invoke(button: RoundButton) {
    if(fragment.isInitSuccess()){
      if(fragment.btnLockBean == null || "1" == fragment.btnLockBean?.is_unlock ){
        val mPresenter = fragment.mPresenter
        // joinToString turns a selection such as ["3","5"] into "3,5", and an empty selection into
        // "".
        fragment.year_id = mPresenter.getSelectList(fragment.view!!.findViewById<RandFlowLayout>(R.id.rand_flow_year), false).joinToString(","){it}
        fragment.chapter_id = mPresenter.getSelectList(fragment.view!!.findViewById<RandFlowLayout>(R.id.rand_flow_subject), false).joinToString(","){it}
        // Only one of question_type or type is overwritten here; the other keeps its earlier
        // value, and both are passed to requestQuestionList.
        if(fragment.isQuestionType()){
          fragment.question_type = mPresenter.getSelectList(fragment.view!!.findViewById<RandFlowLayout>(R.id.rand_flow_type), true).joinToString(","){it}
        }else{
          fragment.type = mPresenter.getSelectList(fragment.view!!.findViewById<RandFlowLayout>(R.id.rand_flow_type), true).joinToString(","){it}
        }
        if(fragment.checkSelectData()){
          if (NetworkUtils.isConnected()) {
            mPresenter.requestQuestionList(fragment.year_id, fragment.chapter_id
                    , fragment.question_type, fragment.type, fragment.num, fragment.source)
          } else {
            ToastUtils.showShort("该功能不支持离线答题，当前无网络，请检查网络设置")
          }
        }else{
          ToastUtils.showShort("请正确选择组题范围")
        }
      }else{
        // Locked: the user has to unlock before questions can be assembled
        val lockBean = fragment.btnLockBean
        if (NetworkUtils.isConnected()) {
          fragment.btnUnlockHelper?.init(lockBean!!)?.listener(TiKuOnlineRandomFragmentAddListenerCallback(this))?.showUnlock()
        } else {
          ToastUtils.showShort("该功能不支持离线答题，当前无网络，请检查网络设置")
        }
      }
    }
  }
}
