/*
 * Makes the tapped wallpaper the only checked item and saves its path under PATH_WALLPAPER, with
 * USE_CUSTOM_WALLPAPER set to false. For example, with four items and item 2 checked, tapping item
 * 1 clears all four flags and then sets item 1. The full redraw then updates both rows.
 */
package app.adapter;

import android.view.View;

import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

import app.core.PreferenceStore;

import java.util.Iterator;

public final class WallpaperSelectListener implements View.OnClickListener {
    public final WallpaperAdapter adapter;
    public final int position;

    public WallpaperSelectListener(final WallpaperAdapter wallpaperAdapter, final int position) {
        this.adapter = wallpaperAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final Iterator<RecyclerData> iterator = adapter.data.iterator();
        while (iterator.hasNext()) {
            iterator.next().setChecked(false);
        }
        adapter.data.get(this.position).setChecked(true);
        PreferenceStore.getInstance().putString("PATH_WALLPAPER", adapter.data.get(this.position).getPath());
        PreferenceStore.getInstance().putBoolean("USE_CUSTOM_WALLPAPER", false);
        adapter.notifyDataSetChanged();
    }
}
