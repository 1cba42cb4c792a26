/*
 * Binds a year-range picker inside a CustomDialog, built as a five-column grid of year strings.
 * selectMinYear and selectMaxYear are IntRefs owned by the caller, where -1 means unset. The
 * adapter reads them to draw the selection, and item taps rewrite them in place, so the range is
 * still there after the dialog closes. Confirm saves the range as "min-max" through
 * TiKuOnLineHelper.setHomeSelectYear; reset clears it and saves "". Both actions then call sure
 * and dismiss the dialog.
 */
package com.lorlezo.lib_model.help

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.SelectYearExplainPopWindow
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid

import kotlin.jvm.internal.Ref

class YearSelectDialogBinder(
    private val selectMinYear: Ref.IntRef,
    private val selectMaxYear: Ref.IntRef,
    private val sure: () -> Unit,
    private val yearList: MutableList<String>) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, view: View) {
        val window = SelectYearExplainPopWindow(dialog.dialog.get()?.dialog)
        val closeLayout =
            view.findViewById<RelativeLayout>(R.id.rl_close)
        val rvYear =
            view.findViewById<RecyclerView>(R.id.rv_year)
        val sureButton =
            view.findViewById<RoundButton>(R.id.rbtn_sure)
        val resetView =
            view.findViewById<TextView>(R.id.tv_reset)
        // The button starts grey with a prompt when no range is set, and blue with "确定" otherwise.
        if (selectMinYear.element == -1 && selectMaxYear.element == -1) {
            sureButton.setBtnSolidColor(ColorUtils.getColor(R.color.gray_c7c7c7))
            sureButton.text = "请选择开始年份"
        } else {
            sureButton.setBtnSolidColor(ColorUtils.getColor(R.color.color_3982f7))
            sureButton.text = "确定"
        }
        // Reset clears both ends and the stored value before calling sure, so the caller reloads
        // with no year filter.
        resetView.clickWithTrigger {
            selectMinYear.element = -1
            selectMaxYear.element = -1
            TiKuOnLineHelper.setHomeSelectYear("")
            sure()
            dialog.doDismiss()
        }
        val gridRv = rvYear.grid(5)
        val yearAdapter = YearSelectAdapter(R.layout.adapter_year_select, selectMinYear, selectMaxYear)
        yearAdapter.setNewInstance(yearList)
        yearAdapter.setOnItemClickListener { adapter, _, position ->
            val item = (adapter.getItem(position) as String).replace("↑", "")
            if (item != "更多") {
                // Tapping a year inside the range collapses it to one year, chosen by looking at
                // the next cell. For example, with a range of 2019..2021, tapping 2020 while the
                // next cell is 2021 gives 2020..2020. If the next cell is outside the range, both
                // ends move to that cell's year; if it is "更多", both move to the tapped year.
                if (item.toInt() in selectMinYear.element..selectMaxYear.element) {
                    // When the tapped cell is the last one, there is no next cell, so the range is
                    // left unchanged.
                    if (position + 1 < adapter.itemCount) {
                        val selectYear = adapter.getItem(position + 1) as String
                        // Any item may carry an "↑" marker, which is stripped before parsing.
                        if (selectYear == "更多" || selectYear.replace("↑", "").toInt() !in selectMinYear.element..selectMaxYear.element) {
                            if (selectYear == "更多") {
                                selectMinYear.element = item.toInt()
                                selectMaxYear.element = item.toInt()
                            } else {
                                selectMinYear.element = selectYear.replace("↑", "").toInt()
                                selectMaxYear.element = selectYear.replace("↑", "").toInt()
                            }
                        } else {
                            selectMinYear.element = item.toInt()
                            selectMaxYear.element = item.toInt()
                        }
                    }

                } else {
                    if (item == "更多") {
                        window.show(sureButton, 0, 0)
                    } else {
                        // The first pick sets both ends to the same year.
                        if (selectMinYear.element == -1 && selectMaxYear.element == -1) {
                            selectMinYear.element = item.toInt()
                            selectMaxYear.element = item.toInt()
                        } else {
                            // A year below the minimum extends the start, and any other year
                            // outside the range extends the end. For example, from 2019..2020,
                            // tapping 2017 gives 2017..2020, while tapping 2023 gives 2019..2023.
                            if (item.toInt() < selectMinYear.element) {
                                //点击的年份在最小年份之前
                                selectMinYear.element = item.toInt()
                            } else {
                                //点击的年份在最大年份之后
                                selectMaxYear.element = item.toInt()
                            }
                        }
                    }
                }
                // The whole grid is redrawn because the highlight of every cell depends on the
                // shared refs.
                adapter.notifyDataSetChanged()
            }
            // The button label is recomputed after every tap, including taps on "更多".
            if (selectMinYear.element == -1 && selectMaxYear.element == -1) {
                sureButton.setBtnSolidColor(ColorUtils.getColor(R.color.gray_c7c7c7))
                sureButton.text = "请选择开始年份"
            } else {
                sureButton.setBtnSolidColor(ColorUtils.getColor(R.color.color_3982f7))
                if (selectMinYear.element == -1) {
                    sureButton.text = "请选择截至年份"
                } else {
                    sureButton.text = "确定"
                }
            }
        }
        gridRv.adapter(yearAdapter)
        closeLayout.clickWithTrigger {
            dialog.doDismiss()
        }
        // Confirm needs both ends set, and for example stores "2019-2021".
        sureButton.clickWithTrigger {
            if (selectMinYear.element == -1) {
                ToastUtils.showShort("请选择开始年份")
                return@clickWithTrigger
            }
            if (selectMaxYear.element == -1){
                ToastUtils.showShort("请选择截至年份")
                return@clickWithTrigger
            }
            TiKuOnLineHelper.setHomeSelectYear("${selectMinYear.element}-${selectMaxYear.element}")
            sure()
            dialog.doDismiss()
        }
    }

}
