/*
 * Builds a forum home screen. It pushes the title bar below the status bar, embeds one
 * CircleItemFragment in the fl_circle container, and fills a horizontal list with two fixed course
 * cards. On every resume it reads a stored order_cate_id from MMKV and clears it. If the stored
 * value was non-empty, it shows a wait dialog and, after a 500 ms timer, calls getCateIdInfo on
 * the main thread. initView ends by calling initData, so the list is set up once the views exist.
 */
package com.lorlezo.lorlezo.fragment

import android.text.TextUtils
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.lorlezo.lorlezo.R
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linearHor
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.fragment.CircleItemFragment
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_forum_home_temp.*
import java.util.concurrent.TimeUnit

class TempForumHomeFragment : BaseFragment() {
    var mModel:IMModel = AllModelSingleton.getIMModel()

    override fun initView() {
        // The cast needs the title bar's parent to be a LinearLayout, otherwise it throws
        // ClassCastException; a top margin equal to the status bar height keeps the bar from
        // drawing under it.
        rl_title_bar_.layoutParams.run {
            (this as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        }
        // A circle fragment is added only when the container holds none, so calling initView again
        // keeps a single fragment in the container.
        val instance = CircleItemFragment.getInstance("","recommend",1,true,
                "zhuanshuo","westernmd_1011")
        val beginTransaction = childFragmentManager.beginTransaction()
        // findFragmentById also returns a child fragment restored after recreation, so a restored
        // fragment is not duplicated.
        if (childFragmentManager.findFragmentById(R.id.fl_circle) == null) beginTransaction.add(R.id.fl_circle,instance)
        beginTransaction.commit()

        initData()
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_home_temp
    }


    override fun onResume() {
        super.onResume()
        // Runs on each resume, so a category id stored while the user was on another screen is
        // handled on return.
        checkIsBuyJump()
    }

    fun checkIsBuyJump() {
        // The id is consumed once: it is read and then overwritten with "" before the check, so a
        // value of "42" triggers the dialog and getCateIdInfo("42"), and the next resume reads ""
        // and does nothing.
        val cateId = MMKV.defaultMMKV().decodeString("order_cate_id", "")
        MMKV.defaultMMKV().encode("order_cate_id", "")
        if (!TextUtils.isEmpty(cateId)) {
            showWaitDialog("正在进入\"我的课程\"...")
            // The timer emits once on RxJava's computation scheduler; observeOn moves the
            // subscriber to the main thread so UI work in getCateIdInfo is allowed.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The !! cannot throw here, because isEmpty returned false, which rules
                        // out null.
                        getCateIdInfo(cateId!!)
                    }
        }
    }

    fun getCateIdInfo(cateId:String){

    }

    override fun initData() {
        rv_course.linearHor().adapter(adapter)
        // The item strings are never read in convert; only the positions 0 and 1 decide which card
        // is drawn.
        adapter.setNewInstance(arrayListOf("1", "2"))
    }

    /**
     * Initialized when the fragment object is constructed, even though it is declared below
     * initData in the source.
     */
    val adapter:BaseQuickAdapter<String, BaseViewHolder> = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_forum_course){
        override fun convert(holder: BaseViewHolder, item: String) {
            // Position 0 draws the blue card titled 精品课. Every other position, including an
            // adapterPosition of -1, draws the gray card titled 免费课.
            if (holder.adapterPosition == 0){
                holder.setBackgroundResource(R.id.tv_title,R.drawable.blue_top_radius_10)
                holder.setText(R.id.tv_title,"精品课")
                Glide.with(context).load(R.drawable.ico_course1).into(holder.getView(R.id.riv_1))
                holder.setText(R.id.tv_name_1,"22考研全程加强班")
                holder.setText(R.id.tv_content_1,"系列课程/161节课")
                holder.getView<LinearLayout>(R.id.ll_1).setOnClickListener {
                    UserUtils.isLogin()
                }
                Glide.with(context).load(R.drawable.ico_course2).into(holder.getView(R.id.riv_2))
                holder.setText(R.id.tv_name_2,"九版教材全程视频课")
                holder.setText(R.id.tv_content_2,"系列课程/291节课")
                holder.getView<LinearLayout>(R.id.ll_2).setOnClickListener {
                    UserUtils.isLogin()
                }
                Glide.with(context).load(R.drawable.ico_course3).into(holder.getView(R.id.riv_3))
                holder.setText(R.id.tv_name_3,"全年集训课程")
                holder.setText(R.id.tv_content_3,"直播课/150节课")
                holder.getView<LinearLayout>(R.id.ll_3).setOnClickListener {
                    UserUtils.isLogin()
                }
            }else{
                // Both branches set every view, which matters because holders are recycled: a
                // holder that showed position 0 must have all its text, images and background
                // overwritten.
                holder.setBackgroundResource(R.id.tv_title,R.drawable.gray_top_radius_10)
                holder.setText(R.id.tv_title,"免费课")
                Glide.with(context).load(R.drawable.ico_course4).into(holder.getView(R.id.riv_1))
                holder.setText(R.id.tv_name_1,"22考研免费基础课程")
                holder.setText(R.id.tv_content_1,"系列课程/312节课")
                holder.getView<LinearLayout>(R.id.ll_1).setOnClickListener {
                    UserUtils.isLogin()
                }
                Glide.with(context).load(R.drawable.ico_course5).into(holder.getView(R.id.riv_2))
                holder.setText(R.id.tv_name_2,"21考研免费基础课程")
                holder.setText(R.id.tv_content_2,"系列课程/312节课")
                holder.getView<LinearLayout>(R.id.ll_2).setOnClickListener {
                    UserUtils.isLogin()
                }
                Glide.with(context).load(R.drawable.ico_course6).into(holder.getView(R.id.riv_3))
                holder.setText(R.id.tv_name_3,"22考研寒假免费集训")
                holder.setText(R.id.tv_content_3,"直播课/13节课")
                holder.getView<LinearLayout>(R.id.ll_3).setOnClickListener {
                    UserUtils.isLogin()
                }
            }
        }
    }



}
