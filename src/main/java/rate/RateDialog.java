/*
 * A rating dialog built on BaseDialog. initViews binds the rating bar and both buttons to this
 * listener, and onClick handles them. The stored ratingBar is read only for the submit button. The
 * dialog reports a width ratio of 0.9 to BaseDialog and does nothing extra when it is shown or
 * dismissed.
 */
package rate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import com.hidephoto.fingerprint.applock.R;

import app.dialogs.BaseDialog;
import message.MessageUtils;

/**
 * Asks for a star rating. Four or five stars open the app's store page; fewer stars only thank
 * the user.
 */
public final class RateDialog extends BaseDialog implements View.OnClickListener {

    public RatingBar ratingBar;

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_rate;
    }

    @Override
    public void initViews() {
        ratingBar = findViewById(R.id.rating_bar);
        findViewById(R.id.btn_rate_submit).setOnClickListener(this);
        findViewById(R.id.btn_rate_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rate_submit) {
            // getRating returns a float, so a 3.5-star rating falls below 4 and only gets the
            // thanks toast.
            if (ratingBar.getRating() >= 4) {
                Intent it = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.hidephoto.fingerprint.applock"));
                try {
                    // If the store page cannot be opened, for example because no app handles the
                    // link, the exception is swallowed and the dialog still closes below.
                    context.startActivity(it);
                } catch (Exception e) {
                }
            } else {
                MessageUtils.show(context.getString(R.string.rate_thanks));
            }
        }
        // Runs for both buttons; the later button does nothing else.
        dismiss();
    }

    @Override
    public void onDialogShown() {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public float getWidthRatio() {
        return 0.9f;
    }
}
