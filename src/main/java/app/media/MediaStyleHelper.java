/*
 * Static wrappers over Notification.MediaStyle calls. applyTo fills a style from optional
 * compact-view actions and a support-library session token.
 */
package app.media;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

public final class MediaStyleHelper {
    public static Notification.MediaStyle createMediaStyle() {
        return new Notification.MediaStyle();
    }

    public static void setMediaSession(Notification.MediaStyle style, MediaSession.Token token) {
        style.setMediaSession(token);
    }

    public static void setShowActionsInCompactView(
            Notification.MediaStyle style, int... actions) {
        style.setShowActionsInCompactView(actions);
    }

    public static void setStyle(Notification.Builder builder, Notification.MediaStyle style) {
        builder.setStyle(style);
    }

    public static Notification.MediaStyle applyTo(
            Notification.MediaStyle style,
            int[] actionsInCompactView,
            MediaSessionCompat.Token token) {
        // A null array or null token leaves that part unset, so applyTo(style, null, null) returns
        // the style unchanged.
        if (actionsInCompactView != null) {
            setShowActionsInCompactView(style, actionsInCompactView);
        }
        if (token != null) {
            setMediaSession(style, (MediaSession.Token) token.d);
        }
        // Returns the style it was given, so createMediaStyle() can be passed straight in, as
        // MediaStyleCompat.apply does.
        return style;
    }
}
