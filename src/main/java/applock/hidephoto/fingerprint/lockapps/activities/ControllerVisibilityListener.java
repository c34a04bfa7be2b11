/*
 * Receives visibility changes from a player controller and ignores them; ViewVideoActivity
 * attaches it to its player view.
 */
package applock.hidephoto.fingerprint.lockapps.activities;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class ControllerVisibilityListener implements StyledPlayerControlView.VisibilityListener{

    @Override
    public final void onVisibilityChange(int visibility) {

    }
}
