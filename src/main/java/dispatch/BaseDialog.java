package dispatch;

import android.app.Activity;

/**
 * A screen that only hosts a dialog: it has no layout of its own and is shown with a transparent
 * theme.
 */
public abstract class BaseDialog extends Activity {
}
