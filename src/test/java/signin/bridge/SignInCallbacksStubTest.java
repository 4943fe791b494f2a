/*
 * Checks how SignInCallbackHandler, a Binder, dispatches transact codes under Robolectric. Code 8
 * decodes a SignInResponse from the request and delivers it through its main-looper Handler. An
 * unknown code is reported as unhandled, and INTERFACE_TRANSACTION still gets Binder's default
 * answer. request() writes the token and one response, then rewinds the parcel, and responses
 * fills only after a test idles the looper.
 */
package signin.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import clientbridge.SignInCallbackHandler;
import com.google.android.gms.common.ConnectionResult;
import signinapi.SignInResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInCallbacksStubTest {
    private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInCallbacks";
    private final List<SignInResponse> responses = new ArrayList<>();
    /**
     * Robolectric runs the main looper only when a test idles it, so a posted response waits in
     * its queue until then.
     */
    private final SignInCallbackHandler callbacks =
            new SignInCallbackHandler(new Handler(Looper.getMainLooper()), responses::add);

    private static Parcel request(String descriptor) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        ParcelReader.write(data, new SignInResponse(new ConnectionResult(0), "ann@example.com"));
        // Rewinds so the binder reads from the token onward rather than from the end of what was
        // written.
        data.setDataPosition(0);
        return data;
    }

    @Test
    public void code8PostsTheResponseToTheHandlerThread() throws Exception {
        Parcel reply = Parcel.obtain();
        assertTrue(callbacks.transact(8, request(DESCRIPTOR), reply, 0));
        assertTrue(responses.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ann@example.com", responses.get(0).accountName);
        assertTrue(responses.get(0).connectionResult.isSuccess());
        reply.setDataPosition(0);
        // Reading the exception header throws if the handler wrote an exception into the reply
        // instead of a normal result.
        reply.readException();
    }

    @Test
    public void unknownCodeIsNotHandled() throws Exception {
        assertFalse(callbacks.transact(42, request(DESCRIPTOR), Parcel.obtain(), 0));
    }

    /** Robolectric's Parcel does not enforce descriptors, so the codes above 0xFFFFFF are checked instead. */
    @Test
    public void codesAboveTheLastCallGoToTheBinderFirst() throws Exception {
        Parcel reply = Parcel.obtain();
        // Binder's default handling writes the attached descriptor into the reply; that handling
        // reads no request data, so an empty parcel is enough.
        assertTrue(callbacks.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
    }
}
