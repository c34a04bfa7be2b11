/*
 * Bridges a platform OutcomeReceiver callback to a coroutine continuation and resumes it at most
 * once; the inherited AtomicBoolean records whether an outcome has arrived.
 */
package app.compat;

import android.os.OutcomeReceiver;

import app.continuations.Continuation;
import app.coroutines.CancellableContinuation;
import app.results.Results;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationOutcomeReceiver<R, E extends Throwable> extends AtomicBoolean
        implements OutcomeReceiver<R, E> {

    public final Continuation<R> continuation;

    public ContinuationOutcomeReceiver(CancellableContinuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    @Override
    public void onError(E error) {
        // Only the first of onError or onResult flips the flag from false to true, so every later
        // callback is dropped. Errors are wrapped as a failure result.
        if (compareAndSet(false, true)) {
            continuation.resumeWith(Results.createFailure(error));
        }
    }

    @Override
    public void onResult(R result) {
        if (compareAndSet(false, true)) {
            continuation.resumeWith(result);
        }
    }

    @Override
    public String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")";
    }
}
