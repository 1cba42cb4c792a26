/*
 * getInstance stores the members JSON under the argument key group_all_member. initView reads it
 * back, parses it with Gson into a list of GroupInfoOfMember and hands that list to a
 * MemberListAdapter in a vertical RecyclerView.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.find.GroupInfoOfMember
import com.lorlezo.module_find.R

/**
 * Every member of a group buy, owner marked, from the member list the group page passes as JSON.
 */
class AllGroupMemberFragment : BaseFragment() {

    companion object {
        fun getInstance(members: String?): AllGroupMemberFragment {
            val fragment = AllGroupMemberFragment()
            // A null members string is stored as it is; initView then falls back to an empty list.
            fragment.arguments = Bundle().apply { putString("group_all_member", members) }
            return fragment
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_all_group_member

    override fun initView() {
        val adapter = MemberListAdapter(R.layout.item_group_member)
        mView.findViewById<RecyclerView>(R.id.rv_member).apply {
            layoutManager = LinearLayoutManager(mActivity)
            this.adapter = adapter
        }
        // Gson returns null for a null string, and the next line turns that into an empty list, so
        // the adapter always gets a list.
        val members: MutableList<GroupInfoOfMember>? = Gson().fromJson(arguments?.getString("group_all_member"),
                object : TypeToken<MutableList<GroupInfoOfMember>>() {}.type)
        adapter.setNewData(members ?: ArrayList())
    }
}
