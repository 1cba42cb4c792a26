/*
 * Builds a screen for composing a circle post from text content, a chosen category and up to nine
 * images shown in a grid. The list imgUrl holds the picked images and, while there is room, a
 * placeholder TImage (mTImage) at its end; tapping the placeholder opens the photo picker. Picker
 * and category results come back through onActivityResult. The presenter gets the fragment
 * arguments in initView and keeps cateId and cateName. Preview and send check the trimmed content
 * and the category, then pass the same list to the presenter.
 */
package com.lorlezo.module_forum.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.online.TImage
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.SendQuestionImageAdapter
import com.lorlezo.module_forum.presenter.SendCircleDetailsPresenter
import com.lorlezo.module_my.contract.SendCircleDetailsContract
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.DisplayUtil

class SendCircleDetailsFragment : BasePresenterFragment<String, SendCircleDetailsContract.View, SendCircleDetailsContract.Presenter>()
        , SendCircleDetailsContract.View, SendQuestionImageAdapter.DelPhoto {

    override fun getPresenter(): IPresenter<SendCircleDetailsContract.View> {
        return mPresenter
    }

    companion object {
        /**
         * Null arguments are left out of the bundle. The keys "attention_id" and "name" match the
         * extras exchanged with the category selection screen.
         */
        fun getInstance(cateId: String?, cateName: String?): SendCircleDetailsFragment {
            val fragment = SendCircleDetailsFragment()
            val bundle = Bundle()
            if (cateId != null) {
                bundle.putString("attention_id", cateId)
            }
            if (cateName != null) {
                bundle.putString("name", cateName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var main: View? = null
    private var rlTitleBar: RelativeLayout? = null
    private var ll_select_tag: LinearLayout? = null
    private var recycler_view: RecyclerView? = null
    private var et_title: EditText? = null
    private var et_content: EditText? = null
    private var mSendQuestionImageAdapter: SendQuestionImageAdapter? = null
    private var mTImage: TImage? = null
    private val mPresenter = SendCircleDetailsPresenter()

    private val imgUrl = ArrayList<TImage>()
    private val maxImage = 9

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_send_circle
    }

    override fun initView() {
        super.initView()
        // The presenter gets the arguments here, before initData calls getDefaultCate.
        mPresenter.setBundle(arguments)
        rlTitleBar = mView.findViewById(R.id.rl_title_bar)
        // The cast only works when the title bar's parent is a LinearLayout. The top margin pushes
        // the bar below the status bar.
        val layoutParams: LinearLayout.LayoutParams = rlTitleBar?.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        recycler_view = mView.findViewById<View>(R.id.recycler_view) as RecyclerView
        main = mView.findViewById(R.id.main)
        et_title = mView.findViewById<View>(R.id.et_title) as EditText
        et_content = mView.findViewById<View>(R.id.et_content) as EditText
        ll_select_tag = mView.findViewById<View>(R.id.ll_select_tag) as LinearLayout
        initRecyclerView()
        addListener()
    }



    private fun initRecyclerView() {
        mSendQuestionImageAdapter = SendQuestionImageAdapter()
        // Both operands are in pixels, so the column count is the screen width divided by 108dp,
        // rounded down. For example, a 360dp-wide screen gives 3 columns.
        val spanCount = getWindowWidthPx() / DisplayUtil.dp2px(mActivity, 108f)
        recycler_view?.layoutManager = GridLayoutManager(mActivity, spanCount)
        recycler_view?.adapter = mSendQuestionImageAdapter
        mSendQuestionImageAdapter?.setDelPhoto(this)
        recycler_view?.isNestedScrollingEnabled = false
    }

    /**
     * Converts the configuration's width in dp to pixels with the dp2px extension.
     */
    fun getWindowWidthPx(): Int {
        return dp2px(mActivity.resources.configuration.screenWidthDp)
    }

    override fun initData() {
        super.initData()
        mPresenter.getDefaultCate()
        // The add-photo slot has an empty originalPath. The click handler uses that to tell it
        // apart from real photos.
        mTImage = TImage.of("", TImage.FromType.OTHER)
        mTImage?.run {
            imgUrl.add(this)
        }
        // The adapter receives the same list instance that later methods change before calling
        // setNewData again.
        mSendQuestionImageAdapter?.setNewData(imgUrl)
    }

    private fun addListener() {
        mSendQuestionImageAdapter?.setOnItemClickListener { adapter, view, position ->
            KeyboardUtils.hideSoftInput(view)
            // The size check guards against stale positions. Only the placeholder slot opens the
            // picker, and tapping a real photo does nothing here.
            if (imgUrl.size > position && imgUrl[position].originalPath == "") {
                showPopWindow()
            }
        }
        // Opens category selection with request code 1001 and passes the current category so the
        // screen can show it.
        ll_select_tag?.clickWithTrigger {
            ARouter.getInstance()
                .build("/module_forum/CircleSelectAttentionActivity")
                .withString("attention_id", mPresenter.cateId)
                .withString("name", mPresenter.cateName)
                .navigation(mActivity as Activity, 1001)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finishActivity()
        }
        view!!.findViewById<TextView>(R.id.tv_preview).clickWithTrigger {
            et_content?.run {
                val content = et_content!!.text.toString()
                // Content is checked first, then the category. Fewer than 5 characters after
                // trimming is rejected.
                if (content.trim().length < 5) {
                    ToastUtils.showShort("填写的内容不得少于5个字")
                    return@clickWithTrigger
                } else if (TextUtils.isEmpty(mPresenter.cateId)) {
                    ToastUtils.showShort("请选择栏目")
                    return@clickWithTrigger
                }
                // Preview and send run the same checks and differ only in the presenter call.
                mPresenter.goToPreview(imgUrl,et_content!!.text.toString().trim())
            } ?: let {
                ToastUtils.showShort("填写的内容不得少于5个字")
            }
        }
        view!!.findViewById<TextView>(R.id.tv_send).clickWithTrigger {
            et_content?.run {
                val content = et_content!!.text.toString()
                if (content.trim().length < 5) {
                    ToastUtils.showShort("填写的内容不得少于5个字")
                    return@clickWithTrigger
                } else if (TextUtils.isEmpty(mPresenter.cateId)) {
                    ToastUtils.showShort("请选择栏目")
                    return@clickWithTrigger
                }
                mPresenter.uploadImages(imgUrl,et_content!!.text.toString().trim())
            } ?: let {
                ToastUtils.showShort("填写的内容不得少于5个字")
            }
        }
    }

    private fun showPopWindow() {
        // The placeholder takes a slot but is not a photo, so one is added back. For example, 3
        // photos plus the placeholder gives size 4 and allows 9 - 4 + 1 = 6 more picks.
        if (imgUrl.contains(mTImage)) {
            ImageShowUtils.selectPhotos(mActivity, maxImage - imgUrl.size + 1, false)
        } else {
            ImageShowUtils.selectPhotos(mActivity, maxImage - imgUrl.size, false)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Picker results arrive under request code 1202 and are read as file paths through
        // Matisse.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val photos = Matisse.obtainPathResult(data)
            if (photos.size > 0) {
                // The placeholder is removed first so new photos follow the existing ones. It goes
                // back at the end only while fewer than 9 items remain. For example, 6 photos plus
                // 3 picked makes 9, so the placeholder is left out.
                imgUrl.remove(mTImage)
                for (s in photos) {
                    val timage = TImage.of(s, TImage.FromType.CAMERA)
                    imgUrl.add(timage)
                }
                if (imgUrl.size < maxImage) {
                    mTImage?.run {
                        imgUrl.add(this)
                    }
                }
                mSendQuestionImageAdapter?.setNewData(imgUrl)
            } else {
                ToastUtils.showShort("图片选择失败")
            }
        } else if (requestCode == 1001 && resultCode == 1002 && data != null) {
            val attentionId = data.getStringExtra("attention_id")
            if (!TextUtils.isEmpty(attentionId)) {
                mPresenter.cateId = attentionId!!
                mPresenter.cateName = data.getStringExtra("name")!!
                showDetailCateName(mPresenter.cateName)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Deleting a photo frees a slot, so the placeholder is restored when it was missing because
     * the grid was full. For example, 9 photos minus 1 gives 8 photos plus the placeholder. The
     * contains check keeps the placeholder from being added twice.
     */
    override fun delImage(position: Int) {
        if (imgUrl.size > position) {
            imgUrl.removeAt(position)
            mTImage?.run {
                if (!imgUrl.contains(mTImage)) {
                    imgUrl.add(this)
                }
            }
            mSendQuestionImageAdapter?.setNewData(imgUrl)
        }
    }

    /**
     * Called from onActivityResult and possibly from the presenter. It needs the fragment's view
     * to exist.
     */
    override fun showDetailCateName(name: String) {
        val tvCateTitle = view!!.findViewById<TextView>(R.id.tv_cate_title)
        tvCateTitle.text = name
    }

    /**
     * Runs on the main thread for every String event. Only the "EventBus_Tab_Circle" message
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivityResult(message: String) {
        if (message == "EventBus_Tab_Circle") {
            finishActivity()
        }
    }

    /**
     * Recomputes the column count from the new width, for example after a rotation, and reattaches
     * the adapter to the new layout manager.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val spanCount = getWindowWidthPx() / DisplayUtil.dp2px(mActivity, 108f)
        recycler_view?.layoutManager = GridLayoutManager(mActivity, spanCount)
        recycler_view?.adapter = mSendQuestionImageAdapter
    }
}
