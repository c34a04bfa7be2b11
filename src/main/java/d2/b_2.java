/*
 * Declares method c, which takes an a_2 frame and returns an Object.
 */
package d2;

public interface b_2<T> {

    public Object c(final a_2 frame);
}
