/*
 * One string adapter holds the current level's names, so a row position indexes straight into
 * provinces, the tapped province's child list or hospitals. pick chooses the level from the
 * province and hospitals fields. The city level is built locally from the province's children,
 * while the hospital level waits for the presenter to call showHospitals.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.linetiku.OnLineCityHospitalData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.SelectWorkPlaceProvinceContract
import com.lorlezo.module_my.presenter.SelectWorkPlaceProvincePresenter

/**
 * One list that shows the provinces, then the tapped province's cities, then the tapped city's
 * hospitals; a tapped hospital goes back as hospital_name with result code 201.
 */
class SelectWorkPlaceProvinceFragment : BasePresenterFragment<String, SelectWorkPlaceProvinceContract.View, SelectWorkPlaceProvinceContract.Presenter>(),
    SelectWorkPlaceProvinceContract.View {

    private val mPresenter = SelectWorkPlaceProvincePresenter()
    private val mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item_layout) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.item_name, item)
        }
    }
    /**
     * Kept so a tapped row index maps back to a Province with its id and its child cities.
     */
    private var provinces: List<Province> = arrayListOf()
    /** The tapped province, whose cities are listed; null while the provinces are. */
    private var province: Province? = null
    /** The listed hospitals, once a city is tapped. */
    private var hospitals: List<OnLineCityHospitalData>? = null

    override fun getPresenter(): IPresenter<SelectWorkPlaceProvinceContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_select_work_place_province
    }

    override fun initView() {
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        mAdapter.setOnItemClickListener { _, _, position -> pick(position) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * Only provinces is set here; pick still reads province and hospitals to choose the level.
     */
    override fun showProvinces(list: List<Province>) {
        provinces = list
        mAdapter.setNewData(list.map { it.name })
    }

    /**
     * Once hospitals is set, every later tap returns a hospital; nothing here sets it back to
     * null.
     */
    override fun showHospitals(list: List<OnLineCityHospitalData>) {
        hospitals = list
        mAdapter.setNewData(list.map { it.title })
    }

    /**
     * The order of the checks matters. province stays set after a city is tapped, so hospitals
     * must be tested first, or a hospital tap would be read as a city.
     */
    private fun pick(position: Int) {
        val chosen = province
        val list = hospitals
        when {
            list != null -> {
                // The caller must read result code 201 together with the hospital_name extra.
                mActivity.setResult(201, Intent().putExtra("hospital_name", list[position].title))
                mActivity.finish()
            }
            // Example: with province A chosen, the tapped row picks A's child city, and both ids
            // go to getHospitals. The list keeps showing cities until showHospitals arrives, so
            // another tap meanwhile sends a new request.
            chosen != null -> mPresenter.getHospitals(chosen.id, chosen.child[position].id)
            else -> {
                // The cities come from the province's own child list, with no request.
                province = provinces[position]
                mAdapter.setNewData(provinces[position].child.map { it.name })
            }
        }
    }
}
