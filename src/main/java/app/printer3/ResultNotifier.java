/*
 * Reports one connection outcome, fixed at construction, to whichever callbacks the holder has
 * when the task runs. Both callbacks are read and called while holding the lock passed in. An
 * in-process connect failure is reported as AlreadyConnected, and both other failures are reported
 * as Failure.
 */
package app.printer3;

class ResultNotifier implements Runnable {
    enum ResultType {
        ConnectSuccess,
        ConnectFailure,
        ConnectFailureInUse,
        ConnectFailureInProcess,
        Disconnect
    }

    private final ResultType resultType;
    private final CallbackHolder callback;
    private final Object lock;

    ResultNotifier(ResultType resultType, CallbackHolder callback, Object lock) {
        this.resultType = resultType;
        this.callback = callback;
        this.lock = lock;
    }

    @Override
    public void run() {
        // Callbacks are fetched inside the lock, so a holder change made under the same lock lands
        // either before or after this report, never during it.
        synchronized (lock) {
            ConnectCallback connectCallback = callback.getConnectCallback();
            if (connectCallback != null) {
                switch (resultType) {
                    case ConnectSuccess:
                        connectCallback.onConnected(ConnectCallback.ConnectResult.Success);
                        break;
                    case ConnectFailureInProcess:
                        connectCallback.onConnected(ConnectCallback.ConnectResult.AlreadyConnected);
                        break;
                    case ConnectFailure:
                    case ConnectFailureInUse:
                        connectCallback.onConnected(ConnectCallback.ConnectResult.Failure);
                        break;
                    case Disconnect:
                        connectCallback.onDisconnected();
                        break;
                }
            }

            RetryCallback retryCallback = callback.getRetryCallback();
            // After a Disconnect, retry runs after onDisconnected, and it runs even when no
            // connect callback is set.
            if (retryCallback != null && resultType == ResultType.Disconnect) {
                retryCallback.retry();
            }
        }
    }
}
