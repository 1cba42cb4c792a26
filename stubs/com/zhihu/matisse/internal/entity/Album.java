// Stand-in for Matisse Album: a media folder with its cover image.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Album {
    private final String id;
    private final Uri coverUri;
    private final String displayName;
    private final long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }

    public Uri getCoverUri() { return coverUri; }
}
