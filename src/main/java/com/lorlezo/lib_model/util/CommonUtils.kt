/*
 * Styles tab bars from the FlycoTabLayout family and the project's SlidingTabLayout2 for day or
 * night mode, fills a row of five star ImageViews from a difficulty value, and draws a View into a
 * Bitmap. Everything sits on a stateless singleton object. Each tab method reads
 * NightModeUtil.isNightMode() when it is called and styles the views once, so nothing here reacts
 * to a later mode change or tab selection unless the method is called again. Tab methods first set
 * the layout-wide select and unselect colors, then walk every title view by index and make the tab
 * at position bold and, in most variants, larger. Star methods work out how many of the five views
 * get the yellow icon, give the rest the gary icon, and set all five through SkinManager on every
 * call.
 */
package com.lorlezo.lib_model.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.widget.SlidingTabLayout2
import com.wind.me.xskinloader.SkinManager

object CommonUtils{
    /**
     * Styles a SlidingTabLayout2. A null tab makes the call a no-op. A position outside 0 until
     * tabCount leaves every title at normal weight. Text size is not set per view here, because
     * the layout is given both sizes at once.
     */
    fun setTabStyle(tab: SlidingTabLayout2?, position: Int) {
        tab?.let {
            if (NightModeUtil.isNightMode()){
                it.setTextSelectColor(Color.parseColor("#999999"))
                it.setTextUnselectColor(Color.parseColor("#999999"))
            }else{
                it.setTextSelectColor(Color.parseColor("#333333"))
                it.setTextUnselectColor(Color.parseColor("#333333"))
            }
            val count = it.tabCount
            // Both sizes are passed to the layout as pixels through dp2px. Because of that, the
            // loop below changes only the weight and skin color of each title, never its size.
            it.setTextsize(SizeUtils.dp2px(15F), SizeUtils.dp2px(17F))
            for (n in 0 until count) {
                val textView = it.getTitleView(n)
                // A tab whose title view comes back null is skipped, and the loop goes on with the
                // next index.
                textView?.let { _ ->
                    textView.typeface = if (n == position) {
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    SkinManager.get().setTextViewColor(textView, R.color.black_000000)
                }
            }
        }
    }

    /**
     * The plain SlidingTabLayout variant sets the size on each TextView instead of on the layout.
     * The TextView textSize setter takes sp, so 17F means 17sp here, while the SlidingTabLayout2
     * overload above passes pixels from dp2px.
     */
    fun setTabStyle(tab: SlidingTabLayout?, position: Int) {
        tab?.let {
            if (NightModeUtil.isNightMode()){
                it.setTextSelectColor(Color.parseColor("#999999"))
                it.setTextUnselectColor(Color.parseColor("#999999"))
            }else{
                it.setTextSelectColor(Color.parseColor("#333333"))
                it.setTextUnselectColor(Color.parseColor("#333333"))
            }
            val count = it.tabCount
            for (n in 0 until count) {
                val textView = it.getTitleView(n)
                textView?.let { _ ->
                    textView.textSize = if (n == position) {
                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        17F
                    } else {
                        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        15F
                    }
                    SkinManager.get().setTextViewColor(textView, R.color.black_000000)
                }
            }
        }
    }

    /**
     * The selected color is the same blue in both modes, and only the unselected color depends on
     * night mode. Here colors are also written straight onto each TextView with setTextColor
     * rather than through SkinManager. Every title ends up bold, so only size (16sp selected, 15sp
     * otherwise) and color mark the selected tab.
     */
    fun setTabStyleCourse(tab: SlidingTabLayout?, position: Int) {
        tab?.let {
            if (NightModeUtil.isNightMode()){
                it.setTextSelectColor(Color.parseColor("#3982f7"))
                it.setTextUnselectColor(Color.parseColor("#4975CA"))
            }else{
                it.setTextSelectColor(Color.parseColor("#3982f7"))
                it.setTextUnselectColor(Color.parseColor("#333333"))
            }
            val count = it.tabCount
            for (n in 0 until count) {
                val textView = it.getTitleView(n)
                textView?.let { _ ->
                    textView.textSize = if (n == position) {
                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        if (NightModeUtil.isNightMode()){
                            textView.setTextColor(Color.parseColor("#3982f7"))
                        }else{
                            textView.setTextColor(Color.parseColor("#3982f7"))
                        }

                        16F
                    } else {
                        if (NightModeUtil.isNightMode()){
                            textView.setTextColor(Color.parseColor("#4975CA"))
                        }else{
                            textView.setTextColor(Color.parseColor("#333333"))
                        }

                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        15F
                    }
                }
            }
        }
    }

    /**
     * Works the same as the SlidingTabLayout2 overload of setTabStyle, except that the layout is
     * given 15dp and 18dp, converted to pixels, as its two sizes.
     */
    fun setTabStyle18To15(tab: SlidingTabLayout2?, position: Int) {
        tab?.let {
            if (NightModeUtil.isNightMode()){
                it.setTextSelectColor(Color.parseColor("#999999"))
                it.setTextUnselectColor(Color.parseColor("#999999"))
            }else{
                it.setTextSelectColor(Color.parseColor("#333333"))
                it.setTextUnselectColor(Color.parseColor("#333333"))
            }
            val count = it.tabCount
            it.setTextsize(SizeUtils.dp2px(15F), SizeUtils.dp2px(18F))
            for (n in 0 until count) {
                val textView = it.getTitleView(n)
                textView?.let { _ ->
                    textView.typeface = if (n == position) {
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    SkinManager.get().setTextViewColor(textView, R.color.black_000000)
                }
            }
        }
    }

    /**
     * Styles a CommonTabLayout. In night mode both layout colors are black, and in day mode both
     * are #333333. The selected title is bold at 15sp and the others are normal at 14sp. Both
     * branches apply the same SkinManager color, so only weight and size differ between tabs.
     */
    fun setTabStyle15To14(tab: CommonTabLayout?, position: Int) {
        tab?.let {
            if (NightModeUtil.isNightMode()){
                it.setTextSelectColor(Color.parseColor("#000000"))
                it.setTextUnselectColor(Color.parseColor("#000000"))
            }else{
                it.setTextSelectColor(Color.parseColor("#333333"))
                it.setTextUnselectColor(Color.parseColor("#333333"))
            }
            val count = it.tabCount
            for (n in 0 until count) {
                val textView = it.getTitleView(n)
                textView?.let { _ ->
                    if (n == position) {
                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        textView.textSize = 15F
                        SkinManager.get().setTextViewColor(textView, R.color.black_000000)
                    } else {
                        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        textView.textSize = 14F
                        SkinManager.get().setTextViewColor(textView, R.color.black_000000)
                    }
                }
            }
        }
    }

    /**
     * Styles a SegmentTabLayout. It takes no position, so it sets colors only. Night mode gives
     * dark selected text, white unselected text and black bar fields. Day mode swaps this to white
     * selected text, dark unselected text and white bar fields. The indicator is the same blue in
     * both modes.
     */
    fun setTabStyle(tab: SegmentTabLayout?) {
        tab?.let {
            if (NightModeUtil.isNightMode()){
                it.setTextSelectColor(Color.parseColor("#333333"))
                it.setTextUnselectColor(Color.parseColor("#ffffff"))
                it.setIndicatorColor(Color.parseColor("#3982f7"))
                try {
                    // bar colors have no public setter, so they are set through reflection
                    val field1 = SegmentTabLayout::class.java.getDeclaredField("mBarStrokeColor")
                    field1.setAccessible(true)
                    field1.set(it,Color.parseColor("#000000"))
                    val field2 = SegmentTabLayout::class.java.getDeclaredField("mBarColor")
                    field2.setAccessible(true)
                    field2.set(it, Color.parseColor("#000000"))
                }catch (e:Exception) {
                    e.printStackTrace()
                }
                // A reflective field write only stores a value and does not ask the view to
                // redraw. invalidate makes the next draw use the new bar colors.
                it.invalidate()
            }else{
                it.setTextSelectColor(Color.parseColor("#FFFFFF"))
                it.setTextUnselectColor(Color.parseColor("#333333"))
                it.setIndicatorColor(Color.parseColor("#3982f7"))
                try {
                    val field1 = SegmentTabLayout::class.java.getDeclaredField("mBarStrokeColor")
                    field1.setAccessible(true)
                    field1.set(it,Color.parseColor("#ffffff"))
                    val field2 = SegmentTabLayout::class.java.getDeclaredField("mBarColor")
                    field2.setAccessible(true)
                    field2.set(it, Color.parseColor("#ffffff"))
                }catch (e:Exception) {
                    e.printStackTrace()
                }
                it.invalidate()
            }
        }
    }

    /**
     * The string variant compares exactly. A blank string or "0" gives zero yellow stars, and "1"
     * to "4" give that many. Any other string, for example "5", "4.0", " 2" or "abc", falls to the
     * last branch and gives five yellow stars.
     */
    fun setTiKuStar(difficulty: String, star_1: ImageView, star_2: ImageView, star_3: ImageView, star_4: ImageView, star_5: ImageView){
        // isTrimEmpty treats whitespace-only input as empty, so "   " shows five gary stars, the
        // same as "0".
        if(StringUtils.isTrimEmpty(difficulty) || difficulty == "0"){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == "1"){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == "2"){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == "3"){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == "4"){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else {
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_yellow)
        }
    }

    /**
     * The float variant maps higher values to fewer yellow stars: above 95 gives one, above 80
     * two, above 60 three, above 30 four, and anything else five. All comparisons are strict, so
     * exactly 95 gives two stars and exactly 30 gives five. For example, 85 gives two stars. NaN
     * fails every test and gives five. This variant never shows zero yellow stars.
     */
    fun setTiKuStar(difficulty: Float, star_1: ImageView, star_2: ImageView, star_3: ImageView, star_4: ImageView, star_5: ImageView){
        if(difficulty > 95){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty > 80){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty > 60){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty > 30){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else{
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_yellow)
        }
    }

    /**
     * Counts from 0 to 4 are matched by exact float equality. Any other value, such as 2.5F, 4.1F,
     * a negative number or NaN, reaches the final branch and shows five yellow stars.
     */
    fun setTiKuStarByDifficulty(difficulty: Float, star_1: ImageView, star_2: ImageView, star_3: ImageView, star_4: ImageView, star_5: ImageView){
        if(difficulty == 0F){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == 1F){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == 2F){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == 3F){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_gary)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else if(difficulty == 4F){
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_gary)
        }else{
            SkinManager.get().setViewBackground(star_1, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_2, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_3, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_4, R.drawable.icon_star_yellow)
            SkinManager.get().setViewBackground(star_5, R.drawable.icon_star_yellow)
        }
    }

    /**
     * view转换Bitmap
     * @param v View  需要转换Bitmap的view
     * @return bitmap
     */
    fun viewConversionBitmap(v: View): Bitmap {
        // Width and height come from the last layout pass. Bitmap.createBitmap throws
        // IllegalArgumentException when either is zero or less, so the view must already be
        // measured and laid out before this is called.
        val w = v.width
        val h = v.height
        // ARGB_8888 uses 4 bytes per pixel. For example, a 1080×1920 view needs 1080 × 1920 × 4 =
        // 8,294,400 bytes, about 8.3 MB, for each call.
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.TRANSPARENT)
        // This keeps the view at its current bounds. View.draw renders at the canvas origin
        // whatever the view's position in the parent, so drawing it lands inside the bitmap.
        v.layout(v.left, v.top, v.right, v.bottom)
        // The view draws itself through the canvas into bmp. The returned bitmap is new on every
        // call and is held only by the caller.
        v.draw(c)
        return bmp
    }
}
