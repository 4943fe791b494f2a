// Stands in for drake Net's NetErrorHandler: receives the failures of network scopes.
package handler;

public interface ErrorHandler {
    void onError(Throwable e);
}
