/*
 * Carries the vault screen's root and eighteen views: lists for items and folders, action bars,
 * the empty and locking states, and the ad frame. The caller finds each view and passes it to the
 * constructor in a fixed order, and this class only stores them.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The views of activity_vault, as VaultActivity looks them up.
 */
public final class VaultBinding {
    private final LinearLayout rootView;
    public final FrameLayout adContainer;
    public final FrameLayout btnRecycleBin;
    public final FrameLayout frAddFolder;
    public final FrameLayout frAddPhotoVideo;
    public final FrameLayout ivBack;
    public final ImageView imgSelectAll;
    public final LottieAnimationView laLocking;
    public final LinearLayout layoutLocking;
    public final LinearLayout llActionAdd;
    public final LinearLayout llAll;
    public final LinearLayout llDelete;
    public final LinearLayout llEmpty;
    public final LinearLayout llMenuAction;
    public final LinearLayout llUnlock;
    public final RecyclerView rvItems;
    public final RecyclerView rvFolders;
    public final TextView tvTitle;
    /**
     * Typed only as View, so the caller may pass any kind of view for it.
     */
    public final View view;

    /**
     * Parameters are positional and many share a type, so two FrameLayouts or LinearLayouts
     * swapped at the call site still compile and land in the wrong fields.
     */
    public VaultBinding(LinearLayout root, FrameLayout adContainer, FrameLayout btnRecycleBin,
                        FrameLayout frAddFolder, FrameLayout frAddPhotoVideo, FrameLayout ivBack,
                        ImageView imgSelectAll, LottieAnimationView laLocking, LinearLayout layoutLocking,
                        LinearLayout llActionAdd, LinearLayout llAll, LinearLayout llDelete,
                        LinearLayout llEmpty, LinearLayout llMenuAction, LinearLayout llUnlock,
                        RecyclerView rvItems, RecyclerView rvFolders, TextView tvTitle, View view) {
        this.rootView = root;
        this.adContainer = adContainer;
        this.btnRecycleBin = btnRecycleBin;
        this.frAddFolder = frAddFolder;
        this.frAddPhotoVideo = frAddPhotoVideo;
        this.ivBack = ivBack;
        this.imgSelectAll = imgSelectAll;
        this.laLocking = laLocking;
        this.layoutLocking = layoutLocking;
        this.llActionAdd = llActionAdd;
        this.llAll = llAll;
        this.llDelete = llDelete;
        this.llEmpty = llEmpty;
        this.llMenuAction = llMenuAction;
        this.llUnlock = llUnlock;
        this.rvItems = rvItems;
        this.rvFolders = rvFolders;
        this.tvTitle = tvTitle;
        this.view = view;
    }

    /**
     * Not a ViewBinding; callers get the LinearLayout root directly.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
