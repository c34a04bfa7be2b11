/*
 * Holds the video screen's root and three views, all filled in by the caller through the
 * constructor; nothing here checks them for null.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * The views of activity_view_video, as ViewVideoActivity looks them up.
 */
public final class ActivityViewVideoBinding {
    private final FrameLayout rootView;
    public final FrameLayout backButton;
    public final TextView title;
    public final StyledPlayerView playerView;

    public ActivityViewVideoBinding(FrameLayout root, FrameLayout backButton, TextView title, StyledPlayerView playerView) {
        this.rootView = root;
        this.backButton = backButton;
        this.title = title;
        this.playerView = playerView;
    }

    /**
     * Not a ViewBinding, so code that takes that interface cannot accept it.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
