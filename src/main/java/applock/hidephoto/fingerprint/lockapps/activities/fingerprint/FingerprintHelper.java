/*
 * Wraps FingerprintManager: init fetches the system service, and start opens one listen whose
 * three outcomes are passed on to a FingerprintCallback. Call init before start. setCallback may
 * come at any time, and the latest callback gets each report.
 */
package applock.hidephoto.fingerprint.lockapps.activities.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens for a finger on the sensor and reports the outcome to its callback, on the main thread.
 */
public final class FingerprintHelper {

    public interface FingerprintCallback {
        void onError();

        void onAuthenticated();

        void onFailed();
    }

    public FingerprintManager fingerprintManager;
    public CancellationSignal cancellationSignal;
    public FingerprintCallback callback;

    public void init(Context context) {
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** Starts listening. The callback may be set before or after; it is read when the sensor reports. */
    public void start() {
        // A new signal for each start(), kept in the public field so its holder can cancel this
        // listen.
        cancellationSignal = new CancellationSignal();
        // Needs init() first, which sets fingerprintManager. It passes no crypto object and flags
        // 0; the null handler makes the framework deliver on the main looper.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Each report drops its details: onError gets no code or message. With no callback
                // set, the report is lost.
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (callback != null) {
                    callback.onAuthenticated();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }, null);
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }
}
