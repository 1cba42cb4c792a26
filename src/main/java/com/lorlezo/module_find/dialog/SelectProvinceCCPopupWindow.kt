/*
 * Three ListViews share one horizontal LinearLayout, and show refills any of them by mapping its
 * ProvinceInfo entries to their names. The chosen province and city are kept in two fields. Those
 * fields are the keys by which the next list finds its entries in the cities and countries maps,
 * so taps have to go from left to right. The window is full width and 300dp tall, and a touch
 * outside it dismisses it.
 */
package com.lorlezo.module_find.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.bean.find.ProvinceInfo

/**
 * Picks a province, then one of its cities, then one of that city's districts, in three lists side
 * by side; choosing the district hands all three to the listener and closes the window.
 */
class SelectProvinceCCPopupWindow(
    context: Context,
    private val listener: okChangeListener,
    provinces: ArrayList<ProvinceInfo>,
    private val cities: HashMap<String, ArrayList<ProvinceInfo>>,
    private val countries: HashMap<String, ArrayList<ProvinceInfo>>
) : PopupWindow(context) {

    interface okChangeListener {
        fun addressInfo(provinceId: String, provinceName: String, cityId: String, cityName: String, countryId: String, countryName: String)
    }

    private var province: ProvinceInfo? = null
    private var city: ProvinceInfo? = null

    init {
        val root = LinearLayout(context)
        // A width of 0 with weight 1f splits the row into three equal columns; the click listeners
        // below depend on the order lists[0] province, lists[1] city, lists[2] district.
        val lists = List(3) { ListView(context).also { root.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)) } }
        show(lists[0], provinces)
        lists[0].setOnItemClickListener { _, _, position, _ ->
            province = provinces[position]
            // A province with no entry in cities gets an empty city list, and the district list is
            // emptied so it never keeps districts of the previous province's city.
            show(lists[1], cities[provinces[position].id] ?: arrayListOf())
            show(lists[2], arrayListOf())
        }
        lists[1].setOnItemClickListener { _, _, position, _ ->
            val list = cities[province?.id] ?: arrayListOf()
            city = list[position]
            show(lists[2], countries[list[position].id] ?: arrayListOf())
        }
        lists[2].setOnItemClickListener { _, _, position, _ ->
            val country = (countries[city?.id] ?: arrayListOf())[position]
            // province and city are set by this point, because the third list only gets rows after
            // a city tap has set city, and the city list only gets rows after a province tap.
            listener.addressInfo(province!!.id, province!!.name, city!!.id, city!!.name, country.id, country.name)
            dismiss()
        }
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = SizeUtils.dp2px(300f)
        // Focusable lets the lists take touches while the window is open, and with
        // isOutsideTouchable a tap outside it dismisses the window.
        isFocusable = true
        isOutsideTouchable = true
    }

    private fun show(view: ListView, list: List<ProvinceInfo>) {
        view.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, list.map { it.name })
    }
}
