/*
 * Captures a callback handler and a response so the delivery can be posted and run later on
 * another thread.
 */
package dispatch;

import clientbridge.SignInCallbackHandler;

import signinapi.SignInResponse;

/**
 * Hands a sign-in response to the client, run on the handler's thread. mode 1 is the delivery
 * of a sign-in response (the only one there is).
 */
public final class CallbackRunnable implements Runnable {
    public final SignInCallbackHandler callbacks;
    public final int mode;
    public final SignInResponse response;

    public CallbackRunnable(SignInCallbackHandler callbacks, int mode, SignInResponse response) {
        this.callbacks = callbacks;
        this.mode = mode;
        this.response = response;
    }

    @Override
    public void run() {
        // mode is not read here; every run forwards the stored response.
        callbacks.onSignInComplete(response);
    }
}
