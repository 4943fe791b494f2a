/*
 * Writes the primitive boolean to the encoder context; a null Boolean throws NullPointerException
 * when it is unboxed.
 */
package app.json;

import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Writes a Boolean as a JSON boolean.
 */
public final class BooleanEncoder implements ValueEncoder<Boolean> {
    @Override
    public void encode(Boolean value, ValueEncoderContext context) throws IOException {
        context.add(value.booleanValue());
    }
}
