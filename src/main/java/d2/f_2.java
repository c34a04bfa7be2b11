/*
 * Holds fields c, d, f and i for its owner g. invokeSuspend stores its argument in f, sets the top
 * bit of i, then returns the result of h_2.a_2.a called with g, two nulls and this object.
 */
package d2;

import java.io.Serializable;
import java.util.Iterator;

@o7.e_2(c = "androidx.datastore.core.DataMigrationInitializer$Companion", f = "DataMigrationInitializer.kt", l = {42, 57}, m = "runMigrations")
public final class f_2<T> extends o7.c_2 {
    public Serializable c;
    public Iterator d;
    public Object f;
    public int i;
    public final h_2.a_2 g;

    public f_2(h_2.a_2 owner, m7.d_2<? super f_2> completion) {
        super(completion);
        this.g = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        this.i |= /* 0x80000000 */Integer.MIN_VALUE;

        return h_2.a_2.a(g, null, null, this);
    }
}
