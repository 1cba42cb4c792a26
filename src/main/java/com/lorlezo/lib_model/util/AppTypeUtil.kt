/*
 * Builds storage paths by nesting: the root under external storage, then the media directory, then
 * per-type and per-media subfolders. Each path is recomputed on every call.
 */
package com.lorlezo.lib_model.util

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import java.io.File

/**
 * Desc: 获取与当前考试类型有关的路径
 *
 */
object AppTypeUtil {

    const val APP_FILE_PATH = "lorlezo"

    /**
     * 获取整个app根目录
     */
    fun getAppRootDir(): String{
        return PathUtils.getExternalStoragePath()+ File.separator + APP_FILE_PATH
    }

    /**
     * 获取当前公司和当前app的根目录名称
     * 例子： frontPath/${MEDIA_DIR_NAME}
     */
    fun getAppTypeRootDir(): String{
        return getAppRootDir() + File.separator+ Constants.MEDIA_DIR_NAME
    }

    /**
     * 当前专业类型的目录
     */
    fun getMajorTypeDir(): String {
        // Reads the current app type at call time, so the result changes when that type changes.
        return getAppTypeRootDir() + File.separator +TiKuOnLineHelper.getCurrentAppType()
    }

    fun getVideoDownLoadPath(): String {
        return getAppTypeRootDir() + File.separator +"video"
    }
    fun getAudioDownLoadPath(): String {
        return getAppTypeRootDir() + File.separator +"audio"
    }

    fun getTiKuDownLoadPath(): String {
        // Uses the internal app cache rather than the external root.
        return PathUtils.getInternalAppCachePath() + File.separator + "tiku_down"
    }
    /**
     * 图片裁剪的保存地址
     */
    fun getImageCutOutPath(): String {
        // Ends with a separator, so callers can append a file name directly. apply creates the
        // directory if missing, then returns the same string.
        return (getAppTypeRootDir() + File.separator +"images" + File.separator)
                .apply {
                    FileUtils.createOrExistsDir(this)
                }
    }
}
