package encoders;

/**
 * Writes an object's fields into a context; the caller writes the surrounding braces.
 */
public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {
}
