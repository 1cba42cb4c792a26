// Stand-in for XUpdate's FileUtils.getUriForFile: a content:// uri from the app's FileProvider
// ("<package>.fileprovider") that other apps may read.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.blankj.utilcode.util.Utils;
import java.io.File;

public class FileUtils {
    public static Uri getUriForFile(File file) {
        Context c = Utils.getApp();
        return FileProvider.getUriForFile(c, c.getPackageName() + ".fileprovider", file);
    }
}
