/*
 * Top-level Kotlin helpers for views, threading and sharing files. The image loaders all start
 * from `ImageView.get(url)`, which returns a Glide `RequestBuilder` that each variant decorates
 * with options or a cross-fade before `into`. `uiThread` is the main-thread gate that the
 * layout-wait helpers and the RxJava timer helpers use to deliver callbacks. The rest are small
 * standalone helpers: dp/px conversion, screen size from the configuration, LiveData shortcuts,
 * Gson serialisation, and share or open intents that get their MIME type from `MapTable` and their
 * Uri from `FileUtils`.
 */
package com.lorlezo.lib_model.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.gson.ExclusionStrategy
import com.google.gson.GsonBuilder
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.MapTable
import com.lorlezo.lib_model.util.NightModeUtil
import com.xuexiang.xupdate.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * CrossFade 渐变效果设置
 */
var factory = DrawableCrossFadeFactory.Builder()
        .setCrossFadeEnabled(true)
        .build()

/**
 * glide 加载图片
 */
fun ImageView.load(url: String?) {
    get(url).apply(GlideHelp.answerOptions()).into(this)
}

/**
 * glide 加载图片. 渐变效果
 */
fun ImageView.load2(url: String?) {
    get(url).transition(DrawableTransitionOptions.withCrossFade(factory)).into(this)
}

/**
 * glide 加载图片，无动画
 */
fun ImageView.load3(url: String?) {
    // When `checkEmpty` accepts the url, no request is made and the view keeps whatever it already
    // shows.
    if (checkEmpty(url)){
        return
    }
    get(url).apply(RequestOptions().dontAnimate()).into(this)
}

/**
 * glide 加载图片. 渐变效果
 */
fun ImageView.load4(url: String?) {
    get(url).transition(DrawableTransitionOptions.withCrossFade(factory)).apply(GlideHelp.appLabelOptions()).into(this)
}

/**
 * Uses the same options as `load4`, but without the cross-fade.
 */
fun ImageView.load5(url: String?) {
    get(url).apply(GlideHelp.appLabelOptions()).into(this)
}

/**
 * A null url skips loading entirely. The suffix test is lowercased, so "A.GIF" also goes through
 * `asGif`; any other url goes to `load3`.
 */
fun ImageView.loadGifOrOtherNoAnimate(url: String?) {
    url?.let {
        if (url.toLowerCase().endsWith(".gif")){
            Glide.with(context).asGif().load(url).into(this)
        }else{
            load3(it)
        }
    }
}
/**
 * Same split as the function above, but non-GIF urls go to `load` with `answerOptions` instead of
 * the no-animation path.
 */
fun ImageView.loadGifOrOther(url: String?) {
    url?.let {
        if (url.toLowerCase().endsWith(".gif")){
            Glide.with(context).asGif().load(url).into(this)
        }else{
            load(it)
        }
    }
}

/**
 * 返回request
 */
fun ImageView.get(resourceID:Int?): RequestBuilder<Drawable> {
    // These overloads return an unstarted builder so callers can chain `apply` or `transition`
    // before `into`; Glide is tied to the view's context.
    return Glide.with(context).load(resourceID)
}
/**
 * 返回request
 */
fun ImageView.get(url: String?): RequestBuilder<Drawable> {
    return Glide.with(context).load(url)
}
/**
 * 返回request
 */
fun ImageView.getBitmap(url: String?): RequestBuilder<Bitmap> {
    // `asBitmap` must come before `load` so the builder's result type is `Bitmap`, not `Drawable`.
    return Glide.with(context).asBitmap().load(url)
}
/**
 * 返回request
 */
fun ImageView.get(drawable: Drawable?): RequestBuilder<Drawable> {
    return Glide.with(context).load(drawable)
}

/**
 * 加载 layout
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    // Passing `false` uses the parent only for layout params; the caller must add the returned
    // view itself.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * 像素密度转换
 */
fun dp2px(value: Int, context: Context): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
/**
 * Needs an attached fragment because `requireContext` throws otherwise. The top-level version
 * rounds by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
fun androidx.fragment.app.Fragment.dp2px(value: Int): Int = dp2px(value, requireContext())

/**
 * 在 ui 线程执行
 */
fun uiThread(uiWork:() ->Unit) {
    // On the main thread the work runs at once, before `uiThread` returns; otherwise it is queued
    // through `MainHandler.post` and runs later.
    if (Looper.myLooper() == Looper.getMainLooper())
        uiWork()
    else
        MainHandler.post {uiWork() }
}

/**
 * `postValue` works from any thread but delivers asynchronously, so `get()` right after `set` may
 * still return the old value.
 */
fun <T> MutableLiveData<T>.set(value:T){
    postValue(value)
}

