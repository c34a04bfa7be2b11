/*
 * Declares one method a, which takes a g_2 and an m7.d_2 and returns Object.
 */
package d2;

public interface k_2<T> {
    Object a(g_2 data, m7.d_2 continuation);
}
