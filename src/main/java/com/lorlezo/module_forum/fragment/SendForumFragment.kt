/*
 * Runs the screen for writing a forum post. It has a text box with a character counter, a 3-column
 * grid of up to 9 picked photos, and topic and sub-category pickers. The SendForumPresenter
 * receives the fragment arguments, handles topic, category and upload work, and calls back into
 * the show* methods. The photo list imgUrl keeps one "add" placeholder, a TImage with an empty
 * originalPath, as its last entry while it holds fewer than 9 photos, and every method that edits
 * the list restores that rule. A draft of the text and photos is saved as JSON under "save_forum"
 * when the user leaves, and is read back in initData.
 */
package com.lorlezo.module_forum.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.Forum.SaveForumBean
import com.lorlezo.lib_model.bean.online.TImage
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.CommentHelper
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.ScrollEditText
import com.lorlezo.lib_model.widget.layout.XUIRelativeLayout
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.SendQuestionImageAdapter
import com.lorlezo.module_forum.presenter.SendForumPresenter
import com.lorlezo.module_my.contract.SendForumContract
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import java.lang.ref.WeakReference

class SendForumFragment : BasePresenterFragment<String,SendForumContract.View,SendForumContract.Presenter>(), SendForumContract.View, SendQuestionImageAdapter.DelPhoto {

    /**
     * Created lazily and also returned from getPresenter, so the base class and this fragment use
     * the same presenter instance.
     */
    val mPresenter by lazy {
        SendForumPresenter()
    }

    override fun getPresenter(): IPresenter<SendForumContract.View> {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_send_forum
    }

