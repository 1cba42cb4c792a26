/*
 * Shows cached course chapters from the local database as rows with counts of finished video and
 * audio, a selection mark and expiry badges. Edit mode lives in isEdit. In edit mode a row tap
 * flips the row's is_selected string and reports the checked count from getCheckedList. Otherwise
 * a tap navigates by course_type, first checking the course table when the row is expired.
 * setEditState and setCheckAll change this shared state and redraw every row, so convert reads it
 * again on each bind.
 */
package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.arouter.AppRouter
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.extensions.showToast
import com.lorlezo.lib_model.greendao.gen.Course_ListBeanDao
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.net.NetConstant
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CourseLocalVideoAdapter : BaseQuickAdapter<VideoCacheBean, BaseViewHolder>(R.layout.item_local_video) {
    private var mCheckChangeListener: ((Int) -> Unit)? = null
    private var mDeleteListener: ((VideoCacheBean) -> Unit)? = null
    /**
     * Reused buffer that getCheckedList clears and refills on every call, so any reference it
     * returned earlier changes along with it.
     */
    val checkList = arrayListOf<VideoCacheBean>()

    /**
     * Read by convert on every bind; assigning it directly does not redraw rows, whereas
     * setEditState does.
     */
    var isEdit = false
    var isSelectAll : Boolean = false

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        mCheckChangeListener = mListener
    }
    fun setDeleteLis(mListener: (VideoCacheBean) -> Unit) {
        mDeleteListener = mListener
    }
    override fun convert(helper: BaseViewHolder, item: VideoCacheBean?) {
        helper.setGone(R.id.cb_select,isEdit)
        helper.setText(R.id.tv_title,item?.parent_chapter_name)
        // tv_expire here and expired_img further down are shown only when is_expire is exactly
        // "1"; null or any other value hides them, and the else branch resets a recycled view.
        if (item?.is_expire!=null&&item.is_expire =="1"){
            helper.setGone(R.id.tv_expire,true)
        }else{
            helper.setGone(R.id.tv_expire,false)
        }
        // Counts finished items (Is_done "1") for the current user under this row's parent
        // chapter, with Course_type "1" for video and "2" for audio; for example, 3 videos and 2
        // audios put "视频3  音频2" into tv_num.
        val videoNum = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
            .where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item?.parent_chapter_id),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Course_type.eq("1")
            )
            .count()
        val audoNum = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
            .where(
                VideoCacheBeanDao.Properties.Big_user_id.eq(UserUtils.bigUserID),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item?.parent_chapter_id),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Course_type.eq("2")
            )
            .count()
        helper.setText(R.id.tv_num, "视频$videoNum  音频$audoNum")
        // Only "1" shows the selected icon; "0", null and any other value show the unselected one.
        when (item!!.is_selected) {
            "1" -> SkinManager.get().setViewBackground(helper.getView(R.id.cb_select),  R.drawable.icon_select_yes)
            "0" -> SkinManager.get().setViewBackground(helper.getView(R.id.cb_select),  R.drawable.icon_select_no)
            else -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select),  R.drawable.icon_select_no)
            }
        }
        if ("1" == item.is_expire){
            helper.setGone(R.id.expired_img,true)
        }else{
            helper.setGone(R.id.expired_img,false)
        }
        RxView.clicks(helper.getView(R.id.ll_item))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (isEdit){
                    // The count is taken after the flag flips, so the listener gets the number
                    // checked including this tap.
                    if ("1" == item.is_selected) {
                        item.is_selected = "0"
                    } else {
                        item.is_selected = "1"
                    }
                    mCheckChangeListener?.invoke(getCheckedList().size)
                    notifyDataSetChanged()
                    return@subscribe
                }

                // This branch runs only outside edit mode, where a tap may navigate or toast.
                if ("1" == item.is_expire){
                    // An expired row still navigates if its course_id matches a row in the course
                    // table; with zero matches only a toast is shown.
                    val courseNum = SqLiteHelper.getCourse_ListBeanDao().queryBuilder()
                        .where(Course_ListBeanDao.Properties.Id.eq(item.course_id))
                        .count().toInt()
                    if (0 == courseNum){
                        mContext.showToast("课程已过期！")
                    }else{
                        // A course_type equal to RESULT_COLL_TYPE opens the live cache detail
                        // screen for the course and chapter; any other type opens the episode list
                        // for the parent chapter, the same split as in the non-expired branch.
                        if (NetConstant.RESULT_COLL_TYPE == item.course_type){
                            AppRouter.openLiveCacheDetailsActivity(item.course_id,item.chapter_id, NetConstant.TYPE_CACHE)
                        }else{
                            AppRouter.openCacheEpisodeListActivity(item.parent_chapter_id)
                        }
                    }
                }else{
                    if (NetConstant.RESULT_COLL_TYPE == item.course_type){
                        AppRouter.openLiveCacheDetailsActivity(item.course_id,item.chapter_id, NetConstant.TYPE_CACHE)
                    }else{
                        AppRouter.openCacheEpisodeListActivity(item.parent_chapter_id)
                    }
                }
            }
    }

    //设置编辑状态
    fun setEditState(isEdit: Boolean){
        // Leaves is_selected flags untouched, so marks made earlier reappear when edit mode is
        // turned on again.
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun setCheckAll(){
        // The flag flips only here, so single-row taps do not affect it: the first call marks
        // every row "1" and reports data.size, and the next call marks every row "0" and reports
        // 0.
        isSelectAll = !isSelectAll
        data.forEach {
            if(isSelectAll)it.is_selected = "1" else it.is_selected = "0"

        }
        mCheckChangeListener?.invoke(getCheckedList().size)
        notifyDataSetChanged()
    }

    fun getCheckedList() : ArrayList<VideoCacheBean>{
        checkList.clear()
        data.forEach {
            if("1" == it.is_selected){
                    checkList.add(it)
            }
        }
        return checkList
    }

}
