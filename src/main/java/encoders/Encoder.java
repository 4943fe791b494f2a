/*
 * Common shape of object and value encoders, with failures surfacing as IOException.
 */
package encoders;

import java.io.IOException;

/**
 * Writes one value of type V into an encoding context of type C.
 */
public interface Encoder<V, C> {
    void encode(V value, C context) throws IOException;
}
