/*
 * Inflates activity_language and holds its back text, done frame and list, with the LinearLayout
 * root returned by getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hidephoto.fingerprint.applock.R;

/**
 * The views of activity_language.
 */
public final class LanguageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView back;
    public final FrameLayout frDone;
    public final RecyclerView rvList;

    private LanguageBinding(LinearLayout rootView, TextView back, FrameLayout frDone, RecyclerView rvList) {
        this.rootView = rootView;
        this.back = back;
        this.frDone = frDone;
        this.rvList = rvList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LanguageBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the returned root is detached until something adds it.
        View root = inflater.inflate(R.layout.activity_language, null, false);
        // The ids back, frDone and rvList must exist and the root must stay a LinearLayout, or the
        // fields are null or the cast fails.
        return new LanguageBinding((LinearLayout) root, root.findViewById(R.id.back),
                root.findViewById(R.id.frDone), root.findViewById(R.id.rvList));
    }
}
