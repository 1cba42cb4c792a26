package com.lorlezo.lib_model.help

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean

/**
 * Binders for DialogHelper's order-out, clear-answers, send-forum-tab, update-WeChat and
 * man-machine-test dialogs. Each button closes its dialog and reports to the caller's listener.
 */
private fun View.text(id: Int, value: CharSequence?): TextView = findViewById<TextView>(id).also { it.text = value }

private fun View.click(id: Int, dialog: CustomDialog, action: () -> Unit) =
    findViewById<View>(id).setOnClickListener {
        dialog.doDismiss()
        action()
    }

/** Leaving an unpaid order: false leaves, true (cancelText) stays to pay. */
class ShowOrderOutDialogOnBindView(
    private val cancelText: String,
    private val tagList: List<String>,
    private val listener: (Boolean) -> Unit,
    private val rightBtnColor: Int,
    private val orderId: String,
    private val leftTime: String
) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        v.text(R.id.dialog_content, if (leftTime.isEmpty()) "订单尚未支付，确定离开吗？" else "订单尚未支付，剩余支付时间 $leftTime")
        v.text(R.id.tv_tag, tagList.joinToString("  ")).visibility = if (tagList.isEmpty()) View.GONE else View.VISIBLE
        v.text(R.id.tv_right, cancelText).setTextColor(ContextCompat.getColor(v.context, rightBtnColor))
        v.click(R.id.tv_left, dialog) { listener(false) }
        v.click(R.id.tv_right, dialog) { listener(true) }
    }
}

/** Clearing a bank's answers: reports the choice and whether wrong answers go too. */
class ShowClearAllQuestionDialogOnBindView(
    private val listener: (Boolean, Boolean) -> Unit,
    private val name: String,
    private val context: Context
) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        v.text(R.id.dialog_title, "清空$name 的作答记录")
        val checkbox = v.findViewById<CheckBox>(R.id.checkbox)
        v.click(R.id.tv_cancel, dialog) { listener(false, false) }
        v.click(R.id.tv_sure, dialog) { listener(true, checkbox.isChecked) }
    }
}

/** Choosing the forum tab of a new post; the current tab is marked, a fixed tab can't change. */
class ShowSendForumTabDialogOnBindView(
    private val topicId: String?,
    private val childTabName: String?,
    private val tabCanChange: Boolean,
    private val childTabId: String?,
    private val childTabList: List<ForumChildTabBean>,
    private val checkClick: ((ForumChildTabBean) -> Unit)?
) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val list = v.findViewById<LinearLayout>(R.id.ll_tabs)
        childTabList.forEach { tab ->
            val item = TextView(v.context)
            item.text = if (tab.id == childTabId) "✓ ${tab.title}" else tab.title
            item.setPadding(40, 30, 40, 30)
            item.isEnabled = tabCanChange || tab.id == childTabId
            item.setOnClickListener {
                dialog.doDismiss()
                checkClick?.invoke(tab)
            }
            list.addView(item)
        }
        v.click(R.id.tv_close, dialog) {}
    }
}

/** Asks to update WeChat: true updates, false cancels. */
class ShowUpdateWxDialogOnBindView(private val listener: (Boolean) -> Unit) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        v.click(R.id.tv_cancel, dialog) { listener(false) }
        v.click(R.id.tv_sure, dialog) { listener(true) }
    }
}

/**
 * Man-machine test dialog of the given type, as its callers mean it: 1 and 11 the start notice (退出
 * calls backListener, which leaves), 3 and 15 an unanswered question before moving on, 4 and 16 handing
 * in (questionIds: the unanswered numbers, or their count), 6 leaving (both callbacks leave, so 继续答题
 * only closes), 12 a paper that can't be handed in yet. The right button calls listener, and other left
 * buttons only close.
 */
class ShowMMTDialogOnBindView(
    private val context: Context,
    private val type: Int,
    private val backListener: (() -> Unit)?,
    private val listener: (() -> Unit)?,
    private val questionIds: String?
) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val unanswered = !questionIds.isNullOrEmpty() && questionIds != "0"
        val (message, left, right) = when (type) {
            1, 11 -> Triple("考试已开始计时，请在规定时间内完成作答", "退出", "开始答题")
            3, 15 -> Triple("本题尚未作答，确定离开本题吗？", "取消", "确定")
            4 -> Triple(if (unanswered) "第${questionIds}题尚未作答，确定交卷吗？" else "确定交卷吗？", "取消", "交卷")
            16 -> Triple(if (unanswered) "还有${questionIds}道题未作答，确定交卷吗？" else "确定交卷吗？", "取消", "交卷")
            6 -> Triple("考试尚未交卷，确定离开吗？", "继续答题", "离开")
            12 -> Triple("考试开始30分钟后方可交卷", "", "知道了")
            else -> Triple(questionIds ?: "", "取消", "确定")
        }
        v.text(R.id.dialog_content, message)
        v.text(R.id.tv_left, left).visibility = if (left.isEmpty()) View.GONE else View.VISIBLE
        v.text(R.id.tv_right, right)
        v.click(R.id.tv_left, dialog) { if (type == 1 || type == 11) backListener?.invoke() }
        v.click(R.id.tv_right, dialog) { listener?.invoke() }
    }
}
