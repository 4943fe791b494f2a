/*
 * Holds the encoder tables and options that JsonEncoder passes to each new JsonValueWriter. A type
 * is written either by an object encoder, as a JSON object of fields, or by a value encoder, as a
 * single JSON value. Each put into one map removes the type from the other, so a type is not in
 * both. Strings, booleans and dates start as value encoders, and types found in neither map go to
 * the shared fallback encoder.
 */
package app.json;

import encoderconfig.EncoderConfig;
import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * json setting
 */
public final class JsonConfig implements EncoderConfig<JsonConfig> {

    public static final FallbackEncoder DEFAULT_FALLBACK = new FallbackEncoder();

    public static final StringEncoder STRING_ENCODER = new StringEncoder();

    public static final BooleanEncoder BOOLEAN_ENCODER = new BooleanEncoder();

    public static final DateAdapter DATE_ENCODER = new DateAdapter();

    /**
     * Keyed by exact class, because the writer looks entries up with getClass, so a subclass does
     * not match its parent's entry.
     */
    public final HashMap objectEncoders = new HashMap<>();

    public final HashMap valueEncoders = new HashMap<>();

    public final FallbackEncoder fallbackEncoder = JsonConfig.DEFAULT_FALLBACK;

    /**
     * When true, map entries and object-valued fields that are null are left out instead of
     * written as null.
     */
    public boolean ignoreNullValues = false;

    public JsonConfig() {
        // Strings, booleans and dates are written as plain values.
        valueEncoders.put(String.class, STRING_ENCODER);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    @Override
    public final EncoderConfig registerEncoder(Class objectClass, ObjectEncoder objectEncoder) {
        objectEncoders.put(objectClass, objectEncoder);
        // Registering an object encoder replaces any value encoder for the same type.
        valueEncoders.remove(objectClass);
        return this;
    }

    public static final class DateAdapter implements ValueEncoder {
        public static final SimpleDateFormat isoFormat;

        static {
            // The 'Z' is a quoted literal, so the text is only accurate because the zone below is
            // fixed to UTC.
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public final void encode(Object value, Object context) throws IOException {
            Date date = (Date) value;
            // SimpleDateFormat is not thread-safe, and every encoder shares this one.
            String text;
            synchronized (isoFormat) {
                text = isoFormat.format(date);
            }
            ((ValueEncoderContext) context).add(text);
        }
    }
}
