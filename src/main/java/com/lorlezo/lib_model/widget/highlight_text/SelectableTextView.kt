/*
 * The helper also serves as the action-mode callback: initView makes the text selectable and
 * installs it, so the selection toolbar gains two entries. Ranges live in the helper's
 * selectDataList. addHighLight replaces them all, and every add or clear re-runs apply, which
 * rebuilds the text from its plain string and paints one background-colour span per range. After a
 * menu action, the listener receives the whole list, with the menu id as type.
 */
package com.lorlezo.lib_model.widget.highlight_text

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text whose selected ranges can be highlighted (underlined in yellow) or cleared from the
 * selection menu; the ranges go to the listener so the caller can store them.
 */
class SelectableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val helper = SelectableTextHelper(this)

    /**
     * Must run before the menu entries appear; until then the default selection toolbar is used.
     */
    fun initView() {
        setTextIsSelectable(true)
        customSelectionActionModeCallback = helper
    }

    fun getmSelectableTextHelper(): SelectableTextHelper = helper

    fun addHighLight(list: List<SelectData>) {
        // Clear, then add: stored ranges replace any set earlier rather than merging with them.
        helper.selectDataList.clear()
        helper.selectDataList.addAll(list)
        helper.apply()
    }

    class SelectableTextHelper(private val textView: SelectableTextView) : ActionMode.Callback {
        val selectDataList = mutableListOf<SelectData>()
        private var listener: OnMenuClickListener? = null

        fun setOnNotesClickListener(listener: OnMenuClickListener) {
            this.listener = listener
        }

        internal fun apply() {
            // Built from toString, so spans from earlier apply runs are dropped and only the
            // current list is painted.
            val text = SpannableString(textView.text.toString())
            selectDataList.forEach {
                // Ranges are clipped to the text: with length 10, (8, 15) paints 8 to 10, and (12,
                // 15) is skipped because start is not below the clipped end.
                val end = minOf(it.end, text.length)
                if (it.start in 0 until end) {
                    text.setSpan(BackgroundColorSpan(Color.parseColor("#FFF2B3")), it.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            textView.setText(text, BufferType.SPANNABLE)
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            menu.add(0, MENU_HIGH_LIGHT, 0, "划线")
            menu.add(0, MENU_CANCEL, 1, "取消划线")
            return true
        }

        /**
         * Returns false: the menu is left unchanged after creation.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val start = textView.selectionStart
            val end = textView.selectionEnd
            // A collapsed or missing selection does nothing and leaves the mode open.
            if (start < 0 || end <= start) return false
            when (item.itemId) {
                MENU_HIGH_LIGHT -> {
                    // Ranges are appended as they are, so overlapping highlights stay separate
                    // entries.
                    selectDataList.add(SelectData(start, end))
                    apply()
                    listener?.onHighLight(MENU_HIGH_LIGHT, selectDataList)
                }
                MENU_CANCEL -> {
                    // Removes every stored range that overlaps the selection at all: selecting 5
                    // to 6 clears a stored 0 to 10 entirely, not just its middle.
                    selectDataList.removeAll { it.start < end && it.end > start }
                    apply()
                    listener?.onCancelHighLight(MENU_CANCEL, selectDataList)
                }
                else -> return false
            }
            // Closes the selection toolbar after a handled action.
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
        }

        companion object {
            const val MENU_HIGH_LIGHT = 1
            const val MENU_CANCEL = 2
        }
    }
}
