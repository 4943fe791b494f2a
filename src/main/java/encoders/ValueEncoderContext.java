/*
 * Takes a string or a boolean and returns a context, which allows chained calls.
 */
package encoders;

import java.io.IOException;

/**
 * Receives the one bare value a ValueEncoder writes.
 */
public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
