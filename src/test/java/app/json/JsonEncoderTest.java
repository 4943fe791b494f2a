/*
 * Tests JsonEncoder, which writes a value graph to a Writer as JSON under a JsonConfig. The
 * encoder handles maps, lists, arrays, enums, dates and bytes itself. Other types need an
 * ObjectEncoder registered on the config, as config() does for Point, whose fields it adds one at
 * a time through the encoding context. The tests cover the output for each kind, date formatting
 * under concurrent use, the ignoreNullValues switch, and the errors for non-String map keys and
 * unregistered types.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderTest {
    enum Color { RED }

    static final class Point {
        final int x;
        final String label;

        Point(int x, String label) {
            this.x = x;
            this.label = label;
        }
    }

    /**
     * Builds a fresh config on each call, so a test that changes a setting such as
     * ignoreNullValues does not affect the others.
     */
    private static JsonConfig config() {
        JsonConfig config = new JsonConfig();
        config.registerEncoder(Point.class, (ObjectEncoder<Point>) (p, ctx) -> {
            ctx.add(new FieldDescriptor("x"), p.x);
            ctx.add(new FieldDescriptor("label"), (Object) p.label);
        });
        return config;
    }

    private static String write(JsonConfig config, Object value) {
        StringWriter out = new StringWriter();
        new JsonEncoder(config).write(value, out);
        return out.toString();
    }

    @Test
    public void writesEachKindOfValue() {
        // LinkedHashMap keeps insertion order, and the encoder follows it, so the expected string
        // can list the keys in that order.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("n", 1.5);
        map.put("ints", new int[]{1, 2});
        map.put("bytes", new byte[]{1, 2, 3});
        map.put("list", Arrays.asList("a", true, null));
        map.put("color", Color.RED);
        map.put("date", new Date(0));
        map.put("point", new Point(3, null));
        // Byte arrays come out as a Base64 string and int arrays as JSON arrays, the enum as its
        // name, and Date(0) as an ISO-8601 UTC timestamp with milliseconds. The null label is
        // written because ignoreNullValues is off by default.
        assertEquals("{\"n\":1.5,\"ints\":[1,2],\"bytes\":\"AQID\",\"list\":[\"a\",true,null],\"color\":\"RED\","
                + "\"date\":\"1970-01-01T00:00:00.000Z\",\"point\":{\"x\":3,\"label\":null}}", write(config(), map));
    }

    @Test
    public void datesWrittenOnSeveralThreadsAtOnceStayWhole() throws Exception {
        // Reference formatter with the pattern the encoder is expected to produce; java.time
        // formatters are immutable, so all four threads can share it.
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String>> wrong = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            // Each thread starts at a different point and steps through its own dates, so the
            // threads format different values at the same moment.
            long seed = t * 977_000_000_123L;
            wrong.add(pool.submit(() -> {
                for (long i = 0; i < 3000; i++) {
                    long millis = seed + i * 86_399_001L;
                    String expected = "[\"" + iso.format(Instant.ofEpochMilli(millis)) + "\"]";
                    String written = write(config(), Collections.singletonList(new Date(millis)));
                    // Returns the first mismatch as text, so a failing assertion shows what was
                    // written.
                    if (!expected.equals(written)) return written + " for " + expected;
                }
                return null;
            }));
        }
        // get waits for each thread and rethrows any exception thrown inside it; a non-null answer
        // means a date came out wrong.
        for (Future<String> f : wrong) assertNull(f.get());
        pool.shutdown();
    }

    @Test
    public void ignoreNullValuesLeavesNullFieldsOut() {
        JsonConfig config = config();
        // With the switch on, both the null map entry and Point's null label are skipped, keys
        // included.
        config.ignoreNullValues = true;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("gone", null);
        map.put("point", new Point(3, null));
        assertEquals("{\"point\":{\"x\":3}}", write(config, map));
    }

    @Test
    public void nonStringMapKeyIsAnEncodingException() {
        EncodingException e = assertThrows(EncodingException.class,
                () -> write(config(), Collections.singletonMap(7, "seven")));
        assertEquals("Only String keys are currently supported in maps, got 7 of type class java.lang.Integer instead.",
                e.getMessage());
    }

    @Test
    public void typeWithoutEncoderFailsInTheFallback() {
        // A plain Object has no registered encoder and is none of the built-in kinds, so encoding
        // reaches the fallback, which throws.
        EncodingException e = assertThrows(EncodingException.class, () -> write(config(), new Object()));
        assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());
    }
}
