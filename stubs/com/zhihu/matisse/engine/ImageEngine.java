// A small stand-in for the outside picker library Matisse's image engine, written from the
// project's callers: the picker hands each row's thumbnail to it (the project passes its
// common.ViewFinder). Without an override the rows show no thumbnail.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Empty default loadThumbnail here; Matisse's own interface leaves it abstract.
 */
public interface ImageEngine {

    /** Shows the media at uri, scaled to about resize x resize pixels, in imageView. */
    default void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
    }
}