    companion object {
        /**
         * Puts every value into the arguments bundle under fixed keys, and null strings are stored
         * as null. initView later hands this bundle to the presenter through setBundle.
         */
        fun getInstance(categoryId: String?, categoryName: String?, categoryChildId: String?, categoryChildName: String?, topicId: String?, topicName: String?, tabCanChange: Boolean): SendForumFragment {
            val fragment = SendForumFragment()
            val bundle = Bundle()
            bundle.putString("category_id", categoryId)
            bundle.putString("category_name", categoryName)
            bundle.putString("category_child_id", categoryChildId)
            bundle.putString("category_child_name", categoryChildName)
            bundle.putString("topic_id", topicId)
            bundle.putString("topic_name", topicName)
            bundle.putBoolean("category_can_change", tabCanChange)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Backing list for the image adapter: picked photos followed by the placeholder while there
     * are fewer than 9 photos. For example, 3 photos give a size of 4, and 9 photos give a size of
     * 9 with no placeholder.
     */
    var imgUrl = mutableListOf<TImage>()
    private var mTextWatcher: MyTextWatcher? = null
    private var rlTitleBar: RelativeLayout? = null
    private val maxImage = 9
    private var mSendQuestionImageAdapter: SendQuestionImageAdapter? = null
    /**
     * The placeholder instance. contains and remove look it up by identity, so it must be the same
     * object that sits in imgUrl.
     */
    private var mTImage: TImage? = null

    override fun initView() {
        super.initView()
        // The presenter gets the arguments before any listener can ask it for topic or category
        // work.
        mPresenter.setBundle(arguments)
        rlTitleBar = mView.findViewById(R.id.rl_title_bar)
        val layoutParams = rlTitleBar?.layoutParams
        // The cast lets the next line set topMargin, which moves the title bar down by the status
        // bar height.
        layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        requireView().findViewById<ScrollEditText>(R.id.et_content)?.requestFocus()
        initRecyclerView()
        addListener()
    }

    private fun initRecyclerView() {
        mSendQuestionImageAdapter = SendQuestionImageAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = GridLayoutManager(mActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mSendQuestionImageAdapter
        mSendQuestionImageAdapter?.setDelPhoto(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
    }

    override fun initData() {
        super.initData()
        // The placeholder is added first, but checkCacheForum may then swap imgUrl for the cached
        // list.
        mTImage = TImage.of("", TImage.FromType.OTHER)
        mTImage?.let {
            imgUrl.add(it)
        }
        checkCacheForum()
        // The adapter gets the list only after the cache restore, so it shows the final list
        // object.
        mSendQuestionImageAdapter?.setNewData(imgUrl)
    }


    private fun addListener() {
        mSendQuestionImageAdapter?.setOnItemClickListener { adapter, view, position ->
            KeyboardUtils.hideSoftInput(view)
            // Only a tap on the placeholder opens the picker. Taps on real photos are ignored
            // here, and the size check skips positions that are no longer in the list.
            if (imgUrl.size > position && imgUrl[position].originalPath == "") {
                showPopWindow()
            }
        }
        requireView().findViewById<ScrollEditText>(R.id.et_content)?.let {
            // Kept in a field so onDestroyView can unregister the same instance.
            mTextWatcher = MyTextWatcher(this)
            it.addTextChangedListener(mTextWatcher)
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_select_topic)?.clickWithTrigger {
            mPresenter.goToSelectTopic()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_select_tag)?.clickWithTrigger {
            mPresenter.getCategoryChildTab()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.iv_topic_close).clickWithTrigger {
            mPresenter.clearTopic()
        }
        requireView().findViewById<RoundButton>(R.id.rb_send).clickWithTrigger {
            // Example: five letters plus 496 spaces are 501 raw characters. That passes the
            // minimum after trimming, but fails the maximum and shows the "over 500" toast.
            val mContent = requireView().findViewById<ScrollEditText>(R.id.et_content)?.text.toString()
            // the minimum counts trimmed text, the maximum counts the raw text
            if (mContent.trim().length >= 5 && (requireView().findViewById<ScrollEditText>(R.id.et_content)?.text?.length ?: 0) <= 500) {
                // The upload starts only from the notNeedEdit callback. It receives the trimmed
                // text and the whole imgUrl list, including the placeholder if there is one.
                CommentHelper().checkUserInfo(mActivity, object : CommentHelper.CheckListener {
                    override fun notNeedEdit() {
                        mPresenter.uploadImages(imgUrl, requireView().findViewById<ScrollEditText>(R.id.et_content)?.text.toString().trim())
                    }
                })
            } else if (mContent.trim().length < 5) {
                ToastUtils.showShort("帖子内容不得少于5个字")
            } else {
                ToastUtils.showShort("帖子内容不得超过500字")
            }
        }
    }

    private fun checkCacheForum() {
        // The discard branch of onBackPressed clears this value, so a restore only happens after
        // the user chose to save.
        val cacheForum = SharePreferencesUserUtil.getInstance().getValue("save_forum", "") as String
        if (cacheForum.checkNotEmpty()) {
            val saveForumBean = GsonUtils.fromJson<SaveForumBean>(cacheForum, GsonUtils.getType(SaveForumBean::class.java))
            // Restores the text and puts the cursor after it.
            saveForumBean.content?.let{ content ->
                requireView().findViewById<ScrollEditText>(R.id.et_content).setText(content)
                requireView().findViewById<ScrollEditText>(R.id.et_content).setSelection(content.length)
            }
            saveForumBean.img?.let{ img ->
                imgUrl = img
                // A cached list with fewer than 9 photos keeps the trailing "add" placeholder it was
                // saved with, so that last entry becomes the placeholder again and later identity
                // checks with contains and remove find it in the list.
                imgUrl.lastOrNull()?.takeIf { it.originalPath == "" }?.let { mTImage = it }
            }
        }
    }

    /**
     * Asks whether to keep a draft only when there is text, or when imgUrl holds more than the
     * placeholder alone.
     */
    fun onBackPressed() {
        val content = requireView().findViewById<ScrollEditText>(R.id.et_content)?.text.toString()
        var hasPhoto = false
        // A size above 1 means at least one photo, because the placeholder takes one slot. For
        // example, one photo plus the placeholder gives a size of 2.
        if (imgUrl.size > 1) {
            hasPhoto = true
        }
        if (content.checkNotEmpty() || hasPhoto) {
            // Both buttons finish the activity. The right button saves the untrimmed text and
            // imgUrl as JSON, and the left button clears the stored draft.
            DialogHelper.showDialog(mActivity, "是否保存草稿？", "不保存", "保存", true) { isClickRight ->
                if (isClickRight) {
                    //点击的右侧
                    val saveForumBean = SaveForumBean()
                    saveForumBean.content = requireView().findViewById<ScrollEditText>(R.id.et_content)?.text.toString()
                    saveForumBean.img = imgUrl
                    SharePreferencesUserUtil.getInstance().putValue("save_forum", GsonUtils.toJson(saveForumBean))
                    finishActivity()
                } else {
                    SharePreferencesUserUtil.getInstance().putValue("save_forum", "")
                    finishActivity()
                }
            }
        } else {
            // Leaves without touching the stored draft, so an earlier saved draft stays in place.
            finishActivity()
        }
    }

    /**
     * 更改子类别
     */
    override fun showCategoryChildLayout(content: String?, noCateGoryId: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_cate_title).text = content
        if (noCateGoryId) {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_cate_title), R.color.color_999999)
        } else {
            SkinManager.get().setTextViewColor(requireView().findViewById<TextView>(R.id.tv_cate_title), R.color.black_333333)
        }
    }

    /**
     * 移除话题
     */
    override fun showNoTopicLayout() {
        requireView().findViewById<XUIRelativeLayout>(R.id.xll_topic).gone()
        requireView().findViewById<TextView>(R.id.tv_topic_name).text = "选择合适的话题"
    }

    /**
     * 显示话题
     */
    override fun showTopicLayout(content: String?) {
        requireView().findViewById<TextView>(R.id.tv_topic_name).text = ""
        requireView().findViewById<XUIRelativeLayout>(R.id.xll_topic).visible()
        requireView().findViewById<TextView>(R.id.tv_topic_content).text = content
    }

    /**
     * 选择分类子类别
     */
    override fun showTabDialog(childTabList: List<ForumChildTabBean>, childTabId: String?, childTabName: String?, topicId: String?, tabCanChange: Boolean) {
        DialogHelper.showSendForumTabDialog(mActivity, childTabList, childTabId, childTabName, topicId, tabCanChange){
            mPresenter.changeCategoryChildId(it.id,it.title)
        }
    }

    class MyTextWatcher(fragment: SendForumFragment) : TextWatcher {
        /**
         * Holds the fragment weakly so the listener on the edit text does not keep it alive. Once
         * the fragment is gone, updates are dropped.
         */
        var wek: WeakReference<SendForumFragment>? = WeakReference(fragment)

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every edit with the full current length, even past 500.
            wek?.get()?.changeTextCount(s?.length ?: 0)
        }
    }

