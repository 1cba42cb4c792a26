/*
 * Click handler that stores true under dialog_sift_change_never_show in the default SPUtils store
 * when the checkbox is ticked, and then dismisses the dialog in every case.
 */
package com.lorlezo.lib_model.help

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.blankj.utilcode.util.SPUtils
import com.kongzue.dialog.v3.CustomDialog

class HomeSiftChangeClickListener (private val checkBox: AppCompatCheckBox,
                                   private val dialog: CustomDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (checkBox.isChecked){
            SPUtils.getInstance().put("dialog_sift_change_never_show", true)
        }
        dialog.doDismiss()
    }


}
