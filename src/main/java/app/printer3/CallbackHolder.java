/*
 * Holds either a connect or a retry callback; each constructor sets only its own, so the other
 * getter returns null.
 */
package app.printer3;

class CallbackHolder {
    private ConnectCallback connectCallback = null;
    private RetryCallback retryCallback = null;

    CallbackHolder(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    CallbackHolder(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    RetryCallback getRetryCallback() {
        return retryCallback;
    }
}
