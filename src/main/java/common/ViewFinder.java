/*
 * Static view helpers for the bindings and for short messages, plus the ImageEngine the media
 * picker calls to draw thumbnails.
 */
package common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewbinding.ViewBindings;

import applock.hidephoto.fingerprint.lockapps.LockApplication;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Small view helpers: the child lookup of the hand-made bindings, a toast, and the picker's
 * thumbnail loader (Glide).
 */
public final class ViewFinder implements ImageEngine {

    /** The view with this id under rootView, or null. */
    public static View findChildViewById(int id, View rootView) {
        // Arguments come in the reverse order of ViewBindings.findChildViewById, which searches
        // under rootView's children.
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static void showToast(String message) {
        // The application context lets a toast show without an activity at hand.
        Toast.makeText(LockApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // resize serves as both width and height, then centerCrop fills that square; for 200 the
        // thumbnail is 200x200. The placeholder shows until the image loads.
        Glide.with(context).load(uri).override(resize, resize).centerCrop().placeholder(placeholder).into(imageView);
    }
}
