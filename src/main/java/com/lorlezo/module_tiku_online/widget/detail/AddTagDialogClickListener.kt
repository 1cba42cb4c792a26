package com.lorlezo.module_tiku_online.widget.detail

import android.app.AlertDialog
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.functions.Consumer

/**
 * Submit button of the add-tag dialog: stores the chosen tags on the list, sends them and closes
 * the dialog.
 */
internal class AddTagDialogClickListener(
    private val flowLayout: TagFlowLayout,
    private val list: List<TiKuQuestionTagBean>,
    private val dialog: AlertDialog,
    private val layout: ExplainLayout,
    private val bean: QuestionBean
) : Consumer<Any> {
    override fun accept(t: Any) {
        layout.setSelectList(flowLayout.selectedList, list)
        layout.addTagList(bean, list)
        dialog.dismiss()
    }
}