fun <T> MutableLiveData<T>.get():T?{
    return value
}

/**
 * Builds a new Gson on each call, so the strategy applies only to this serialisation.
 */
fun Any.toJsonWithStrategy(strategy: ExclusionStrategy):String{
    return GsonBuilder().setExclusionStrategies(strategy).create().toJson(this)
}

fun waitForLayout(vto: ViewTreeObserver, f:()-> Unit){
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so `f` runs only once, on the first global layout
            // pass.
            vto.removeOnGlobalLayoutListener(this)
            f()
        }
    })
}

/**
 * Returns the `with` block's `if` result: `Unit` from adding the listener, or the Boolean from
 * `post`.
 */
fun waitForLayout(view: View, f:()-> Unit): Any {
    return with (view){
        val vto = viewTreeObserver
        // An observer that is no longer alive cannot take listeners, so the fallback posts `f` to
        // the view's queue instead.
        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    uiThread { f() }
                }
            })
        } else {
            post(Runnable { uiThread { f() } })
        }
    }
}

/**
 * 等多少秒,非UI线程
 */
fun waitSeconds(seconds:Long, listener:()-> Unit): Disposable {
    // `Observable.timer` emits on RxJava's computation scheduler by default, so `listener` runs
    // off the main thread. Disposing the result before it fires cancels the call, and errors are
    // only printed.
    return Observable.timer(seconds, TimeUnit.SECONDS).subscribe({
        listener()
    },{
        it.printStackTrace()
    })
}
/**
 * 等多少秒,回调在UI线程
 */
fun waitSecondsUI(seconds:Long, listener:()-> Unit): Disposable {
    return Observable.timer(seconds, TimeUnit.SECONDS).subscribe({
        // The tick still arrives on the timer thread; `uiThread` moves the callback to the main
        // thread.
        uiThread { listener() }
    },{
        it.printStackTrace()
    })
}

/**
 * 等多少毫秒,回调在UI线程
 */
fun waitMillsUI(mill:Long, listener:()-> Unit): Disposable {
    // Same as `waitSecondsUI`, but the delay is in milliseconds.
    return Observable.timer(mill, TimeUnit.MILLISECONDS).subscribe({
        uiThread { listener() }
    },{
        it.printStackTrace()
    })
}

fun Int.dp2px(): Int {
    return SizeUtils.dp2px(this.toFloat())
}

fun Float.dp2px(): Float {
    return SizeUtils.dp2px(this).toFloat()
}

fun getWindowWidthPx(context: Context) : Int{
    // `screenWidthDp` is the configuration's current width in dp, converted to px through
    // `SizeUtils`.
    return context.resources.configuration.screenWidthDp.dp2px()
}

fun getWindowHeightPx(context: Context) : Int{
    return context.resources.configuration.screenHeightDp.dp2px()
}

fun getWindowWidth(context: Context) : Int{
    return context.resources.configuration.screenWidthDp
}

fun getWindowHeight(context: Context) : Int{
    return context.resources.configuration.screenHeightDp
}

/**
 * Returns null for both a null list and an empty list, so callers need only one null check.
 */
fun <T>List<T>?.emptyWithNull():List<T>?{
    return if (this != null && this.size > 0){
        return this
    }else{
        null
    }
}

fun sendFileByOtherApplication(context: Context, path: String) {
    val intent = Intent(Intent.ACTION_SEND)
    // The MIME type comes from `MapTable` based on the path, and the chooser lets the user pick
    // the target app.
    intent.type = MapTable.getMIMEType(path)
    val uri = FileUtils.getUriForFile(File(path))
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    try {
        context.startActivity(Intent.createChooser(intent, "分享文件"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun sendFileByOtherApplication(context: Context, file:File) {
    val intent = Intent(Intent.ACTION_SEND)
    // The type is fixed to "image/jpeg" whatever the file holds.
    intent.type = "image/jpeg"
    val uri = FileUtils.getUriForFile(file)
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    try {
        context.startActivity(Intent.createChooser(intent, "分享文件"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun openFileByOtherApplication(context: Context, path: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    val uri = FileUtils.getUriForFile(File(path))
    intent.setDataAndType(uri,MapTable.getMIMEType(path))
    // Lets the receiving app read the `FileUtils` Uri, which it otherwise could not open.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    //判断是不是activity，如果不是activity context.startActivity需要添加Intent.FLAG_ACTIVITY_NEW_TASK
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        // Failures, such as no app handling the type, are caught and only printed.
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * The receiver is the day colour id. For example, `dayId.withNightMode(nightId)` yields `nightId`
 * only while `NightModeUtil` reports night mode.
 */
fun Int.withNightMode(nightColorId:Int):Int{
    return if (NightModeUtil.isNightMode()){
        nightColorId
    }else{
        this
    }
}
