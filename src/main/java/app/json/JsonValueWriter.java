/*
 * Writes one Java value tree as JSON through Android's JsonWriter. It is both the context that
 * object encoders fill with named fields and the context that value encoders fill with one bare
 * value. encode picks a branch by runtime type and recurses into arrays, collections and maps,
 * while writeField and the add overloads write a name and then the value. All encoders share the
 * one underlying JsonWriter, so each must leave exactly one value, or a run of fields inside
 * braces opened here, for the output to be well formed.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An object encoder context that writes JSON. It uses the registered object and value encoders
 * and falls back to the fallback encoder if no suitable encoder is found.
 */
public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {

    public final JsonWriter writer;

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;

    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    public final ObjectEncoder<Object> fallbackEncoder;

    public final boolean ignoreNullValues;

    /**
     * Starts true, and ensureActive refuses to write once it is cleared.
     */
    public boolean active = true;

    public JsonValueWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders,
                           FallbackEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Branches are tried in order, so a Number, array, Collection or Map is written structurally
     * even if an encoder is registered for its class. For example, an ArrayList becomes a JSON
     * array in the Collection branch before either encoder map is consulted.
     */
    public final JsonValueWriter encode(Object value) throws IOException {
        if (value == null) {
            // Nulls at any depth, including array and collection elements, become JSON null
            // regardless of ignoreNullValues.
            writer.nullValue();
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value.getClass().isArray()) {
            if (value instanceof byte[]) {
                final byte[] bytes = (byte[]) value;
                ensureActive();
                // A byte array becomes one Base64 string rather than a JSON array of numbers, and
                // NO_WRAP keeps line breaks out of that string.
                writer.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
            } else {
                writer.beginArray();
                if (value instanceof int[]) {
                    for (int item : (int[]) value) writer.value(item);
                } else if (value instanceof long[]) {
                    for (long item : (long[]) value) {
                        ensureActive();
                        writer.value(item);
                    }
                } else if (value instanceof double[]) {
                    for (double item : (double[]) value) writer.value(item);
                } else if (value instanceof boolean[]) {
                    for (boolean item : (boolean[]) value) writer.value(item);
                } else if (value instanceof Number[]) {
                    // Boxed elements go back through encode, so a null element is written as JSON
                    // null instead of failing on unboxing.
                    for (Number item : (Number[]) value) encode(item);
                } else {
                    for (Object item : (Object[]) value) encode(item);
                }
                writer.endArray();
            }
        } else if (value instanceof Collection) {
            //Loops through each of the objects in the given collection,
            //and writes them into a JSON array.
            Collection collection = (Collection) value;
            writer.beginArray();
            for (Object element : collection) {
                encode(element);
            }
            writer.endArray();
        } else if (value instanceof Map) {
            //Loops through each entry in the given map
            //and writes it as a key/value pair of a JSON object.
            final Map<?, ?> map = (Map<?, ?>) value;
            writer.beginObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                final Object key = entry.getKey();
                try {
                    // The cast enforces String keys, and its ClassCastException is turned into an
                    // EncodingException that names the key and its type.
                    writeField((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            writer.endObject();
        } else {
            final Class<?> cls = value.getClass();
            //Registered object encoder
            ObjectEncoder nestedEncoder = objectEncoders.get(cls);
            // A found object encoder writes fields into this context between the braces opened
            // here, so it must use the FieldDescriptor add methods rather than a bare value.
            if (nestedEncoder != null) {
                writer.beginObject();
                nestedEncoder.encode(value, this);
                writer.endObject();
            } else {
                //Registered value encoder
                ValueEncoder coder = valueEncoders.get(cls);
                if (coder != null) {
                    // A value encoder writes the whole value through add(String) or add(boolean),
                    // and no braces are added around it.
                    coder.encode(value, this);
                } else if (value instanceof Enum<?>) {
                    // Enums with no registered encoder are written by constant name, so a constant
                    // RED gives the JSON string "RED".
                    final String enumName = ((Enum<?>) value).name();
                    ensureActive();
                    writer.value(enumName);
                } else {
                    //Wrap with an object brackets
                    writer.beginObject();
                    // Any type that is still unmatched is handed to the fallback encoder, with
                    // JSON object braces written around whatever it adds.
                    fallbackEncoder.encode(value, this);
                    writer.endObject();
                }
            }
        }

        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        // Object-valued fields go through writeField, so ignoreNullValues applies to them.
        return writeField(field.name, value);
    }


    /**
     * Primitive fields can't be null, so they are always written, name first and then value,
     * whatever ignoreNullValues is set to.
     */
    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        String name = field.name;
        ensureActive();
        writer.name(name);
        ensureActive();
        writer.value(value);
        return this;
    }


    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        String name = field.name;
        ensureActive();
        writer.name(name);
        ensureActive();
        writer.value(value);
        return this;
    }


    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        String name = field.name;
        ensureActive();
        writer.name(name);
        ensureActive();
        writer.value(value);
        return this;
    }

    // When ignoreNullValues is set, fields with a null value are left out.
    public final JsonValueWriter writeField(String name, Object value) throws IOException {
        JsonValueWriter result;
        // For example, writeField("tag", null) writes nothing when ignoreNullValues is true and
        // "tag":null when it is false, while a non-null value follows its name in both cases.
        if (ignoreNullValues) {
            if (value == null) {
                result = this;
            } else {
                ensureActive();
                writer.name(name);
                result = encode(value);
            }
        } else {
            ensureActive();
            writer.name(name);
            // Without ignoreNullValues, the name is already out, so a null still needs an explicit
            // JSON null after it.
            if (value == null) {
                writer.nullValue();
                result = this;
            } else {
                result = encode(value);
            }
        }
        return result;
    }

    /**
     * Value encoders use this to write a bare JSON string, such as the UTC text from
     * JsonConfig.DateAdapter.
     */
    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        ensureActive();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        ensureActive();
        writer.value(value);
        return this;
    }

    /**
     * Throws IllegalStateException once active is false, so any write path that calls it stops
     * before touching the JsonWriter.
     */
    public final void ensureActive() {
        if (!active) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. " + "Cannot use this context anymore.");
        }
    }
}