    /**
     * Example: 480 shows "480/500". 520 shows "520" in red followed by "/500", which warns before
     * the send check rejects the text.
     */
    private fun changeTextCount(count: Int) {
        if (count <= 500) {
            requireView().findViewById<TextView>(R.id.tv_forum_num).text = "$count/500"
        } else {
            requireView().findViewById<TextView>(R.id.tv_forum_num).text = SpanUtils()
                    .append(count.toString())
                    .setForegroundColor(mActivity.resources.getColor(R.color.color_f15949))
                    .append("/500")
                    .create()
        }
    }

    /**
     * With the placeholder present, the photo count is size - 1, so 3 photos (size 4) allow 9 - 4
     * + 1 = 6 more. With 9 photos and no placeholder, the limit is 0.
     */
    private fun showPopWindow() {
        if (imgUrl.contains(mTImage)) {
            ImageShowUtils.selectPhotos(mActivity, maxImage - imgUrl.size + 1, false)
        } else {
            ImageShowUtils.selectPhotos(mActivity, maxImage - imgUrl.size, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Photo picker result. The placeholder is taken out, the new paths are added, and the
        // placeholder goes back at the end only if the list is still below 9.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val mSelected = Matisse.obtainPathResult(data)
            if (mSelected.size > 0) {
                mTImage?.let {
                    imgUrl.remove(it)
                }
                mSelected.forEach { path ->
                    val mData = TImage.of(path, TImage.FromType.CAMERA)
                    imgUrl.add(mData)
                }
                // Example: 7 photos plus the placeholder (size 8), and 2 are picked. Removing the
                // placeholder gives 7, adding gives 9, and no placeholder is added back.
                if (imgUrl.size < maxImage) {
                    mTImage?.let {
                        imgUrl.add(it)
                    }
                }
                mSendQuestionImageAdapter?.setNewData(imgUrl)
            } else {
                ToastUtils.showShort("图片选择失败")
            }
        } else if (resultCode == 2101) {
            mPresenter.changeTopicCategoryChildId(data?.extras?.getString("topic_id"),
                    data?.extras?.getString("topic_name"),
                    data?.extras?.getString("category_child_id"),
                    data?.extras?.getString("category_child_name"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The size check ignores a stale position. After a removal the placeholder is added back at
     * the end if it is missing. Example: deleting one of 9 photos leaves 8 photos plus the
     * placeholder.
     */
    override fun delImage(position: Int) {
        if (imgUrl.size > position) {
            imgUrl.removeAt(position)
            if (!imgUrl.contains(mTImage)) {
                mTImage?.let{
                    imgUrl.add(it)
                }
            }
            mSendQuestionImageAdapter?.setNewData(imgUrl)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Unregisters the watcher added in addListener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mTextWatcher?.let{
            requireView().findViewById<ScrollEditText>(R.id.et_content)?.removeTextChangedListener(it)
        }
    }
}
