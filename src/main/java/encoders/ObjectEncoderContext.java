/*
 * An encoder calls add once per field, and the overloads keep primitive values unboxed.
 */
package encoders;

import java.io.IOException;

/**
 * Receives the named fields of an object being encoded.
 */
public interface ObjectEncoderContext {
    /**
     * Each add returns a context so field writes can be chained.
     */
    ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException;
}
