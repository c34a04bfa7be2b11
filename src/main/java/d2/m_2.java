/*
 * Declares a and c, which return g2.a_2, and b, which may throw IOException.
 */
package d2;

import java.io.FileInputStream;
import java.io.IOException;

public interface m_2<T> {
    public g2.a_2 a();

    public g2.a_2 c(FileInputStream fis);

    public j7.i_2 b(Object in, q_2.b_2 out) throws IOException;
}
