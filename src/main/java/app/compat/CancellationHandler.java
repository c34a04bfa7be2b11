package app.compat;

import android.os.CancellationSignal;

/**
 * 
 * Helper class for working with {@link CancellationSignal}s.
 *
 */
public final class CancellationHandler {
    public CancellationSignal cancellationSignal;
    public OnCancelListener listener;
    public boolean cancelled;
    public boolean busy;

    
    /**
     * Runs the listener and cancels the signal at most once. Later calls return at once.
     */
    public final void cancel() {
        OnCancelListener listener;
        CancellationSignal s;
        // Copy the fields under the lock, then call out without holding it, so a listener that
        // calls back into this object cannot deadlock.
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            busy = true;
            listener = this.listener;
            s = this.cancellationSignal;
        }
        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (s != null) {
                CancellationSignalCompat.cancelSignal(s);
            }
        } finally {
            // Clearing busy and notifying wakes any setOnCancelListener call waiting for the
            // callbacks to finish.
            synchronized (this) {
                busy = false;
                notifyAll();
            }
        }
    }

    
    public final void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // Wait for busy state to settle because the listener may be about to be invoked.
            while (this.busy) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    // ignored, keep waiting
                }
            }
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            if (!this.cancelled || listener == null) {
                return;
            }
        }
        // Cancellation already happened, so the newly set (non-null) listener is called right away,
        // outside the lock.
        listener.onCancel();
    }

    public interface OnCancelListener {
        
        void onCancel();
    }

    public static final class CancellationSignalCompat {
        public static CancellationSignal createSignal() {
            return new CancellationSignal();
        }

        public static void cancelSignal(Object cancellationSignal) {
            ((CancellationSignal) cancellationSignal).cancel();
        }
    }

}
