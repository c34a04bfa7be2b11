/*
 * Inflates activity_recycle_bin and finds its seven views once in the constructor, so screens use
 * the fields rather than repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hidephoto.fingerprint.applock.R;

/**
 * The views of activity_recycle_bin.
 */
public final class RecycleBinBinding {
    private final View rootView;
    public final FloatingActionButton deleteFab;
    public final RecyclerView recyclerView;
    public final TextView tvTitle;
    public final FrameLayout frBack;
    public final LinearLayout llAll;
    public final LinearLayout llEmpty;
    public final ImageView imgSelectAll;

    /**
     * Private, so built only through inflate; each findViewById searches the tree under root and
     * gives null for an id the layout lacks.
     */
    private RecycleBinBinding(View root) {
        this.rootView = root;
        deleteFab = root.findViewById(R.id.deleteFab);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvTitle = root.findViewById(R.id.tvTitle);
        frBack = root.findViewById(R.id.frBack);
        llAll = root.findViewById(R.id.llAll);
        llEmpty = root.findViewById(R.id.llEmpty);
        imgSelectAll = root.findViewById(R.id.imgSelectAll);
    }

    public static RecycleBinBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching: the caller places getRoot itself.
        return new RecycleBinBinding(inflater.inflate(R.layout.activity_recycle_bin, null, false));
    }

    /**
     * Returned as a plain View, since the root's type is not assumed here and the class is no
     * ViewBinding.
     */
    public View getRoot() {
        return rootView;
    }
}
