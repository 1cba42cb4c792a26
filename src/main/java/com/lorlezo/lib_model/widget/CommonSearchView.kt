/*
 * Search box whose inner query field gets a 13sp text size and fixed hint and text colors once,
 * from the three-argument constructor; night-mode changes after construction do not restyle it.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.util.NightModeUtil

class CommonSearchView : SearchView {
    /**
     * Does not reach initView, so a view created in code with only a Context keeps SearchView's
     * default text size and colors.
     */
    constructor(context: Context) : super(context)

    /**
     * Delegates with the default search view style, so inflating from XML also reaches initView.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.searchViewStyle) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs after super, so SearchView has already inflated its layout and search_src_text can
        // be found.
        initView()
    }

    private fun initView() {
        val searchTextView = findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        searchTextView.textSize = 13f
        if (NightModeUtil.isNightMode()) {
            searchTextView.setHintTextColor(resources.getColor(R.color.gray_999999))
            searchTextView.setTextColor(resources.getColor(R.color.black_000000))
        } else {
            searchTextView.setHintTextColor(resources.getColor(R.color.gray_999999))
            searchTextView.setTextColor(resources.getColor(R.color.black_000000))
        }
    }
}
