/*
 * Turns price strings into SpannableStrings whose currency sign and fraction or Chinese tail are
 * drawn smaller, and formats float prices and comment counts. Strings containing "~", "～" or "-"
 * go to formatPriceSection, which uses 0.5 spans; all others go to formatPrice1, which uses 0.7
 * spans. Each tests its regexes in order and applies only the first match's spans. Every matching
 * branch shrinks index 0, the optional leading non-digit, which is a digit when the sign is
 * missing; unmatched strings come back without spans.
 */
package com.lorlezo.lib_model.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import com.blankj.utilcode.util.LogUtils
import java.util.regex.Pattern

object FormatUtils {
    /**
     * After the optional leading non-digit: pattern1 is a decimal with an optional Chinese tail
     * ("¥12.5元"), pattern2 an integer with a required Chinese tail ("¥12元"), pattern3 a bare
     * integer ("¥12"), and pattern4 a decimal whose fraction may be empty ("¥12.", "¥12.5").
     */
    private var pattern1 = "^\\D?(\\d+\\.+\\d+[\\u4e00-\\u9fa5]*)$"
    private var pattern2 = "^\\D?(\\d+[\\u4e00-\\u9fa5]+)$"
    private var pattern3 = "^\\D?(\\d+)$"
    private var pattern4 = "^\\D?(\\d+\\.+\\d*)$"
    private const val priceStr = "¥"

    fun formatPrice(priceRange: String): SpannableString {
        return if (priceRange.contains("~") || priceRange.contains("～") || priceRange.contains("-")) {
            formatPriceSection(priceRange)
        } else {
            formatPrice1(priceRange)
        }
    }

