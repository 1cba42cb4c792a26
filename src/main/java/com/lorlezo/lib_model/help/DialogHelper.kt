/*
 * Shows the app's dialogs through the CustomDialog library, one entry point per kind of dialog.
 * Each entry point acts only when the Context is an AppCompatActivity and silently does nothing
 * otherwise, so the callbacks it receives are never invoked in that case. When it acts, it passes
 * a layout resource and a binder that fills that layout. It then sets alignment, cancelability and
 * layout params on the returned dialog, as each dialog needs. The two course-note helpers only fix
 * a few arguments and forward to the general note dialogs. DateAdapter feeds a wheel with test
 * papers.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.AbstractWheelTextAdapter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppType
import com.wind.me.xskinloader.SkinManager
import kotlin.jvm.internal.Ref

object DialogHelper {

    /** State of the add-note dialog that its submit click, save consumers and album handler share. */
    interface AddNewNoteDialogListener {
        /**
         * The only var member, so any implementation must allow this path to be reassigned after
         * construction.
         */
        var selectImgPath: String
        val context: Context
        /**
         * Takes a callback that accepts a String; null means no album handler is available.
         */
        val albumSelected: (((String) -> Unit) -> Unit)?
        val tabKey: String
        val noteType: String?
        val questionId: String
        val appId: String
        val appType: String
        val result: ((Int, String, String) -> Unit)?
        val isNeedSendRefreshQuestionNote: Boolean
        val sheetId: String
        val sheetTypeId: String
        val noteId: String
        val commentId: String
    }

    /**
     * Shows dialog_message_common with ConfirmDialogBinder, which receives the texts, the
     * right-button colour and the listener. cancelEnable decides whether the back key can cancel
     * the dialog. With the defaults it shows the Chinese confirm prompt with cancel and confirm
     * labels and the blue right button.
     */
    fun showDialog(
        context: Context,
        content: String = "是否确认？",
        cancel: String = "取消",
        confirm: String = "确认",
        cancelEnable: Boolean = true,
        rightBtnColor: Int = R.color.blue_3982f7,
        listener: (Boolean) -> Unit
    ) {
        // CustomDialog.show takes an AppCompatActivity, and the smart cast in this branch supplies
        // it. Any other Context, such as an application context, falls into the empty else branch.
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_message_common,
                    ConfirmDialogBinder(
                        confirm,
                        listener,
                        rightBtnColor,
                        cancel,
                        content
                    )
                )
                    .setCancelable(cancelEnable)//限制返回取消
            }
            else -> {
            }
        }
    }

    /**
     * Generic bottom sheet: the caller supplies both the layout and the binder. The dialog is not
     * full screen, spans the full width and wraps its content's height.
     */
    fun showBottomDialog(
        context: Context,
        layoutIdRes:Int,
        onBindView: CustomDialog.OnBindView,
    ){
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(context, layoutIdRes, onBindView)
                    .setAlign(BaseDialog.ALIGN.BOTTOM)
                    .setFullScreen(false)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * Back-key cancelling is turned off, so the dialog closes only through whatever
     * AlreadyBuyDialogBinder does with the three callbacks. Note the binder's argument order:
     * showPropertyDialog comes before toOrder.
     */
    fun showAlreadyBuyDialog(
        context: Context,
        data:ShopAlreadyButData,
        toOrder: () -> Unit,
        showPropertyDialog:() -> Unit,
        showBuyList:() -> Unit
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_common_layout,
                    AlreadyBuyDialogBinder(
                        data,
                        showPropertyDialog,
                        toOrder,
                        showBuyList
                    )
                ).setCancelable(false)
            }
            else -> {
            }
        }
    }


    /**
     * Every argument except context and listener has a default: an empty orderId, tag list and
     * leftTime, the continue-paying label, and a white right button. Cancelling is disabled.
     */
    fun showOrderOutDialog(
        context: Context,
        orderId: String = "",
        tagList: List<String> = arrayListOf(),
        cancelText: String = "继续支付",
        leftTime: String = "",
        rightBtnColor: Int = R.color.white_ffffff,
        listener: (Boolean) -> Unit
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_order_out,
                    ShowOrderOutDialogOnBindView(
                        cancelText,
                        tagList,
                        listener,
                        rightBtnColor,
                        orderId,
                        leftTime
                    )
                )
                    .setCancelable(false)//限制返回取消
            }
            else -> {
            }
        }
    }

    /**
     * Bottom-aligned, full-width, wrap-content sheet. Unlike most entry points it never calls
     * setCancelable, so the library's default cancel behaviour applies. The activity itself is
     * passed to the binder as its Context.
     */
    fun showFullDetailDialog(context: Context, bean:GoodsDetailData,appId:String,
                             appType:String,goodId:String) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.pop_shop_buy_full_detail,
                    FullDetailOnBindView(bean, context,appId, appType, goodId)
                ).setAlign(BaseDialog.ALIGN.BOTTOM)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * The listener takes two Booleans, and the binder decides what each one means. cancelEnable
     * controls back-key cancelling in the same way as in showDialog.
     */
    fun showClearAllQuestionDialog(
        context: Context,
        name: String = "",
        cancelEnable: Boolean = true,
        listener: (Boolean, Boolean) -> Unit
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_clear_all_question,
                    ShowClearAllQuestionDialogOnBindView(
                        listener,
                        name,
                        context
                    )
                ).setCancelable(cancelEnable)
            }
            else -> {
            }
        }
    }

    /**
     * 去设置界面开启权限
     */
    fun showNeedPermissionDialog(context: Context, listener: (Boolean) -> Unit) {
        // Back-key cancelling is disabled, so the listener is the binder's only way to report the
        // user's choice.
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_need_permission,
                    NeedPermissionDialogBinder(listener)
                )
                    .setCancelable(false)//限制返回取消
            }
            else -> {
            }
        }
    }

    /**
     * 去设置界面开启权限
     */
    fun showNeedPermissionDialog2(context: Context, content: String) {
        // Reuses the same dialog_need_permission layout as showNeedPermissionDialog. Here the
        // caller supplies the message text, and no callback is returned to the caller.
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_need_permission,
                    NeedPermissionDialog2Binder(content, context)
                )
                    .setCancelable(false)//限制返回取消
            }
            else -> {
            }
        }
    }

    /**
     * Explicitly cancelable. The name and guide URL go to ExportDialogBinder together with the
     * activity.
     */
    fun showExportDialog(
        context: Context,
        name: String = "",
        guideUrl: String = "",
        listener: (Boolean) -> Unit
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_export,
                    ExportDialogBinder(listener, context, guideUrl, name)
                )
                    .setCancelable(true)
            }
            else -> {
            }
        }
    }

    /**
     * 选择年份的分类
     */
    fun showYearSelectDialog(
        context: Context,
        sure: () -> Unit
    ) {
        // The whole year-range computation happens only when an activity is present. Without one,
        // sure is never called.
        when (context) {
            is AppCompatActivity -> {
                // Both bounds come back as strings. They must parse as integers, because toInt
                // below throws otherwise.
                var minYear = TiKuOnLineHelper.getMinYear("".detailAppType())
                var maxYear = TiKuOnLineHelper.getMaxYear("".detailAppType())
                // Without either bound no dialog is shown, and sure is never called.
                if (minYear.isNullOrEmpty() || maxYear.isNullOrEmpty()) {
                    return
                }
                // Swapping makes the range ascending whatever order the values were stored in. For
                // example, a min of "2023" and a max of "2018" become 2018..2023.
                if (minYear.toInt() > maxYear.toInt()) {
                    val str = minYear
                    minYear = maxYear
                    maxYear = str
                }
                // Holds every year in the inclusive range. For example, 2018..2020 gives [2018,
                // 2019, 2020].
                val listY = arrayListOf<Int>()
                for (i in minYear.toInt()..maxYear.toInt()) {
                    listY.add(i)
                }
                // Reads the previously chosen range as "start-end". Strings that start with "-" or
                // contain no "-" leave min and max at -1.
                val s = TiKuOnLineHelper.getHomeSelectYear()
                var min = -1
                var max = -1
                // Trace for "2019-2021": split gives ["2019", "2021"], so min = 2019 and max =
                // 2021. For "2019-", split gives ["2019", ""], so min and max both become 2019,
                // and max is replaced only when split[1] passes checkNotEmpty.
                if (!s.isNullOrEmpty() && !s.startsWith("-") && (s.contains("-"))) {
                    val split = s.split("-")
                    if (split.isNotEmpty()) {
                        if (split[0].checkNotEmpty()) {
                            min = split[0].toInt()
                            max = split[0].toInt()
                        }
                    }
                    if (split.size > 1 && split[1].checkNotEmpty()) {
                        max = split[1].toInt()
                    }
                }

                // min and max go in as Ref.IntRef boxes, which are mutable holders initialised to
                // the parsed values. -1 is passed when no saved range applied. The year list is
                // handed over as strings.
                CustomDialog.show(
                    context,
                    R.layout.pop_year_select,
                    YearSelectDialogBinder(Ref.IntRef().apply { element = min }, Ref.IntRef().apply { element = max }, sure, listY.map { it.toString() }.toMutableList())
                ).setAlign(BaseDialog.ALIGN.BOTTOM)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }


    /**
     * Course notes reuse the general add-note dialog with tabKey "course" and noteType "1". The
     * video id takes the questionId slot, and the sheet, note and comment ids keep their empty
     * defaults.
     */
    fun showAddCourseNoteDialog(
        context: Context,
        vodId: String,
        appId: String,
        appType: String,
        albumSelected: (((String) -> Unit) -> Unit)? = null
    ) {
        showAddNewNoteDialog(
            context,
            "course", appId = appId, appType = appType, noteType = "1",
            questionId = vodId, albumSelected = albumSelected
        )
    }

    /**
     * Opens the general note list with the same "course" and "1" values as
     * showAddCourseNoteDialog. It passes empty sheet ids, isMy "0" and no result callback.
     */
    fun showCourseNoteList(
        context: Context,
        vodId: String,
        appId: String,
        appType: String,
        albumSelected: (((String) -> Unit) -> Unit)? = null
    ) {
        showNoteListDialog(
            context,
            "course", appId = appId, appType = appType, noteType = "1",
            questionId = vodId, sheetId = "", sheetTypeId = "", isMy = "0", albumSelected = albumSelected
        )
    }

    /**
     * Forwards every argument to AddNewNoteDialogBinder, which takes the same values the
     * AddNewNoteDialogListener interface exposes. etContent, commentContent and commentImg are
     * extra, and the binder's parameter order differs from this signature. The dialog is a
     * full-width bottom sheet.
     */
    fun showAddNewNoteDialog(
        context: Context,
        tabKey: String,
        etContent: String? = "",
        commentContent: String? = "",
        appId:String="",
        appType:String="",
        questionId:String="",
        noteType:String?="",
        sheetId:String="",
        sheetTypeId:String="",
        noteId:String?="",
        commentId:String="",
        commentImg:String="",
        //是否需要发送 刷新题目笔记数量的通知
        isNeedSendRefreshQuestionNote: Boolean = false,
        result: ((Int, String, String) -> Unit)?=null,
        albumSelected: (((String) -> Unit) -> Unit)? = null
    ) {
        when (context) {
            is AppCompatActivity -> {
                // The ObjectRef below is created holding this empty string. Later assignments to
                // the ref's element do not change path, and path is not read again here.
                var path =""
                CustomDialog.show(
                    context,
                    R.layout.dialog_add_note,
                    AddNewNoteDialogBinder(
                        etContent,
                        commentContent,
                        commentImg,
                        Ref.ObjectRef<String?>().apply { element = path },
                        context,
                        albumSelected,
                        tabKey,
                        noteType,
                        questionId,
                        appId,
                        appType,
                        result,
                        isNeedSendRefreshQuestionNote,
                        sheetId,
                        sheetTypeId,
                        noteId,
                        commentId
                    )
                ).setAlign(BaseDialog.ALIGN.BOTTOM)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * isMy defaults to "0" and keyWord to empty. The result callback receives an Int and a Boolean
     * from NoteListDialogBinder, and it stays null unless the caller provides one.
     */
    fun showNoteListDialog(
        context: Context,
        tabKey: String,
        appId:String,
        appType:String,
        questionId:String,
        noteType:String,
        sheetId:String,
        sheetTypeId:String,
        isMy:String="0",
        keyWord:String="",
        result: ((Int, Boolean) -> Unit)?=null,
        albumSelected: (((String) -> Unit) -> Unit)? = null
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_note_list,
                    NoteListDialogBinder(
                        context, tabKey, sheetId, sheetTypeId, questionId,
                        isMy, keyWord, appId, appType, noteType, albumSelected, result
                    )
                ).setAlign(BaseDialog.ALIGN.BOTTOM)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * Not full screen, with a fixed width of 280dp converted to pixels by SizeUtils.dp2px, so it
     * does not span the screen. No alignment is set, so the library default applies.
     */
    fun showFreeAndBuyLockDialog(
        context: Context,
        buyDes:String?,
        lockClick:((Int) -> Unit)?

    ){
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_free_buy_lock,
                    FreeAndBuyLockOnBindView(buyDes,lockClick)
                )
                    .setFullScreen(false)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            SizeUtils.dp2px(280F),
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * Bottom sheet that passes the current child-tab id and name, the topic id and whether the tab
     * may change to its binder. checkClick receives the chosen ForumChildTabBean.
     */
    fun showSendForumTabDialog(
        context: Context,
        childTabList:List<ForumChildTabBean>,
        childTabId:String?,
        childTabName:String?,
        topicId:String?,
        tabCanChange:Boolean,
        checkClick:((ForumChildTabBean) -> Unit)?
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_send_forum_tab,
                    ShowSendForumTabDialogOnBindView(topicId,childTabName,
                        tabCanChange,childTabId,childTabList,checkClick)
                ).setAlign(BaseDialog.ALIGN.BOTTOM)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * Cancelable by the back key. The binder reports the choice through listener.
     */
    fun showUpdateWxDialog(context: Context,listener: (Boolean) -> Unit) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_update_wx,
                    ShowUpdateWxDialogOnBindView(listener)
                ).setCancelable(true)
            }
            else -> {
            }
        }
    }

    /**
     * Not cancelable. The image URL may be null and is passed to the binder unchanged.
     */
    fun showWxTeacherDialog(context: Context,imageUrl:String?) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_wx_teacher_service,
                    WxTeacherDialogBinder(context,imageUrl)
                ).setCancelable(false)
            }
            else -> {
            }
        }
    }

    /**
     * The binder's callback may deliver a null paper. The wrapping lambda drops that case, so
     * result is called only with a non-null SheetInfoNewBean, together with the dialog so the
     * caller can close it.
     */
    fun showSelectPapersDialog(
        context: Context,
        list:List<SheetInfoNewBean>,
        result:(data: SheetInfoNewBean, dialog: CustomDialog) -> Unit
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_select_papers,
                    SelectPapersDialogBinder(context,list) { data, dialog -> data?.let { result(it, dialog) } }
                ).setAlign(BaseDialog.ALIGN.BOTTOM)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * Uses the same dialog_mmt_1 layout for every type value and leaves the handling of type to
     * the binder. It is full screen, matches the parent in both dimensions and cannot be cancelled
     * with the back key.
     */
    fun showMMTDialog(
        context: Context,
        type: Int,
        questionIds: String? = "",
        listener: (() -> Unit)?,
        backListener: (() -> Unit)?
    ) {
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_mmt_1,
                    ShowMMTDialogOnBindView(context, type, backListener, listener, questionIds)
                ).setCancelable(false)
                    .setFullScreen(true)
                    .setCustomLayoutParams(
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                    )
            }
            else -> {
            }
        }
    }

    /**
     * 需要激活提示框
     */
    fun showNeedActivateDialog(
        context: Context,
        activateListener: () -> Unit,
        buyListener: () -> Unit,
        dismissListener: () -> Unit
    ) {
        // Explicitly cancelable. The three callbacks are handed to NeedActivateDialogBinder in the
        // same order they are received.
        when (context) {
            is AppCompatActivity -> {
                CustomDialog.show(
                    context,
                    R.layout.dialog_need_activate,
                    NeedActivateDialogBinder(activateListener, buyListener, dismissListener)
                ).setCancelable(true)
            }
            else -> {
            }
        }
    }


    fun showHomeSiftChangeDialog(
        context: Context,
        cancelEnable: Boolean = true,
    ) {
        // The binder needs no arguments, so this entry point only shows the layout and applies
        // cancelEnable.
        when (context) {
            is AppCompatActivity -> {
                // HomeSiftChangeDialogBinder is passed as an object, not built with
                // arguments, so the same instance serves every call.
                CustomDialog.show(
                    context, R.layout.dialog_home_sift_change, HomeSiftChangeDialogBinder
                ).setCancelable(cancelEnable)//限制返回取消
            }
            else -> {
            }
        }
    }

    /**
     * Wheel adapter over test papers. Each row shows a bought or not-bought tag before the paper
     * title. An empty list still yields one placeholder row.
     */
    class DateAdapter(context: Context, list: List<SheetInfoNewBean>) : AbstractWheelTextAdapter(context) {
        // Current index
        private var currentIndex = 0
        /**
         * Public and reassignable. getItem and getItemsCount read it on every call, so a new list
         * takes effect on the next redraw.
         */
        var list: List<SheetInfoNewBean> = list
        /**
         * Reuses convertView when the wheel provides one. Otherwise it inflates
         * adapter_papers_list without a parent. The TextView must exist in that layout.
         */
        override fun getItem(index: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_papers_list, null)
            }
            val textView = convertView!!.findViewById<TextView>(R.id.tv_title)
            // Matches getItemsCount returning 1 for an empty list, so index 0 shows the
            // placeholder text in blue instead of reading list[0].
            if (list.isEmpty()) {
                textView.setTextColor(SkinManager.get().getColor(R.color.blue_3982f7)!!)
                textView.text = "暂无试卷"
            } else {
                val bean = list[index]
                textView.setTextColor(SkinManager.get().getColor(R.color.black_666666)!!)
                // Only the exact string "1" counts as bought. Any other value, including null,
                // gets the not-bought tag with its own colour before the title.
                if (bean.is_unlock == "1") {
                    val create = SpanUtils()
                        .append("[已购]")
                        .setForegroundColor(SkinManager.get().getColor(R.color.color_53bcbc)!!)
                        .append(" ")
                        .append(bean.sheet_title)
                        .create()
                    textView.text = create
                } else {
                    val create = SpanUtils()
                        .append("[未购]")
                        .setForegroundColor(SkinManager.get().getColor(R.color.color_e85f5a)!!)
                        .append(" ")
                        .append(bean.sheet_title)
                        .create()
                    textView.text = create
                }
            }
            return convertView
        }

        /**
         * Never returns 0: an empty list reports 1 so that the placeholder row is drawn. Otherwise
         * it reports list.size, for example 3 papers give 3 rows.
         */
        override fun getItemsCount(): Int {
            return if (list.isEmpty()) {
                1
            } else {
                list.size
            }
        }

        /**
         * Returns the same fixed text for every index. Row content comes only from getItem.
         */
        override fun getItemText(index: Int): CharSequence? {
            return "未知"
        }

        /**
         * Stores the index and then fires notifyDataChangedEvent, so the wheel redraws with the
         * current list.
         */
        fun changeCurrentIndex(index: Int) {
            currentIndex = index
            notifyDataChangedEvent()
        }
    }

}

/** A fragment's confirm dialog: DialogHelper.showDialog on the fragment's activity. */
fun com.lorlezo.lib_model.base.fragment.BaseFragment.showMessageDialog(content: String, cancel: String, confirm: String, rightBtnColor: Int, cancelEnable: Boolean = true, listener: (Boolean) -> Unit) =
    DialogHelper.showDialog(mActivity, content, cancel, confirm, cancelEnable, rightBtnColor, listener)
