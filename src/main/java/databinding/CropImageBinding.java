/*
 * Inflates activity_crop_image and collects its crop view and two text buttons, so the crop screen
 * reaches them through fields instead of lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.canhub.cropper.CropImageView;
import com.hidephoto.fingerprint.applock.R;

/**
 * The views of activity_crop_image.
 */
public final class CropImageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CropImageView cropImageView;
    public final TextView btnDone;
    public final TextView btnBack;

    private CropImageBinding(LinearLayout rootView, CropImageView cropImageView, TextView btnDone, TextView btnBack) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
        this.btnDone = btnDone;
        this.btnBack = btnBack;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CropImageBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no parent layout params here and stays detached until
        // something uses getRoot.
        View root = inflater.inflate(R.layout.activity_crop_image, null, false);
        // The cast throws if the layout's root is no longer a LinearLayout; a missing id gives a
        // null field, not an error.
        return new CropImageBinding((LinearLayout) root, root.findViewById(R.id.cropImageView),
                root.findViewById(R.id.btn_done), root.findViewById(R.id.btn_back));
    }
}
