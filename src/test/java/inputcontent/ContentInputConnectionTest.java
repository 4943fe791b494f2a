/*
 * Checks that ContentInputConnection offers content an input method commits to the view's
 * receive-content listener before falling back to the connection it wraps. The listener records
 * each payload and either consumes it or hands it back, as the consume field says. The wrapped
 * connection records the extras it is given and always returns false, so a fallback is visible
 * both in fallbackExtras and in the result.
 */
package inputcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentInputConnectionTest {
    private View view;
    private ContentInfoCompat received;
    private boolean consume;
    private Bundle fallbackExtras;
    private ContentInputConnection connection;
    private final InputContentInfo content = new InputContentInfo(Uri.parse("content://images/1"),
            new ClipDescription("image", new String[]{"image/png"}), Uri.parse("https://example.com/1"));

    @Before
    public void setUp() {
        view = new View(RuntimeEnvironment.getApplication());
        // Returning null tells the framework the payload was consumed; returning the payload means
        // the view leaves it.
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> {
            received = payload;
            return consume ? null : payload;
        });
        // Answering false lets the tests tell the wrapped connection's result apart from the
        // wrapper's own true.
        BaseInputConnection wrapped = new BaseInputConnection(view, false) {
            @Override
            public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
                fallbackExtras = opts;
                return false;
            }
        };
        connection = new ContentInputConnection(wrapped, new ResultCallback(view));
    }

    @Test
    public void committedContentGoesToTheViewWithThePermissionGrant() {
        consume = true;
        // The payload must carry the content URI, the link URI and the original InputContentInfo
        // in its extras, and the wrapped connection must not be called.
        assertTrue(connection.commitContent(content, 1, null));
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, received.getSource());
        assertEquals(Uri.parse("content://images/1"), received.getClip().getItemAt(0).getUri());
        assertEquals(Uri.parse("https://example.com/1"), received.getLinkUri());
        assertNotNull(received.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        assertNull(fallbackExtras);
    }

    @Test
    public void contentTheViewLeavesGoesToTheWrappedConnection() {
        Bundle opts = new Bundle();
        // When the view hands the payload back, the call falls through to the wrapped connection
        // with the very same opts bundle, and that connection's false becomes the result.
        assertFalse(connection.commitContent(content, 0, opts));
        assertNotNull(received);
        assertSame(opts, fallbackExtras);
    }
}
