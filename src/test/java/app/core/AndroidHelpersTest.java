/*
 * Robolectric tests for small Android helpers: a main Handler whose messages are asynchronous,
 * platform detection, a toast task that cancels the previous toast, a request body streamed from a
 * content Uri, and a Runnable that wraps a function. NamedProvider answers the Uri lookup with the
 * file name, which is where the body's image/png type comes from.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.handler.MainHandlers;
import app.platform.PlatformComponents;

import kotlin.Unit;
import netconfig.NetConfig;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {
    public static final class NamedProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Every test runs with NetConfig.application set to the Robolectric application.
        NetConfig.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainHandlerIsAsynchronous() {
        Handler handler = MainHandlers.createMainHandler(Looper.getMainLooper());
        Message message = Message.obtain(handler, () -> { });
        // The delay leaves the message queued, so the flag checked next is the one the handler set
        // when sending it.
        handler.sendMessageDelayed(message, 1000);
        assertTrue(message.isAsynchronous());
        assertEquals(Looper.getMainLooper(), handler.getLooper());
    }

    @Test
    public void androidIsDetectedWhenTheMainLooperExists() {
        // Under Robolectric a main looper exists, so detection must pick an implementation that
        // has main-thread support and a logger.
        assertNotNull(PlatformComponents.implementation);
        assertNotNull(PlatformComponents.implementation.mainThreadSupport);
        assertNotNull(PlatformComponents.implementation.logger);
    }

    @Test
    public void aNewToastReplacesTheLastOne() {
        new ToastShowTask("first").invoke();
        // Keeps the first toast, then checks that showing a second one cancels it and becomes the
        // latest shown; invoke returns Unit, as a Kotlin function does.
        Toast first = ToastLockState.currentToast;
        assertEquals(Unit.INSTANCE, new ToastShowTask("second").invoke());
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uriBodyHasTheNamesTypeTheGivenLengthAndTheBytes() throws Exception {
        Robolectric.setupContentProvider(NamedProvider.class, "files");
        Uri uri = Uri.parse("content://files/picture.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        UriRequestBody body = new UriRequestBody(uri, 3);
        // The type follows from the .png name the provider returns.
        assertEquals("image/png", body.contentType().toString());
        assertEquals(3, body.contentLength());
        Buffer sink = new Buffer();
        body.writeTo(sink);
        // Writing to an okio Buffer must copy the bytes exactly.
        assertArrayEquals(new byte[]{1, 2, 3}, sink.readByteArray());
    }

    @Test
    public void blockRunnableRunsTheFunction() {
        // A one-element array serves as a counter the lambda can change, since captured locals
        // must be effectively final.
        int[] calls = {0};
        new BlockRunnable(() -> calls[0]++).run();
        assertEquals(1, calls[0]);
    }
}
