/*
 * Shows a course's video catalog in a RecyclerView, using one of two adapters: mOneAdapter when
 * the type is 0 and mAdapter for any other or null type. The presenter drives the fragment through
 * the contract's View methods. Those methods pick the layout, add header and footer text lists,
 * fill the rows and mark the item that is playing. Item clicks go back to the presenter.
 * playUnlockedVideo posts the chosen video to a CourseViewModel shared with the host activity and
 * highlights its row. EventBus events, handled on the main thread, keep the highlighted row and
 * its play animation in step with the player.
 */
package com.lorlezo.module_course.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseBuyOneListAdapter
import com.lorlezo.module_course.adapter.CourseBuyVideoListAdapter
import com.lorlezo.module_course.contract.CourseBuyCatalogContract
import com.lorlezo.module_my.presenter.CourseBuyCatalogPresenter

import kotlinx.android.synthetic.main.fragment_course_buy_video_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe:      课程目录列表
 */
@Deprecated("\u8bfe\u7a0b\u76ee\u5f55\u4f7f\u7528H5\u5c55\u73b0\u65b9\u5f0f")
class CourseBuyCatalogFragment : BasePresenterFragment<String, CourseBuyCatalogContract.View, CourseBuyCatalogContract.Presenter>(), CourseBuyCatalogContract.View {
    /**
     * 空布局
     */
    lateinit var mEmptyView: View

