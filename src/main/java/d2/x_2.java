/*
 * Stores the value passed to invokeSuspend in g, sets the top bit of j, then returns the result of
 * q_2.c called with the owner i, null and this object.
 */
package d2;

@o7.e_2(c = "androidx.datastore.core.SingleProcessDataStore", f = "SingleProcessDataStore.kt", l = {276, 281, 284}, m = "handleUpdate")
public final class x_2 extends o7.c_2 {
    public Object c;
    public q_2 d;
    public e8.o_2 f;
    public Object g;
    public int j;
    public final q_2<Object> i;

    public x_2(q_2<Object> owner, m7.d_2<? super x_2> completion) {
        super(completion);
        this.i = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.g = result;
        this.j |= /* 0x80000000 */Integer.MIN_VALUE;
        return q_2.c(this.i, null, this);
    }
}
