/*
 * Hands messages to c, which is made by g8.h_2.a with Integer.MAX_VALUE, and counts them in d. The
 * constructor keeps the scope and the t_2 function as a and b. When the scope's j() holds a d1_2,
 * it also ties onComplete to that d1_2 through n_2.
 */
package d2;

import e8.d1_2;

import java.util.concurrent.atomic.AtomicInteger;

import p3.n0_2;

public final class p_2<T> {
    public final e8.b0_2 a;
    public final u7.p_2<T, m7.d_2<? super j7.i_2>, Object> b;
    public final g8.b_2 c;
    public final AtomicInteger d;

    public p_2(final e8.b0_2 scope, r_2 onComplete, t_2 transform2) {
        this.a = scope;
        this.b = (u7.p_2<T, m7.d_2<? super j7.i_2>, Object>) transform2;
        this.c = g8.h_2.a(Integer.MAX_VALUE, null, 6);
        this.d = new AtomicInteger(0);
        final d1_2 job = scope.j().R(d1_2.b_2.c);
        if (job != null) {
            job.V(new n_2(onComplete, this));
        }
    }

    // Queues the message and starts the consumer when nothing else was pending.
    public final void a(q_2.a_2 msg) {
        Object result = this.c.r(msg);
        // Either failure result throws before d is touched, so a refused message is never counted
        // and never starts o_2.
        if (result instanceof g8.i_2.a_2) {
            Throwable th = ((g8.i_2.a_2) result).a;
            throw rethrow(th == null ? new g8.l_2("Channel was closed normally") : th);
        } else if (result instanceof g8.i_2.b_2) {
            throw new IllegalStateException("Check failed.".toString());
        }

        // getAndIncrement returns the old count, so only a call that finds d at 0 calls n0_2.q0
        // with a new o_2; calls that find it above 0 only raise it.
        if (this.d.getAndIncrement() == 0) {
            n0_2.q0(this.a, null, null, new o_2((p_2<Object>) this, null), 3);
        }
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
