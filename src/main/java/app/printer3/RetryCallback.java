/*
 * Hook that ResultNotifier calls after it reports a disconnect.
 */
package app.printer3;

interface RetryCallback {
    void retry();
}
