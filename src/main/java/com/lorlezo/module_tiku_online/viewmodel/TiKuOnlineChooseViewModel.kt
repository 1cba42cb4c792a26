package com.lorlezo.module_tiku_online.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean

/**
 * Shared by the bank-choosing fragments of one activity: the classify groups shown and the banks
 * chosen so far.
 */
class TiKuOnlineChooseViewModel : ViewModel() {
    var list: MutableList<TiKuOnLineGroupBean>? = null
    var selectList: MutableList<TiKuOnLineGroupBean> = ArrayList()

    /** Tells every level of the choosing screens that the chosen banks changed. */
    val tikuSelectChange = MutableLiveData<Boolean>()

    @JvmName("selectListOf")
    fun getSelectList(): MutableList<TiKuOnLineGroupBean> = selectList

    @JvmName("putSelectList")
    fun setSelectList(list: List<TiKuOnLineGroupBean>) {
        selectList = list.toMutableList()
        tikuSelectChange.value = true
    }

    fun getAllSelectNum(): Int = selectList.size

    /** Checked banks anywhere below item. */
    fun getChildrenSelectNum(item: TiKuOnLineGroupBean): Int =
        item.list.sumOf { if (it.list.isNotEmpty()) getChildrenSelectNum(it) else if (it.isCheck) 1 else 0 }

    /** The sub-groups of the group with id pid, searched through list and its sub-groups. */
    fun getListByPid(pid: String, list: List<TiKuOnLineGroupBean>): MutableList<TiKuOnLineGroupBean>? {
        list.forEach {
            if (it.id == pid) return it.list.toMutableList()
            getListByPid(pid, it.list)?.let { found -> return found }
        }
        return null
    }
}
