/*
 * Wraps an OverScroller in a nested subclass marked for API level 9 and later.
 */
package app.view;

import android.annotation.TargetApi;
import android.widget.OverScroller;

public abstract class ScrollHost {

    @TargetApi(9)
    public static final class OverScrollerHolder extends ScrollHost {

        public OverScroller scroller;
    }
}
