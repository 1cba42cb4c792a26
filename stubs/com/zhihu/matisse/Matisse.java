// Stand-in for Matisse: starts a media pick from an Activity or Fragment and reads its result
// (here the system picker's result: the chosen Uris, and file paths for them).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.utils.PathUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static WeakReference<Context> sContext = new WeakReference<>(null);
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
        sContext = new WeakReference<>(activity != null ? activity.getApplicationContext() : null);
    }

    public static Matisse from(Activity activity) { return new Matisse(activity, null); }
    public static Matisse from(Fragment fragment) { return new Matisse(fragment.getActivity(), fragment); }

    Activity getActivity() { return mActivity.get(); }
    Fragment getFragment() { return mFragment.get(); }

    public SelectionCreator choose(Set<MimeType> mimeTypes) { return choose(mimeTypes, true); }
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    /** The picked Uris, at most maxSelectable of them. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        // Matisse's own picker stops the user at maxSelectable, but the system picker used here
        // can return more, so the list is cut to the first ones.
        int max = SelectionSpec.getInstance().maxSelectable;
        return max > 0 && uris.size() > max ? new ArrayList<>(uris.subList(0, max)) : uris;
    }

    /** File paths of the picked items; an item with no file behind it is copied into the app cache. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Context c = sContext.get();
        for (Uri uri : obtainResult(data)) {
            String p = c != null ? PathUtils.getPath(c, uri) : ("file".equals(uri.getScheme()) ? uri.getPath() : null);
            // Copying into the app cache, under a .jpg name whatever the media type, is this
            // stub's own step; Matisse hands back the paths its picker recorded and copies
            // nothing.
            if ((p == null || !new File(p).canRead()) && c != null) p = copyToCache(c, uri);
            if (p != null) paths.add(p);
        }
        return paths;
    }

    private static String copyToCache(Context c, Uri uri) {
        File dir = new File(c.getCacheDir(), "matisse");
        if (!dir.exists() && !dir.mkdirs()) return null;
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = c.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
