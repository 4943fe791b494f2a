/*
 * Holds no state; ObjectParser implementations consume one object from a JsonReader and may throw
 * IOException.
 */
package json;

import android.util.JsonReader;

import java.io.IOException;

/** Reading the app's JSON records with android.util.JsonReader. */
public final class JsonTransform {
    private JsonTransform() {
    }

    /** Reads one object from the reader. */
    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }
}
