/*
 * Grid screen that lists the built-in wallpapers with the active one checked, plus a button to
 * pick a picture of one's own. loadWallpapers rebuilds the list from two preferences into the
 * adapter. It runs once at start and again on every restart, since the crop screen may have
 * changed those preferences. A picked image's uri goes to CropImageActivity through
 * LockApplication.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

import app.adapter.WallpaperAdapter;
import app.core.PreferenceStore;
import base.BaseActivity;

import com.hidephoto.fingerprint.applock.R;

import java.util.ArrayList;

/**
 * The lock screen's wallpaper: the default (built from the locked app's icon) or one of the
 * images shipped in the assets, stored under PATH_WALLPAPER; or a picture of the user's own,
 * cropped by CropImageActivity into wallpaper.png.
 */
public class WallpaperActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_NONE = 0;
    /**
     * These are the stored values of PATH_WALLPAPER. The first is a marker for the default rather
     * than a file, and it is also the preference's default, so with nothing stored it is the
     * checked entry.
     */
    public static final String[] WALLPAPERS = {
            "PATH_ASSET_DEFAULT",
            "file:///android_asset/wallpaper/wallpaper_1.png",
            "file:///android_asset/wallpaper/wallpaper_2.png",
            "file:///android_asset/wallpaper/wallpaper_3.png"
    };
    public WallpaperAdapter adapter;

    // The picked picture goes to the crop screen through LockApplication.fileUri.
    public final ActivityResultLauncher<String> pickImage = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                // uri is null when the user backs out of the picker, and then nothing happens.
                // Registration runs as a field initializer, before the activity starts, as the
                // result API requires.
                if (uri != null) {
                    LockApplication.getInstance().fileUri = uri;
                    startActivity(new Intent(this, CropImageActivity.class));
                }
            });

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.rvWallpaper);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter must exist before loadWallpapers runs, because that method writes to
        // adapter.data.
        adapter = new WallpaperAdapter();
        loadWallpapers();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAction() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btnCustom).setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the crop screen a custom wallpaper may be in use
        loadWallpapers();
        // A new list has replaced the old one, so the whole grid is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lists the wallpapers with the one in use checked; none is while a custom one is in use.
     */
    public void loadWallpapers() {
        boolean useCustom = PreferenceStore.getInstance().preferences.getBoolean("USE_CUSTOM_WALLPAPER", false);
        String current = PreferenceStore.getInstance().preferences.getString("PATH_WALLPAPER", "PATH_ASSET_DEFAULT");
        ArrayList<RecyclerData> data = new ArrayList<>();
        for (String path : WALLPAPERS) {
            // Example: with USE_CUSTOM_WALLPAPER false and PATH_WALLPAPER set to wallpaper_2, the
            // checks come out false, false, true, false. With it true, all four are false.
            data.add(new RecyclerData(path, !useCustom && path.equals(current)));
        }
        // The list is replaced, not changed in place; redrawing is left to the caller.
        adapter.data = data;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btnCustom) {
            // Asks the system picker for an image of any type.
            pickImage.launch("image/*");
        }
    }
}
