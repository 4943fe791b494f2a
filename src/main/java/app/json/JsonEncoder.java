package app.json;

import java.io.Writer;

/**
 * An encoder object that can be used to map your Java objects to JSON strings. The encoder holds
 * a config object that contains a set of adapters for a custom objects that you want to customized.
 *
 * @see JsonConfig
 */
public final class JsonEncoder {
    public final JsonConfig config;

    public JsonEncoder(JsonConfig config) {
        this.config = config;
    }

    /**
     * Encodes the object as JSON into the given writer.
     */
    public final void write(Object value, Writer writer) {
        // Any failure, including an IOException from the writer, reaches the caller as the
        // original exception, neither wrapped nor declared.
        try {
            JsonValueWriter jsonWriter = new JsonValueWriter(writer, config.objectEncoders,
                    config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            jsonWriter.encode(value);
            jsonWriter.ensureActive();
            // Pushes the buffered JSON through to the given writer, which is left open.
            jsonWriter.writer.flush();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
