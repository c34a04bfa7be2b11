// A small stand-in for the outside picker library Matisse's picking screen, written from the
// project's callers: it lists the images / videos MediaStore knows of (of the requested MIME
// types, newest first; nothing if MediaStore cannot be read), lets the user tick up to the
// maximum, and on OK returns their file paths under Matisse.EXTRA_RESULT_SELECTION_PATH.
// The UI is built in code, so it needs no resources.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MatisseActivity extends Activity {

    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_THEME = "extra_theme";

    /** The engine of the last Matisse request (an engine cannot travel inside an Intent). */
    public static ImageEngine engine;

    private final List<String> paths = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private final Set<Integer> selected = new LinkedHashSet<>();
    private int maxSelectable;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        maxSelectable = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1));
        loadMedia(intent.getStringArrayExtra(EXTRA_MIME_TYPES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("No photos or videos found");
        empty.setGravity(Gravity.CENTER);
        ListView list = new ListView(this);
        list.setAdapter(new MediaAdapter());
        list.setEmptyView(empty);
        okButton = new Button(this);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateOkButton();
    }

    private void loadMedia(String[] mimeTypes) {
        if (mimeTypes == null || mimeTypes.length == 0) {
            return;
        }
        StringBuilder where = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mimeTypes.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(')');
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
        Cursor c = null;
        try {
            c = getContentResolver().query(files, projection, where.toString(), mimeTypes,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                if (path != null) {
                    paths.add(path);
                    uris.add(ContentUris.withAppendedId(files, c.getLong(0)));
                }
            }
        } catch (RuntimeException e) {
            // no storage permission or no media provider: the list stays empty
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void toggle(int position, CheckBox box) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (selected.size() < maxSelectable) {
            selected.add(position);
        } else {
            Toast.makeText(this, "You can select up to " + maxSelectable + " items", Toast.LENGTH_SHORT).show();
        }
        box.setChecked(selected.contains(position));
        updateOkButton();
    }

    private void updateOkButton() {
        okButton.setText("OK (" + selected.size() + "/" + maxSelectable + ")");
        okButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<String> result = new ArrayList<>();
        for (int position : selected) {
            result.add(paths.get(position));
        }
        // Only paths are returned here; Matisse's own screen also returns the chosen content Uris
        // under EXTRA_RESULT_SELECTION.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, result));
        finish();
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int size = Math.round(56 * getResources().getDisplayMetrics().density);
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(MatisseActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(size / 4, size / 8, size / 4, size / 8);
                ImageView thumb = new ImageView(MatisseActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                CheckBox box = new CheckBox(MatisseActivity.this);
                row.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            ImageView thumb = (ImageView) row.getChildAt(0);
            final CheckBox box = (CheckBox) row.getChildAt(1);
            thumb.setImageDrawable(null);
            if (engine != null) {
                engine.loadThumbnail(MatisseActivity.this, size, null, thumb, uris.get(position));
            }
            box.setText(new File(paths.get(position)).getName());
            box.setChecked(selected.contains(position));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, box);
                }
            });
            return row;
        }
    }
}
