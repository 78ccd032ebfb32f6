/*
 * Connection listener: onConnected reports success, an existing connection or failure, and
 * onDisconnected reports that the link has ended.
 */
package app.printer3;

public interface ConnectCallback {
    enum ConnectResult {
        Success,
        AlreadyConnected,
        Failure
    }

    void onConnected(ConnectResult result);

    void onDisconnected();
}
