package com.lorlezo.module_my.fragment

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.AboutWeb
import com.lorlezo.lib_model.bean.app.QqArr
import com.lorlezo.lib_model.bean.personal.UserAboutSection
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.ExamCardSectionAdapter
import com.lorlezo.module_my.contract.AboutContract
import com.lorlezo.module_my.presenter.AboutPresenter

class AboutFragment : BasePresenterFragment<String, AboutContract.View, AboutContract.Presenter>()
    ,AboutContract.View {
    /**
     * Created along with the fragment and returned from getPresenter, so the base class attaches
     * this view to this presenter instance.
     */
    private val mPresenter = AboutPresenter()
    private val aboutAdapter = ExamCardSectionAdapter()
    /**
     * Holds the last header image URL; it is an empty string when the server sends null.
     */
    private var headImg = ""

    override fun initLayoutId(): Int {
        return R.layout.fragment_about
    }

    override fun initView() {
        // The layout manager and adapter are set only once, here; later data only changes the
        // adapter's list. setHasFixedSize tells the RecyclerView that content changes do not
        // resize it.
        requireView().findViewById<RecyclerView>(R.id.about_recycle_view).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.about_recycle_view).adapter = aboutAdapter
        requireView().findViewById<RecyclerView>(R.id.about_recycle_view).setHasFixedSize(true)
    }

    override fun getPresenter(): IPresenter<AboutContract.View> {
        return mPresenter
    }

    override fun initData() {
        // Starts the load; the results arrive later through showAbout and showQQList.
        mPresenter.getAbout()
    }

    /**
     * 显示 QQ 列表
     */
    override fun showQQList(list: MutableList<QqArr>) {
        // Each group becomes one header section (true), followed by one item section per qq_list
        // entry. For example, groups with 3 and 1 entries give 6 sections: H, I, I, I, H, I.
        val localData = mutableListOf<UserAboutSection>()
        list.forEach { qqData ->
            val qqTitleSection = UserAboutSection(true)
            qqTitleSection.title = qqData.qq_title
            localData.add(qqTitleSection)
            qqData.qq_list.forEach {
                val qqSection = UserAboutSection(false)
                qqSection.t = it
                localData.add(qqSection)
            }
        }
        aboutAdapter.setList(localData)
        // The link handlers are bound here rather than in initView, so they do nothing until this
        // callback has run once.
        requireView().findViewById<TextView>(R.id.tv_x_y).clickWithTrigger {
            val intent = Intent()
            // An implicit VIEW intent with an http URI lets the system choose the app; context?.
            // skips the launch when the fragment is detached.
            intent.action = "android.intent.action.VIEW"
            val agreedUrl = Uri.parse("http://user.vendor.example/index.php/central/app/user_agreement?app_id=YOUR_APP_ID&is_merge=1&is_night=0&type=1")
            intent.data = agreedUrl
            context?.startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_z_c).clickWithTrigger {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            // Identical to the tv_x_y link except the type query value, which is 2 here and 1
            // there.
            val agreedUrl = Uri.parse("http://user.vendor.example/index.php/central/app/user_agreement?app_id=YOUR_APP_ID&is_merge=1&is_night=0&type=2")
            intent.data = agreedUrl
            context?.startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_z_x).clickWithTrigger {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val agreedUrl = Uri.parse("http://user.vendor.example/index.php/home/Licencecenter")
            intent.data = agreedUrl
            context?.startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_g_w).clickWithTrigger {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val agreedUrl = Uri.parse("http://www.vendor.example")
            intent.data = agreedUrl
            context?.startActivity(intent)
        }
    }

    /**
     * 显示详情
     */
    override fun showAbout(data: AboutWeb) {
        requireView().findViewById<TextView>(R.id.about_bottom_tv).text = data.web_copyright_title
        // A null URL becomes an empty string, is stored in headImg, and is then passed to Glide
        // for the title image.
        headImg = data.about_img_url ?: ""
        Glide.with(mActivity).load(headImg).into(requireView().findViewById<ImageView>(R.id.about_title_img))
    }
}
