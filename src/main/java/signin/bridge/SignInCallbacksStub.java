/*
 * Binder stub that receives sign-in callback transactions under a fixed interface descriptor.
 * onTransact reads the parcelled arguments for each known code. Only code 8 acts, posting the
 * SignInResponse in a CallbackRunnable to the handler of the SignInCallbackHandler. The other
 * known codes read their arguments and discard them, and unknown codes return false.
 */
package signin.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import clientbridge.SignInCallbackHandler;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import dispatch.CallbackRunnable;

import signinapi.AccountRecordResult;
import signinapi.SignInCallbacksBase;
import signinapi.SignInResponse;
import signinapi.SignInResultInfo;

public class SignInCallbacksStub extends Binder implements IInterface {
    public SignInCallbacksStub() {
        // Registering the descriptor lets an in-process lookup of this interface return this
        // object directly.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        SignInCallbacksBase callbacks;
        // Codes above LAST_CALL_TRANSACTION go to Binder first.
        // Ordinary codes must carry this interface's descriptor, or enforceInterface throws.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // If Binder does not handle a high code, it falls into the switch, and the default
            // case returns false.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // The cast needs this object to be a SignInCallbacksBase. Code 8 further needs it to be a
        // SignInCallbackHandler.
        callbacks = (SignInCallbacksBase) this;
        switch (code) {
            case 3:
                ConnectionResult connectionOutcome = ParcelReader.read(data, ConnectionResult.CREATOR);
                SignInResultInfo resultInfo = ParcelReader.read(data, SignInResultInfo.CREATOR);
                break;
            case 4:
            case 6:
                Status status = ParcelReader.read(data, Status.CREATOR);
                break;
            case 7:
                Status status2 = ParcelReader.read(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelReader.read(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                SignInResponse response = ParcelReader.read(data, SignInResponse.CREATOR);
                SignInCallbackHandler callbackHandler = (SignInCallbackHandler) callbacks;
                // Posting moves the callback onto the handler's thread rather than running it on
                // the binder thread.
                callbackHandler.handler.post(new CallbackRunnable(callbackHandler, 1, response));
                break;
            case 9:
                AccountRecordResult recordResult = ParcelReader.read(data, AccountRecordResult.CREATOR);
                break;
            default:
                return false;
        }
        // Every handled code writes an empty exception header, so the caller's reply reads as
        // success.
        reply.writeNoException();
        return true;
    }
}
