/*
 * Passes the string unchanged to the string add of the encoder context.
 */
package app.json;

import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Writes a String as a JSON string.
 */
public final class StringEncoder implements ValueEncoder<String> {
    @Override
    public void encode(String value, ValueEncoderContext context) throws IOException {
        context.add(value);
    }
}
