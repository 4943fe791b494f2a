/*
 * Always throws EncodingException naming the value's canonical class name. A null value throws
 * NullPointerException instead, and an anonymous or local class is named as null.
 */
package app.json;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

/**
 * Used for a type with no registered encoder: it refuses to encode it.
 */
public final class FallbackEncoder implements ObjectEncoder<Object> {
    @Override
    public void encode(Object value, ObjectEncoderContext context) {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