    /**
     * A result without "." gets ".0" appended, and only that ".0" is shrunk. The new string is
     * built from plain text, so earlier spans are not kept. Example: "¥12.00" becomes "¥12" in
     * formatPrice1, then "¥12.0".
     */
    fun formatPriceOne0(priceRange: String): SpannableString {
        return if (priceRange.contains("~") || priceRange.contains("～") || priceRange.contains("-")) {
            formatPriceSection(priceRange)
        } else {
            formatPrice1(priceRange)
        }.let {
            if (it.contains(".")) {
                return@let it
            } else {
                val resultStr = "$it.0"
                return@let SpannableString(resultStr).also {
                    it.setSpan(RelativeSizeSpan(0.7f), it.indexOf("."), it.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

    }

    /**
     * Returns the text after the last "com.cn" in imgUrl. A string lacking it, or ending with it,
     * gives an empty string.
     */
    fun formatCommentImgUrl(imgUrl: String): String {
        if (imgUrl.contains("com.cn")) {
            val split = imgUrl.split("com.cn")
            LogUtils.d("splite result---->" + split.size)
            return split[split.size - 1]
        }
        return ""
    }

    /**
     * 处理00的情况
     */
    private fun formatPrice1(price: String): SpannableString {
        // Branches are tried in the order pattern4, pattern3, pattern2, pattern1.
        val result = SpannableString(price)
        if (Pattern.matches(pattern4, price)) {
            // ".0" and ".00" are cut back to the integer part with only index 0 shrunk, so
            // "¥12.00" becomes "¥12"; ".000" takes the other branch.
            if (price.endsWith(".0") || price.endsWith(".00")) {
                val priceStr = price.substring(0, price.indexOf("."))
                return SpannableString(priceStr).also {
                    it.setSpan(
                        RelativeSizeSpan(0.7f), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                return result.also {
                    it.setSpan(
                        RelativeSizeSpan(0.7f), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Shrinks from the first dot to the end, so in "¥12.5" both "¥" and ".5" are
                    // small.
                    it.setSpan(
                        RelativeSizeSpan(0.7f), price.indexOf("."), price.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        //金钱符号  价格整数
        else if (Pattern.matches(pattern3, price)) {
            LogUtils.d("价格的格式 金钱符号  价格整数    $price")
            return result.also {
                it.setSpan(
                    RelativeSizeSpan(0.7f), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else if (Pattern.matches(pattern2, price)) {
            LogUtils.d("价格的格式 金钱符号  价格整数 汉字   $price")
            //找到第一个汉字所在的位置
            val pattern = Pattern.compile("[\\u4e00-\\u9fa5]")
            // find() returns the earliest Chinese character, so the later span starts there: in
            // "¥12元" it covers "元".
            val m = pattern.matcher(result)
            //所有的金钱符号设置大小
            result.setSpan(
                RelativeSizeSpan(0.7f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //第一个汉字到结尾字符设置大小
            if (m.find()) {
                //第一个汉字所在的位置
                result.setSpan(
                    RelativeSizeSpan(0.7f), result.indexOf(m.group()), price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else if (Pattern.matches(pattern1, price)) {
            // The span from the dot to the end covers the decimals and any Chinese tail: "¥12.5元"
            // shrinks ".5元".
            LogUtils.d("价格的格式  金钱符号 加 价格小数 加 汉字 $price")
            //所有的金钱符号设置大小
            result.setSpan(
                RelativeSizeSpan(0.7f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //小数点到结尾汉字设置大小
            result.setSpan(
                RelativeSizeSpan(0.7f), result.indexOf("."), price.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return result
    }


    /**
     * 匹配完整的价格
     */
    private fun formatPriceSection(price: String): SpannableString {
        // 定义正则表达式
        val regex1 = "^\\D?(\\d+)$"// 如果整数匹配成功，那么将输出到金额的第一个字符进行缩小就好了
        val regex2 = "^\\D?[0-9]+$"//如果没有小数点的匹配
        val regex3 = "^\\D?(\\d+\\.?\\d*)$"// 如果小数匹配成功，那么获取到小数字符的位置，从小数点到最后数字进行缩小就好了
        val regex4 = "^\\D?[0-9]+\\D?(\\d+\\.?\\d*)$"// 如果整数+小数匹配成功，那么从第一个数字和小数点到最后
        val regex5 = "^\\D?(\\d+\\.?\\d*)\\D?[0-9]+$"// 如果小数+整数匹配成功，那么从小数点到第一个价格的结尾
        val regex6 = "^\\D?(\\d+\\.?\\d*)\\D?(\\d+\\.?\\d*)$"// 如果小数+小数匹配成功，那么从第一个小数点到第一个价格的结尾和从最后一个小数点到最后
        val regex7 = "^\\D?(\\d+\\d*)\\D?(\\d+\\d*[\\u4e00-\\u9fa5]*)$"// 如果总共的价格汉字和数字都有，如果是价格汉字放到最后面显示的话
        // Only strings with a range sign reach here, so regex1 and regex3 match only when that
        // sign is the leading non-digit, as in "-12.5". Ranges fall to regex4 (integer, then any
        // number: "¥10~20"), regex5 (decimal, then integer), regex6 (decimal, then decimal) and
        // regex7 (integers with a Chinese tail), in that order.
        val result = SpannableString(price)
        // 判断字符串是否符合正则表达式
        // \D 代表非数字字符
        if (Pattern.matches(regex1, price)) {
            result.setSpan(
                RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (Pattern.matches(regex2, price)) {
            LogUtils.d("没有小数------_>")
            result.setSpan(
                RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (Pattern.matches(regex3, price)) {
            LogUtils.d("小数------_>")
            result.setSpan(
                RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (price.contains(".")) {
                result.setSpan(
                    RelativeSizeSpan(0.5f), price.indexOf("."), price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else if (Pattern.matches(regex4, price)) {
            var split = listOf<String>()
            if (price.contains("~")) {
                split = price.split("~")
            } else if (price.contains("-")) {
                split = price.split("-")
            }
            result.setSpan(
                RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // In "¥10~20.5" the first dot lies in the upper price, so ".5" shrinks; "¥10~20" gets
            // only the sign span.
            if (price.contains(".")) {
                result.setSpan(
                    RelativeSizeSpan(0.5f), price.indexOf("."), price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        } else if (Pattern.matches(regex5, price)) {
            var split = listOf<String>()
            if (price.contains("~")) {
                split = price.split("~")
            } else if (price.contains("-")) {
                split = price.split("-")
            } else if (price.contains("～")) {
                split = price.split("～")
            }
            result.setSpan(
                RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // split[0] holds the sign and the lower price, so its length ends the first price. For
            // "¥10.5~20", indexOf(".") is 3 and split[0] is "¥10.5", so [3, 5) shrinks ".5".
            result.setSpan(
                RelativeSizeSpan(0.5f), price.indexOf("."), split[0].length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        } else if (Pattern.matches(regex6, price)) {
            LogUtils.d("区间------_>")
            var split = listOf<String>()
            if (price.contains("~")) {
                split = price.split("~")
            } else if (price.contains("-")) {
                split = price.split("-")
            } else if (price.contains("～")) {
                split = price.split("～")
            }
            LogUtils.d("------_>")
            result.setSpan(
                RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            result.setSpan(
                RelativeSizeSpan(0.5f), price.indexOf("."), split[0].length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // For "¥10.5~20.5" the spans are [3, 5) on the lower price and [8, 10) from the last
            // dot to the end.
            result.setSpan(
                RelativeSizeSpan(0.5f), price.lastIndexOf("."), price.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        } else if (Pattern.matches(regex7, price)) {
            result.setSpan(
                RelativeSizeSpan(0.5f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only a Chinese last character is shrunk: in "¥10~20元", "元" is small along with "¥".
            if (Pattern.matches("[\\u4e00-\\u9fa5]", price.last().toString())) {
                result.setSpan(
                    RelativeSizeSpan(0.5f), price.length - 1, price.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return result
    }



    /**
     * 12f gives "12.0", which becomes "12"; 12.5f stays "12.5". Text without a dot, such as "NaN",
     * comes back unchanged, and so does "1.0E10", whose fraction is "0E10".
     */
    fun formatFloatPrice(number: Float): String {
        val string = number.toString()
        if (string.contains(".")) {
            val splitString = string.split(".")
            return if (splitString[1] == "0" || splitString[1] == "00" || splitString[1] == "000") {
                splitString[0]
            } else {
                number.toString()
            }
        }
        return number.toString()
    }

    /**
     * 格式化uur评论阅读量
     * <1W --> 显示完整的
     * ==1W --> 1W
     * >1W --> "xW+"
     */
    fun formatCommentNum(str: String): String {
        // If the text is not a number, toInt throws and the catch returns str unchanged; zero and
        // negatives give "0". Only digit-only strings are shortened, so "+20000" stays as is.
        // Counts above 10000 use integer division with a lowercase "w+": 25000 gives "2w+".
        // Exactly 10000 gives "1w".
        try {
            val num = str.toInt()
            if (num <= 0) return "0"
            return if (str.matches("\\d+".toRegex())) {
                if (num > 10000) {
                    "${num.div(10000)}w+"
                } else if (num == 10000) {
                    "${num.div(10000)}w"
                } else {
                    str
                }
            } else {
                str
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return str
        }
    }


}
