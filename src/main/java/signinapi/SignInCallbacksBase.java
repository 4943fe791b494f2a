package signinapi;

import signin.bridge.SignInCallbacksStub;

/**
 * The sign-in callbacks a client implements; SignInCallbacksStub turns binder calls into them.
 */
public abstract class SignInCallbacksBase extends SignInCallbacksStub {
}
