/*
 * Sets up UI-related libraries at startup through the android-startup library, on the main thread
 * with the main thread waiting, and only after LoggerStartup. create installs the skin inflater
 * factory, gives WebView a per-process data directory on API 28 and above, and turns off dp and sp
 * adaptation. It then registers the default refresh header and footer and configures the update
 * checker, the image viewer loader, the pinyin dictionary and the dialog style, and it ends by
 * counting app launches. Each helper takes the Application from BaseApplication.instance.
 */
package com.lorlezo.lorlezo.startup

import android.app.Application
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.webkit.WebView

import com.blankj.utilcode.util.ProcessUtils
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.pinyinhelper.PinyinMapDict
import com.kongzue.dialog.util.DialogSettings
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.tiku.MyZoomImageLoader
import com.lorlezo.lib_model.update.XHttpUpdateHttpService
import com.lorlezo.lib_model.util.SSLSocketFacltoryClient
import com.lorlezo.lib_model.util.Util
import com.previewlibrary.ZoomMediaLoader
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mmkv.MMKV
import com.wind.me.xskinloader.SkinInflaterFactory
import com.xuexiang.xhttp2.XHttp
import com.xuexiang.xhttp2.XHttpSDK
import com.xuexiang.xupdate.XUpdate

import me.jessyan.autosize.AutoSizeConfig

/**
 *================================================
 *
 * @Description： 组件UI、
 *
 *
 ***================================================
 */
class UIComponentStartup : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return true
    }

    override fun create(context: Context): Boolean {
        //动态换肤
        SkinInflaterFactory.setFactory(LayoutInflater.from(getApplication()))
        //为解决某些情况下导致的Android 9.0(Android P)上进程目录的问题导致应用挂载两个不同路径的Data目录问题
        if (Build.VERSION.SDK_INT >= 28) {
            // Each process gets its own WebView data directory suffix from its process name;
            // Android requires this before any WebView is created in that process, because on API
            // 28 two processes cannot share one directory.
            WebView.setDataDirectorySuffix(ProcessUtils.getCurrentProcessName())
        }
        //XXX屏幕适配
        AutoSizeConfig.getInstance()
                .unitsManager
                .setSupportDP(false)
                .setSupportSP(false)
        //初始化刷新组件
        initRefresh()
        //升级sdk
        initXUpdate()
        //图片查看器初始化
        ZoomMediaLoader.getInstance().init(MyZoomImageLoader())
        initPinyinLib()
        initKongZuDialog()
        addOpenNumber()
        return true
    }

    override fun dependencies(): List<Class<out Startup<*>>> {
        // Declares LoggerStartup as a dependency, so the framework runs it first.
        return arrayListOf(LoggerStartup::class.java)
    }

    //记录app打开数量
    private fun addOpenNumber() {
        try {
            // Reads the stored count with 0 as the default, so the first launch stores 1 and each
            // later launch adds one; any exception is printed and swallowed so that startup
            // continues.
            val startCount = MMKV.defaultMMKV().decodeInt("start_count", 0)
            MMKV.defaultMMKV().encode("start_count", (startCount + 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化刷新组件
     */
    private fun initRefresh() {
        // These factories are global and apply only to SmartRefreshLayout instances created
        // afterwards, so this must run before any screen inflates one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) })
        SmartRefreshLayout.setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) })
    }

    private fun initXUpdate() {
        XHttpSDK.init(getApplication())
        XHttp.getInstance().setHostnameVerifier(SSLSocketFacltoryClient.hostnameVerifier)
        // XHttpSDK is initialized just above this chain. The chain sets the update checker to use
        // GET, to check on any network and to stay out of automatic mode, and it routes requests
        // through XHttpUpdateHttpService with the URL from Util.getUpdateUrl.
        XUpdate.get()
            .debug(false)
            .isWifiOnly(false)                                               // 默认设置不只在wifi下检查版本更新
            .isGet(true)                                                     // 默认设置使用get请求检查版本
            .isAutoMode(false)                                               // 默认设置非自动模式，可根据具体使用配置
            .supportSilentInstall(false)
            .setIUpdateHttpService(XHttpUpdateHttpService(Util.getUpdateUrl()))
            .init(getApplication())
    }

    private fun getApplication(): Application {
        return BaseApplication.instance!!.application
    }

    private fun initPinyinLib() {
        // The custom dictionary returns an empty HashMap, so it adds no extra word mappings to the
        // default pinyin conversion.
        Pinyin.init(Pinyin.newConfig().with(object : PinyinMapDict() {
            override fun mapping(): Map<String, Array<String>> {
                return HashMap()
            }
        }))
    }

    private fun initKongZuDialog() {
        // The style is assigned before init so that init runs with the iOS style already set.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS//设置主题
        DialogSettings.init()
    }
}
