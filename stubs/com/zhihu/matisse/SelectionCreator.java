// Stand-in for Matisse SelectionCreator: collects the pick settings, then opens the system picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse mMatisse;
    private final SelectionSpec mSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean b) { mSpec.showSingleMediaType = b; return this; }
    public SelectionCreator countable(boolean b) { mSpec.countable = b; return this; }
    public SelectionCreator capture(boolean b) { mSpec.capture = b; return this; }
    public SelectionCreator captureStrategy(CaptureStrategy s) { mSpec.captureStrategy = s; return this; }
    public SelectionCreator maxSelectable(int max) { mSpec.maxSelectable = max; return this; }
    public SelectionCreator restrictOrientation(int orientation) { mSpec.orientation = orientation; return this; }
    public SelectionCreator imageEngine(ImageEngine engine) { mSpec.imageEngine = engine; return this; }
    public SelectionCreator originalEnable(boolean b) { mSpec.originalable = b; return this; }
    public SelectionCreator maxOriginalSize(int size) { mSpec.originalMaxSize = size; return this; }
    public SelectionCreator isSelectAvatar(boolean b) { mSpec.isSelectAvatar = b; return this; }

    /** Opens the system picker for the chosen media kinds; the result comes back to onActivityResult. */
    public void forResult(int requestCode) {
        boolean images = true, videos = true;
        for (MimeType t : mSpec.mimeTypeSet) {
            if (t.getMimeTypeName().startsWith("image/")) videos = false; else images = false;
        }
        // Only the media kinds, and whether maxSelectable is above one, reach the system picker;
        // settings such as capture, countable, orientation and the image engine are stored but not
        // applied, whereas Matisse's own picker activity uses them.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(images ? "image/*" : videos ? "video/*" : "*/*");
        if (!images && !videos) {
            String[] types = new String[mSpec.mimeTypeSet.size()];
            int i = 0;
            for (MimeType t : mSpec.mimeTypeSet) types[i++] = t.getMimeTypeName();
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSpec.maxSelectable > 1);
        Fragment fragment = mMatisse.getFragment();
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else if (mMatisse.getActivity() != null) mMatisse.getActivity().startActivityForResult(intent, requestCode);
    }
}