    /**
     * Set in initRecyclerView before the expand listener that scrolls with it is attached.
     */
    lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Stays null until initView runs, which is why playUnlockedVideo uses safe calls on it.
     */
    private var mViewModel: CourseViewModel? = null
    var mPresenter = CourseBuyCatalogPresenter()
    override fun getPresenter(): IPresenter<CourseBuyCatalogContract.View> = mPresenter
    var mOneAdapter = CourseBuyOneListAdapter()
    var mAdapter = CourseBuyVideoListAdapter(ArrayList())
    companion object {
        // Stores the four values under fixed keys in the arguments bundle, which getDataArguments
        // later returns; isChapter may be null.
        fun getInstance(isChapter: String?, cateId: String, appId: String,
                appType: String): CourseBuyCatalogFragment {
            val fragment = CourseBuyCatalogFragment()
            val bundle = Bundle()
            bundle.putString("is_chapter", isChapter)
            bundle.putString("cate_id", cateId)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_course_buy_video_list

    override fun initView() {
        super.initView()
        // Scoped to the activity rather than the fragment, so other observers of mPlayVideoId in
        // the same activity receive the posted ids.
        mViewModel = ViewModelProvider(mActivity).get(CourseViewModel::class.java)
        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.null_data_course, null)
        // Both text lines of the empty layout are blanked, so it shows no text.
        mEmptyView.findViewById<TextView>(R.id.tv_content_1).text = ""
        mEmptyView.findViewById<TextView>(R.id.tv_content_2).text = ""
        // Sets the base class's network placeholder as the empty view of the adapter chosen by
        // mPresenter.type; initRecyclerView also sets an empty view, so whichever call comes last
        // decides what an empty list shows.
        showNowNetView()

    }

    /**
     * Chooses by its type argument, with 0 for mOneAdapter and any other value for mAdapter, while
     * setOnClickListener and the other methods choose by mPresenter.type, so the two must match or
     * clicks go to an adapter that is not on screen.
     */
    override fun initRecyclerView(type: Int) {
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = mLinearLayoutManager
        setOnClickListener()
        if (type != 0) {
            recyclerView.adapter = mAdapter
            mAdapter!!.setEmptyView(mEmptyView)
        } else {
            recyclerView.adapter = mOneAdapter
            mOneAdapter.setEmptyView(mEmptyView)
        }
    }

    /**
     * Wraps the strings in a nested vertical list, one text row per string, and adds it as a
     * header; each call adds another header.
     */
    override fun showTopLecture(top: List<String>, type: Int) {
        val topRecycler = RecyclerView(mActivity)
        topRecycler.layoutManager = LinearLayoutManager(mActivity)
        topRecycler.setHasFixedSize(true)
        topRecycler.adapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.footer_video_buy_list, top) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_content, item)
            }
        }
        if (type != 0) {
            mAdapter!!.addHeaderView(topRecycler)
        } else {
            mOneAdapter.addHeaderView(topRecycler)
        }
    }

    /**
     * Same as showTopLecture, but the list is added as a footer, so the rows in top appear below
     * the videos.
     */
    override fun showBottomLecture(top: List<String>, type: Int) {
        val topRecycler = RecyclerView(mActivity)
        topRecycler.layoutManager = LinearLayoutManager(mActivity)
        topRecycler.setHasFixedSize(true)
        topRecycler.adapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.footer_video_buy_list, top) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.tv_content, item)
            }
        }
        if (type != 0) {
            mAdapter!!.addFooterView(topRecycler)
        } else {
            mOneAdapter.addFooterView(topRecycler)
        }
    }

    /**
     * A null mPresenter.type counts as non-zero, so mAdapter is chosen; only mAdapter gets an
     * expand listener.
     */
    private fun setOnClickListener() {
        if (mPresenter.type == null || mPresenter.type != 0) {
            mAdapter.setItemVideoClickListener { _: Int, _: Int, _: Int, item: ItemVideoDetailsBean ->
                mPresenter.onItemVideoClick(item)
            }
            mAdapter!!.setExpandListener {
                // Offset 0 places the expanded item's position at the top edge of the list.
                mLinearLayoutManager.scrollToPositionWithOffset(it, 0)
            }
        } else {
            mOneAdapter.setItemVideoClickListener { _: Int, _: Int, _: Int, item: ItemVideoDetailsBean ->
                mPresenter.onItemVideoClick(item)
            }
        }

    }

    /**
     * The live flag is set before setNewData replaces the rows.
     */
    override fun showOneVideoData(list: List<ItemVideoDetailsBean>, isLive: Boolean) {
        //直播判断
        mOneAdapter.setIsLive(isLive)
        mOneAdapter.setNewData(list)
    }

    override fun showVideoList(
        list: List<ItemVideoDetailsBean>,
        isLive: Boolean,
        playType: String
    ) {
        // Play type and live flag are applied before setNewData replaces the list.
        mAdapter.setPlayType(playType)
        mAdapter.setIsLive(isLive)
        mAdapter.setNewData(list)
    }


    override fun getIntent(): Intent = mActivity.intent

    override fun getDataArguments(): Bundle? = arguments


    /**
     * Two ids are used: aliyun_id goes to the player through the ViewModel, and id marks the row.
     * postValue can be called from any thread.
     */
    override fun playUnlockedVideo(item: ItemVideoDetailsBean) {
        mViewModel?.mPlayVideoId?.postValue(item.aliyun_id)
        if (mPresenter.type == null || mPresenter.type != 0) {
            mAdapter.setPlayMediaId(item.id)
        } else {
            mOneAdapter.setPlayMediaId(item.id)
        }
    }

    /**
     * Used for EventBus requests; it only moves the row highlight and does not post anything to
     * the ViewModel.
     */
    fun playUnlockedVideo(mediaId: String) {
        if (mPresenter.type == null || mPresenter.type != 0) {
            mAdapter.setPlayMediaId(mediaId)
        } else {
            mOneAdapter.setPlayMediaId(mediaId)
        }
    }


    override fun refreshData() {
        if (mPresenter.type == null || mPresenter.type != 0) {
            mAdapter!!.notifyDataSetChanged()
        } else {
            mOneAdapter.notifyDataSetChanged()
        }
    }

    override fun showNowNetView() {
        if (mPresenter.type == null || mPresenter.type != 0) {
            mAdapter.setEmptyView(showNullNetworkView())
        } else {
            mOneAdapter.setEmptyView(showNullNetworkView())
        }
    }

    /**
     * Redraws the list on return, so play-state changes made while the fragment was paused are
     * shown.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }


    /**
     * MAIN thread mode makes the adapter updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        when (event) {
            EventEnum.COURSE_BUY_VIDEO_LIST_WEB_PLAY -> {
                //播放当前视频
                playUnlockedVideo((event.value as String))
            }
            EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE -> {
                LogUtils.d("devuser", "\u5217\u8868\u9875\u9762\u63a5\u53d7\u4e8b\u4ef6", event.value)
                // The codes come from CourseBuyFragmentPlayStateListener, which sends 1 for player
                // state 4 and 2 for state 3; 0 also clears the row, and any other value is
                // ignored.
                when (event.value) {
                    2 -> {
                        //暂停
                        if (mPresenter.type == null || mPresenter.type != 0) {
                            mAdapter.videoPlayAnimationChange(false)
                        } else {
                            mOneAdapter.videoPlayAnimationChange(false)
                        }
                    }
                    1 -> {
                        //播放
                        if (mPresenter.type == null || mPresenter.type != 0) {
                            mAdapter.videoPlayAnimationChange(true)
                        } else {
                            mOneAdapter.videoPlayAnimationChange(true)
                        }
                    }
                    0 -> {
                        //停止
                        if (mPresenter.type == null || mPresenter.type != 0) {
                            mAdapter.videoPlayAnimationChange(false)
                            // An empty id leaves no row marked as playing.
                            mAdapter.setPlayMediaId("")
                        } else {
                            mOneAdapter.videoPlayAnimationChange(false)
                            mOneAdapter.setPlayMediaId("")
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
