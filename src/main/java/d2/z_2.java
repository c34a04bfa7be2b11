/*
 * Stores the value passed to invokeSuspend in g, sets the top bit of j and reads the static q_2.k.
 * It then returns the result of the owner i's method j, called with this object and two nulls.
 */
package d2;

import java.util.LinkedHashSet;

@o7.e_2(c = "androidx.datastore.core.SingleProcessDataStore", f = "SingleProcessDataStore.kt", l = {402, 410}, m = "transformAndWrite")
public final class z_2 extends o7.c_2 {
    public q_2 c;
    public Object d;
    public Object f;
    public Object g;
    public int j;
    public final q_2<Object> i;

    public z_2(q_2<Object> owner, m7.d_2<? super z_2> completion) {
        super(completion);
        this.i = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.g = result;
        this.j |= /* 0x80000000 */Integer.MIN_VALUE;
        LinkedHashSet registered = q_2.k;
        return this.i.j(this, null, null);
    }
}
