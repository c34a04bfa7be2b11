package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.hidephoto.fingerprint.applock.R;

public abstract class BaseDialog extends Dialog
{
    public final Context context;

    // the main layout that is to be used for the dialog
    public abstract int getLayoutResId();

    // search all views inside of the main layout and assign them to fields
    public abstract void initViews();

    // called once the dialog is attached to its window
    public abstract void onDialogShown();

    // returns width of the dialog as a fraction of the screen width, or zero for WRAP_CONTENT
    public abstract float getWidthRatio();

    public DisplayMetrics displayMetrics;

    public int dialogWidth;

    public BaseDialog(Context context) {
        super(context, R.style.DialogTransparent);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero or negative id fails fast, before initViews tries to look up any views.
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
        } else {
            throw new RuntimeException("layout resId undefind");
        }

        // Read before initViews, and used later by onAttachedToWindow to size the window.
        displayMetrics = context.getResources().getDisplayMetrics();
        initViews();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();

        float widthRatio = getWidthRatio();
        // A ratio of 0 wraps content. Otherwise the width scales with the screen, for example 0.9
        // on a 1080px-wide screen gives 972px.
        if(widthRatio == 0){
            dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        }else{
            dialogWidth = (int) (displayMetrics.widthPixels * widthRatio);
        }
        // These are the same attributes that subclasses may already have changed, such as gravity,
        // so writing them back applies those changes too.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        window.setAttributes(params);

        onDialogShown();
    }


    @Override
    public final void dismiss(){
        // The hook runs before the dialog closes, while its views still exist.
        onDialogDismissed();
        super.dismiss();
    }

    // called before the dialog is dismissed
    public abstract void onDialogDismissed();
}
