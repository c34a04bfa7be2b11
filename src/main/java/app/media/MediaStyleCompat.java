/*
 * Notification style that, when applied, builds a platform media style from its compact-view
 * action indexes and session token. It then sets that style on the wrapped platform builder. Reset
 * and release do nothing.
 */
package app.media;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat;

import app.notification.NotificationBuilderHolder;
import app.notification.NotificationStyle;

public final class MediaStyleCompat extends NotificationStyle {
    public MediaSessionCompat.Token token;
    public int[] compactActions;

    @Override
    public void apply(NotificationBuilderHolder builder) {
        Notification.MediaStyle applied = MediaStyleHelper.applyTo(MediaStyleHelper.createMediaStyle(), compactActions, token);
        MediaStyleHelper.setStyle(builder.platformBuilder, applied);

    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {

    }
}
