/*
 * Checks a fetched media record. When the record names an Aliyun video, it asks the explain layout
 * to load play credentials for it; otherwise it shows a short toast.
 */
package com.lorlezo.module_tiku_online.widget.detail

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean

import io.reactivex.functions.Consumer

internal class TiKuMediaConsumer(
    private val questionBean: QuestionBean,
    private val layout: ExplainLayout
) :
    Consumer<TiKuMediaBean?> {

    override fun accept(bean: TiKuMediaBean?) {
        // A null bean, an empty media_id, or a question media_id of "0" ends silently, with no
        // toast.
        if (bean != null && bean.media_id != "" && questionBean.media_id != "0") {
            if (bean.aliyun_id != "") {
                layout.getVidSts(bean.aliyun_id, bean)
            } else {
                ToastUtils.showShort("视频不存在")
            }
        }
    }
}
