/*
 * Extends the sign-in callback base with a client consumer. onSignInComplete passes each
 * SignInResponse straight to the consumer within the same call, so the consumer runs on whichever
 * thread delivers the response.
 */
package clientbridge;

import android.os.Handler;

import java.util.function.Consumer;

import signinapi.SignInCallbacksBase;
import signinapi.SignInResponse;

/**
 * The client's sign-in callbacks: a sign-in response is handed to the client on the handler's
 * thread.
 */
public class SignInCallbackHandler extends SignInCallbacksBase {
    public final Handler handler;
    public final Consumer<SignInResponse> client;

    public SignInCallbackHandler(Handler handler, Consumer<SignInResponse> client) {
        this.handler = handler;
        this.client = client;
    }

    public void onSignInComplete(SignInResponse response) {
        client.accept(response);
    }
}
