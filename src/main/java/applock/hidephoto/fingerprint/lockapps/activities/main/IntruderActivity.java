/*
 * Lists captured intruder photos from the "AppLockCam" folder under the app's external files
 * directory in a two-column grid, newest first. Photos older than 30 days are deleted during that
 * load. A background thread builds a separate list, and the UI thread copies it into the list the
 * adapter shares. The adapter's selectionMode flag ties back handling to the delete bar. The
 * checkbox switches the "AutoRecordPic" preference, which is set true only once camera permission
 * is held.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeleteCheckedTask;
import app.adapter.IntruderAdapter;
import app.core.PreferenceStore;

import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

import com.hidephoto.fingerprint.applock.R;

import helper.ActivityHelper;
import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntruderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_CODE = 0;
    public RecyclerView intruderGrid;
    public CheckBox autoRecordCheckBox;
    public FrameLayout deleteLayout;

    public IntruderAdapter adapter;

    /**
     * The same list object is handed to the adapter as its data, so it is refilled in place rather
     * than replaced.
     */
    public ArrayList<RecyclerData> items;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_intruder;
    }

    @Override
    public final void initAction() {
        autoRecordCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public final void initData() {
        // The checkbox is set before its listener is attached in initAction, so this does not
        // write the preference again.
        boolean autoRecordPic = PreferenceStore.getInstance().getBoolean("AutoRecordPic");
        autoRecordCheckBox.setChecked(autoRecordPic);
        deleteLayout = findViewById(R.id.btnDelete);
        deleteLayout.setOnClickListener(this);
        intruderGrid = findViewById(R.id.rvIntruder);
        items = new ArrayList<>();
        adapter = new IntruderAdapter();
        adapter.selectionMode = false;
        adapter.data = items;
        adapter.activity = this;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        intruderGrid.setLayoutManager(gridLayoutManager);
        intruderGrid.setAdapter(adapter);

        // Directory listing and deletion run off the UI thread. The adapter's list is filled and
        // refreshed on the UI thread afterwards.
        new Thread(() -> {
            List<RecyclerData> loaded = new ArrayList<>();
            try {
                File dir = new File(getExternalFilesDir(null), "AppLockCam");
                File[] files = dir.listFiles();
                // A missing folder lists as null: nothing captured yet, so the grid stays empty.
                if (files == null) {
                    files = new File[0];
                }
                // Sorting puts the most recently modified photo first in the grid.
                Arrays.sort(files, new NewestFirstComparator());
                for (File file : files) {
                    // Intruder photos older than 30 days are removed
                    long MAX_TIME = 30L * 24L * 60L * 60L * 1000L;
                    if (System.currentTimeMillis() - file.lastModified() > MAX_TIME) {
                        try {
                            // A failed delete returns false rather than throwing, and the file is
                            // skipped either way.
                            file.delete();
                        } catch (Exception ignored) {
                        }
                        continue;
                    }
                    RecyclerData data = new RecyclerData(file.getPath(), false);
                    loaded.add(data);
                }
            } catch (Exception ex) {
                // An exception stops the scan, but photos already collected in loaded are still
                // shown.
                Log.e("IntruderActivity", ex.getMessage());
            }
            // The shared list is changed only on the UI thread, where the adapter reads it, so the
            // grid never sees a half-built list.
            runOnUiThread(() -> {
                items.clear();
                items.addAll(loaded);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        // Assigned here because initData and initAction both read this field.
        autoRecordCheckBox = findViewById(R.id.cbIntruder);

        getWindow().setStatusBarColor(getResources().getColor(R.color.bg_main, getTheme()));
        ActivityHelper.configure(this, 3);
    }


    @Override
    public final void onBackPressed() {
        // In selection mode, back clears every check and hides the delete bar instead of leaving
        // the screen.
        if (adapter.selectionMode) {
            for (RecyclerData data : adapter.data) {
                data.setChecked(false);
            }
            deleteLayout.setVisibility(View.GONE);
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cbIntruder) {
            if (isChecked) {
                // Without camera permission the preference isn't written here; the outcome of the
                // request decides it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 100 is the one onRequestPermissionsResult checks.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    PreferenceStore.getInstance().putBoolean("AutoRecordPic", true);
                }
            } else {
                PreferenceStore.getInstance().putBoolean("AutoRecordPic", false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete:
                // Deleting runs on its own thread with the adapter, keeping file work off the UI
                // thread.
                new Thread(new DeleteCheckedTask(adapter)).start();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PreferenceStore.getInstance().putBoolean("AutoRecordPic", true);
                Log.d("IntruderActivity", "camera permission granted");
            } else {
                // Unchecking also fires onCheckedChanged with false, which writes false too, so
                // the box and the preference end up agreeing.
                autoRecordCheckBox.setChecked(false);
                PreferenceStore.getInstance().putBoolean("AutoRecordPic", false);
                Log.d("IntruderActivity", "camera permission denied");
            }
        }
    }
}
