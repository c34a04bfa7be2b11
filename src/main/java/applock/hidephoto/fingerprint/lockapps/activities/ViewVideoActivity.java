/*
 * Plays one video full screen. onCreate checks the inflated layout for its required views, builds
 * the binding, reads the "path" and "title" extras and starts an ExoPlayer that plays the path as
 * progressive MP4. onResume hides the system bars again each time the activity returns, onPause
 * pauses the player, and onDestroy stops and releases it. The player is owned by this activity for
 * its lifetime, and the back button leaves through onBackPressed like the system back key.
 */
package applock.hidephoto.fingerprint.lockapps.activities;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.hidephoto.fingerprint.applock.R;

import common.ViewFinder;
import databinding.ActivityViewVideoBinding;

public class ViewVideoActivity extends AppCompatActivity implements View.OnClickListener {

    public ActivityViewVideoBinding binding;
    public FrameLayout backButton;

    public ExoPlayer player;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Lets content extend into the display cutout along the short edges, so the video can use
        // the whole screen.
        getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Inflated without a parent; setContentView attaches the root later.
        View rootView = getLayoutInflater().inflate(R.layout.activity_view_video, null, false);
        // Id of the view looked up last, reported when the layout lacks it
        int missingId = com.google.android.material.R.id.action_bar;
        // Views are checked in a fixed order, and missingId is advanced just before each lookup.
        // When one lookup fails, control falls out of the nest carrying that id; for example, a
        // layout without the title view throws with id_tv_video_title.
        if (ViewFinder.findChildViewById(com.google.android.material.R.id.action_bar, rootView) != null) {
            missingId = R.id.frbackButton;
            FrameLayout frbackButton = (FrameLayout) ViewFinder.findChildViewById(R.id.frbackButton, rootView);
            if (frbackButton != null) {
                missingId = R.id.id_tv_video_title;
                TextView titleView = (TextView) ViewFinder.findChildViewById(R.id.id_tv_video_title, rootView);
                if (titleView != null) {
                    missingId = R.id.id_vw;
                    StyledPlayerView videoView = (StyledPlayerView) ViewFinder.findChildViewById(R.id.id_vw, rootView);
                    if (videoView != null) {
                        missingId = R.id.progressBar;
                        // The progress bar is only checked for presence and is not kept in the
                        // binding.
                        if (ViewFinder.findChildViewById(R.id.progressBar, rootView) != null) {
                            binding = new ActivityViewVideoBinding((FrameLayout) rootView, frbackButton, titleView, videoView);
                            setContentView(rootView);

                            StyledPlayerView playerView = binding.playerView;
                            backButton = binding.backButton;
                            backButton.setOnClickListener(this);
                            // The launching intent must carry extras with a "path" string holding
                            // a URI; Uri.parse does not validate it.
                            Uri uri = Uri.parse(getIntent().getExtras().getString("path"));
                            binding.title.setText(getIntent().getExtras().getString("title"));


                            // The braces after build() form a plain block scope; the player
                            // already exists when the media setup inside it runs.
                            player = new ExoPlayer.Builder(this).build(); {

                                // The MIME type is fixed to MP4, whatever the path's extension.
                                MediaItem mediaItem = new MediaItem.Builder()
                                        .setUri(uri)
                                        .setMimeType("application/mp4")
                                        .build();


                                // DefaultDataSource reads file, content and network URIs, so any
                                // of these can arrive through "path".
                                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);

                                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                                        .createMediaSource(mediaItem);


                                player.setMediaSource(mediaSource);
                                // Set before prepare so playback starts on its own once enough is
                                // buffered, from position 0 of the first item.
                                player.setPlayWhenReady(true);
                                player.seekTo(0, 0);
                                player.prepare();

                                playerView.setPlayer(player);
                                playerView.requestFocus();

                                playerView.setControllerVisibilityListener(new ControllerVisibilityListener());

                                playerView.showController();
                            }
                            // Returning here on success skips the missing-view exception below.
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the full resource name makes the message identify the
        // absent view.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onClick(View view){
        // The only view listened to is the back button.
        onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Android 11 and later use the insets controller, and older versions use the legacy
        // visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat windowInsetsController =
                    ViewCompat.getWindowInsetsController(getWindow().getDecorView());
            // Without a controller, the bars stay visible.
            if (windowInsetsController == null) {
                return;
            }
            // Configure the behavior of the hidden system bars
            windowInsetsController.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            );
            // Hide both the status bar and the navigation bar
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            // The layout flags keep content laid out behind the bars, so hiding or showing them
            // does not resize the video.
            getWindow().getDecorView().setSystemUiVisibility(
                 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                           | View.SYSTEM_UI_FLAG_FULLSCREEN
                           | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                           | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                           | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                           | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }


    }


    @Override
    public final void onPause() {
        super.onPause();
        // player stays null until onCreate builds it.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            // Frees the decoders and other resources; the player must not be used after this.
            player.release();
        }
    }

}
