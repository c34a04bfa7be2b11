// A small stand-in for the outside picker library Matisse, written from the project's callers:
// Matisse.from(activity).choose(types)...forResult(code) opens ui.MatisseActivity, which returns
// the chosen files' paths as a String ArrayList under EXTRA_RESULT_SELECTION_PATH with RESULT_OK.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** The picker's settings; countable, showPreview, originalEnable, maxOriginalSize are accepted and ignored. */
    public static final class SelectionCreator {
        private final Activity activity;
        private final String[] mimeTypes;
        private int theme;
        private int maxSelectable = 1;
        private ImageEngine engine;

        SelectionCreator(Activity activity, Set<MimeType> types) {
            this.activity = activity;
            mimeTypes = new String[types.size()];
            int i = 0;
            for (MimeType t : types) {
                mimeTypes[i++] = t.toString();
            }
        }

        public SelectionCreator theme(int themeResId) {
            theme = themeResId;
            return this;
        }

        public SelectionCreator countable(boolean countable) {
            return this;
        }

        public SelectionCreator maxSelectable(int max) {
            // Values below 1 are raised to 1 here, where Matisse throws IllegalArgumentException.
            maxSelectable = Math.max(1, max);
            return this;
        }

        public SelectionCreator showPreview(boolean show) {
            return this;
        }

        public SelectionCreator originalEnable(boolean enable) {
            return this;
        }

        public SelectionCreator maxOriginalSize(int megabytes) {
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine imageEngine) {
            engine = imageEngine;
            return this;
        }

        public void forResult(int requestCode) {
            MatisseActivity.engine = engine;
            Intent intent = new Intent(activity, MatisseActivity.class)
                    .putExtra(MatisseActivity.EXTRA_MIME_TYPES, mimeTypes)
                    .putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable)
                    .putExtra(MatisseActivity.EXTRA_THEME, theme);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
