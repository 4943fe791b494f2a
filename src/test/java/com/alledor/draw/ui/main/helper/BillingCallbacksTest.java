/*
 * Tests BillingCallbacks in its roles besides billing: a JsonReader-based parser that builds
 * BuildIdInfo, a check on kind numbers, and factory, continuation and lock-failure helpers. Each
 * test calls one role directly, on the shared instance or through a static method.
 */
package com.alledor.draw.ui.main.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.util.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.StringReader;

import model.BuildIdInfo;
import synchronization.SynchronizationException;

/** J31: BillingCallbacks' roles besides billing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingCallbacksTest {
    private final BillingCallbacks callbacks = new BillingCallbacks();

    private Object parse(String json) throws IOException {
        return callbacks.parse(new JsonReader(new StringReader(json)));
    }

    @Test
    public void buildIdInfoIsParsedAndMissingPropertiesAreNamedInOrder() throws IOException {
        // The keys may come in any order, and the unknown key other is skipped even though its
        // value is an array.
        BuildIdInfo info = (BuildIdInfo) parse("{\"buildId\":\"b1\",\"other\":[1],\"arch\":\"arm64\",\"libraryName\":\"libart.so\"}");
        assertEquals("arm64", info.getArch());
        assertEquals("libart.so", info.getLibraryName());
        assertEquals("b1", info.getBuildId());
        try {
            parse("{\"buildId\":\"b1\"}");
            fail();
        } catch (IllegalStateException e) {
            // Every missing required property is named, in a fixed order and separated by spaces,
            // not just the first one.
            assertEquals("Missing required properties: arch libraryName", e.getMessage());
        }
    }

    @Test
    public void kindsOneToFourPassAndOthersThrow() {
        // A kind in range comes back unchanged; 5 lies outside one to four and fails with a
        // NullPointerException.
        assertEquals(4, BillingCallbacks.requireValidKind(4));
        try {
            BillingCallbacks.requireValidKind(5);
            fail();
        } catch (NullPointerException expected) {
            // not a kind
        }
    }

    @Test
    public void continuationFactoryAndLockTimeout() {
        // then gives a result whose value is null, whatever is passed in.
        assertNull(callbacks.then("ignored").getResult());
        // create returns the same instance on each call.
        assertSame(callbacks.create(null), callbacks.create(null));
        IllegalStateException cause = new IllegalStateException("busy");
        try {
            // apply throws a SynchronizationException that keeps the given exception as its cause.
            callbacks.apply(cause);
            fail();
        } catch (SynchronizationException e) {
            assertSame(cause, e.getCause());
        }
    }
}
