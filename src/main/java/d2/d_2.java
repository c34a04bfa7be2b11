/*
 * Declares three no-argument methods a, b and cleanUp, each returning Object.
 */
package d2;

public interface d_2<T> {
    public Object a();

    public Object b();

    public Object cleanUp();
}
