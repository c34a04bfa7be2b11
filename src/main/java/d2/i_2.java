/*
 * Declares b, which takes a u7.p_2 function and an m7.d_2, and a, which returns h8.e_2.
 */
package d2;

public interface i_2<T> {
    Object b(u7.p_2<? super T, ? super m7.d_2<? super T>, ? extends Object> function, m7.d_2<? super T> continuation);

    h8.e_2<T> a();
}
